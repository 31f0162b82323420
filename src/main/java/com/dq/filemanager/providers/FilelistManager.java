/*
 * Keeps one shared catalogue of media files found on the device's storage volumes, split by
 * category code 1001 to 1006, with per-category byte totals and a per-directory map of pictures.
 * Background threads started by StartRun (a full walk) or by syncDir and syncDirs (a rescan of
 * some folders) refill the category lists while holding the instance lock. They then write the
 * walk to the database through FileSyncDb under FileListSQLiteOpenHelper.LOCK_DB and notify the
 * registered callbacks on that thread. startRunSQL loads the stored rows into mScanDBFileMap so a
 * view can show them while a walk runs. Views call startNormal, startSelect or startSearch to fill
 * the sorted mWorkingList, whose FileItem.selected flags and lSelectedCount carry the selection;
 * picture views use the folder maps instead.
 */
package com.dq.filemanager.providers;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageVolume;
import android.util.Log;

import app.helper.MediaScanHelper;

import app.prefs.SettingKey;
import app.prefs.PreferenceStore;
import app.filedialog.FileUtils;
import app.filedialog.FileItem;
import app.filedialog.IconRegistry;
import app.filedialog.StorageVolumes;
import app.filedialog.FileSystemHelper;
import file.model.FileSystemObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.common.util.LogUtil;

/**
 * Most methods read preferences and the sort order through mActivity, so the instance to use is
 * the one built by getInstance(Context).
 */
public class FilelistManager {
	public interface ScanFilesCb {
		/**
		 * Scan files
		 * @param nFileCount
		 */
		public void ScanFilesProcess(int nFileCount);
	}
	
	/**
	 * Change status.
	 */
	public interface ChangeStatusCb {
		/**
		 * Change status.
		 * @param Status
		 */
		public void FileListChanged(int Status);
	}
	public static final String TAG = "FilelistManager";
	public static final int MAX_NUM_ONE_TIME =300;
	public Context mActivity;
	
	/**
	 * Created by the first getInstance call; the Context passed then is kept for the life of the
	 * process.
	 */
	public static FilelistManager filelistManager = null;
	
	/**
	 * Plain flag read and written from both the calling thread and the worker threads. While it is
	 * set, syncDir and syncDirs refuse to start, and GetFileCount and GetTypeSize report the
	 * scanning counters.
	 */
	public boolean mIsScaning = false;
	/**
	 * Only GetFiles checks this flag, once per directory; each worker resets it to false when it
	 * finishes.
	 */
	public boolean mForceStop = false;
	
	/**
	 * Read once in the constructor; every full walk visits each of these volumes.
	 */
	public StorageVolume[] mVolumes;
	/**
	 * Sum in bytes over all volumes except the USB OTG path, computed once by the constructor.
	 */
	public long mTotleMemory;
	public long mAvailMemory;
	/**
	 * Indexed by category code minus 1001, so slot 0 is 1001 and slot 5 is 1006. It holds the
	 * bytes of the items actually kept in each category list, raised when an item is added and
	 * lowered when a sync removes one.
	 */
	public long[] mTypeSize = new long[6]; //0:pic, 1:Music, 2:video,3:app
	/**
	 * Running byte totals written by GetFiles during the current walk, zeroed before each walk.
	 * They include zero-size pictures that are later left out of the lists.
	 */
	public long[] mScanningTypeSize = new long[6]; //0:pic, 1:Music, 2:video,3:app
	/**
	 * Holds the database row counts from getDbFileInfos, then the final list sizes after each walk
	 * or sync; GetFileCount reports it while a walk runs.
	 */
	public int[] mScanningTypeCount = new int[6]; //0:pic, 1:Music, 2:video,3:app
	/**
	 * Only resetData writes these; the length of mSQLTypeCount sets how many types startRunSQL
	 * loads.
	 */
	public long[] mSQLTypeSize = new long[6]; //0:pic, 1:Music, 2:video,3:app
	public int[] mSQLTypeCount = new int[6]; //0:pic, 1:Music, 2:video,3:app
	
	/**
	 * Which list mWorkingList mirrors: 1001 to 1006 for a category, 1008 for select mode, 1009 for
	 * search. It is passed to every callback and used by ForceRefreshWorkingList.
	 */
	public int mCurrentWorkType = 0;
	/**
	 * Callers must keep this equal to the number of selected items, since
	 * GetSelectCurrentFileString and GetSelectCurrentFileInfo size their arrays with it.
	 */
	public int lSelectedCount = 0;
	
	//image sorted map for displaying 
	public ConcurrentHashMap<String, ArrayList<FileItem>> imgFileMap = new ConcurrentHashMap<String, ArrayList<FileItem>>();
	/**
	 * Selection flag per picture folder, keyed like imgFileMap; folder selection is kept apart
	 * from the per-picture flags.
	 */
	public ConcurrentHashMap<String, Boolean> imgFileMapSelect = new ConcurrentHashMap<String, Boolean>();
	/**
	 * Display order of the folder keys, sorted by sortImage; after SearchStringImage it can hold
	 * only some of imgFileMap's keys.
	 */
	public ArrayList<String> imgFileMapKeyList = new ArrayList<String>();

	//image total map for scanning 
	public ConcurrentHashMap<String, ArrayList<FileItem>> mImgFileTotalMap = new ConcurrentHashMap<String, ArrayList<FileItem>>();
	
	/**
	 * Category lists returned by getFileList. Only worker threads fill them, after resetData has
	 * emptied them.
	 */
	public List<FileItem> mPicFileList	   = new ArrayList<FileItem>();
	public List<FileItem> mVidFileList	   = new ArrayList<FileItem>();
	public List<FileItem> mMusicFileList	   = new ArrayList<FileItem>();
	public List<FileItem> mApkFileList		   = new ArrayList<FileItem>();
	public List<FileItem> mZipFileList		   = new ArrayList<FileItem>();
	public List<FileItem> mTextFileList		   = new ArrayList<FileItem>();
	/**
	 * The list a view shows; getSelectList and getSearchList return this same object.
	 */
	public List<FileItem> mWorkingList		   = new ArrayList<FileItem>();
	
	/**
	 * Becomes true only after startRunSQL's thread has loaded every type into mScanDBFileMap.
	 */
	public boolean mScanedDB = false;
	public Map<Integer,List<FileItem>> mScanDBFileMap = new HashMap<Integer,List<FileItem>>();
	/**
	 * Holds the absolute paths already taken while getDbFileInfos reads one type, so a path stored
	 * twice yields one item.
	 */
	public List<String> tmpList = new ArrayList<String>();
	/**
	 * Called on the worker thread when a walk or sync ends, with mCurrentWorkType as the status.
	 */
	public ChangeStatusCb mChangeStatusCb;
	
	/**
	 * Only syncDir and syncDirs notify this callback.
	 */
	public ChangeStatusCb mMainViewCb;

	/**
	 * The constructor gives no StatFs call to a volume at this path, so it adds nothing to the
	 * memory totals.
	 */
	public static final String USBOTGPATH = "/storage/usbotg";
	/**
	 * Appends the media files of Path to aryFiles and adds their bytes to dirSize[category -
	 * 1001]. Pictures are recorded in mImgFileTotalMap by parent path. The files of a directory
	 * are appended before its subdirectories are walked depth-first; with IsRecursion false, only
	 * direct children are read.
	 */
	private void GetFiles(String Path, boolean IsRecursion, List<FileItem> aryFiles, long dirSize[] ) {
		Log.d(TAG, "qqqq GetFiles:Path:" + Path);
		// This path is never walked.
		if (Path.equalsIgnoreCase("/storage/emulated/legacy")) {
			return;
		}
		File rootFile = new File(Path);
		File[] files = rootFile.listFiles();
		// listFiles gives null for a path that is not a readable directory. A pending force stop
		// also ends each remaining call here, so a stopped walk returns what it gathered so far.
		if (null == files || mForceStop) {
			return;
		}

		FileSystemObject lFileObj;
		String lExtName;
		FileItem lTmpFileItem;

		ArrayList<FileItem> tmpList = new ArrayList<FileItem>();
		ArrayList<String> RecursionList = new ArrayList<String>();
		// The directory's old picture group is dropped, so a rescan rebuilds it and pictures from
		// an earlier walk are not listed twice.
		ArrayList<FileItem> tmpImgFileList = mImgFileTotalMap.get(Path);
		if(tmpImgFileList != null) {
			mImgFileTotalMap.remove(Path);
		}
		
		int FileType = 0;
		for (File tmpFile : files) {
			if (tmpFile.isFile()) {
				lExtName =tmpFile.getName();
				
				// A .nomedia file drops everything gathered from this directory so far, including
				// its subdirectories and its picture group, so nothing below it reaches aryFiles,
				// dirSize or the image map.
				if(lExtName.equalsIgnoreCase(".nomedia")) {
					tmpList.clear();
					RecursionList.clear();
					mImgFileTotalMap.remove(Path);
					break;
				}
				
				// Zero means not a media file; any other value is a category code and later serves
				// as the dirSize index.
				FileType = FileUtils.getMediaType(lExtName);
				if (FileType!=0) {	
					lFileObj = FileSystemHelper.fromFile(tmpFile);
					lTmpFileItem = new FileItem(lFileObj, FileType);

					// Zero-size pictures still reach tmpList and dirSize here; only the picture
					// map skips them, and callers drop them when filling the category lists.
					tmpList.add(lTmpFileItem);
					// find current image directory ,add it into file list
					if(FileType  == 1001){


						if(lTmpFileItem.getSize() == 0){//no file,continue
							continue;

						}

						// Pictures are grouped by their own parent path.
						tmpImgFileList = mImgFileTotalMap.get(lTmpFileItem.getParentPath());

						if(tmpImgFileList == null){
							ArrayList<FileItem> matsimg = new ArrayList<FileItem>();
							matsimg.add(lTmpFileItem);

							mImgFileTotalMap.put(lTmpFileItem.getParentPath(), matsimg); 
							tmpImgFileList = null;
							

						}else {
							
							// Keeps one picture from appearing twice in a group.
							if(!tmpImgFileList.contains(lTmpFileItem)) {
								tmpImgFileList.add(lTmpFileItem);
							
							}
							
						}
					}
				}
			} else {
				// Entries that are not regular files are recursion candidates unless
				// IgnoreDirectory excludes them.
				if(!IgnoreDirectory.isNeedIgnore(tmpFile)){
					RecursionList.add(tmpFile.getPath());
				}
			}
		}
		
		// The directory's items are committed only after the whole listing has been read. A
		// .nomedia file therefore also discards the files listed before it.
		aryFiles.addAll(tmpList);
		for (FileItem item : tmpList) {				
			// A 2048-byte picture (category 1001) adds 2048 to dirSize[0]; the array has six
			// slots, for codes 1001 to 1006.
			dirSize[item.category - 1001]+=item.getSize();
		}		
		
		// Children are walked after this directory's files have been appended, so files appear
		// grouped by directory.
		if (IsRecursion) {
			for (String tmpStr : RecursionList) {	
				GetFiles(tmpStr, IsRecursion, aryFiles,dirSize);
			}
		}
	}

	/**
	 * Reads the stored rows of one type and builds one FileItem per distinct absolute path from
	 * column 2, which FileSyncDb fills with the full path. It also records the count in
	 * mScanningTypeCount, so GetFileCount shows stored counts while a walk runs.
	 */
	private List<FileItem> getDbFileInfos(int type, FileListSQLiteOpenHelper dbHelper){
		List<FileItem> fileItems = new ArrayList<FileItem>();
		 
		Cursor dbCur = null;
		
		try {
			dbCur = dbHelper.query(type+"", "1000", null);
			dbCur.moveToPrevious();

			Object[] row;
			while (dbCur.moveToNext()) {
				row = new Object[FileListSQLiteOpenHelper.QUERY_COLUMNS.length];
				row[0] = dbCur.getInt(0);
				row[1] = dbCur.getString(1);
				row[2] = dbCur.getString(2);
				row[3] = dbCur.getString(3);
				row[4] = dbCur.getString(4);
				row[5] = dbCur.getLong(5);
				row[6] = dbCur.getLong(6);
				
				// Column 2 holds the full path; the other copied columns are not used to build the
				// item.
				File file = new File((String)row[2]);
				String filePath = file.getAbsolutePath();
				// With two rows for "/sdcard/a.mp3", only the first becomes an item.
				if (!tmpList.contains(filePath)) {
					tmpList.add(filePath);
					LogUtil.d("file ==>"+ filePath);
					fileItems.add(new FileItem(file, type));
				}

			}
		} finally {
			// Cleared even if the query throws, so the next type starts with no remembered paths.
			tmpList.clear();
			if (null != dbCur) {
				dbCur.close();
			}
		}
		// Counts distinct paths, not rows.
		mScanningTypeCount[type - 1001] =fileItems.size();
		
		return fileItems;
	}	
	
	/**
	 * The Context given to later calls is ignored once the instance exists.
	 */
	public static FilelistManager getInstance(Context activity) {
		if (null == filelistManager) {
			filelistManager = new FilelistManager(activity);
		}
		return filelistManager;
	}	

	/**
	 * Sums capacity and free space in bytes over all volumes; a volume whose path StatFs rejects
	 * with IllegalArgumentException is logged and left out.
	 */
	public FilelistManager(Context activity) {
		mActivity = activity;
		mTotleMemory = 0;
		mAvailMemory = 0;
		mVolumes = StorageVolumes.getVolumes(activity);
		for (StorageVolume sv : mVolumes) {
			StatFs sf = null;

			try {
				if (!USBOTGPATH.equalsIgnoreCase(getVolumePath(sv))) {
					sf = new StatFs(getVolumePath(sv));
				}
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			}
			if (sf != null) {
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();

				// A volume with 4096-byte blocks and 1000 blocks adds 4,096,000 bytes; both
				// factors are long, so the product does not wrap at int range.
				mTotleMemory += blockSize * blockCount;
				mAvailMemory += blockSize * availCount;
			}

		}
	}
	
	/**
	 * Returns null for a type getFileList does not know; Index is not checked and must lie inside
	 * the list.
	 */
	public FileItem GetFileInfo(int Type, int Index) {
		List<FileItem> LocalWorkingList = getFileList(Type);
		if (null != LocalWorkingList)
			return LocalWorkingList.get(Index);
		else
			return null;
	}

	/**
	 * Unlike GetFileInfo, an Index at or past the end returns null.
	 */
	public String GetFileName(int Type, int Index) {
		List<FileItem> LocalWorkingList = getFileList(Type);
		if (null != LocalWorkingList && LocalWorkingList.size() > Index)
			return LocalWorkingList.get(Index).getName();
		else
			return null;
	}

	/**
	 * While a walk runs, Type must be 1001 to 1006; the reported count is the stored row count
	 * once startRunSQL has loaded, else the zero from resetData. Otherwise 1008 and 1009 give the
	 * size of mWorkingList.
	 */
	public int GetFileCount(int Type) {
		if (mIsScaning) {
			return mScanningTypeCount[Type - 1001];
		} else {
			if(mIsScaning && mScanedDB){
				return mScanningTypeCount[Type - 1001];
			}
		
			return getFileList(Type).size();
		}
	}
	
	/**
	 * Types outside 1001 to 1006 give 0; during a walk the total is GetFiles' running sum rather
	 * than the kept lists.
	 */
	public long GetTypeSize(int Type) {
		long[] tmp = mIsScaning ? mScanningTypeSize : mTypeSize;
		if (Type >= 1001
				&& Type < 1007) {
			return tmp[Type - 1001];
		}

		return 0;
	}	
	
	/**
	 * Rebuilds mWorkingList for a category and resets the selection count, then sorts it. For
	 * pictures, it also rebuilds the folder maps from the current walk.
	 */
	public void startNormal(int WorkType, ChangeStatusCb ChangeStatusCb){
		this.lSelectedCount=0;
		this.mWorkingList.clear();
		this.mCurrentWorkType=WorkType;
		this.mChangeStatusCb = ChangeStatusCb;
		
		PreferenceStore.getPreferences();
		SettingKey SETTINGS_SHOW_HIDDEN = SettingKey.SETTINGS_SHOW_HIDDEN;
			
		// While a scan runs, the database snapshot is shown when it is loaded, and nothing until
		// then: the scan thread is refilling the type lists. This path does not filter hidden
		// files.
		if(mIsScaning){//scanning
			// The snapshot is looked up by the same category code startRunSQL used as the key.
			if(mScanedDB)
				mWorkingList.addAll(mScanDBFileMap.get(WorkType));
		} else {
			//filter hidden files
			boolean isShowHiddenFiles = PreferenceStore.getPreferences().getBoolean( SETTINGS_SHOW_HIDDEN.key, (Boolean) SETTINGS_SHOW_HIDDEN.defaultValue );
			if (isShowHiddenFiles) {
				mWorkingList.addAll(getFileList(WorkType));
			} else {
				List<FileItem> tmpList = getFileList(WorkType);
				for (FileItem fileItem : tmpList) {
					if (!fileItem.getName().startsWith(".")) {
						mWorkingList.add(fileItem);
					}
				}
			}
		}
		
		// imgFileMap shares the very ArrayList objects of mImgFileTotalMap, so sorting or
		// selecting pictures here changes the walk's groups too.
		if(WorkType == 1001){
			
			this.imgFileMapKeyList.clear();
			this.imgFileMapSelect.clear();
			this.imgFileMap.clear();
			
			Iterator<Map.Entry<String, ArrayList<FileItem>>> iter = mImgFileTotalMap.entrySet().iterator(); 
			while (iter.hasNext()) { 
				Map.Entry<String, ArrayList<FileItem>> entry = iter.next(); 
				imgFileMapKeyList.add(entry.getKey());
				imgFileMapSelect.put(entry.getKey(), false);
				imgFileMap.put(entry.getKey(), entry.getValue());
			}	
			
			// Must follow the map rebuild, because sortImage looks up each key in imgFileMap.
			sortImage();
		}
		sort();
		
	}
	
	public void setMainViewCb(ChangeStatusCb fileListChangeCb) {
		mMainViewCb = fileListChangeCb;
	}
	
	/**
	 * Fills the working list with the items of moveMode and clears their flags. These are the same
	 * objects as in the category list, so its flags are cleared as well. A moveMode of 1008 or
	 * 1009 yields an empty list, because mWorkingList is cleared before it is read.
	 */
	public void startSelect(int moveMode, ChangeStatusCb ChangeStatusCb){		
		this.mChangeStatusCb = ChangeStatusCb;
		this.mCurrentWorkType= 1008;
		this.lSelectedCount = 0;

		mWorkingList.clear();
		mWorkingList.addAll(getFileList(moveMode));
		Iterator<FileItem> iter = mWorkingList.iterator(); 
		while (iter.hasNext()) { 
			FileItem fileItem = iter.next(); 
			fileItem.selected = false;
		}
		sort();
	}
	
	/**
	 * Leaves mActivity and mVolumes null; sorting reads the sort order through mActivity.
	 */
	public FilelistManager(){
		
	}
	
	/**
	 * mWorkingList is set at construction, so the null branch is not taken; Index must lie inside
	 * the list.
	 */
	public FileItem getCurrentFileInfo(int Index){
		if(mWorkingList!= null)
		return mWorkingList.get(Index);
		else{
		return null;
		}
	}
	
	/**
	 * After this, the steps that follow GetFiles still run: the lists are filled and the database
	 * written with whatever was found.
	 */
	public void ForceStopScan(){
		mForceStop=true;
	}
	/**
	 * The flags are set on the calling thread so isScaning reports true at once, before the thread
	 * starts.
	 */
	public void StartRun() {
		// start scaning thread
		mIsScaning = true;
		mForceStop = false;
		// The shown list is the caller's (main thread's); the scan thread clears only the category lists.
		mWorkingList.clear();
		
		new Thread() {
			// A folder sync still running finishes first, since both fill the same lists. Its end
			// clears mIsScaning, so the flag is set again here.
			public void run() {
				synchronized (FilelistManager.this) {
					mIsScaning = true;
					// The category lists stay empty from here until the walk refills them, which
					// is why startNormal shows the database snapshot meanwhile.
					resetData();
					scan();
				}
			}

			void scan() {
				// scan file's media info
				MediaScanHelper.scanMedia(mActivity.getApplicationContext(),false);
				
				// load mime types
				try {
					IconRegistry.loadMimeTypes(mActivity.getApplicationContext());
				} catch (Exception e) {
					Log.e(TAG, "Mime-types failed.", e);
				}
				if (null != mVolumes && mVolumes.length > 0) {
					ArrayList<FileItem> tmpFileList = new ArrayList<FileItem>();
					// Sizes accumulate across all volumes into one set of totals.
					for (int i = 0;i < mScanningTypeSize.length;i++) {
						mScanningTypeSize[i] = 0;
					}
					// scan all storage device
					for (StorageVolume sv : mVolumes) {
						long tStartTime = System.currentTimeMillis();
						GetFiles(getVolumePath(sv),true, tmpFileList,mScanningTypeSize);
						Log.v(TAG,"time:"+(System.currentTimeMillis()-tStartTime));
					
					}

					// The category lists end up in case-insensitive full-path order, because they
					// are filled from this sorted list.
					sortByFullPath(tmpFileList);

				
					List<FileItem> Lftmp = null;
					for (FileItem ftmp : tmpFileList) {
						Lftmp = getFileList(ftmp.category);

						// getFileList gives null only for codes it does not map; zero-size
						// pictures are dropped here, though mScanningTypeSize already counted
						// them.
						if (null == Lftmp || ftmp.category == 1001 && ftmp.getSize() ==0) {
							continue;
						}
						mTypeSize[ftmp.category - 1001] += ftmp.getSize();
						Lftmp.add(ftmp);
						}

					// Cleared before the database write, so syncDir can be accepted now; its
					// thread still waits on the instance lock until this run ends.
					mIsScaning = false;

					// synchronize database to Scanning result
					synchronized (FileListSQLiteOpenHelper.LOCK_DB) {
						// The whole walk, including the zero-size pictures skipped above, goes to
						// the database.
						FileSyncDb(null, tmpFileList, true);
					}
				}
				// With no storage volume there was nothing to scan.
				mIsScaning = false;
				// Counts now come from the kept lists rather than from the database.
				for(int i = 0;i < mScanningTypeSize.length;i++) {
					mScanningTypeCount[i] = getFileList(i + 1001).size();
				}
				mForceStop = false;
				// Runs on the worker thread, after the lists and the database are updated.
				if(mChangeStatusCb!=null){
					mChangeStatusCb.FileListChanged(mCurrentWorkType);
				 }
			};
		}.start();
	}
	
	/**
	 * Same walk as StartRun, but it calls listener.scanFinish once the category lists are filled
	 * and before the database write. With no volumes, the listener is not called.
	 */
	public void StartRun(ScanListener listener) {
		// start scaning thread
		mIsScaning = true;
		mForceStop = false;
		mWorkingList.clear();
		new Thread() {
			// A folder sync still running finishes first, since both fill the same lists. Its end
			// clears mIsScaning, so the flag is set again here.
			public void run() {
				synchronized (FilelistManager.this) {
					mIsScaning = true;
					resetData();
					scan();
				}
			}

			void scan() {
				// scan file's media info
				MediaScanHelper.scanMedia(mActivity.getApplicationContext(),false);
				// load mime types
				try {
					IconRegistry.loadMimeTypes(mActivity.getApplicationContext());
				} catch (Exception e) {
					Log.e(TAG, "Mime-types failed.", e);
				}
				if (null != mVolumes && mVolumes.length > 0) {
					ArrayList<FileItem> tmpFileList = new ArrayList<FileItem>();
					for (int i = 0;i < mScanningTypeSize.length;i++) {
						mScanningTypeSize[i] = 0;
					}
					// scan all storage device
					for (StorageVolume sv : mVolumes) {
						long tStartTime = System.currentTimeMillis();
						GetFiles(getVolumePath(sv),true, tmpFileList,mScanningTypeSize);
						Log.v(TAG,"time:"+(System.currentTimeMillis()-tStartTime));
					}
					
					sortByFullPath(tmpFileList);
					List<FileItem> Lftmp = null;
					for (FileItem ftmp : tmpFileList) {
						Lftmp = getFileList(ftmp.category);

						if (null == Lftmp || ftmp.category == 1001 && ftmp.getSize() ==0) {
							continue;
						}
						mTypeSize[ftmp.category - 1001] +=  ftmp.getSize();
						Lftmp.add(ftmp);
					}
					
					// Runs on the worker thread while mIsScaning is still true.
					listener.scanFinish();

					mIsScaning = false;

					// synchronize database to Scanning result
					synchronized (FileListSQLiteOpenHelper.LOCK_DB) {
						FileSyncDb(null, tmpFileList, true);
					}
				}
				
				for(int i = 0;i < mScanningTypeSize.length;i++) {
					mScanningTypeCount[i] = getFileList(i + 1001).size();
				}
				
				mForceStop = false;
				if(mChangeStatusCb!=null){
					mChangeStatusCb.FileListChanged(mCurrentWorkType);
				 }
			};
		}.start();
	}
	
	/**
	 * The working list starts as the whole category; SearchString then narrows it.
	 */
	public void startSearch(int type, ChangeStatusCb changeStatusCb){
		this.mChangeStatusCb=changeStatusCb;
		this.mCurrentWorkType=1009;
		mWorkingList.clear();
		mWorkingList.addAll(getFileList(type));
		sort();
	}
	
	/**
	 * Keeps the items of category Type whose names contain FileName, ignoring case in the default
	 * locale; "PHOTO" matches "holiday_photo.jpg". It returns the live mWorkingList, sorted. With
	 * Type 1008 or 1009, the source is mWorkingList itself, cleared first, so the result is empty.
	 */
	public List<FileItem> SearchString(int Type, String FileName) {
		final String TmpMatchStr = FileName.toUpperCase(Locale.getDefault());
		String TmpFilename = null;
		List<FileItem> LocalWorkingList = getFileList(Type);
		mWorkingList.clear();
		for (FileItem TmpFi : LocalWorkingList) {
			TmpFilename = TmpFi.getName().toUpperCase(Locale.getDefault());
			if (TmpFilename.contains(TmpMatchStr)) {
				mWorkingList.add(TmpFi);
			}
		}
		sort();
		return mWorkingList;
	}

	/**
	 * Picture search, case-insensitive like SearchString ("" matches everything). With no open
	 * folder (folderKey "") the folder list keeps the folders whose name contains text; inside a
	 * folder, that folder lists its pictures whose name contains text. The scan's own lists are
	 * never filtered: the folder gets a new list.
	 */
	public void SearchStringImage(String folderKey, String text) {
		final String matchStr = text.toUpperCase(Locale.getDefault());
		if ("".equals(folderKey)) {
			// The folder name is the last segment of the key path; the key list is rebuilt from
			// all of imgFileMap's keys, not from the previous filtered list.
			imgFileMapKeyList.clear();
			for (String key : imgFileMap.keySet()) {
				if (new File(key).getName().toUpperCase(Locale.getDefault()).contains(matchStr)) {
					imgFileMapKeyList.add(key);
				}
			}
			sortImage();
		} else {
			ArrayList<FileItem> found = new ArrayList<FileItem>();
			ArrayList<FileItem> all = mImgFileTotalMap.get(folderKey);
			if (all != null) {
				for (FileItem item : all) {
					if (item.getName().toUpperCase(Locale.getDefault()).contains(matchStr)) {
						found.add(item);
					}
				}
			}
			// Only the displayed entry is replaced, and the full list stays in mImgFileTotalMap. A
			// later search in the same folder, including with "", therefore starts from every
			// picture again.
			imgFileMap.put(folderKey, found);
		}
	}

	/**
	 * Rebuilds the picture folder groups from the scan's per-directory map, as startNormal does.
	 * Folders still present keep their selection flag; new ones start unselected.
	 */
	public void refreshImageMap() {
		// Copied before the clear, so the flags of surviving folders can be carried over.
		Map<String, Boolean> oldSelect = new HashMap<String, Boolean>(imgFileMapSelect);
		imgFileMapKeyList.clear();
		imgFileMapSelect.clear();
		imgFileMap.clear();
		for (Map.Entry<String, ArrayList<FileItem>> entry : mImgFileTotalMap.entrySet()) {
			Boolean selected = oldSelect.get(entry.getKey());
			imgFileMapKeyList.add(entry.getKey());
			imgFileMapSelect.put(entry.getKey(), selected != null ? selected : Boolean.FALSE);
			imgFileMap.put(entry.getKey(), entry.getValue());
		}
		sortImage();
	}
	
	/**
	 * Full paths of the selected items in working-list order.
	 */
	public String[] GetSelectCurrentFileString() {
		String lStr[] = new String[lSelectedCount];
		int i = 0;
		
		Iterator<FileItem> iter = mWorkingList.iterator();
		FileItem fileItem=null;
		while (iter.hasNext()) { 
			fileItem = iter.next(); 
			if (fileItem.selected) {
				lStr[i++] = fileItem.getFullPath();
			}
		}
		
		return lStr;
	}
	
	public  int GetSelectedCount() {
			return lSelectedCount;
	}

	//return the length is just right
	public FileItem[] GetSelectCurrentFileInfo() {
		FileItem[] FileList = new FileItem[lSelectedCount];
		int i = 0;
		
		Iterator<FileItem> iter = mWorkingList.iterator();
		FileItem fileItem=null;
		while (iter.hasNext()) { 
			fileItem = iter.next(); 
			if (fileItem.selected) {
				FileList[i++] = fileItem;
			}
		}
		
		return FileList;
	}

	/**
	 * Every item of the working list, selected or not, in its current order.
	 */
	public List<String> GetWorkListFileString(){
		ArrayList<String> fileStrs	 = new ArrayList<String>();
		
		Iterator<FileItem> iter = mWorkingList.iterator();
		FileItem fileItem=null;
		while (iter.hasNext()) { 
			fileItem = iter.next(); 
			fileStrs.add(fileItem.getFullPath());
		}

		return fileStrs;
	}
	
	public long GetTotleSDSize(){
		return mTotleMemory;
	}
	
	public long GetTotleAvailSize(){
		return mAvailMemory;
	}
	
	/**
	 * Overwrites the constructor's figure; nothing recomputes it later.
	 */
	public void SetTotleSDSize(long lTotle){
		mTotleMemory= lTotle;
	}
	
	public void SetTotleAvailSize(long lAvailSize){
		mAvailMemory= lAvailSize;
	}
	

	/**
	 * Called only from a walk thread while it holds the instance lock. It empties every category
	 * list and the picture groups and zeroes all counters.
	 */
	private void resetData(){
		
		mImgFileTotalMap.clear();
		mPicFileList.clear();
		mVidFileList.clear();
		mMusicFileList.clear();
		mApkFileList.clear();
		mZipFileList.clear();
		mTextFileList.clear();
		
		for (int i = 0;i < mScanningTypeSize.length;i++) {
			mTypeSize[i] = 0;
			mScanningTypeSize[i] = 0;
			mScanningTypeCount[i] = 0;
			mSQLTypeSize[i] = 0;
			mSQLTypeCount[i] = 0;
		}
	}
	/**
	 * The count becomes the list size, matching the flags just set.
	 */
	public void SelectedAll() {
		Iterator<FileItem> iter = mWorkingList.iterator(); 
		while (iter.hasNext()) { 
			FileItem fileItem = iter.next(); 
			fileItem.selected = true;
		}
		lSelectedCount = mWorkingList.size();
	}
	
	public void UnSelectedAll() {
		Iterator<FileItem> iter = mWorkingList.iterator(); 
		while (iter.hasNext()) { 
			FileItem fileItem = iter.next(); 
			fileItem.selected = false;
		}
		lSelectedCount = 0;
	}
	
	/**
	 * With -1, only the folder flags are cleared and the picture flags stay. Otherwise, the
	 * pictures of the folder at groupIndex in imgFileMapKeyList are cleared. Either way, the count
	 * drops to 0.
	 */
	public void UnSelectedAllImage(int groupIndex) {
		
		if(groupIndex == -1){
			Map<String, Boolean> imgFileMapSelect = getImgFileMapSelect();
			Iterator<Map.Entry<String, Boolean>> iter = imgFileMapSelect.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> entry = iter.next();
				entry.setValue(Boolean.FALSE);
			}
		}else{
		ArrayList<FileItem> imgFiles = null;
		String groupName = getImgFileMapKeyList().get(groupIndex);
		Map<String, ArrayList<FileItem>> Listimg = getImgFileMap();
		imgFiles = Listimg.get(groupName);
		Iterator<FileItem> iter = imgFiles.iterator(); 
		while (iter.hasNext()) { 
			FileItem fileItem = iter.next(); 
			fileItem.selected = false;
		}
		}
		lSelectedCount = 0;
	}
	
	/**
	 * With -1, the count becomes the number of folders: three folders of ten pictures give 3. For
	 * one group, it is the number of pictures in that group.
	 */
	public void SelectedAllImage(int groupIndex) {
		
		int count = 0;
		if(groupIndex == -1){
			Map<String, Boolean> imgFileMapSelect = getImgFileMapSelect();
			Iterator<Map.Entry<String, Boolean>> iter = imgFileMapSelect.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> entry = iter.next();
				entry.setValue(Boolean.TRUE);
				count ++;
			}
		}else{
		
		ArrayList<FileItem> imgFiles = null;
		String groupName = getImgFileMapKeyList().get(groupIndex);

		imgFiles = getImgFileMap().get(groupName);
		Iterator<FileItem> iter = imgFiles.iterator(); 
		while (iter.hasNext()) { 
			FileItem fileItem = iter.next(); 
			fileItem.selected = true;
			count ++;
		}
		}
		lSelectedCount = count;
	}
	
	/**
	 * With path "", it returns every picture of each flagged folder, whatever the picture flags
	 * say; folders A (4 pictures, flagged) and B (2, not flagged) give 4 items. Otherwise, it
	 * returns the selected pictures of that folder. Both cases count first and then fill, so the
	 * array length is exact.
	 */
	public FileItem[] GetSelectCurrentFileInfoImage(String path) {
		FileItem[] FileList=null; 
		int i = 0;

		if("".equals(path)){
			
			int allSelect = 0;
			Map<String, Boolean> imgFileMapSelect = getImgFileMapSelect();
			Iterator<Map.Entry<String, Boolean>> iter = imgFileMapSelect.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> entry = iter.next();
				if(entry.getValue()){
					// The select map and imgFileMap are filled with the same keys together, so
					// each flagged key has a list here.
					allSelect += getImgFileMap().get(entry.getKey()).size();
				}
			}
			
			FileList = new FileItem[allSelect];
			
			Iterator<Map.Entry<String, Boolean>> iter1 = imgFileMapSelect.entrySet().iterator();
			while (iter1.hasNext()) {
				Map.Entry<String, Boolean> entry = iter1.next();
				if(entry.getValue()){
					 ArrayList<FileItem> itemList = getImgFileMap().get(entry.getKey());
					 Iterator<FileItem> iter2 = itemList.iterator(); 
					 while (iter2.hasNext()) { 
						 FileItem fileItem = iter2.next(); 
						 FileList[i++] = fileItem;
					 }
				}
			}
			
		}else{
		//only select
		int num = 0; 
		ArrayList<FileItem> imgFiles = imgFileMap.get(path);
		if(imgFiles != null){
		Iterator<FileItem> iter = imgFiles.iterator(); 
		   while (iter.hasNext()) { 
			  FileItem fileItem = iter.next(); 
			  if (fileItem.selected) {
				  num++;
			  }
		   }
		}
		FileList = new FileItem[num];
		
		if(imgFiles != null){
		Iterator<FileItem> iter1 = imgFiles.iterator(); 
		   while (iter1.hasNext()) { 
			  FileItem fileItem = iter1.next(); 
			  if (fileItem.selected) {
				  FileList[i++] = fileItem;
			  }
		   }
		}
		}
		return FileList;
	}
	
	/**
	 * Same selection rules as GetSelectCurrentFileInfoImage, returning full paths instead of
	 * items.
	 */
	public String[] GetSelectCurrentFileStringImage(String path) {

		String lStr[] = null;
		int i = 0;
		
		if("".equals(path)){
			int allSelect = 0;
			Map<String, Boolean> imgFileMapSelect = getImgFileMapSelect();
			Iterator<Map.Entry<String, Boolean>> iter = imgFileMapSelect.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> entry = iter.next();
				if(entry.getValue()){
					allSelect += getImgFileMap().get(entry.getKey()).size();
				}
			}
			
			lStr = new String[allSelect];
			
			Iterator<Map.Entry<String, Boolean>> iter1 = imgFileMapSelect.entrySet().iterator();
			while (iter1.hasNext()) {
				Map.Entry<String, Boolean> entry = iter1.next();
				if(entry.getValue()){
					 ArrayList<FileItem> itemList = getImgFileMap().get(entry.getKey());
					 Iterator<FileItem> iter2 = itemList.iterator(); 
					 while (iter2.hasNext()) { 
						 FileItem fileItem = iter2.next(); 
						 lStr[i++] = fileItem.getFullPath();
					 }
				}
			}
			
		}else {
			int num = 0; 
			ArrayList<FileItem> imgFiles = imgFileMap.get(path);
			if(imgFiles != null){
			Iterator<FileItem> iter = imgFiles.iterator(); 
			   while (iter.hasNext()) { 
				  FileItem fileItem = iter.next(); 
				  if (fileItem.selected) {
					  num++;
				  }
			   }
			}
			lStr = new String[num];
			if(imgFiles != null){
			Iterator<FileItem> iter1 = imgFiles.iterator(); 
			   while (iter1.hasNext()) { 
				  FileItem fileItem = iter1.next(); 
				  if (fileItem.selected) {
					 lStr[i++] = fileItem.getFullPath();
				  }
			   }
			}
		}
		return lStr;
	}
	
	/**
	 * Capped at the working-list size: with 5 items and a count of 5, another call leaves it at 5.
	 */
	public void SelectedAdd() {
		lSelectedCount++;
		
		if (lSelectedCount > mWorkingList.size()) {
			lSelectedCount = mWorkingList.size();
		}
	}
	
	/**
	 * Never drops below zero.
	 */
	public void SelectedDec() {
		lSelectedCount--;
		if (lSelectedCount < 0) {
			lSelectedCount = 0;
		}
	}
	
	/**
	 * Force Refresh working list.
	 */
	public void ForceRefreshWorkingList() {
		// Search and select work on the working list itself, so it is copied before the clear.
		List<FileItem> source = new ArrayList<FileItem>(getFileList(mCurrentWorkType));
		mWorkingList.clear();
		mWorkingList.addAll(source);
		// Hidden names are not filtered here, unlike in startNormal.
		sort();
	}
	
	/**
	 * Returns to the picture type with no callback and an empty working list.
	 */
	public void ClearWorkingStatus() {
		mChangeStatusCb = null;
		mCurrentWorkType = 1001;
		mWorkingList.clear();
	}
	
	public int GetWorkingFileCount() {
		return mWorkingList.size();
	}

	/**
	 * Orders the folder keys, then the pictures inside every listed folder, both with the user's
	 * category sort order. Each key in imgFileMapKeyList must have a list in imgFileMap.
	 */
	private void sortImage(){
		final int sortMode = FileUtils.sortTypeIndex(FileUtils.getCategorySortOrder(mActivity));

		Collections.sort(imgFileMapKeyList,new Comparator<String>() {

			public int compare(String object1, String object2) {
				
				if(object1 == null && object2 == null)
		            return 0;
		        
		        if(object1 != null && object2 != null){
		        	// Every pair compares equal in this mode; Collections.sort is stable, so the
		        	// folders keep the order they were added in.
		        	if(sortMode == 3) return 0;
		        	
		        	return FileSystemHelper.compareFiles(FileSystemHelper.fromFile(new File(object1)), FileSystemHelper.fromFile(new File(object2)), sortMode);
		        }else{
		        	if(object1 == null){
		        		return -1;
		        	}else{
		        		return 1;
		        	}
		        }
			}
		});
		
		// These are the lists shared with mImgFileTotalMap, so the walk's groups are reordered
		// too.
		Iterator<String> iter = this.imgFileMapKeyList.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			ArrayList<FileItem> imgFiles = this.imgFileMap.get(key);
			Collections.sort(imgFiles,new Comparator<FileItem>() {

				public int compare(FileItem object1, FileItem object2) {
					
					if(object1 == null && object2 == null)
			            return 0;
			        
			        if(object1 != null && object2 != null){
			        	return FileSystemHelper.compareFiles(object1.getFileSystemObject(), object2.getFileSystemObject(), sortMode);
			        }else{
			        	if(object1 == null){
			        		return -1;
			        	}else{
			        		return 1;
			        	}
			        }
				}
			});
			
		
		}
	}

	/**
	 * Sort.
	 */
	public void sort() {
		// Orders mWorkingList: directories first, then items FileSystemHelper treats as folders,
		// then the rest. Items inside the last two groups are ordered by compareFiles in the
		// user's sort mode.
		final int sortMode = FileUtils.sortTypeIndex(FileUtils.getCategorySortOrder(mActivity));

		Collections.sort(mWorkingList, new Comparator<FileItem>() {
			@Override
			public int compare(FileItem object1, FileItem object2) {

				if (object1 == null && object2 == null) {
					return 0;
				}
				if (object1 != null && object2 != null) {  
                    // Sort Directory firstly.  
                    boolean isDir1 = object1.isDirectory();  
                    boolean isDir2 = object2.isDirectory();  
                    if (isDir1 && isDir2) {  
                        // Two directories compare equal, so the stable sort keeps their current
                        // order.
                        return 0;  
                    } else if (isDir1 || isDir2) {  
                        return isDir1 ? -1 : 1;  
                    }  
                    
					boolean isFolder1 = FileSystemHelper.isFolder(object1.getFileSystemObject());
					boolean isFolder2 = FileSystemHelper.isFolder(object2.getFileSystemObject());
					
					if(!isFolder1 && !isFolder2) {
					    return FileSystemHelper.compareFiles(object1.getFileSystemObject(), 
								object2.getFileSystemObject(),sortMode);  
					} else if(!isFolder1 != !isFolder2) {
					    return !isFolder1 ? 1 : -1;  
					}else {
						return FileSystemHelper.compareFiles(object1.getFileSystemObject(), 
								object2.getFileSystemObject(),sortMode);
					}
				} else {
					// A null item sorts before any non-null one.
					return (object1 != null) ? 1 : -1;
				}
			}
		});
	}
	
	public void sortAllType() {
		sortImage();
		sort();
	}

	/**
	 * Case-insensitive order of full paths, so "/a/B.jpg" comes before "/a/c.jpg"; each item must
	 * have a non-null full path.
	 */
	public void sortByFullPath(List<FileItem> fileitems) {
		Collections.sort(fileitems, new Comparator<FileItem>() {
			@Override
			public int compare(FileItem object1, FileItem object2) {
				return object1.getFullPath().compareToIgnoreCase(object2.getFullPath());
			}
		});
	}
	
	public interface ScanListener {
		void scanFinish();
	}
	
	/**
	 * Calls getPath by reflection; on any failure, the stack trace is printed and "" is returned.
	 */
	public String getVolumePath(StorageVolume sv) {
		String path = "";
		try {
			Class<?> svClass = sv.getClass();
			Method getVolumePath = svClass.getMethod("getPath");
			path = (String) getVolumePath.invoke(sv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	
	/**
	 * Loads the stored rows of every category on a new thread. mScanedDB is false until all of
	 * them are in mScanDBFileMap, and startNormal checks it before reading the map.
	 */
	public void startRunSQL() {
		mScanedDB = false;
		
		final FileListSQLiteOpenHelper fHelper = new FileListSQLiteOpenHelper(mActivity);
		new Thread() {
			public void run() {
				// mSQLTypeCount has six slots, so types 1001 to 1006 are loaded.
				for(int i=0;i<mSQLTypeCount.length;i++){
					mScanDBFileMap.put(i + 1001, getDbFileInfos(i + 1001,fHelper));
				}
				mScanedDB = true;
			};
		}.start();
	}
	
	public boolean hasScanedDB(){
		return mScanedDB;
	}
	/**
	 * Is scaning files.
	 * @return
	 */
	public boolean isScaning() {
		return mIsScaning;
	}
	public ConcurrentHashMap<String, ArrayList<FileItem>> getImgFileMap() {
		return imgFileMap;
	}
	public ConcurrentHashMap<String, Boolean> getImgFileMapSelect() {
		return imgFileMapSelect;
	}
	public ArrayList<String> getImgFileMapKeyList() {
		return imgFileMapKeyList;
	}
	
	/**
	 * Maps a category code to its live list; 1008 and 1009 both give mWorkingList, and any other
	 * code gives null.
	 */
	public List<FileItem> getFileList(int type){
		
		switch (type) {
		
		case 1001: // pictures
			return mPicFileList ;
		case 1002: // music
			return mMusicFileList;
		case 1003: // video
			return mVidFileList;
		case 1004: // apk
			return mApkFileList;
		case 1005: // text
			return mTextFileList;
		case 1006: // zip
			return mZipFileList;
		case 1009: // search
			return getSearchList();
		case 1008: // select
			return getSelectList();
		default:
			break;
		}
		
		return null;	
	}
	
	public List<FileItem> getSelectList() {
		
		return mWorkingList;
	}
	public List<FileItem> getSearchList() {

		return mWorkingList;
	}
	
	/**
	 * Rescans localPath on a new thread, replacing the category items that fall under it or whose
	 * files are gone. Returns false whether or not a sync was started; isScaning shows whether one
	 * is running.
	 */
	public boolean syncDir(String localPath, boolean localIsIterative,final ChangeStatusCb syncDirCb){
		
		if (mIsScaning) {
			return false;
		}
		// Set before the thread starts, so a second call right after this one is refused.
		mIsScaning = true;
		new Thread(){
			
			// A full scan or another sync still running finishes first, since all fill the same lists.
			public void run() {
				synchronized (FilelistManager.this) {
					sync();
				}
			}

			void sync(){
				
				ArrayList<FileItem> tmpFileList = new ArrayList<FileItem>();
				
				Log.v(TAG,"xiaolin:syncDir localPath:"+localPath);
				if(localPath!=null){
					File dir = new File(localPath);
					if(dir.exists()){
						// A missing or ignored folder skips all the work; the flags are still
						// reset below, and no callback runs.
						if(!IgnoreDirectory.isNeedIgnore(dir)){
							
							for (int i = 0;i < mScanningTypeSize.length;i++) {
								mScanningTypeSize[i] = 0;
							}
							GetFiles(localPath,localIsIterative,tmpFileList,mScanningTypeSize);
							
							List<FileItem> LftmpSyn = null;
							for(int i= 1001;i<1007;i++){
									LftmpSyn = getFileList(i);
									ArrayList<FileItem> DeletedFileList = new ArrayList<FileItem>();
									for (FileItem ftmpSyn : LftmpSyn) {
										File temp =new File( ftmpSyn.getFullPath());
										LogUtil.d("temp:"+temp.getAbsolutePath());
										// An iterative sync removes items directly in localPath or
										// below localPath plus a separator. With "/sdcard/DCIM", a
										// parent "/sdcard/DCIM/Camera" is removed but
										// "/sdcard/DCIMX" is kept. Items whose file no longer
										// exists are removed wherever they are.
										if(localIsIterative)//iterative scan
										{
											if(ftmpSyn.getParentPath().equalsIgnoreCase(localPath)
													||ftmpSyn.getParentPath().startsWith(localPath+File.separator)
													|| !temp.exists()){
												Log.v(TAG,"syncDir GetFullPath:"+ftmpSyn.getFullPath());
												mTypeSize[ftmpSyn.category - 1001] -=ftmpSyn.getSize();
												DeletedFileList.add(ftmpSyn);
											}
										}else {
											// A non-iterative sync removes only direct children of
											// localPath, plus items whose file is gone.
											if(ftmpSyn.getParentPath().equalsIgnoreCase(localPath)
													||!temp.exists()){		

												Log.v(TAG,"syncDir GetFullPath:"+ftmpSyn.getFullPath());
												mTypeSize[ftmpSyn.category - 1001] -=ftmpSyn.getSize();
												DeletedFileList.add(ftmpSyn);
											}
										}
									}
									
									// Removal waits until the scan of the list is over, so the
									// list is not changed while being iterated.
									for (FileItem ftmpSyn : DeletedFileList) {
										LftmpSyn.remove(ftmpSyn);
									}
								}

							// Fresh items are appended at the end of each category list, not in
							// path order; zero-size pictures are skipped.
							List<FileItem> Lftmp	= null;
							for (FileItem ftmp : tmpFileList) {
								Lftmp = getFileList(ftmp.category);
								if (null == Lftmp || ftmp.category == 1001 && ftmp.getSize()==0) {
									continue;
								}
								mTypeSize[ftmp.category - 1001 ] += ftmp.getSize();
								Lftmp.add(ftmp);
								Log.v(TAG,"xiaolin:syncDir add:"+ftmp.getFullPath());	

							}
							
							
							// This callback runs before the database write; mChangeStatusCb and
							// mMainViewCb run after it.
							if(syncDirCb!=null){
								syncDirCb.FileListChanged(mCurrentWorkType);
							 }

							synchronized (FileListSQLiteOpenHelper.LOCK_DB) {
								FileSyncDb(localPath,tmpFileList,true);
							}
							for(int i = 0;i < mScanningTypeSize.length;i++) {
								mScanningTypeCount[i] = getFileList(i + 1001).size();
							}
							
							if(mChangeStatusCb!=null){
								mChangeStatusCb.FileListChanged(mCurrentWorkType);
							 }
							if(mMainViewCb != null) {
								mMainViewCb.FileListChanged(mCurrentWorkType);
							}
						}
					}
				}
				// Reached on every path through sync, so a later call can start again.
				mIsScaning = false;
				mForceStop = false;
				
			}
			
		}.start();
		
		
		return false;
	}

	/**
	 * scan  designated directory
	 */
	public boolean syncDirs(final String[] localPaths, final boolean localIsIterative, final ChangeStatusCb syncDirCb){
		
		if (mIsScaning) {
			return false;
		}
		
		mIsScaning = true;
		Log.v(TAG,"xiaolin:syncDirs:"+localPaths);
		new Thread(){
			
			// A full scan or another sync still running finishes first, since all fill the same lists.
			public void run() {
				synchronized (FilelistManager.this) {
					sync();
				}
			}

			void sync(){
				
				ArrayList<FileItem> tmpFileList = null;
				String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
				for(String tmp: localPaths) {
					String realPath = sdCard + tmp;
					File dir = new File(realPath);
					if (!dir.exists()) {
						continue;
					}
					
					tmpFileList = new ArrayList<FileItem>();
					for (int i = 0;i < mScanningTypeSize.length;i++) {
						mScanningTypeSize[i] = 0;
					}

					GetFiles(realPath, localIsIterative, tmpFileList, mScanningTypeSize);
					// The prefix test compares ignoring case, so a parent in "dcim/Camera" matches
					// "DCIM/"; syncDir's startsWith is case-sensitive.
					String realPathS = realPath+File.separator;
					List<FileItem> LftmpSyn = null;
					for(int i= 1001;i<1007;i++){
						LftmpSyn = getFileList(i);
						ArrayList<FileItem> DeletedFileList = new ArrayList<FileItem>();

						for (FileItem ftmpSyn : LftmpSyn) {
							File temp =new File( ftmpSyn.getFullPath());
								if(localIsIterative){//iterative scan
									if(ftmpSyn.getParentPath().equalsIgnoreCase(realPath)
											|| ftmpSyn.getParentPath().substring(0,Math.min(realPathS.length(), ftmpSyn.getParentPath().length())).equalsIgnoreCase(realPathS)
											|| !temp.exists()){
										mTypeSize[ftmpSyn.category - 1001] -=ftmpSyn.getSize();
										DeletedFileList.add(ftmpSyn);
								}
							}else {
									if(ftmpSyn.getParentPath().equalsIgnoreCase(realPath) 
											||!temp.exists()){		
											Log.v(TAG,"xiaolin:syncDirs GetFullPath:"+ftmpSyn.getFullPath());
											mTypeSize[ftmpSyn.category - 1001] -=ftmpSyn.getSize();
											DeletedFileList.add(ftmpSyn);
										
								}	
							}
						}
						
						for (FileItem ftmpSyn : DeletedFileList) {
							LftmpSyn.remove(ftmpSyn);
						}
					}

					List<FileItem> Lftmp	= null;
					for (FileItem ftmp : tmpFileList) {
						Lftmp = getFileList(ftmp.category);
						if (null == Lftmp || ftmp.category == 1001 && ftmp.getSize() == 0) {
							continue;
						}
						mTypeSize[ftmp.category - 1001] += ftmp.getSize();
						Lftmp.add(ftmp);
						
						Log.v(TAG,"xiaolin:syncDirs add:"+ftmp.getFullPath());
					}

					// Each folder is written to the database on its own, with its own path as
					// scope.
					synchronized (FileListSQLiteOpenHelper.LOCK_DB) {
						FileSyncDb(realPath, tmpFileList, true);
					}
				}
				
				for(int i = 0;i < mScanningTypeSize.length;i++) {
					mScanningTypeCount[i] = getFileList(i + 1001).size();
				}
				
				if(syncDirCb!=null){
					syncDirCb.FileListChanged(mCurrentWorkType);
				 }
				 if(mChangeStatusCb!=null){
					mChangeStatusCb.FileListChanged(mCurrentWorkType);
				 }
				 if(mMainViewCb != null) {
						mMainViewCb.FileListChanged(mCurrentWorkType);
					}
				mIsScaning = false;
				mForceStop = false;
			}
			
		}.start();
		
		
		return false;
	}

	/**
	 * Packs each item into a cursor row: parent path, full path, name, and the last-modified time
	 * in columns 5 and 6; columns 0 and 3 stay null. It hands the cursor to the database helper's
	 * sync with FilePath and IsDetail and always returns 0. Every caller here holds
	 * FileListSQLiteOpenHelper.LOCK_DB around the call.
	 */
	public int  FileSyncDb(String FilePath, List<FileItem>fTmpList, boolean IsDetail) {			
		MatrixCursor c = new MatrixCursor(FileListSQLiteOpenHelper.QUERY_COLUMNS);
		Object[] row;
		
		try{
			for (FileItem ftmp : fTmpList) {
				row = new Object[FileListSQLiteOpenHelper.QUERY_COLUMNS.length];
				
				row[1] = ftmp.getParentPath();
				row[2] = ftmp.getFullPath();
				row[4] = ftmp.getName();
				row[5] = ftmp.getLastModified();
				row[6] = ftmp.getLastModified();
				
				c.addRow(row);
			}
			FileListSQLiteOpenHelper dbHelperWrite = new FileListSQLiteOpenHelper(mActivity);
			dbHelperWrite.sync(FilePath, c, IsDetail);
		} finally {
			// Closed even if the database sync throws.
			c.close();
		}					
		
		return 0;
	}

}
