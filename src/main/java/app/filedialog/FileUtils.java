/*
 * Static helpers for a file manager: they sort files into media categories by extension, format
 * sizes and times, store sort orders, share and rescan files, and load icons and resource Uris.
 * The static commonPath carries state across calls: updateCommonPath folds each selected item into
 * it through calculateCommonPath, broadcastDeleteScan reads it to request a rescan, and
 * clearCommonPath resets it. categoryByExtension is filled once in the static initializer and read
 * by getMediaType, which deleteFileAndMedia uses to choose the MediaStore table to clean. Sort
 * orders are stored as enum constant names, and sortTypeIndex and sortTypeFromIndex map them to
 * integers and back.
 */
package app.filedialog;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lwc.folder.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

import app.filebrowser.list.FileManager.SortOrder;
import app.util.DisplayUtils;
import app.helper.MediaScanHelper;

/**
 * Suppresses the lint warning about building SimpleDateFormat without an explicit Locale, which
 * the two date formatters below do.
 */
@SuppressLint("SimpleDateFormat")
public class FileUtils {

	/**
	 * Keys are upper-case extensions without the dot, matched by getMediaType after it upper-cases
	 * the suffix; values are the *_TYPE constants, and a later put for the same key replaces the
	 * earlier value.
	 */
	public final static HashMap<String, Integer> categoryByExtension = new HashMap<String, Integer>();
	public final static String[] pageNames = new String[] {
			"Page_HomeShell",
			"Page_CategoryBrowse",
			"Page_AllFiles",
			"Page_OnlineFiles",
	};
	public final static String[] actionNames = new String[] {
			"Action_Fly",
			"Action_ActionBar",
	};
	/**
	 * Holds the enum constant's name so that SortOrder.valueOf in getFileSortOrder can turn the
	 * stored preference back into the constant.
	 */
	public final static String defaultFileOrder = SortOrder.name.toString();
	public final static String defaultCategoryOrder = SortOrder.name.toString();
	/**
	 * Shared by updateCommonPath, clearCommonPath and broadcastDeleteScan; null means no selection
	 * has been folded in since the last reset.
	 */
	public static String commonPath = null;

	/**
	 * 音频
	 */
	public static final int AUDIO_TYPE = 1002;
	/**
	 * 视频
	 */
	public static final int VIDEO_TYPE = 1003;
	/**
	 * 图片
	 */
	public static final int IMGAE_TYPE = 1001;
	/**
	 * 文档
	 */
	public static final int DOC_TYPE = 1005;
	/**
	 * 压缩包
	 */
	public static final int ZIP_TYPE = 1006;
	/**
	 * APK类型
	 */
	public static final int APK_TYPE = 1004;

	static {
		// Audio
		categoryByExtension.put("MP3", AUDIO_TYPE);
		categoryByExtension.put("FLAC", AUDIO_TYPE);
		categoryByExtension.put("MPGA", AUDIO_TYPE);
		categoryByExtension.put("APE", AUDIO_TYPE);
		categoryByExtension.put("M4A", AUDIO_TYPE);
		categoryByExtension.put("M4R", AUDIO_TYPE);
		categoryByExtension.put("WAV", AUDIO_TYPE);
		categoryByExtension.put("AMR", AUDIO_TYPE);
		categoryByExtension.put("AWB", AUDIO_TYPE);
		categoryByExtension.put("DCF", AUDIO_TYPE);
		categoryByExtension.put("WMA", AUDIO_TYPE);
		categoryByExtension.put("OGG", AUDIO_TYPE);
		categoryByExtension.put("OGA", AUDIO_TYPE);
		categoryByExtension.put("AAC", AUDIO_TYPE);
		categoryByExtension.put("MKA", AUDIO_TYPE);
		categoryByExtension.put("MID", AUDIO_TYPE);
		categoryByExtension.put("MIDI", AUDIO_TYPE);
		categoryByExtension.put("SMF", AUDIO_TYPE);
		categoryByExtension.put("IMY", AUDIO_TYPE);
		categoryByExtension.put("RTX", AUDIO_TYPE);
		categoryByExtension.put("OTA", AUDIO_TYPE);
		categoryByExtension.put("MXMF", AUDIO_TYPE);
		// Video
		categoryByExtension.put("MP2", VIDEO_TYPE);
		categoryByExtension.put("3GA", VIDEO_TYPE);
		categoryByExtension.put("MOV", VIDEO_TYPE);
		categoryByExtension.put("QT", VIDEO_TYPE);
		categoryByExtension.put("MPEG", VIDEO_TYPE);
		categoryByExtension.put("MPG", VIDEO_TYPE);
		categoryByExtension.put("MP4", VIDEO_TYPE);
		categoryByExtension.put("M4V", VIDEO_TYPE);
		categoryByExtension.put("3GP", VIDEO_TYPE);
		categoryByExtension.put("3GPP", VIDEO_TYPE);
		categoryByExtension.put("3G2", VIDEO_TYPE);
		categoryByExtension.put("3GPP2", VIDEO_TYPE);
		categoryByExtension.put("MKV", VIDEO_TYPE);
		categoryByExtension.put("WEBM", VIDEO_TYPE);
		categoryByExtension.put("TS", VIDEO_TYPE);
		categoryByExtension.put("MTS", VIDEO_TYPE);
		categoryByExtension.put("M2TS", VIDEO_TYPE);
		categoryByExtension.put("AVI", VIDEO_TYPE);
		categoryByExtension.put("FLV", VIDEO_TYPE);
		categoryByExtension.put("F4V", VIDEO_TYPE);
		categoryByExtension.put("PFV", VIDEO_TYPE);
		categoryByExtension.put("FLA", VIDEO_TYPE);
		categoryByExtension.put("WMV", VIDEO_TYPE);
		categoryByExtension.put("WM", VIDEO_TYPE);
		categoryByExtension.put("RMVB", VIDEO_TYPE);
		categoryByExtension.put("ASF", VIDEO_TYPE);
		// Images
		categoryByExtension.put("JPG", IMGAE_TYPE);
		categoryByExtension.put("JPEG", IMGAE_TYPE);
		categoryByExtension.put("GIF", IMGAE_TYPE);
		categoryByExtension.put("PNG", IMGAE_TYPE);
		categoryByExtension.put("BMP", IMGAE_TYPE);
		categoryByExtension.put("WBMP", IMGAE_TYPE);
		categoryByExtension.put("WEBP", IMGAE_TYPE);
		categoryByExtension.put("MPO", IMGAE_TYPE);
		// Documents
		categoryByExtension.put("TXT", DOC_TYPE);
		categoryByExtension.put("HTM", DOC_TYPE);
		categoryByExtension.put("HTML", DOC_TYPE);
		categoryByExtension.put("PDF", DOC_TYPE);
		categoryByExtension.put("DOC", DOC_TYPE);
		categoryByExtension.put("XLS", DOC_TYPE);
		categoryByExtension.put("PPT", DOC_TYPE);
		categoryByExtension.put("FLAC", AUDIO_TYPE);
		categoryByExtension.put("DOCX", DOC_TYPE);
		categoryByExtension.put("DOTX", DOC_TYPE);
		categoryByExtension.put("XLSX", DOC_TYPE);
		categoryByExtension.put("XLTX", DOC_TYPE);
		categoryByExtension.put("PPTX", DOC_TYPE);
		categoryByExtension.put("POTX", DOC_TYPE);
		categoryByExtension.put("PPSX", DOC_TYPE);
		// Packages
		categoryByExtension.put("ZIP", ZIP_TYPE);
		categoryByExtension.put("RAR", ZIP_TYPE);
		categoryByExtension.put("APK", APK_TYPE);
	}

	/**
	 * 计算多个文件的公共路径
	 */
	public static String calculateCommonPath(Object[] paths) {
		// Accepts a FileItem[] or a String[], chosen by the type of paths[0], so paths must be
		// non-empty. Example: /a/b/c and /a/b/d/e give /a/b.
		String commonPath = null;
		if (paths == null) return commonPath;
		String[] files = null;
		FileItem[] allFiles = null;
		// Every element is cast to the type of the first element, so the array must hold only
		// FileItems or only Strings.
		boolean isFileItem = paths[0] instanceof FileItem;
		if (isFileItem) allFiles = (FileItem[]) paths;
		else files = (String[]) paths;
		final String TAG = "CommonFunc";
		Log.v(TAG, "FileDeleteDialog CalculateCommonPath");
		if (isFileItem) commonPath = allFiles[0].getPath();
		else commonPath = files[0];
		Log.v(TAG, "FileDeleteDialog CommonPath:" + commonPath);
		String curPath = null;
		for (int i = 1; i < paths.length; i++) {
			if (isFileItem) curPath = allFiles[i].getPath();
			else curPath = files[i];
			// Null entries are skipped, so a null second element, as updateCommonPath passes on
			// its first call, keeps the first path. An entry that lies under the current result
			// leaves the result unchanged.
			if (curPath == null
					|| curPath.equalsIgnoreCase(commonPath) || curPath.startsWith(commonPath + File.separator))
				continue;
			// Trace for /a/b/d/e against /a/b/c: the longer curPath drops to /a/b/d; the lengths
			// are now equal but the strings differ, so commonPath drops to /a/b; curPath drops to
			// /a/b, the two match, and the loop ends.
			while (curPath != null && commonPath != null) {
				Log.v(TAG, "FileDeleteDialog while");
				// Only the longer string is trimmed by its last segment, so both paths move up in
				// step until their lengths allow a direct comparison.
				if (curPath.length() > commonPath.length()) {
					curPath = curPath.substring(0,
							curPath.lastIndexOf(File.separator));
					Log.v(TAG, "FileDeleteDialog path:" + curPath);
				} else if (commonPath.equalsIgnoreCase(curPath)) {
					commonPath = curPath;
					break;
				} else {
					commonPath = commonPath.substring(0, commonPath.lastIndexOf(File.separator));
					Log.v(TAG, "FileDeleteDialog CommonPath:" + commonPath);
				}
			}
		}
		return commonPath;
	}

	public static void broadcastDeleteScan(Context context, boolean deleteByFileManager) {
		// Nothing is broadcast or scanned unless updateCommonPath has run since the last
		// clearCommonPath.
		if (commonPath == null) return;
		try {
			// The receivers here filter on the file scheme; kept inside the app, a file Uri
			// does not leave it.
			Uri path = Uri.fromFile(new File(commonPath));
			// Sends a custom action with the common directory as a file Uri and a flag saying
			// whether this manager did the deletion.
			Intent intent = new Intent("com.aliyunos.filemanager.ActionScan", path);
			intent.setPackage(context.getPackageName());
			intent.putExtra("DeleteByFileManager", deleteByFileManager);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
		// Sits outside the try block, so the media scan is requested even if the broadcast threw;
		// passing null MIME types lets the scanner infer types from extensions.
		MediaScannerConnection.scanFile(context, new String[] { commonPath },
				null, null);
	}

	/**
	 * resize bitmap to the list drawable width
	 */
	public static Bitmap resizeBitmap(Context context, Bitmap bmp) {
		// The target edge comes from an integer resource in dp, converted to pixels for this
		// display.
		int size_px = (int)DisplayUtils.dpToPx(context, context.getResources().getInteger(R.integer.ListdrawableWidth));
		if(bmp == null || size_px < 1) {
			return null;
		}
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if(w < 1 || h < 1) {
        	return null;
        }
        // Width and height are scaled separately, so the result is always size_px square and the
        // aspect ratio is not kept; for example, 200x100 with size_px 48 scales by 0.24 and 0.48.
        float scaleWidht = ((float) size_px) / w;
        float scaleHeight = ((float) size_px) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        // The true flag turns on filtering while scaling, which smooths the reduced image.
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

	}


	/**
	 * Maps name to 0, size to 1, date to 2 and type to 3, the inverse of sortTypeFromIndex.
	 */
	public static int sortTypeIndex(SortOrder order) {
		int type = 0;
		switch (order) {
		case size:
			type = 1;
			break;
		case date:
			type = 2;
			break;
		case type:
			type = 3;
			break;
		case name:
		default:
			type = 0;
			break;
		}
		return type;
	}

	public static int getMediaType(String path) {
		// A dot at index 0, as in ".mp3", or no dot at all gives 0, so hidden files without
		// another dot stay uncategorised.
		int pos = path.lastIndexOf(".");
		if (pos <= 0)
			return 0;
		// Upper-cases with Locale.US so the map lookup does not depend on the device locale;
		// "song.Mp3" gives MP3, which maps to AUDIO_TYPE.
		String ext = path.substring(pos + 1).toUpperCase(Locale.US);
		if (categoryByExtension.containsKey(ext))
			return categoryByExtension.get(ext);
		return 0;
	}

	/**
	 * Adds the number of regular files under path to the running count n and returns the total;
	 * directories are not counted themselves, and one whose listing fails adds nothing. A
	 * directory holding two files and a subdirectory with one file, called with n = 0, returns 3.
	 */
	public static long countFiles(File path, long n) {
		if (path.isFile()) {
			n++;
		} else if (path.isDirectory()) {
			File[] files = path.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isFile()) {
						n++;
					} else if (f.isDirectory()) {
						n = countFiles(f, n);
					}
				}
			}
		}
		return n;
	}

	/**
	 * Returns null on any exception, including a missing class, method or field.
	 */
	public static Drawable loadApkIcon(String apkPath, Context context) {
		try {
			//创建一个android.content.pm.PackageParser实例对象：
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			// PackageParser is not part of the public SDK, so it is loaded and called by
			// reflection.
			Object pkgParser = pkgParserCls.getConstructor().newInstance();

			Log.d("ANDROID_LAB", "pkgParser:" + pkgParser.toString());

			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();

			// 调用 PackageParser.parsePackage获取PackageParser.Package：
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[]{File.class, int.class});

			// Flags 0 parse the archive with no extra options; the applicationInfo field of the
			// parsed package then gives the icon and label resource ids.
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[]{new File(apkPath), 0});

			// 应用程序信息类：
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");

			ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);

			Log.d("ANDROID_LAB", "pkg:" + info.packageName + " uid=" + info.uid);

			//创建AssetManager对象：
			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			// A fresh AssetManager pointed only at the archive lets the archive's own resource ids
			// resolve against that archive's resources.
			Constructor<?> assetMagCt = assetMagCls.getConstructor((Class<?>[]) null);

			Object assetMag = assetMagCt.newInstance((Object[]) null);
			//因为在AssetManager类中有个方法叫addAssetPath，用来添加资源路径：
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[]{String.class});

			assetMag_addAssetPathMtd.invoke(assetMag, apkPath);
			//然后创建一个Resources实例对象：
			Class<?> resCls = Resources.class;
			//反射构造函数需要的参数：
			Resources mRes = context.getResources();
			// Uses the host's display metrics and configuration, so the icon density matches the
			// current screen.
			Constructor<?> resCt = resCls.getConstructor(new Class[]{assetMag.getClass(), mRes.getDisplayMetrics().getClass(), mRes.getConfiguration().getClass()});
			//创建对象：
			Resources res = (Resources) resCt.newInstance(new Object[]{assetMag, mRes.getDisplayMetrics(), mRes.getConfiguration()});

			// The label is read only for the log line below.
			CharSequence label = null;
			if (info.labelRes != 0) {
				label = res.getText(info.labelRes);
			}

			Log.d("ANDROID_LAB", "label=" + label);

			//使用Resources获取程序的图标：
			Drawable icon = null;
			// An icon id of 0 means the package declares no icon, and the method returns null.
			if (info.icon != 0) {
				icon = res.getDrawable(info.icon);
			}

			return icon;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Uri getResourceUri(Context ctx, int id) {
		try {
			// A restricted context for this same package supplies the Resources used to look up
			// the id's package, type and entry names.
			Context remote = ctx.createPackageContext(ctx.getPackageName(), Context.CONTEXT_RESTRICTED);

			Resources res = remote.getResources();
			String appName = remote.getPackageName();

			String uriPckg = res.getResourcePackageName(id);
			String uriType = res.getResourceTypeName(id);
			String uriName = res.getResourceEntryName(id);

			Uri.Builder uriBuilder = new Uri.Builder();
			uriBuilder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
			uriBuilder.encodedAuthority(appName);
			uriBuilder.appendEncodedPath(uriType);

			if (!appName.equals(uriPckg))
			{
				uriBuilder.appendEncodedPath(uriPckg + ":" + uriName);
			}
			else
			{
				uriBuilder.appendEncodedPath(uriName);
			}
			return uriBuilder.build();
		} catch (Exception ex) {
		}
		// An unknown id makes a lookup throw; the exception is swallowed and null is returned.
		return null;
	}

	/**
	 * Any index outside 1 to 3, including 0, gives SortOrder.name.
	 */
	public static SortOrder sortTypeFromIndex(int type) {
		SortOrder order = SortOrder.name;
		switch (type) {
		case 1:
			order = SortOrder.size;
			break;
		case 2:
			order = SortOrder.date;
			break;
		case 3:
			order = SortOrder.type;
			break;
		case 0:
		default:
			order = SortOrder.name;
			break;
		}
		return order;
	}

	public static void noOp() {
	}

	/**
	 * Both branches use the parent directory, so selecting /s/a/x.jpg and then /s/b/y.jpg sets
	 * commonPath to /s/a and then to /s.
	 */
	public static void updateCommonPath(File curPath) {
		// get parent of select file
		String selectedFilePath = curPath.isFile() ? curPath.getParent()
				: curPath.getParentFile().getPath();
		commonPath = calculateCommonPath(new String[] {
				selectedFilePath, commonPath });
	}

	/**
	 * Removes the media store records of a file, or of the files inside a directory
	 */
	public static void deleteFileAndMedia(File f, final Context context, boolean async) {
		// Only MediaStore rows are removed here; the file on disk is left in place.
		if (!f.exists())
			return;
		String path;
		if (f.isFile()) {
			path = f.getAbsolutePath();
		} else {
			String[] subFiles = f.list();
			if (subFiles == null)
				return;
			/* handle sub files and directories */
			for (String sub : subFiles) {
				File subfile = new File(f, sub);
				if (subfile.exists()) {
					deleteFileAndMedia(subfile, context, async);
				}
			}
			// A directory gets an empty path, which getMediaType maps to 0, so only the files
			// inside it lead to deletions.
			path = "";
		}
		if (async) {
			final String path2 = path;
			// In async mode each file gets its own thread, so the method returns before the rows
			// are removed.
			new Thread() {
				@Override
				public void run() {
					final int type = getMediaType(path2);
					if (type == 0) {
						return;
					}
					if (type == IMGAE_TYPE) {
						Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						// Rows match when their _data column equals the file's absolute path;
						// documents, archives and APKs have no branch and are skipped.
						context.getContentResolver().delete(uri, "_data=?",
								new String[] { path2 });

					} else if (type == VIDEO_TYPE) {
						Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						context.getContentResolver().delete(uri, "_data=?",
								new String[] { path2 });

					} else if (type == AUDIO_TYPE) {
						Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						context.getContentResolver().delete(uri, "_data=?",
								new String[] { path2 });
					}
				}
			}.start();

		} else {
			final int type = getMediaType(path);
			if (type == 0) {
				return;
			}
			if (type == IMGAE_TYPE) {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				context.getContentResolver().delete(uri, "_data=?",
						new String[] { path });

			} else if (type == VIDEO_TYPE) {
				Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				context.getContentResolver().delete(uri, "_data=?",
						new String[] { path });

			} else if (type == AUDIO_TYPE) {
				Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				context.getContentResolver().delete(uri, "_data=?",
						new String[] { path });
			}
		}
	}

	/**
	 * Recognises only .txt, .zip and .apk, ignoring case, and returns -1 otherwise, unlike
	 * getMediaType, which returns 0.
	 */
	public static int getFileTypeByExtension(String path) {
		int pos = path.lastIndexOf(".");
		String ext;
		if (pos > 0) {
			ext = path.substring(pos);
			if (ext.equalsIgnoreCase(".txt"))
				return DOC_TYPE;
			else if (ext.equalsIgnoreCase(".zip"))
				return ZIP_TYPE;
			else if (ext.equalsIgnoreCase(".apk"))
				return APK_TYPE;
		}
		return -1;
	}

	public static void doNothing() {
	}

	public static SortOrder getFileSortOrder(Context context) {
		// Reads the "MyFileManager" private preferences and falls back to the name order when the
		// key is absent.
		SharedPreferences prefs = context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE);
		String fileOrder = prefs.getString("FileOrder", defaultFileOrder);
		// valueOf throws IllegalArgumentException if the stored string is not exactly a SortOrder
		// constant name.
		return SortOrder.valueOf(fileOrder);
	}

	public static void emptyHook() {
	}

	public static SortOrder getCategorySortOrder(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE);
		// The key is read exactly as spelled here, so whatever writes this preference must use the
		// same spelling.
		String cateoryOrder = prefs.getString("CateoryFileOrder", defaultCategoryOrder);
		return SortOrder.valueOf(cateoryOrder);
	}

	/**
	 * format file size with its unit
	 */
	public static String formatSize(long length) {
		// Zero is reported in the MB unit rather than in bytes.
		if (length == 0) return "0MB";

		// The pattern always prints two decimals and drops a leading zero: 512 gives "512.00B" and
		// 1536 gives "1.50KB".
		DecimalFormat dformat = new DecimalFormat("#.00");
		if (length < 1024)
			return dformat.format((double) length) + "B";
		else if (length < 1024 * 1024)
			return dformat.format(length / 1024.0) + "KB";
		else if (length < 1024 * 1024 * 1024)
			return dformat.format(length / (1024.0 * 1024)) + "MB";
		else
			return dformat.format(length / (1024.0 * 1024 * 1024)) + "GB";
	}


	public static String formatDateTimeLocal(Context context, long value) {
		// Follows the device's 24-hour setting; the 12-hour pattern puts the AM/PM marker before
		// the time, and both use the default time zone.
		SimpleDateFormat dateformat =
				DateFormat.is24HourFormat(context) ? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
						: new SimpleDateFormat("MM/dd/yyyy aa hh:mm:ss");
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(value);
		return dateformat.format(time.getTime());
	}

	public static String formatTimestamp(Context context, long value) {
		SimpleDateFormat dateformat =
				DateFormat.is24HourFormat(context) ? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
						: new SimpleDateFormat("MM/dd/yyyy aa hh:mm:ss");

		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(value);
		return dateformat.format(time.getTime());
	}

	public static void clearCommonPath() {
		commonPath = null;
	}


	/**
	 * 分享文件
	 */
	public static void shareFiles(Context context, LinkedList<File> list) {
		// The list must not be empty, since a single result is read with get(0).
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		String mimeType = null;
		for (int i = 0; i < list.size(); i++) {
			File file = list.get(i);
			// Only the last file's MIME type survives the loop, and it is used only when exactly
			// one file is shared.
			mimeType = IconRegistry.getMimeType(context, file.getName());
			imageUris.add(MediaScanHelper.contentUri(context, file));
		}
		boolean multiple = imageUris.size() > 1;
		Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		intent.setType(multiple ? "*/*" : (mimeType == null ? "application/octet-stream" : mimeType));
		// Lets the chosen receiver read the content Uris without holding its own storage
		// permission.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (multiple) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		} else {
			intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
		}
		context.startActivity(Intent.createChooser(intent , context.getText(R.string.actions_title_Share)));
	}


	/**
	 * Same flow as shareFiles, taking paths from FileItems; the array must not be empty.
	 */
	public static void shareFileItems(Context context, FileItem[] selectedFiles) {
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		String mimeType = null;
		for (int i = 0; i < selectedFiles.length; i++) {
			File file = new File(selectedFiles[i].getPath());
			mimeType = IconRegistry.getMimeType(context, file.getName());
			imageUris.add(MediaScanHelper.contentUri(context, file));
		}
		boolean multiple = imageUris.size() > 1;
		Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
		intent.setType(multiple ? "*/*" : (mimeType == null ? "application/octet-stream" : mimeType));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (multiple) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		} else {
			intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
		}
		context.startActivity(Intent.createChooser(intent , context.getText(R.string.actions_title_Share)));
	}

	public static void emptyStub() {
	}

}
