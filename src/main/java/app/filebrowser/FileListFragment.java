/*
 * Shows one folder of a cloud file store as a list and runs copy, cut, delete, upload, download,
 * new-folder and thumbnail jobs on it. Requests go out through NornevikApi, DownloadTask and the
 * static helpers below; replies arrive on RequestListener, DownloadListener or UploadListener,
 * which post numbered messages to handler, and handler performs each multi-item job one step per
 * message. All jobs share dialogProgress as their step index, together with selectedItems,
 * downloadList, workList, thumbnailList and localUploadFiles, and each job resets that index
 * before its first step. initNetWork, run from onActivityCreated, must build the list, adapter,
 * listeners and footer before any reply arrives.
 */
package app.filebrowser;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.MediaScanHelper;
import app.util.DisplayUtils;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.online.RefreshableView;
import com.dq.filemanager.util.ScrollOverListView;
import com.lwc.folder.R;

import app.account.AccountServiceClient;
import app.account.AccountServiceException;
import app.category.KeyHandler;
import app.category.PreferenceStore;
import app.filebrowser.list.FileManager;
import app.filebrowser.list.FileUtils;
import app.filebrowser.list.NavigationFragment;
import app.filelist.DisconnectTask;
import app.filelist.DownloadRunnable;
import app.filelist.DownloadTask;
import app.filelist.HttpError;
import app.filelist.NornevikApi;
import app.filelist.ProgressListener;
import app.filelist.TokenStore;
import file.model.FileSystemObject;
import app.ui.progress.LoadingDialog;
import app.ui.progress.ProgressDialog;
import app.fileopen.FileOpener;
import app.filedialog.FileSystemHelper;
import app.filedialog.NetworkType;

import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.ActionSheet;
import tornevik.widget.FooterBar.FooterBarItem;
import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.FooterBar.FooterBarView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.footerbar.OnFooterItemClickListener;
import app.dialog.DropdownDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;

import androidx.fragment.app.Fragment;

/**
 * Implements KeyHandler so the host frame, which this fragment registers with in onCreate, can
 * route the back key to onKeyEvent.
 */
public class FileListFragment extends Fragment implements
		KeyHandler {
	private static final String TAG = "FileListFragment";

	/**
	 * Values of categoryMode: MODE_NORMAL browses and opens entries, while the other three turn
	 * the list into checkbox selection for the copy, delete or cut action that getSelectionMenuId
	 * maps them to.
	 */
	final static int MODE_NORMAL = 1;
	private final static int MODE_COPY = 5;
	private final static int MODE_DELETE = 6;
	private final static int MODE_CUT = 7;

	/**
	 * Operation codes sent with a request and handed back to the listener's onComplete or onError,
	 * where they choose the branch that handles the reply.
	 */
	private final static int OP_GET_TOKEN = 1;
	private final static int OP_REFRESH_TOKEN = 2;
	private final static int OP_GET_FILELIST = 4;
	private final static int OP_DELETE = 7;
	private final static int OP_CREATE_FOLDER = 8;
	private final static int OP_GET_THUMBNAIL = 15;

	/**
	 * Message codes for handler: each completion listener posts one of these, and handler either
	 * starts the next step of the running job or closes it.
	 */
	private final static int GET_FILELIST = 0;
	private final static int REFRESH_TOKEN_SUC = 1;
	private final static int REFRESH_TOKEN_FAIL = 2;
	private final static int DOWNLOAD_START = 3;
	private final static int DOWNLOAD_SUC = 5;
	private final static int UPLOAD_STEP = 6;
	private final static int UPLOAD_START = 8;
	private final static int GET_THUMBNAIL = 9;
	private final static int GET_LIST_FAIL = 10;
	private final static int DOWNLOAD_FAIL = 11;
	final static int UPLOAD_FAIL = 12;
	private final static int COPY_SUC = 13;
	private final static int FOLDER_COPY = 14;
	final static int FOLDER_DELETE = 15;
	private final static int DIR_EXIST = 16;
	private final static int REFRESH_DIALOG_FAIL = 17;
	private final static int DIR_DOWNLOAD_START = 18;
	private final static int COPY_ERROR = 19;
	private final static int MOVE_FAIL = 20;
	private final static int MKDIR_EMPTY = 21;
	private final static int SHOW_NETWORK_DIALOG = 22;
	private final static int REFRESH_FAIL = 23;
	private final static int THUMBNAIL_SUC = 24;

	/**
	 * A broadcast with this action sets accountChanged, which makes onResume show the login view
	 * instead of the list.
	 */
	private static final String ACTION_DELETE_ACCOUNT = "com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT";

	/**
	 * Static, so the selection outlives any single instance; the copy, move, delete and download
	 * chains index it with dialogProgress or selectProgress, and long-press jobs replace it with a
	 * one-entry array holding selectedItem.
	 */
	public static FileItem[] selectedItems;
	public static FileItem selectedItem;
	/**
	 * Local cache root, ending in a slash; a tapped file is saved at downloadDir plus its cloud
	 * path, and thumbnails at downloadDir + .thumb plus the cloud path.
	 */
	public static String downloadDir = Environment
			.getExternalStorageDirectory().getPath() + "/filemanager/cache/";

	public Activity hostActivity;

	/** 当前目录 */
	public String currentPath;
	/** 文件操作类 */
	public FileListManager fileManager;

	/** 下载目标路径 */
	public String downloadDstPath;
	/**
	 * The .temp file download is currently writing; DownloadListener renames it to the name
	 * without .temp when the transfer completes, and both completion and error reset this to null.
	 */
	public String TempDownloadPath = null;

	/**
	 * The folder most recently put into workList during a download walk.
	 */
	public FileItem currentItem;

	/**
	 * Local files taken from the local navigation clipboard by initFooterMenu; the upload action
	 * expands them into localUploadFiles with FileUtils.collectFiles.
	 */
	public LinkedList<File> clipFiles;
	/** 剪切的根目录 */
	public String clipParentPath;
	/**
	 * Path of the current upload item relative to clipParentPath, leading slash kept:
	 * clipParentPath /sd/pics and item /sd/pics/a/b.jpg give /a/b.jpg, which is then appended to
	 * currentPath.
	 */
	public String relativeName;
	/**
	 * Path of the download item relative to currentPath, leading slash kept: with currentPath
	 * /docs, /docs/a/x.txt gives /a/x.txt, and at the root it is the full path. Appending it to
	 * the local target folder recreates the cloud folder layout.
	 */
	public String monlieRelativePath;
	/**
	 * Select mode read from the local navigation fragment in initFooterMenu; it decides between
	 * copy and cut for uploads and is handed back to finishSelection when a paste or upload is
	 * started.
	 */
	public NavigationFragment.SelectMode pasteMode;

	/** list界面 */
	public RelativeLayout listContainer;
	/** 登录界面 */
	public RelativeLayout loginView;

	/**
	 * 适配器
	 */
	public FileListAdapter fileAdapter;

	/**
	 * 文件列表
	 */
	public ScrollOverListView fileListView;
	/**
	 * 底部菜单栏
	 */
	public FooterBarMenu footerMenu;
	/** 底部多选菜单 */
	public FooterBarMenu selectionMenu;
	public LinearLayout footerContainer;
	public TextView emptyItemText;
	public Button loginButton;
	public TextView noNetworkText;
	public TextView noNetworkButton;

	/** 当前操作模式 */
	public int categoryMode;

	/** 服务器路径栏 */
	public LinearLayout dirContainer;
	public HorizontalScrollView crumbScroll;

	/** 文件信息列表 */
	public List<FileItem> fileInfoList;

	/** 请求监听器 */
	public RequestListener requestListener;

	public DownloadListener downloadListener;

	public UploadListener uploadListener;

	public EditText mkdirEdit;

	/** 进度对话框 */
	public ProgressDialog progressDialog;
	/**
	 * Spinner used by showProgressDialog when size is 0, which is how list loads are shown;
	 * GET_FILELIST and the error paths dismiss it.
	 */
	public LoadingDialog refreshDialog;

	/**
	 * Maps a cloud path to the local file it was saved to, and after uploadFile to its local
	 * source, so isDownloaded finds it; thumbnailPrefs keeps the same kind of map for thumbnails.
	 */
	public PreferenceStore downloadPrefs;
	public PreferenceStore thumbnailPrefs;

	public String havanaId;
	/**
	 * Login state from the account service; getOauthTokenByHavana treats 200 as signed in and any
	 * other value as a reason to open the login screen.
	 */
	public int yunosLoginState;

	/**
	 * refreshAccessToken, the login button and the activity results take the account-service path
	 * only once loginRetries has reached maxLoginRetries.
	 */
	public int loginRetries = 0;
	public int maxLoginRetries = 290;
	/**
	 * True when showProgressDialog was given a size of 1; onProgress then shows the percent of the
	 * first downloadList entry instead of an item count.
	 */
	public boolean progressIndeterminate = false;
	/**
	 * Title id of the dialog currently held in progressDialog; a different title makes
	 * showProgressDialog build a new dialog.
	 */
	public int lastProgressType = 0;

	// onclick or longclick
	public boolean isLongPress = false;

	/**
	 * True while an upload job runs, so a successful folder creation counts as one upload step
	 * instead of triggering a list refresh.
	 */
	public boolean flagUpload = false;
	public LinkedList<File> localUploadFiles = new LinkedList<File>();

	/**
	 * Number of folder listings that came back empty during the current download walk;
	 * GET_FILELIST compares it with workList to detect the end of the walk.
	 */
	public int emptyDirCount = 0;
	/**
	 * Flat queue of every file and folder a download job writes locally, in the order found;
	 * DIR_DOWNLOAD_START walks it by dialogProgress.
	 */
	public LinkedList<FileItem> downloadList = new LinkedList<FileItem>();
	/**
	 * Folders of a download walk whose listing was requested but none of whose children has
	 * arrived yet; the walk is complete once it is empty.
	 */
	public LinkedList<FileItem> workList = new LinkedList<FileItem>();
	/**
	 * Entries of the last listing that still need a thumbnail; the GET_THUMBNAIL chain fetches
	 * them one at a time.
	 */
	public LinkedList<FileItem> thumbnailList = new LinkedList<FileItem>();
	/**
	 * True during a download walk, so GET_FILELIST routes listed entries into downloadList instead
	 * of replacing the visible list.
	 */
	public boolean flagDownload = false;

	/**
	 * Index of the next selectedItems entry DOWNLOAD_START queues; the walk can only end once it
	 * equals selectedItems.length.
	 */
	public int selectProgress = 0;
	/**
	 * Step counter shared by every chain: listeners increment it on each completion and compare it
	 * with the job's list size to post either the next step or the finishing message.
	 */
	public int dialogProgress = 0;
	/**
	 * Set when a listing reply parses and cleared on failures; onResume reads it after a return
	 * from network settings.
	 */
	public boolean loginStatus = false;
	// flag for account change
	public boolean accountChanged = false;
	/**
	 * Copy versus cut: after a cut download the cloud sources are deleted, after a cut upload the
	 * local sources are deleted, and FOLDER_COPY calls move instead of copy.
	 */
	public boolean isCopyMode = true;

	/**
	 * Set by showNoNetworkDialog so that onResume shows the login view if no listing has succeeded
	 * yet.
	 */
	public boolean resumeFromNetwork = false;
	/**
	 * Set once the user accepts a transfer on a network other than WIFI or OTHER; from then on
	 * download, uploadFile and the folder pickers skip the confirmation. onCreate resets it.
	 */
	public boolean mobileConfirmed = false;

	/**
	 * Local target folder of a download job; while a SHOW_NETWORK_DIALOG message carries the
	 * NO_NETWORK marker it holds that marker instead.
	 */
	public String selectedPath = null;
	/**
	 * The last no-network dialog, kept so onResume can dismiss it when the user returns from
	 * settings.
	 */
	public DialogBuilder networkDialog = null;

	/**
	 * Set while a thumbnail request runs so onProgress leaves progressDialog alone; every
	 * DownloadListener completion or error clears it.
	 */
	public boolean downloadCancelled = false;
	/**
	 * Set by the progress dialog's cancel button so the error caused by the disconnect is
	 * swallowed once by the download or upload listener instead of reported.
	 */
	public boolean cancelRequested = false;
	/**
	 * Lets uploadFile show the empty-file toast only the first time during this fragment's life.
	 */
	public boolean showEmptyToast = true;

	public CheckBox selectAllBox;

	/**
	 * Only sets accountChanged; the login view is shown later by onResume, and a successful token
	 * reply clears the flag again.
	 */
	public BroadcastReceiver accountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if (ACTION_DELETE_ACCOUNT.equals(intent.getAction())) {
					android.util.Log.d(TAG, "----------ACTION_ACCOUNT_DELETE");
					accountChanged = true;
				}
			}
		}
	};

	/**
	 * Every callback returns false, so the list's own handling of touches and pulls runs
	 * unchanged.
	 */
	public ScrollOverListView.OnScrollOverListener scrollOverListener = new ScrollOverListView.OnScrollOverListener() {
		@Override
		public boolean onTouchDown(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onMove(MotionEvent ev, int delta) {
			return false;
		}

		@Override
		public boolean onTouchUp(MotionEvent ev) {
			return false;
		}

		@Override
		public boolean onPullDown(MotionEvent ev, int overScrollDistance) {
			return false;
		}

		@Override
		public boolean onPullUp(MotionEvent ev, int overScrollDistance) {
			return false;
		}
	};

	/**
	 * In normal mode a tap opens a folder, opens a file already saved locally, or downloads the
	 * file into the cache and opens it afterwards; in a selection mode it toggles the row's
	 * checkbox.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// Positions past the end of fileInfoList are ignored.
			if (position >= fileInfoList.size()) {
				return;
			}
			FileItem fileInfo = fileInfoList.get(position);
			String fullpathString = fileInfo.path;
			android.util.Log.d(TAG,"onItemClick fullpath is"+fullpathString+",mCurrentPath is "+ currentPath
					+ "mCategorySubtypeMode is "+ categoryMode+"item.mIsFolder is "+fileInfo.isFolder+
					",mCategorySubtypeMode is "+ categoryMode + "currentStatus is "+ RefreshableView.currentStatus);

			if (categoryMode == MODE_NORMAL) {
				if (fileInfo.isFolder) {
					// Without a network the dialog is shown, but the listing is still requested
					// and currentPath still changes.
					if (MediaScanHelper.getNetworkType(hostActivity) == NetworkType.NONE) {
						showNoNetworkDialog(hostActivity);
					}
					getFileListFromNornevik(fullpathString);
					currentPath = fullpathString;
				} else if (isDownloaded(FileListFragment.this, fileInfo.path)) {
					// The recorded local path replaces downloadDstPath; with no downloadPrefs the
					// previous value is used, and the file opens only if that path is an existing
					// regular file.
					if (downloadPrefs != null) {
						downloadDstPath = downloadPrefs.getString(fileInfo.path);
					}
					File fileTest = new File(downloadDstPath);
					if (fileTest.exists() && fileTest.isFile()) {
						FileSystemObject fso = FileSystemHelper.fromFile(fileTest);
						FileOpener.openFile(hostActivity, fso);
					}
				} else {
					// The cache target must resolve inside downloadDir; a cloud path whose ..
					// segments climb out of it is dropped.
					if (!isInsideDir(downloadDir, downloadDir + fileInfo.path)) {
						android.util.Log.d(TAG, "onItemClick, path outside download dir " + fileInfo.path);
						return;
					}
					// A non-null downloadDstPath makes DownloadListener open the file when the
					// transfer completes. Example: /docs/a.txt viewed in /docs is written into
					// downloadDir + /docs as a.txt, the same file this path names.
					downloadDstPath = downloadDir + fileInfo.path;
					android.util.Log.d(TAG, "onItemClick,download it to default path " + downloadDstPath);
					// A one-item job: dialogProgress 0 and a one-entry downloadList, so the first
					// completion raises dialogProgress to 1, equal to the list size, and posts
					// DOWNLOAD_SUC; the size of 1 also makes the dialog show a percentage.
					dialogProgress = 0;
					downloadList.clear();
					downloadList.add(fileInfo);
					download(FileListFragment.this, fullpathString, downloadDir + currentPath, fileInfo.fileName, downloadList.size());
				}
			} else {

				// The row view's id, not position, selects the entry here, as in the long-click
				// handler.
				int curPos = v.getId();

				FileItem item = fileInfoList.get(curPos);

				// Set Checkbox Status
				fileInfoList.get(curPos).checked = !item.checked;
				v.setEnabled(item.checked);

				fileAdapter.notifyDataSetChanged();

				// checkedCount is clamped after each toggle so it stays within 0 and
				// displayed.size().
				FileListManager manager = fileManager;
				int checkCount = manager.checkedCount;
				if (item.checked) {
					manager.checkedCount = checkCount + 1;
					if (manager.checkedCount > manager.displayed.size()) {
						manager.checkedCount = manager.displayed.size();
					}
					// The select-all box is ticked once every displayed entry is checked, and
					// unchecking any entry clears it.
					if (fileManager.getDisplayCount() == fileManager.checkedCount) {
						if (selectAllBox != null) {
							selectAllBox.setChecked(true);
						}
					}
				} else {
					manager.checkedCount = checkCount - 1;
					if (manager.checkedCount < 0) {
						manager.checkedCount = 0;
					}
					if (selectAllBox != null) {
						selectAllBox.setChecked(false);
					}
				}
				android.util.Log.v(TAG,
						"mFilelistManager.GetSelectedCount():" + fileManager.checkedCount);
				// The action item only changes when the count crosses zero: going from 0 to 1
				// enables it, from 1 to 0 disables it, and from 1 to 2 leaves it alone.
				if (checkCount <= 0 || fileManager.checkedCount <= 0) {
					if (fileManager.checkedCount > 0) {
						setMenuItemColor(selectionMenu, getSelectionMenuId(), R.color.button_text_color_ok);
						selectionMenu.setItemEnabled(getSelectionMenuId(), true);
					} else {
						setMenuItemColor(selectionMenu, getSelectionMenuId(), R.color.button_text_color_ok_disable);
						selectionMenu.setItemEnabled(getSelectionMenuId(), false);
					}
					selectionMenu.updateItems();
				}

				// The title shows the count through the numberOfSelected plural; it is skipped
				// when the action bar holds some other custom view.
				if (hostActivity.getActionBar().getCustomView() instanceof ActionBarView) {
					ActionBarView actionBarView = (ActionBarView) hostActivity
							.getActionBar().getCustomView();
					Resources resources = hostActivity.getResources();
					int count = fileManager.checkedCount;
					actionBarView.setTitle(resources.getQuantityString(R.plurals.numberOfSelected,
							count, count));
				}
			}
		}
	};

	/**
	 * Only in normal mode does a long press open the action sheet, handing the entry to
	 * FileActionMenuListener and storing it in selectedItem for the long-press branches of
	 * handler. Returning true in every mode keeps the tap handler from also running.
	 */
	public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v,
				int position, long id) {
			android.util.Log.v(TAG, "onItemClick long  id is " + v.getId() + ",mCategorySubtypeMode is "
							+ categoryMode + "currentStatus is "
							+ RefreshableView.currentStatus);

			if (categoryMode == MODE_NORMAL) {
				int index = v.getId();
				if (index >= 0) {
					FileItem mFileInfo = fileInfoList.get(index);
					selectedItem = mFileInfo;
					ActionSheet sheet = new ActionSheet(hostActivity);
					String[] items = hostActivity.getResources().getStringArray(R.array.onlinefile_longpress_item);
					// Every sheet item closes the sheet when chosen.
					Boolean[] isResponseCloseSheet = new Boolean[items.length];
					for(int i = 0; i < items.length; i++) {
						isResponseCloseSheet[i] = Boolean.TRUE;
					}
					sheet.setItems(Arrays.asList(items),null,Arrays.asList(isResponseCloseSheet),new FileActionMenuListener(FileListFragment.this, mFileInfo));
					sheet.show();
					android.util.Log
							.d(TAG, "StartItemLongPressClick  info is "
									+ mFileInfo.path
									+ ",mCurrentPath is "
									+ currentPath + ",filename is " + mFileInfo.fileName + "isLongPress is " + isLongPress);
				}
			}

			return true;
		}
	};

	/** 底部操作栏点击 */
	public OnFooterItemClickListener footerClickListener = new OnFooterItemClickListener() {
		// Dispatches the normal footer ids added in initFooterMenu (2011 refresh, 2005 copy, 2002
		// delete, 2008 cut, 2012 new folder) and the single-action ids: 2006 upload, 2013 paste by
		// copy, 2014 paste by move, 2101 cancel.
		@Override
		public void onItemClick(View v, final int id) {
			android.util.Log.v(TAG, "Click FooterBarMenu Item. Id = " + id
					+ ",mCurrentPath is " + currentPath + ",isLongPress is "
					+ isLongPress);
			// Only the 2006 branch sends this message; the paste branches build their own.
			Message msg = new Message();
			switch (id) {
			case 2011: {
				if (!MediaScanHelper.isNetworkAvailable(hostActivity)) {
					showNoNetworkDialog(hostActivity);
					break;
				}
				// A size of 0 shows only the spinner, which GET_FILELIST dismisses when the
				// listing arrives.
				showProgressDialog(R.string.refreshing, 0L, getString(R.string.refreshing));
				getFileListFromNornevik(currentPath);
				app.filedialog.FileUtils.noOp();
				break;
			}
			case 2012: {
				app.filedialog.FileUtils.noOp();

				final View textEntryView = LayoutInflater.from(hostActivity).inflate(
						R.layout.alert_dialog_text_entry_mkdir, null);
				mkdirEdit = (EditText) textEntryView
						.findViewById(R.id.mkdir_edit);
				mkdirEdit.setText(R.string.unnamed_folder);
				mkdirEdit.setSelectAllOnFocus(true);

				DropdownDialog builder = new DropdownDialog(hostActivity);
				builder.currentController.title = builder.currentController.context.getString(R.string.input_dir_name);
				builder.currentController.customPanel.setVisibility(View.VISIBLE);
				builder.currentController.customPanel.removeAllViews();
				builder.currentController.customPanel.addView(textEntryView);
				builder.currentController.positiveListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog, int which) {
						String name = mkdirEdit.getText().toString();
						android.util.Log.d(TAG, "mkdir ok edit is " + name
								+ ",current path is " + currentPath);
						// Names containing / or \ and empty names are refused with a toast; any
						// other name is created under currentPath, and because flagUpload is false
						// the ok reply reloads the folder.
						if (name.indexOf("/") < 0 && name.indexOf("\\") < 0) {
							if (!TextUtils.isEmpty(name)) {
								makeDir(FileListFragment.this, currentPath
										+ "/" + name);
								return;
							}
						}
						Toast.makeText(hostActivity,
								R.string.ali_dirNameEmtpy,
								Toast.LENGTH_SHORT).show();
					}
				};
				builder.currentController.positiveText = builder.context.getString(R.string.ok);
				builder.currentController.negativeListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog, int which) {
					}
				};
				builder.currentController.negativeText = builder.context.getString(R.string.cancel);
				// Opens the soft keyboard together with the dialog so the preselected name can be
				// typed over at once.
				builder.dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				builder.show();
				break;
			}
			case 2013: {
				// Paste inside the cloud: FOLDER_COPY sends the selectedItems captured when the
				// selection action was pressed into currentPath, copying for 2013 and moving for
				// 2014.
				isCopyMode = true;
				dialogProgress = 0;
				msg = new Message();
				msg.what = FOLDER_COPY;
				handler.sendMessage(msg);
				((FileManagerAppFrame) hostActivity).finishSelection(pasteMode);
				break;
			}
			case 2014: {
				isCopyMode = false;
				dialogProgress = 0;
				msg = new Message();
				msg.what = FOLDER_COPY;
				handler.sendMessage(msg);
				((FileManagerAppFrame) hostActivity).finishSelection(pasteMode);
				break;
			}
			case 2006:
				app.filedialog.FileUtils.noOp();
				// Upload of the local clipboard into currentPath: the clip list is expanded to
				// every file and folder, flagUpload makes folder creation count as a step, and
				// UPLOAD_START walks the list from index 0.
				if (clipFiles != null && clipFiles.size() > 0) {
					localUploadFiles = FileUtils.collectFiles(clipFiles);
					flagUpload = true;
					dialogProgress = 0;
					msg.what = UPLOAD_START;
					handler.sendMessage(msg);
					((FileManagerAppFrame) hostActivity).finishSelection(pasteMode);
				}
				break;
			case 2002: {
				app.filedialog.FileUtils.noOp();
				// categoryMode must be set before enterSelectionMode, because showFooterAction
				// reads it to start the action item disabled.
				categoryMode = MODE_DELETE;
				enterSelectionMode(2103,
                        R.string.actions_menu_Delete, selectionClickListener);
				break;
			}
			case 2101: {
				((FileManagerAppFrame) hostActivity).finishSelection(pasteMode);
				exitSelectionMode();
				break;
			}
			case 2005: {
				categoryMode = MODE_COPY;
				enterSelectionMode(2102,
                        R.string.actions_menu_Copy, selectionClickListener);
				break;
			}
			case 2008:
                categoryMode = MODE_CUT;
				enterSelectionMode(2104,
                        R.string.actions_menu_Cut, selectionClickListener);
				break;
			default:
				break;
			}
		}
	};

	/** 底部多选操作栏 */
	public OnFooterItemClickListener selectionClickListener = new OnFooterItemClickListener() {

		// Snapshots the checked entries of displayed into selectedItems before acting, so later
		// steps work from this array even after selection mode has been left.
		@Override
		public void onItemClick(View v, final int id) {
			FileListManager manager = fileManager;
			// Sized by checkedCount, so that count must match the number of checked entries for
			// the array to be filled exactly.
			FileItem[] items = new FileItem[manager.checkedCount];
			int n = 0;
			for (FileItem item : manager.displayed) {
				if (item.checked) {
					items[n] = item;
					n++;
				}
			}
			selectedItems = items;

			switch (id) {
			case 2101: {
				handleBack();
				break;
			}
			case 2102: {
				// Copy: selection mode ends, the local folder picker starts with
				// selectFileListener so picking a local folder downloads the items, and the footer
				// offers 2013 to paste inside the cloud instead.
				handleBack();
				((FileManagerAppFrame) getActivity()).beginDownloadPaste(selectFileListener);
				categoryMode = MODE_NORMAL;
				fileAdapter.viewMode = 1;
				fileAdapter.notifyDataSetChanged();
				showFooterAction(2013,
                        R.string.actions_menu_Paste,
						footerClickListener);
				break;
			}
			case 2103: {
				// Delete asks for confirmation first; confirming starts FOLDER_DELETE at index 0
				// over selectedItems.
				DialogBuilder dialog = new DialogBuilder(hostActivity);
				dialog.dropdownDialog.currentController.positiveListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog, int which) {// 确定
						dialogProgress = 0;
						isCopyMode = true;
						Message msg = new Message();
						msg.what = FOLDER_DELETE;
						handler.sendMessage(msg);
					}
				};
				dialog.dropdownDialog.currentController.positiveText = dialog.dropdownDialog.context.getString(R.string.delete);
				dialog.dropdownDialog.currentController.negativeListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog, int which) {
					}
				};
				dialog.dropdownDialog.currentController.negativeText = dialog.dropdownDialog.context.getString(R.string.cancel);
				dialog.dropdownDialog.currentController.addItem(R.string.DeleteFileWarnning);
				dialog.show();

				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
						0xFFFF5B4F);
				break;
			}
			case 2104: {
				// Cut works like copy, but the picker listener and the paste id 2014 both lead to
				// the sources being removed after the transfer.
				handleBack();
				((FileManagerAppFrame) getActivity()).beginDownloadPaste(cutFileListener);
				categoryMode = MODE_NORMAL;
				fileAdapter.viewMode = 1;
				fileAdapter.notifyDataSetChanged();
				showFooterAction(2014,
                        R.string.actions_menu_Paste,
						footerClickListener);
				break;
			}
			default:
				break;
			}
		}
	};

	/** 复制时选择目标文件夹 */
	public FileManager.FileSelectListener selectFileListener = new FileManager.FileSelectListener() {
		// Called with the local folder picked for a copy; resets the download counters and either
		// starts the walk or asks about the network first. A null folder is only logged.
		@Override
		public void onFileSelected(File outFile) {
			if (outFile != null) {
				selectedPath = outFile.getAbsolutePath();
				android.util.Log.d(TAG, "copy myFileListener onFile is getAbsolutePath"
						+ selectedPath + " path is " + outFile.getPath() + ",isLongPress " + isLongPress);
				downloadDstPath = null;
				dialogProgress = 0;
				emptyDirCount = 0;
				isCopyMode = true;
				selectProgress = 0;
				Message msg = new Message();
				// No network posts the NO_NETWORK marker; a network other than WIFI or OTHER
				// without earlier consent posts the path for a confirmation dialog; any other case
				// starts the walk.
				NetworkType nt = MediaScanHelper.getNetworkType(hostActivity);
				if (nt == NetworkType.NONE) {
					msg.what = SHOW_NETWORK_DIALOG;
					msg.obj = "NO_NETWORK";
				} else if (nt != NetworkType.WIFI &&
						nt != NetworkType.OTHER && !mobileConfirmed) {
					msg.what = SHOW_NETWORK_DIALOG;
					msg.obj = selectedPath;
				} else {
					msg.what = DOWNLOAD_START;
					msg.obj = selectedPath;
				}

				handler.sendMessage(msg);
			} else {
				android.util.Log.d(TAG, "copy file is null");
			}
		}
	};

	/** 剪切时选择目标文件夹 */
	public FileManager.FileSelectListener cutFileListener = new FileManager.FileSelectListener() {
		// Same as the copy picker except isCopyMode is false, so DOWNLOAD_SUC deletes the cloud
		// sources once everything has been written locally.
		@Override
		public void onFileSelected(File outFile) {
			if (outFile != null) {
				selectedPath = outFile.getAbsolutePath();
				android.util.Log.d(TAG, "cut myFileListener onFile is getAbsolutePath"
						+ selectedPath + " path is " + outFile.getPath() + ",isLongPress " + isLongPress);
				downloadDstPath = null;
				dialogProgress = 0;
				emptyDirCount = 0;
				isCopyMode = false;
				selectProgress = 0;
				Message msg = new Message();
				NetworkType nt = MediaScanHelper.getNetworkType(hostActivity);
				if (nt == NetworkType.NONE) {
					msg.what = SHOW_NETWORK_DIALOG;
					msg.obj = "NO_NETWORK";
				} else if (nt != NetworkType.WIFI &&
						nt != NetworkType.OTHER && !mobileConfirmed) {
					msg.what = SHOW_NETWORK_DIALOG;
					msg.obj = selectedPath;
				} else {
					msg.what = DOWNLOAD_START;
					msg.obj = selectedPath;
				}

				handler.sendMessage(msg);

			} else {
				android.util.Log.d(TAG, "cut file is null");
			}
		}
	};

	/**
	 * Runs every job step on the thread that created it. Cases that break fall through to a reload
	 * of currentPath after the switch; cases that return leave the list untouched.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			android.util.Log.d(TAG,"mHandler msg what is "+ msg.what+",dialog_progress is "+dialogProgress+",loginStatus is "+loginStatus);
			switch (msg.what) {

			// Parses a listing of the form {contents: [{fullPath, modificationDate, fileSize,
			// isFolder, isShared, creationDate}]}. Normally it replaces the visible list and
			// queues missing thumbnails; during a download walk it appends entries to downloadList
			// and expands subfolders instead.
			case GET_FILELIST: {
				String response = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(response);
					if ((!json.isNull("contents"))) {
						// During a walk the visible list stays as it is, because each reply is a
						// subfolder belonging to the job.
						if (!flagDownload) {
							fileManager.clearAll();
							fileInfoList.clear();
						}
						thumbnailList.clear();
						JSONArray contents = json
								.getJSONArray("contents");
						android.util.Log.d(TAG,
								"------------get file list contents length is "
										+ contents.length());
						// Empty folders stay in workList, since no child arrives to remove them;
						// emptyDirCount counts them for the end test after the loop.
						if (contents.length() == 0) {
							emptyDirCount++;
						}
						boolean hasThumbnailFlag = false;
						for (int i = 0; i < contents.length(); i++) {
							JSONObject entry = contents.getJSONObject(i);
							String fullPath = entry.getString("fullPath");
							String modTime = entry
									.getString("modificationDate");
							long fileSize = entry.getLong("fileSize");
							boolean isFolder = entry.getBoolean("isFolder");
							boolean isShared = entry.getBoolean("isShared");
							long creationDate = entry.getLong("creationDate");

							boolean hasDownloaded = false;
							if (!isFolder) {
								hasDownloaded = isDownloaded(FileListFragment.this, fullPath);
							}
							// The name is the last segment of fullPath, so /a/b.jpg gives b.jpg.
							String[] paths = fullPath.split("/");
							String fileName = paths[paths.length - 1];
							String thumbnailPath = downloadDir
									+ ".thumb" + fullPath;
							int fileFormat = FileListManager.getFileType(fileName);
							// Only type 1001 entries outside a walk are checked for a cached
							// thumbnail, and the flag is reset at the end of each pass so it
							// cannot carry over to the next entry.
							if (fileFormat == 1001
									&& !flagDownload) {
								hasThumbnailFlag = hasThumbnail(FileListFragment.this, fullPath);
							}

							android.util.Log.d(TAG,
									"get file name is " + fileName
											+ ",fileType is " + fileFormat
											+ ",hasDownloaded is "
											+ hasDownloaded
											+ ",thumbnailPath is "
											+ thumbnailPath
											+ ",hasThumbnailFlag is "
											+ hasThumbnailFlag);
							FileItem file = new FileItem(fullPath, modTime,
                                    fileSize,isFolder,isShared, creationDate,
									fileName, 1010,hasDownloaded,
									hasThumbnailFlag, thumbnailPath);

							if (fileFormat == 1001
									&& !flagDownload && !hasThumbnailFlag) {
								thumbnailList.add(file);
							}

							// A child's arrival proves its parent's listing came back, so the
							// parent leaves workList; a child folder is then listed and stays in
							// workList until one of its own children arrives.
							if (flagDownload) {
								downloadList.add(file);
								FileItem mparent = getParent(FileListFragment.this, file.path);
								if (mparent != null) {
									android.util.Log.d(TAG,"worklist remove parent is "+mparent.path);
									workList.remove(mparent);
								}
								if (file.isFolder) {
									android.util.Log.d(TAG,"workList add it, filelist is folder , get its filelist again ,"+file.path);
									getFileListFromNornevik(file.path);
									currentItem = file;
									workList.add(currentItem);
								}
							} else {
								fileInfoList.add(file);
							}
							hasThumbnailFlag = false;
						}
						android.util.Log.d(TAG,"workList size is "+workList.size()+",flag_download is "+flagDownload+"num_empty is "+emptyDirCount);
						if (flagDownload && workList.size()>0) {
							for(FileItem item : workList) {
								android.util.Log.d(TAG,"print workList is "+item.path);
							}
							// When every folder still in workList has been counted empty, the walk
							// is over. Example: folder A holds file f and empty folder B; A's
							// reply removes A and adds B, then B's empty reply makes emptyDirCount
							// 1 equal to workList size 1, so workList is cleared.
							if(emptyDirCount == workList.size()) {
								android.util.Log.d(TAG,"num_empty_dir=workList.size, clear workList ");
								workList.clear();
								emptyDirCount = 0;
							}
						}
						// Posted here when a walk finishes after every selected item is queued.
						// DOWNLOAD_START posts it when no listing is pending at its last item.
						if(flagDownload && workList.size() == 0 && selectProgress == selectedItems.length) {
							dialogProgress = 0;
							emptyDirCount = 0;
							Message next = new Message();
							next.what = DIR_DOWNLOAD_START;
							handler.sendMessage(next);
						}
						android.util.Log.d(TAG,
								"thumbnailList size is "
										+ thumbnailList.size());
						// Starts the thumbnail chain at index 0 over the entries queued in the
						// loop.
						if (!flagDownload&&thumbnailList != null
								&& thumbnailList.size() > 0) {
							dialogProgress = 0;
							Message next = new Message();
							next.what = GET_THUMBNAIL;
							handler.sendMessage(next);
						}

						// Sorted entries go to fileManager before the adapter and path bar
						// refresh; an empty folder shows the empty text and disables copy, delete
						// and cut.
						if (!flagDownload) {
							fileManager.sortFiles(fileInfoList);
							fileManager.addFiles(fileInfoList);
							android.util.Log.d(TAG,"mCurrentPath is "+currentPath);
							fileAdapter.notifyDataSetChanged();
							initPathBar();

							if (fileInfoList!= null) {
								android.util.Log
										.d(TAG,
												"GET_FILE_LIST fileInfoList size is"
														+ fileInfoList.size());
								if (fileInfoList.size() == 0) {
									disableFooterItems();
									emptyItemText
                                            .setVisibility(View.VISIBLE);
									fileListView.setVisibility(View.INVISIBLE);
								} else {
									enableFooterItems();
									emptyItemText
                                            .setVisibility(View.INVISIBLE);
									fileListView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					// Any reply that parses counts as signed in and shows the list, even without
					// contents; a JSON error marks the user signed out.
					loginStatus = true;
					loginView.setVisibility(View.INVISIBLE);
					listContainer.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
					loginStatus = false;
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (refreshDialog != null) {
					refreshDialog.dismiss();
				}
				return;
			}

			// Closes a copy, move or delete job only when dialogProgress has reached
			// selectedItems.length; earlier arrivals return without a reload. On closing,
			// selection mode ends and the break reloads the folder.
			case REFRESH_TOKEN_SUC:
			case COPY_SUC: {
				if (selectedItems == null || dialogProgress != selectedItems.length) {
					return;
				}
				dialogProgress = 0;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				exitSelectionMode();
				break;
			}

			case REFRESH_TOKEN_FAIL: {
				android.util.Log.d(TAG, "mhandler HANDL_FAIL---------------------------");
				loginStatus = false;
				Toast.makeText(hostActivity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Queues one selected item per message: takes selectedItems[selectProgress], adds it
			// to downloadList and, for a folder, requests its listing and records it in workList,
			// then reposts itself until every item is queued.
			case DOWNLOAD_START: {
				// Only the first message of a walk carries the target folder; the self-posted
				// messages that follow have no obj.
				if (dialogProgress == 0 && selectProgress == 0) {
					selectedPath = (String) msg.obj;
				}
				flagDownload = true;

				android.util.Log
						.d(TAG,
								"----------------DOWNLOAD_START  select_progress is "
										+ selectProgress + ",dialog_progress is "
										+ dialogProgress + ",dstPathString is "
										+ selectedPath);

				// Long-press job: the single selectedItem replaces selectedItems and is queued at
				// once, with selectProgress 1 equal to the length 1, so GET_FILELIST's end test
				// can fire for a folder.
				if (isLongPress) {
					workList.clear();
					downloadList.clear();
					isLongPress = false;
					selectedItems = new FileItem[1];
					selectedItems[0] = selectedItem;
					selectProgress = 1;
					downloadList.add(selectedItem);
					if (currentPath.equals("/")) {
						monlieRelativePath = selectedItem.path;
					} else if (selectedItem.path.startsWith(currentPath)) {
						monlieRelativePath = selectedItem.path
								.substring(currentPath.length());
					}
					android.util.Log
							.d(TAG,
                                    "longpress monlieRelativePath is " + monlieRelativePath);
					// A folder waits for its listing, after which GET_FILELIST starts
					// DIR_DOWNLOAD_START; a file is downloaded straight into selectedPath under
					// its own name.
					if (selectedItem.isFolder) {
						getFileListFromNornevik(selectedItem.path);
						currentItem = selectedItem;
						workList.add(currentItem);
						return;
					}
					download(FileListFragment.this, selectedItem.path, selectedPath,
							selectedItem.fileName, downloadList.size());
					return;
				}

				Message mesg = new Message();
				// Ignores extra messages that arrive after every item is queued.
				if (selectProgress >= selectedItems.length) {
					return;
				}

				android.util.Log
						.d(TAG,
								"++++++ to local PressFileInfo.length is "
										+ selectedItems.length
										+ "dst path is " + selectedPath
										+ "\n ++++++select_progress is "
										+ selectProgress
										+ ",src PressFileInfo[i] is " + selectedItems[selectProgress].path);
				// A new walk starts with empty queues.
				if(selectProgress == 0) {
					workList.clear();
					downloadList.clear();
				}

				selectedItem = selectedItems[selectProgress];
				downloadList.add(selectedItem);
				selectProgress++;
				// A path outside currentPath keeps the previous monlieRelativePath.
				if (currentPath.equals("/")) {
					monlieRelativePath = selectedItem.path;
				} else if (selectedItem.path.startsWith(currentPath)) {
					monlieRelativePath = selectedItem.path.substring(currentPath
							.length());
				}
				android.util.Log.d(TAG,"++++++++++++monlieRelativePath is "
                        + monlieRelativePath);
				if (selectedItem.isFolder) {
					getFileListFromNornevik(selectedItem.path);
					currentItem = selectedItem;
					workList.add(currentItem);
				}
				// Every selected item is queued and no folder listing is pending, so the queued
				// items can be written out one by one. With a listing pending, GET_FILELIST starts
				// them when the walk finishes.
				if (selectProgress == selectedItems.length) {
					if (workList.size() == 0) {
						dialogProgress = 0;
						emptyDirCount = 0;
						mesg.what = DIR_DOWNLOAD_START;
						handler.sendMessage(mesg);
					}
					return;
				}
				mesg.what = DOWNLOAD_START;
				handler.sendMessage(mesg);
				return;
			}

			// End of a download walk: counters are reset; for a cut the cloud sources are deleted
			// through FOLDER_DELETE from index 0, and for a copy selection mode ends and the break
			// reloads the list.
			case DOWNLOAD_SUC: {
				flagDownload = false;
				selectProgress = 0;
				dialogProgress = 0;
				emptyDirCount = 0;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// 清除对象
				if(downloadList!=null&&dialogProgress==downloadList.size()) {
					downloadList.clear();
				}
				if (thumbnailList != null
						&& dialogProgress == thumbnailList.size()) {
					thumbnailList.clear();
				}

				android.util.Log.d(TAG, "DOWNLOAD_SUC flag_copy_cut is " + isCopyMode);
				// 剪切时下载完成后删除源文件
				if (!isCopyMode) {
					dialogProgress = 0;
					Message next = new Message();
					next.what = FOLDER_DELETE;
					handler.sendMessage(next);
					return;
				}
				exitSelectionMode();
				break;
			}

			// Acts only once dialogProgress equals the upload list size. For a cut, every local
			// source that still exists is deleted and broadcastDeleteScan is sent; the break then
			// reloads the folder so the uploads show.
			case UPLOAD_STEP: {
				if (localUploadFiles != null) {
					android.util.Log.d(TAG, "progress listLocalfile size is " + localUploadFiles.size()
							+ ", dialog_progress is " + dialogProgress);
				}
				if (localUploadFiles == null
						|| dialogProgress != localUploadFiles.size()) {
					return;
				}
				dialogProgress = 0;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				flagUpload = false;

				if(!isCopyMode&&localUploadFiles != null) {
					LinkedList<File> delFiles = new LinkedList<File>();
					FileUtils.sortFiles(localUploadFiles);
					app.filedialog.FileUtils.clearCommonPath();

					for(File f: localUploadFiles) {
						if(f.exists()) {
							app.filedialog.FileUtils.updateCommonPath(f);
							android.util.Log.d(TAG,"-----upload delete it,f is "+f.getPath());
							f.delete();
						}
					}

					app.filedialog.FileUtils.broadcastDeleteScan(hostActivity, false);
				}
				break;
			}

			// Sends localUploadFiles[dialogProgress]: a folder becomes a cloud folder at
			// currentPath + relativeName and a file is uploaded to that path. The reply listener
			// increments dialogProgress and posts the next UPLOAD_START, or UPLOAD_STEP after the
			// last item.
			case UPLOAD_START: {
				if (localUploadFiles != null && localUploadFiles.size() > 0
						&& localUploadFiles.size() > dialogProgress) {
					File uploadFiletemp = new File(localUploadFiles.get(dialogProgress).getAbsolutePath());

					// Items under clipParentPath keep their sub-path so nested folders are
					// recreated; other items fall back to their bare name.
					if ((uploadFiletemp.getAbsolutePath()).startsWith(clipParentPath)) {
						relativeName = uploadFiletemp.getAbsolutePath().substring(
								clipParentPath.length());
					} else {
						relativeName = localUploadFiles.get(dialogProgress).getName();
					}
					if (uploadFiletemp.isDirectory()) {
						makeDir(FileListFragment.this, currentPath + relativeName);
					} else {
						uploadFile(FileListFragment.this, localUploadFiles.get(dialogProgress)
								.getAbsolutePath(), currentPath, relativeName,
								localUploadFiles.size());
					}
					exitSelectionMode();
				}
				return;
			}

			// Fetches the thumbnail of thumbnailList[dialogProgress] into downloadDir + .thumb
			// plus its cloud path; downloadCancelled keeps onProgress from moving progressDialog
			// meanwhile.
			case GET_THUMBNAIL: {
				android.util.Log.d(TAG, "-----------GET_THUMBNAIL dialog_progress is "
								+ dialogProgress + "thumbnailList size is "
								+ thumbnailList.size());
				if (dialogProgress >= thumbnailList.size()) {
					android.util.Log.d(TAG,
							"GET_THUMBNAIL break dialogprogress is "
									+ dialogProgress + ",thumbnailList.size is "
									+ thumbnailList.size());
					return;
				}
				FileItem info = thumbnailList.get(dialogProgress);
				downloadCancelled = true;
				getThumbnail(FileListFragment.this, info.path, downloadDir + ".thumb" + info.path);
				return;
			}

			// After the loop the list is cleared so the next GET_THUMBNAIL chain starts from a
			// fresh set.
			case THUMBNAIL_SUC: {
				// End of the thumbnail chain: the listed images show the thumbnails fetched for
				// them. Nothing was downloaded or cut, so only the chain's own state is reset.
				for (FileItem item : thumbnailList) {
					item.hasThumbnail = hasThumbnail(FileListFragment.this, item.path);
				}
				fileAdapter.notifyDataSetChanged();
				dialogProgress = 0;
				thumbnailList.clear();
				return;
			}

			// A failed listing marks the user signed out and asks refreshAccessToken for a new
			// token.
			case GET_LIST_FAIL: {
				android.util.Log.d(TAG, "mHandler getlist fail just refresh token ------------------------,msg.obj is " + msg.obj);
				refreshAccessToken(FileListFragment.this);
				loginStatus = false;
				return;
			}

			// Abandons the whole walk: counters and downloadList are cleared so the next job
			// starts clean.
			case DOWNLOAD_FAIL: {
				android.util.Log.d(TAG,"mhandler DOWNLOAD_FAIL refreshAccessToken----------------");
				flagDownload = false;
				selectProgress = 0;
				emptyDirCount = 0;
				dialogProgress = 0;
				if (downloadList != null) {
					downloadList.clear();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				refreshAccessToken(FileListFragment.this);
				exitSelectionMode();
				Toast.makeText(hostActivity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}

			case UPLOAD_FAIL: {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				exitSelectionMode();
				Toast.makeText(hostActivity, R.string.network_error,
                        Toast.LENGTH_SHORT).show();
				refreshAccessToken(FileListFragment.this);
				return;
			}

			// Copies or moves one item per message into currentPath under its own name, so
			// /a/x.txt pasted in /b goes to /b/x.txt. The reply for operation type 5 or 6 advances
			// dialogProgress and reposts FOLDER_COPY or COPY_SUC.
			case FOLDER_COPY: {
				// A long-press job handles only selectedItem, as a one-entry selectedItems, so
				// COPY_SUC finds dialogProgress equal to 1 when the reply arrives.
				if (isLongPress) {
					isLongPress = false;
					selectedItems = new FileItem[1];
					selectedItems[0] = selectedItem;
					showProgressDialog(R.string.copying, selectedItems.length,
							selectedItem.path);
					android.util.Log.d(TAG, "progress copyFile longpress src is "
							+ selectedItem.path + ",dst is " + currentPath + "/" + selectedItem.fileName);
					if (isCopyMode) {
						copyFile(FileListFragment.this, selectedItem.path,
								currentPath + "/"+selectedItem.fileName);
					} else {
						moveFile(FileListFragment.this, selectedItem.path,
								currentPath + "/"+selectedItem.fileName);
					}
					return;
				}
				if (selectedItems == null || dialogProgress >= selectedItems.length) {
					return;
				}
				showProgressDialog(R.string.copying,
                        selectedItems.length,
						selectedItems[dialogProgress].path);
				if (isCopyMode) {
					copyFile(FileListFragment.this, selectedItems[dialogProgress].path,
							currentPath + "/"
									+ selectedItems[dialogProgress].fileName);
				} else {
					moveFile(FileListFragment.this, selectedItems[dialogProgress].path,
							currentPath + "/"
									+ selectedItems[dialogProgress].fileName);
				}
				return;
			}

			// Deletes one item per message; each OP_DELETE reply reposts FOLDER_DELETE until
			// dialogProgress reaches selectedItems.length, and then COPY_SUC closes the job.
			case FOLDER_DELETE: {
				FileItem target;
				if (isLongPress) {
					isLongPress = false;
					selectedItems = new FileItem[1];
					selectedItems[0] = selectedItem;
					showProgressDialog(R.string.deleting, selectedItems.length,
							selectedItem.path);
					android.util.Log.d(TAG, "progress deleteFile online longpress src is "
							+ selectedItem.path + ",dst is " + currentPath + "/" + selectedItem.fileName);
					target = selectedItem;
				} else {
					if (selectedItems == null || dialogProgress >= selectedItems.length) {
						return;
					}
					showProgressDialog(R.string.deleting, selectedItems.length,
							selectedItems[dialogProgress].path);
					target = selectedItems[dialogProgress];
				}
				deleteFile(FileListFragment.this, target.path);
				return;
			}

			case DIR_EXIST:
				Toast.makeText(hostActivity, R.string.ali_dirIsExist,
						Toast.LENGTH_SHORT).show();
				return;

			// Follows a failed token request: ignored once the fragment is detached, otherwise the
			// list is shown and, with retries exhausted, the account-service login runs again.
			case REFRESH_DIALOG_FAIL: {
				if (!isAdded()) {
					return;
				}
				loginView.setVisibility(View.INVISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				if (loginRetries >= maxLoginRetries) {
					getOauthTokenByHavana();
					return;
				}
				waitForLogin(FileListFragment.this);
				return;
			}

			// Writes downloadList[dialogProgress] under selectedPath plus its path relative to
			// currentPath. Folders are created on the spot and the chain moves on by message;
			// files are downloaded and DownloadListener moves the chain on.
			case DIR_DOWNLOAD_START:{
				if (dialogProgress >= downloadList.size()) {
					android.util.Log.d(TAG, "break dialogprogress is " + dialogProgress
							+ ",downloadList.size is " + downloadList.size());
					return;
				}
				FileItem info = downloadList.get(dialogProgress);
				if (currentPath.equals("/")) {
					monlieRelativePath = info.path;
				} else if (info.path.startsWith(currentPath)) {
					monlieRelativePath = info.path.substring(currentPath
							.length());
				}
				android.util.Log
						.d(TAG,
								"---|||||||----DIR_DOWNLOAD_START dstPath is "
										+ selectedPath +",file path is "+info.path
										+ ",monlieRelativePath is "
										+ monlieRelativePath
										+ ",dialog_progress is "
										+ dialogProgress
										+ ",download size is "+downloadList.size());
				if (info.isFolder) {
					android.util.Log.d(TAG, "is folder,just mkdir" );
					// Folders that would resolve outside selectedPath are not created, yet they
					// are still counted as done.
					if (isInsideDir(selectedPath, selectedPath + monlieRelativePath)) {
						makeLocalDir(FileListFragment.this, selectedPath+monlieRelativePath);
					}
					dialogProgress++;
					Message msgtemp = new Message();
					// With 3 entries, a folder at index 2 raises dialogProgress to 3 and posts
					// DOWNLOAD_SUC.
					if (dialogProgress < downloadList.size()) {
						msgtemp.what = DIR_DOWNLOAD_START;
						handler.sendMessage(msgtemp);
					} else if (dialogProgress == downloadList.size()) {
						msgtemp.what = DOWNLOAD_SUC;
						handler.sendMessage(msgtemp);
					}
				} else {
					android.util.Log.d(TAG, "is file ,download it, fullpath is "+info.path);
					download(FileListFragment.this, info.path, selectedPath,
							monlieRelativePath,downloadList.size());
				}
				// Cleared once writing has begun, so any later listing reply is treated as a
				// normal folder view again.
				flagDownload = false;
				return;
			}

			case COPY_ERROR:
				Toast.makeText(hostActivity, R.string.copy_error,
						Toast.LENGTH_SHORT).show();
				return;

			case MOVE_FAIL:
				Toast.makeText(hostActivity, R.string.RenameFail,
						Toast.LENGTH_SHORT).show();
				return;

			case MKDIR_EMPTY:
				Toast.makeText(hostActivity, R.string.ali_dirNameEmtpy,
						Toast.LENGTH_SHORT).show();
				return;

			// obj is either the NO_NETWORK marker or the target folder. Confirming sets
			// mobileConfirmed and restarts DOWNLOAD_START with the same folder; cancelling leaves
			// the job unstarted.
			case SHOW_NETWORK_DIALOG: {
				selectedPath = (String)msg.obj;
				android.util.Log.d(TAG,"mHandler SHOW_NETWORK_DIALOG dstPathString is " + selectedPath);
				if ("NO_NETWORK".equals(selectedPath)) {
					showNoNetworkDialog(hostActivity);
					return;
				}
				DropdownDialog builder = new DropdownDialog(hostActivity);
				builder.currentController.positiveListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog,int which) {
						mobileConfirmed = true;
						Message msg = new Message();
						msg.what = DOWNLOAD_START;
						msg.obj = selectedPath;
						handler.sendMessage(msg);
					}
				};
				builder.currentController.positiveText = builder.context.getString(R.string.ok);
				builder.currentController.negativeListener = new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog,int which) {
					}
				};
				builder.currentController.negativeText = builder.context.getString(R.string.cancel);
				builder.currentController.title = builder.currentController.context.getString(R.string.download_tips);
				builder.show();
				return;
			}

			// A failed token refresh dismisses both dialogs and shows the login view.
			case REFRESH_FAIL: {
				if (refreshDialog != null) {
					refreshDialog.dismiss();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				loginView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.INVISIBLE);
				Toast.makeText(hostActivity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}

			default:
				return;
			}
			// 操作结束后刷新当前目录
			getFileListFromNornevik(currentPath);
		}
	};

	public String tempPathUnused;

	/**
	 * Scrolls the path bar to its right end so the deepest crumb is visible; initPathBar posts it
	 * to run after the current message.
	 */
	private Runnable scrollToEndRunnable = new Runnable() {
		@Override
		public void run() {
			if (crumbScroll != null) {
				crumbScroll.fullScroll(View.FOCUS_RIGHT);// 滚动到最右端
			}
		}
	};

	/**
	 * RequestListener.onError calls this after listing and token failures to post a
	 * ShowViewsRunnable for the fragment on handler.
	 */
	public static void scheduleErrorRetry(FileListFragment fragment) {
		ShowViewsRunnable task = new ShowViewsRunnable(fragment);
		fragment.handler.post(task);
	}

	public static void waitForLogin(FileListFragment fragment) {
	}

	/**
	 * Compares canonical paths, so .. and links are resolved first. With base /sd/cache:
	 * /sd/cache/a/b passes, /sd/cache/../x resolves to /sd/x and fails, and /sd/cache2 fails
	 * because the base must be followed by a separator. An IOException counts as outside.
	 */
	private static boolean isInsideDir(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			return targetPath.equals(basePath)
					|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends a create-folder request through the shared DownloadTask; the reply reaches
	 * RequestListener as OP_CREATE_FOLDER, which either reloads the folder or counts an upload
	 * step.
	 */
	public static void makeDir(FileListFragment fragment, String path) {
		android.util.Log.d(TAG,"makeDir path  is " + path +",current path is " + fragment.currentPath);
		RequestListener listener = fragment.requestListener;
		// An empty or null path is passed on unencoded.
		String encoded = !TextUtils.isEmpty(path) ? URLEncoder.encode(path) : path;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("path", encoded);
		HttpGet get = NornevikApi.buildGet("https://api.nornevik.com/0/create_folder", params, TokenStore.getInstance());
		DownloadTask.getInstance().execute(get, listener, OP_CREATE_FOLDER);
	}

	/**
	 * True only when a thumbnail path is recorded and that file exists. A record whose file is
	 * gone is removed through the store's SharedPreferences, so the entry is fetched again on the
	 * next listing.
	 */
	public static boolean hasThumbnail(FileListFragment fragment, String path) {
		PreferenceStore store = fragment.thumbnailPrefs;
		boolean exists = false;
		String dst;
		if (store != null) {
			dst = store.getString(path);
			if (!TextUtils.isEmpty(dst)) {
				if (new File(dst).exists()) {
					exists = true;
				} else {
					android.util.Log.d(TAG, "hasThumbnail dstfile not exist , so remove this key ");
					PreferenceStore prefs = fragment.thumbnailPrefs;
					SharedPreferences.Editor editor = prefs.context.getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE).edit();
					editor.remove(path);
					editor.commit();
				}
			}
		} else {
			dst = null;
		}
		android.util.Log.d(TAG, "hasThumbnail src is " + path + ",dst is " + dst + ",ret is " + exists);
		return exists;
	}

	/**
	 * Sends the delete request; the reply reaches RequestListener as OP_DELETE, which continues
	 * the FOLDER_DELETE chain.
	 */
	public static void deleteFile(FileListFragment fragment, String path) {
		RequestListener listener = fragment.requestListener;
		String encoded = !TextUtils.isEmpty(path) ? URLEncoder.encode(path) : path;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("path", encoded);
		HttpGet get = NornevikApi.buildGet("https://api.nornevik.com/0/delete", params, TokenStore.getInstance());
		DownloadTask.getInstance().execute(get, listener, OP_DELETE);
	}

	/**
	 * Re-runs the load that failed: the list of the current folder.
	 */
	public static void retryTokenRequest(FileListFragment fragment) {
		fragment.getFileListFromNornevik(fragment.currentPath);
	}

	/**
	 * Requests a forced token only once loginRetries has reached maxLoginRetries; otherwise
	 * nothing happens.
	 */
	public static void refreshAccessToken(FileListFragment fragment) {
		if (fragment.loginRetries >= fragment.maxLoginRetries) {
			fragment.getToken(fragment.requestListener, OP_REFRESH_TOKEN);
		}
	}

	/**
	 * Replaces both footer menus with selectionMenu holding a single item whose icon follows the
	 * id: upload, paste, copy, delete or cut.
	 */
	public void showFooterAction(int id, int textId, OnFooterItemClickListener listener) {
		hideFooterMenus();
		if (selectionMenu == null) {
			selectionMenu = new FooterBarMenu(hostActivity, null);
		}
		footerContainer = (LinearLayout) listContainer
				.findViewById(R.id.footbar_menu_id);
		footerContainer.setVisibility(View.VISIBLE);
		footerContainer.removeAllViews();
		footerContainer.addView(selectionMenu);
		selectionMenu.setOnFooterItemClick(listener);
		CharSequence text = getText(textId);
		if (id == 2006) {
			selectionMenu.addItem(id, text, getResources().getDrawable(R.drawable.upload_menu));
		} else if (id == 2013 || id == 2014) {
			selectionMenu.addItem(id, text, getResources().getDrawable(R.drawable.paste_menu));
		} else {
			switch (id) {
			case 2102:
				selectionMenu.addItem(id, text, getResources().getDrawable(R.drawable.copy_menu));
				break;
			case 2103:
				selectionMenu.addItem(id, text, getResources().getDrawable(R.drawable.delete_menu));
				break;
			case 2104:
				selectionMenu.addItem(id, text, getResources().getDrawable(R.drawable.cut_menu));
				break;
			default:
				selectionMenu.addItem(id, text, null);
				break;
			}
		}
		// In normal mode, for paste and upload, the item is shown ready; in a selection mode it
		// starts disabled until a check turns it on.
		if (categoryMode != MODE_CUT && categoryMode != MODE_COPY && categoryMode != MODE_DELETE) {
			FooterBarView menu = selectionMenu;
			int color = hostActivity.getResources().getColor(R.color.button_text_color_ok);
			FooterBarItem item = menu.getItem(id);
			if (item != null) {
				item.setItemTextColor(color);
			}
		} else {
			selectionMenu.setItemEnabled(id, false);
		}
		selectionMenu.updateItems();
		selectionMenu.setClickable(false);
	}

	/**
	 * Swaps the action bar for a custom bar with a back button, a count title and a select-all
	 * box, shows the single action item and resets the checks. categoryMode must already hold the
	 * selection mode.
	 */
	public void enterSelectionMode(int id, int textId, OnFooterItemClickListener listener) {
		((FileManagerAppFrame)hostActivity).setScanScrollEnabled(false);

		ActionBar actionBar = hostActivity.getActionBar();
		ActionBarView actionBarView = new ActionBarView(hostActivity);
		actionBarView.setBackButton(true, hostActivity.getResources().getDrawable(R.drawable.backbtn_selector), new ActionBarView.OnBackListener() {
			@Override
			public void onBack() {
				handleBack();
			}
		});
		actionBarView.setTitleColor(hostActivity.getResources().getColor(R.color.select_text_color));
		actionBarView.setTitle(hostActivity.getResources().getQuantityString(R.plurals.numberOfSelected,1,0));
		selectAllBox = new CheckBox(hostActivity);
		selectAllBox.setButtonDrawable(hostActivity.getResources().getDrawable(R.drawable.check_selector));
		// Toggles between checking every displayed entry and clearing them all, then redraws and
		// updates the count and action item through refreshSelected.
		actionBarView.setOnRightWidgetClickListener(new ActionBarView.OnRightWidgetClickListener() {
			@Override
			public void onItemClick(View widget) {
				CheckBox mActionBarSelectCheckcb = (CheckBox) widget ;
				android.util.Log.v(TAG, "mActionBarSelectCheckcb" + mActionBarSelectCheckcb.isChecked());
				if (!mActionBarSelectCheckcb.isChecked()) {
					mActionBarSelectCheckcb.setChecked(true);
					fileManager.markAllChecked();
				} else {
					mActionBarSelectCheckcb.setChecked(false);
					fileManager.clearChecked();
				}
				app.filedialog.FileUtils.noOp();
				BaseAdapter adapter = fileAdapter;
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}
				refreshSelected();
			}
		});
		actionBarView.setRightWidget(selectAllBox);
		LinearLayout linearLayout = (LinearLayout) actionBarView.findViewById(R.id.hw_action_bar_right_container);
		linearLayout.setPadding(linearLayout.getPaddingLeft() + 9, linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
		actionBarView.setBackgroundDrawable(getResources().getDrawable(R.color.action_bar_background_color));
		actionBarView.setBackgroundResource(R.drawable.setting_head);

		hideFooterMenus();
		showFooterAction(id, textId, listener);

		// Selection starts from a fresh copy of the type 1010 list with every entry unchecked and
		// a count of 0.
		FileListManager manager = fileManager;
		manager.checkedCount = 0;
		manager.displayed.clear();
		manager.displayed.addAll(manager.getListForType(1010));
		for (FileItem info : manager.displayed) {
			info.checked = false;
		}
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView);

		// View mode 4 is the selection view; exitSelectionMode restores 1.
		fileAdapter.viewMode = 4;
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Chooses the footer: the upload item while the local navigation fragment is pasting copied or
	 * cut files, otherwise the normal five-item menu. It also records pasteMode and sets
	 * isCopyMode for the upload.
	 */
	public void initFooterMenu() {
		NavigationFragment navigation = ((FileManagerAppFrame) hostActivity).getLocalFragment();
		NavigationFragment.SelectMode mode;
		if (navigation != null) {
			mode = navigation.selectMode;
		} else {
			mode = NavigationFragment.SelectMode.share;
		}
		pasteMode = mode;
		// Without a local navigation fragment the mode is share, which skips the upload footer.
		if (mode == NavigationFragment.SelectMode.copy || mode == NavigationFragment.SelectMode.cut) {
			NavigationFragment clipSource = ((FileManagerAppFrame) hostActivity).getLocalFragment();
			LinkedList<File> files;
			if (clipSource != null && clipSource.mode == NavigationFragment.BrowseMode.paste) {
				files = clipSource.clipboardFiles;
			} else {
				files = null;
			}
			clipFiles = files;
			if (files != null) {
				if (pasteMode == NavigationFragment.SelectMode.cut) {
					isCopyMode = false;
				} else if (pasteMode == NavigationFragment.SelectMode.copy) {
					isCopyMode = true;
				}
				clipParentPath = new File(clipFiles.get(0).getAbsolutePath()).getParent();
				if (clipFiles != null && clipFiles.size() > 0) {
					categoryMode = MODE_NORMAL;
					fileAdapter.viewMode = 1;
					fileAdapter.notifyDataSetChanged();
					showFooterAction(2006, R.string.upload, footerClickListener);
					((FileManagerAppFrame) hostActivity).selectionState = 3;
					return;
				}
			}
		}
		// Five items, three of them primary; these ids are the ones footerClickListener dispatches
		// on.
		if (footerMenu != null) {
			hideFooterMenus();
			footerContainer = (LinearLayout) listContainer
					.findViewById(R.id.footbar_menu_id);
			footerContainer.setVisibility(View.VISIBLE);
			footerContainer.addView(footerMenu);
			footerMenu.addItem(2011,
					hostActivity.getResources().getText(R.string.actions_menu_refresh),
					hostActivity.getResources().getDrawable(R.drawable.ic_renovate_normal));
			footerMenu.addItem(2005,
					hostActivity.getResources().getText(R.string.actions_menu_Copy),
					hostActivity.getResources().getDrawable(R.drawable.copy_menu));
			footerMenu.addItem(2002,
					hostActivity.getResources().getText(R.string.actions_menu_Delete),
					hostActivity.getResources().getDrawable(R.drawable.delete_menu));
			footerMenu.addItem(2008,
					hostActivity.getResources().getText(R.string.actions_menu_Cut), null);
			footerMenu.addItem(2012,
					hostActivity.getResources().getText(R.string.actions_menu_NewDir), null);
			footerMenu.setPrimaryItemCount(3);
			footerMenu.updateItems();
		}
	}

	/**
	 * Enables the action item when anything is checked, disables it at zero, and updates the title
	 * count.
	 */
	public void refreshSelected() {
		android.util.Log.d(TAG, "RefreshSelected mFilelistManager.GetSelectedCount is  " + fileManager.checkedCount);
		if (fileManager.checkedCount > 0) {
			setMenuItemColor(selectionMenu, getSelectionMenuId(), R.color.button_text_color_ok);
			selectionMenu.setItemEnabled(getSelectionMenuId(), true);
		} else {
			setMenuItemColor(selectionMenu, getSelectionMenuId(), R.color.button_text_color_ok_disable);
			selectionMenu.setItemEnabled(getSelectionMenuId(), false);
		}
		selectionMenu.updateItems();

		// Casts the custom view without a check, so it must only run while enterSelectionMode's
		// ActionBarView is installed.
		ActionBarView actionBarView = (ActionBarView) hostActivity
                .getActionBar().getCustomView();
		Resources resources = hostActivity.getResources();
		int count = fileManager.checkedCount;
		actionBarView.setTitle(resources.getQuantityString(R.plurals.numberOfSelected,
				count, count));
	}

	/** 退出选择模式，恢复普通列表 */
	public void exitSelectionMode() {
		// The display list goes back to the full type 1010 list, and initFooterMenu rebuilds the
		// footer, which shows upload again while the local clipboard is still pasting.
		fileManager.reloadDisplayList(1010);
		categoryMode = MODE_NORMAL;
		((FileManagerAppFrame)hostActivity).setScanScrollEnabled(true);

		ActionBar actionBar = hostActivity.getActionBar();

		initFooterMenu();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		((FileManagerAppFrame)hostActivity).restoreActionBar();
		fileAdapter.viewMode = 1;
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the account id and login state from the account service, storing a changed id in the
	 * oauth preferences. Signed out opens the login screen; signed in requests a token under the
	 * refresh spinner.
	 */
	public final void getOauthTokenByHavana() {
		Context context = hostActivity;
		boolean accountSwitched = false;
		String oldHavanaId = context.getSharedPreferences("oauth",
				Context.MODE_PRIVATE).getString("havanaID", null);
		android.util.Log.d(TAG, "getOauthTokenByHavana oldHavanaID is" + oldHavanaId);
		try {
			AccountServiceClient client = AccountServiceClient
					.getInstance(hostActivity);
			String id;
			try {
				// A dead service is reported to the client and treated as no id; the login-state
				// query below falls back to 201 the same way, which leads to the login screen.
				id = client.service.getHavanaId();
			} catch (RemoteException e) {
				android.util.Log.d("tyid", "service dead. have catch RemoteException.");
				client.onServiceDead();
				id = null;
			}
			havanaId = id;
			// Only a new non-empty id is stored; an unchanged or missing one leaves the saved id
			// as it was.
			if (!TextUtils.isEmpty(id) && !havanaId.equals(oldHavanaId)) {
				SharedPreferences.Editor editor = context
						.getSharedPreferences("oauth", Context.MODE_PRIVATE).edit();
				editor.putString("havanaID", havanaId);
				editor.commit();
				accountSwitched = true;
			}
			AccountServiceClient stateClient = AccountServiceClient
					.getInstance(hostActivity);
			int state;
			try {
				state = stateClient.service.getLoginState();
			} catch (RemoteException e) {
				android.util.Log.d("tyid", "service dead. have catch RemoteException.");
				stateClient.onServiceDead();
				state = 201;
			}
			yunosLoginState = state;
			android.util.Log.d(TAG,"getOauthTokenByHavana havanaID is " + havanaId + "yunosLoginState is " + yunosLoginState + ",flag_account_changed is " + accountSwitched);

		} catch (AccountServiceException e) {
			e.printStackTrace();
		}

		// Any state other than 200 opens the login screen, whose result returns to
		// onActivityResult with request code 100.
		if (yunosLoginState != 200) {
			android.util.Log.d(TAG,"getOauthTokenByHavana havanaID is null or 0,go to login");
			Intent start = new Intent();
			start.setAction("com.yunos.account.action.LOGIN");
			startActivityForResult(start, 100);

		} else {
			showProgressDialog(R.string.refreshing, 0L, getString(R.string.refreshing));

			android.util.Log.d(TAG," getOauthTokenByHavana tyid is " + havanaId + ",mRequestListener is " + requestListener);
			// On first use the request listener and the whole list setup are created here as well.
			if (requestListener == null) {
				android.util.Log.d(TAG,"getOauthTokenByHavana mRequestListener is null-------");
				requestListener = new RequestListener();
				getToken(requestListener, OP_GET_TOKEN);
				initNetWork();
			} else {
				getToken(requestListener, OP_GET_TOKEN);
			}
		}
	}

	/** 建立网络 */
	public void initNetWork() {
		// Tokens are loaded first so requests built afterwards carry them.
		loadTokenInfo();

		fileManager = new FileListManager(hostActivity);
		fileManager.reloadDisplayList(1010);

		fileListView = (ScrollOverListView) listContainer
				.findViewById(R.id.filelist_listview);
		FileListAdapter adapter = new FileListAdapter(hostActivity, fileManager);
		fileAdapter = adapter;
		adapter.viewMode = 1;
		fileListView.setAdapter(adapter);
		fileInfoList = new ArrayList<FileItem>();
		// An existing listener, such as one made by getOauthTokenByHavana, is kept.
		if (requestListener == null) {
			requestListener = new RequestListener();
		}
		downloadListener = new DownloadListener();
		uploadListener = new UploadListener();

		android.util.Log.d(TAG, "kelan:initNetWork mCurrentPath is " + currentPath);
		if(currentPath == null) {
			currentPath = "/";
		}
		initPathBar();
		fileListView.setOnItemClickListener(itemClickListener);
		fileListView.setOnItemLongClickListener(itemLongClickListener);
		fileListView.setOnScrollOverListener(scrollOverListener);

		fileAdapter.viewMode = 1;

		// This menu is put into the container, then initFooterMenu clears the container and fills
		// it with the right footer.
		footerMenu = new FooterBarMenu(hostActivity, null);
		android.util.Log.v(TAG, "mFooterBarMenu:" + footerMenu);
		footerMenu.setOnFooterItemClick(footerClickListener);
		footerContainer = (LinearLayout) listContainer
				.findViewById(R.id.footbar_menu_id);
		footerContainer.addView(footerMenu);

		initFooterMenu();
	}

	/**
	 * Keys must match those RequestListener writes; missing tokens load as null and a missing
	 * expiry as 0.
	 */
	public void loadTokenInfo() {
		Context context = hostActivity;
		TokenStore tokenStore = TokenStore.getInstance();
		tokenStore.accessToken = context.getSharedPreferences(
				"oauth", Context.MODE_PRIVATE).getString("accecc_token", null);
		tokenStore.refreshToken = context.getSharedPreferences("oauth",
				Context.MODE_PRIVATE).getString("refresh_token", null);
		tokenStore.expires = context.getSharedPreferences("oauth",
				Context.MODE_PRIVATE).getLong("expries", 0L);
	}

	@Override
	public void onDestroyView() {
		// Dismisses the spinner so it is not left over the screen once the view is gone.
		if (refreshDialog != null && refreshDialog.isShowing())
			refreshDialog.dialog.dismiss();
		super.onDestroyView();
	}

	/**
	 * Returns false when the folder already exists, otherwise asks the host frame to refresh its
	 * file list and returns the result of mkdirs.
	 */
	public static boolean makeLocalDir(FileListFragment fragment, String path) {
		android.util.Log.d(TAG, "makeLocalDir path is " + path);
		File dstFile = new File(path);
		boolean made;
		if (dstFile.exists() && dstFile.isDirectory()) {
			made = false;
		} else {
			if (fragment.getActivity() instanceof FileManagerAppFrame) {
				((FileManagerAppFrame) fragment.getActivity()).refreshFileList();
			}
			made = new File(path).mkdirs();
		}
		return made;
	}

	/**
	 * The reply continues the FOLDER_COPY chain in RequestListener.
	 */
	public static void copyFile(FileListFragment fragment, String oldpath, String newpath) {
		android.util.Log.d(TAG, "copyFile src is " + oldpath + ", dst is " + newpath);
		NornevikApi.copy(oldpath, newpath, fragment.requestListener);
	}

	/**
	 * True only when a local path is recorded for the cloud path and that file exists; a record
	 * whose file is gone is removed so the next tap downloads again.
	 */
	public static boolean isDownloaded(FileListFragment fragment, String path) {
		PreferenceStore store = fragment.downloadPrefs;
		boolean exists = false;
		String dst;
		if (store != null) {
			dst = store.getString(path);
			if (!TextUtils.isEmpty(dst)) {
				if (new File(dst).exists()) {
					exists = true;
				} else {
					android.util.Log.d(TAG, "isDownloaded dstfile not exist , so remove this key ");
					PreferenceStore prefs = fragment.downloadPrefs;
					SharedPreferences.Editor editor = prefs.context.getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE).edit();
					editor.remove(path);
					editor.commit();
				}
			}
		} else {
			dst = null;
		}
		android.util.Log.d(TAG, "isDownloaded src is " + path + ",dst is " + dst + ",ret is " + exists);
		return exists;
	}

	/**
	 * Saves one cloud file under dstPath after the network checks. fileName may carry sub-folders;
	 * the transfer reports to downloadListener, which advances dialogProgress.
	 */
	public static void download(FileListFragment fragment, String src, String dstPath, String fileName, long size) {
		NetworkType nt = MediaScanHelper.getNetworkType(fragment.hostActivity);
		app.filedialog.FileUtils.noOp();
		android.util.Log.d(TAG,
				"-----++++----------download src is " + src + ",networkType is " + nt + ",dst is " + dstPath + ",filename is "
				+ fileName);
		// An empty target folder returns without posting anything, so the chain waiting on this
		// step does not advance.
		if (TextUtils.isEmpty(dstPath)) {
			return;
		}
		File dstDir = new File(dstPath);
		if (!dstDir.exists()) {
			android.util.Log.d(TAG,
					"download -----------dstPath not exists,mkdirs it ,result is " + dstDir.mkdirs());
		}
		// No network shows the settings dialog; a network other than WIFI or OTHER without consent
		// asks first, with DownloadCallback built from the same arguments.
		if (nt == NetworkType.NONE) {
			fragment.showNoNetworkDialog(fragment.hostActivity);
		} else if (nt != NetworkType.WIFI && nt != NetworkType.OTHER && !fragment.mobileConfirmed) {
			DropdownDialog builder = new DropdownDialog(fragment.hostActivity);
			DownloadCallback confirmListener = new DownloadCallback(fragment, size, src, dstPath, fileName);
			builder.currentController.positiveListener = confirmListener;
			builder.currentController.positiveText = builder.context.getString(R.string.ok);
			DownloadCancelCallback cancelListener = new DownloadCancelCallback(fragment);
			builder.currentController.negativeListener = cancelListener;
			builder.currentController.negativeText = builder.context.getString(R.string.cancel);
			builder.currentController.title = builder.currentController.context.getString(R.string.download_tips);
			builder.show();
		} else {
			// A sub-folder that does not exist locally is dropped but its slash is kept:
			// sub/pic.jpg with no dstPath/sub becomes /pic.jpg, written directly in dstPath.
			StringBuffer buffer = new StringBuffer(fileName);
			int indexOf = buffer.indexOf("/");
			String suffix = "";
			// 本地没有对应的父目录时，只保留文件名
			if (indexOf >= 0) {
				String parentName = buffer.substring(0, buffer.lastIndexOf("/"));
				if (!new File(dstPath + "/" + parentName).exists()) {
					buffer = buffer.replace(0, buffer.lastIndexOf("/"), "");
				}
			}
			// A name that resolves outside dstPath fails the job through DOWNLOAD_FAIL.
			if (!isInsideDir(dstPath, dstPath + "/" + buffer)) {
				android.util.Log.d(TAG, "download target outside dst dir, filename is " + fileName);
				Message failMsg = new Message();
				failMsg.what = DOWNLOAD_FAIL;
				fragment.handler.sendMessage(failMsg);
				return;
			}
			fragment.showProgressDialog(R.string.downloading, size, src);
			// The cloud path is recorded against the final local name before the transfer starts.
			fragment.downloadPrefs.putString(src, dstPath + "/" + buffer);
			// 下载过程中使用 .temp 后缀，完成后再重命名
			if (buffer.lastIndexOf(".") != -1) {
				fragment.TempDownloadPath = dstPath + "/" + buffer + ".temp";
				suffix = ".temp";
			}
			((FileManagerAppFrame) fragment.hostActivity).statusBar.startProgress();
			NornevikApi.download(src, dstPath + "/" + buffer + suffix, fragment.downloadListener);
		}
	}

	/**
	 * Fetches the large thumbnail of path into savePath and records the pair in thumbnailPrefs
	 * first. The reply arrives on downloadListener as OP_GET_THUMBNAIL.
	 */
	public static void getThumbnail(FileListFragment fragment, String path, String savePath) {
		if (!isInsideDir(downloadDir + ".thumb", savePath)) {
			android.util.Log.d(TAG, "getThumbnail save path outside thumbnail dir, src is " + path);
			// A target outside the thumbnail folder is reported as a finished thumbnail, so the
			// chain moves on to the next entry.
			fragment.downloadListener.onComplete(" ", OP_GET_THUMBNAIL);
			return;
		}
		File file = new File(downloadDir + ".thumb" + fragment.currentPath);
		// Creates the thumbnail folder mirroring currentPath when it is missing.
		boolean fileReturn = !file.exists() ? file.mkdirs() : false;
		fragment.downloadDstPath = null;
		android.util.Log.d(TAG, "getThumbnailFromNornevik src is " + path + ",dst is " + savePath + ",idDir is " + fileReturn);
		fragment.thumbnailPrefs.putString(path, savePath);
		DownloadListener listener = fragment.downloadListener;
		String url = "https://api.nornevik.com/0/thumbnail" + (!TextUtils.isEmpty(path) ? URLEncoder.encode(path) : path)
				+ "?size=large";
		android.util.Log.e(TAG, "getThumbnail url is " + url);
		HttpGet get = NornevikApi.buildGet(url, TokenStore.getInstance());
		DownloadTask server = DownloadTask.getInstance();
		// DownloadTask is one shared instance whose fields describe a single request. The
		// GET_THUMBNAIL chain issues the next request only after the previous one reports back.
		server.savePath = savePath;
		server.request = get;
		server.listener = listener;
		server.id = OP_GET_THUMBNAIL;
		DownloadRunnable task = new DownloadRunnable(server);
		server.executor.execute(task);
	}

	/**
	 * Uploads one local file to the cloud path formed from dstPath and fileName after the network
	 * checks; the reply reaches uploadListener, which advances dialogProgress.
	 */
	public static void uploadFile(FileListFragment fragment, String src, String dstPath, String fileName, long size) {
		NetworkType nt = MediaScanHelper.getNetworkType(fragment.hostActivity);
		String onlinePath;
		// At the root the relative name is used as is: / with /a/b.jpg gives /a/b.jpg, while
		// /cloud with /a/b.jpg gives /cloud/a/b.jpg.
		if ("/".equals(dstPath)) {
			onlinePath = fileName;
		} else {
			onlinePath = dstPath + fileName;
		}
		android.util.Log.d(TAG,
				"uploadFile networkType is " + nt + ",dst is " + dstPath + ",filename is " + fileName + ",src is " + src
				+ ",onlinePathString " + onlinePath);
		if (nt == NetworkType.NONE) {
			fragment.showNoNetworkDialog(fragment.hostActivity);
		} else if (nt != NetworkType.WIFI && nt != NetworkType.OTHER && !fragment.mobileConfirmed) {
			DropdownDialog builder = new DropdownDialog(fragment.hostActivity);
			UploadCallback confirmListener = new UploadCallback(fragment, size, src, onlinePath);
			builder.currentController.positiveListener = confirmListener;
			builder.currentController.positiveText = builder.context.getString(R.string.ok);
			UploadCancelCallback cancelListener = new UploadCancelCallback(fragment);
			builder.currentController.negativeListener = cancelListener;
			builder.currentController.negativeText = builder.context.getString(R.string.cancel);
			builder.currentController.title = builder.currentController.context.getString(R.string.upload_tips);
			builder.show();
		} else {
			fragment.showProgressDialog(R.string.uploading, size, src);
			// Records the local source against the new cloud path, so isDownloaded treats the
			// upload as already saved locally.
			fragment.downloadPrefs.putString(onlinePath, src);
			try {
				File file = new File(src);
				// A missing or empty file is not sent; it counts as completed through
				// uploadListener so the chain carries on, with a toast only the first time.
				if (file.exists() && file.length() > 0L) {
					NornevikApi.upload(src, onlinePath, fragment.uploadListener);
				} else {
					if (fragment.showEmptyToast) {
						Toast.makeText(fragment.hostActivity, R.string.ali_upload_file_emtpy,
								Toast.LENGTH_SHORT).show();
					}
					fragment.showEmptyToast = false;
					fragment.uploadListener.onComplete(" ", 200);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = UPLOAD_FAIL;
				fragment.handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Finds the workList folder whose path is everything before the last separator: /a/b gives /a,
	 * and /a gives an empty path that matches no entry. The path must contain a separator, or
	 * substring throws.
	 */
	public static FileItem getParent(FileListFragment fragment, String path) {
		android.util.Log.d(TAG,"getParent start is "+path);
		FileItem parent = null;
		String parentPath = path
				.substring(0, path.lastIndexOf(File.separator));
		android.util.Log.d(TAG,"getParent after process  is "+parentPath);
		LinkedList<FileItem> workList = fragment.workList;
		if(workList!= null && workList.size()>0) {
			for (FileItem work : workList) {
				if(work.path.equals(parentPath)) {
					parent = work;
					break;
				}
			}
		}
		return parent;
	}

	/**
	 * The reply continues the FOLDER_COPY chain in RequestListener.
	 */
	public static void moveFile(FileListFragment fragment, String oldpath, String newpath) {
		android.util.Log.d(TAG, "moveFile src is " + oldpath + ", dst is " + newpath);
		NornevikApi.move(oldpath, newpath, fragment.requestListener);
	}

	/**
	 * Back first leaves selection mode, then climbs one folder: /a/b goes to /a, and /a gives an
	 * empty path that becomes /. At / it returns false so the host handles back itself.
	 */
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		android.util.Log.d(TAG,"keyCode is "+keyCode+",mCategorySubtypeMode is"+categoryMode);
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (categoryMode != MODE_NORMAL) {
					exitSelectionMode();
					return true;
				}
				if (currentPath.equals("/")) {
					return false;
				} else {
					String tempString = null;
					if(!TextUtils.isEmpty(currentPath)) {
						tempString = currentPath.substring(0,
								currentPath.lastIndexOf(File.separator));
					} else {
						tempString = "/";
					}
					currentPath = TextUtils.isEmpty(tempString)?"/":tempString;
					getFileListFromNornevik(currentPath);
					return true;
				}
			}
		}
		return false;
	}

	/** 网络不可用时提醒用户打开网络设置 */
	public final void showNoNetworkDialog(Context context) {
		// Marks the fragment so onResume can show the login view, then offers network settings
		// (request 101) or cancel, which shows the login view at once.
		resumeFromNetwork = true;
		DialogBuilder dialog = new DialogBuilder(context);
		dialog.dropdownDialog.currentController.positiveListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
				startActivityForResult(intent, 101);
			}
		};
		dialog.dropdownDialog.currentController.positiveText = dialog.dropdownDialog.context.getString(R.string.setting);
		dialog.dropdownDialog.currentController.negativeListener = new DialogContract.ItemClickListener() {
			@Override
			public void onItemClick(DialogContract dialog, int which) {
				loginView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.INVISIBLE);
			}
		};
		dialog.dropdownDialog.currentController.negativeText = dialog.dropdownDialog.context.getString(R.string.cancel);
		dialog.dropdownDialog.currentController.addItem(R.string.nonetwork_tips);
		networkDialog = dialog;
		dialog.show();
	}

	/**
	 * size 0 shows only the spinner. Otherwise progressDialog shows msg with a maximum of size,
	 * and a size of 1 switches onProgress to percentages. The dialog is skipped when the fragment
	 * is detached or the activity is finishing.
	 */
	public final void showProgressDialog(final int titleId, final long size, String msg) {
		ProgressDialog current = progressDialog;
		// A different title discards the current dialog, so the next job's dialog is built with
		// its own title.
		if (current != null && titleId != lastProgressType) {
			current.dismiss();
			progressDialog = null;
		}
		if (progressDialog == null)
			progressDialog = new ProgressDialog(
					getActivity(), getString(titleId));

		if(TextUtils.isEmpty(msg)) {
			lastProgressType = -1;
		}
		lastProgressType = titleId;

		if (refreshDialog == null)
			refreshDialog = new LoadingDialog(hostActivity,
					R.layout.online_refreshing);

		android.util.Log.d(TAG, "showProgressDialog size is " + size + ",message is " + msg);
		if (size == 0L) {
			refreshDialog.dialog.show();
			return;
		}
		if (getActivity() == null
				|| getActivity().isFinishing() || !isAdded()) {
			return;
		}

		progressDialog.message = msg;
		TextView msgView = progressDialog.messageView;
		if (msgView != null) {
			msgView.setText(msg);
		}
		if (size == 1L) {
			progressIndeterminate = true;
		} else {
			progressIndeterminate = false;
		}
		progressDialog.setProgress(0);
		progressDialog.setMax((int) size);
		// Cancel stops the status bar for downloads, disconnects the shared DownloadTask and
		// leaves selection mode.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getText(R.string.cancel),
				new DialogContract.ItemClickListener() {
					@Override
					public void onItemClick(DialogContract dialog,
							int which) {
						if (titleId == R.string.downloading) {
							((FileManagerAppFrame) hostActivity).statusBar
									.stopProgress();
		                }

						cancelRequested = true;
						// Pushing dialogProgress past the job size makes every listener's else
						// branch return. Example: size 3 sets 4, the next completion raises it to
						// 5, which is neither below nor equal to 3, so the chain stops.
						dialogProgress = (int) size + 1;
						DownloadTask server = DownloadTask.getInstance();
						android.util.Log.d("FileListNornevikServer", "disconnect nornevik network----------------------------------");
						DisconnectTask task = new DisconnectTask(server);
						server.executor.execute(task);
						exitSelectionMode();
					}
				});
		cancelRequested = false;
		progressDialog.builder.show();
	}

	/**
	 * OP_REFRESH_TOKEN adds force=true to the option bundle; the outcome is delivered through
	 * listener.onError with a new HttpError and the given type, which RequestListener.onError maps
	 * to a message.
	 */
	public void getToken(app.filelist.DownloadListener listener, int type) {
		AccountManager accountManager = (AccountManager) hostActivity
				.getSystemService(Context.ACCOUNT_SERVICE);
		Bundle option = new Bundle();
		HttpError error = new HttpError();
		if (type == OP_REFRESH_TOKEN) {
			option.putBoolean("force", true);
		}
		android.util.Log.e(TAG,"getToken opType is" + type);
		android.util.Log.e(TAG,"getToken else error accounts is null-----------");
		listener.onError(error, type);
	}

	/**
	 * The reply reaches RequestListener as OP_GET_FILELIST and then handler as GET_FILELIST;
	 * callers update currentPath themselves.
	 */
	public final void getFileListFromNornevik(String path) {
		android.util.Log.d(TAG,"-------getFileListFromNornevik path is " + path);
		NornevikApi.getFileList(path, requestListener);
	}

	@Override
	public boolean isBackHandled() {
		return false;
	}

	/**
	 * Returns true when it consumed back by leaving selection mode.
	 */
	public boolean handleBack() {
		if(categoryMode != MODE_NORMAL) {
			exitSelectionMode();
			return true;
		}
		return false;
	}

	/**
	 * Clears both menus and empties and hides the footer container; callers re-add the menu they
	 * want.
	 */
	public void hideFooterMenus() {
		FooterBarView menu = footerMenu;
		if (menu != null) {
			menu.clearItems();
		}
		FooterBarView selection = selectionMenu;
		if (selection != null) {
			selection.clearItems();
		}
		footerContainer = (LinearLayout) listContainer
				.findViewById(R.id.footbar_menu_id);
		footerContainer.setVisibility(View.INVISIBLE);
		footerContainer.removeAllViews();
	}

	/**
	 * Only copy, delete and cut are turned off for an empty folder; refresh and new folder stay
	 * usable.
	 */
	public void disableFooterItems() {
		if (footerMenu != null) {
			footerMenu.setVisibility(View.VISIBLE);
			footerMenu.setItemEnabled(2005, false);
			footerMenu.setItemEnabled(2002,false);
			footerMenu.setItemEnabled(2008, false);
		}
	}

	public void enableFooterItems() {
		if (footerMenu != null) {
			footerMenu.setVisibility(View.VISIBLE);
			footerMenu.setItemEnabled(2005, true);
			footerMenu.setItemEnabled(2002,true);
			footerMenu.setItemEnabled(2008, true);
		}
	}

	/**
	 * Returns the action id for the current selection mode, and 0 in normal mode.
	 */
	public int getSelectionMenuId() {
		int id = 0;
		switch (categoryMode) {
		case MODE_COPY:
			id = 2102;
			break;
		case MODE_DELETE:
			id = 2103;
			break;
		case MODE_CUT:
			id = 2104;
			break;
		default:
			break;
		}
		return id;
	}

	/**
	 * Ids with no item in the menu are ignored.
	 */
	private void setMenuItemColor(FooterBarMenu menu, int id, int colorId) {
		int color = hostActivity.getResources().getColor(colorId);
		FooterBarItem item = menu.getItem(id);
		if (item != null) {
			item.setItemTextColor(color);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list, its adapter, the reply listeners and the footer exist before any reply.
		initNetWork();
	}

	/**
	 * Request 100 is the login screen and 101 network settings; a successful return shows the list
	 * and, with retries exhausted, restarts the account-service login. A failed settings return
	 * shows the login view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		android.util.Log.d(TAG,"onActivityResult  login requestCode is "
				+ requestCode + ",resultCode is " + resultCode + ",data is "
				+ data);

		if (requestCode == 100) {
			if (resultCode != Activity.RESULT_OK) {
				android.util.Log.d(TAG,"onActivityResult  login resultCode is " + resultCode);
			} else {
				loginView.setVisibility(View.INVISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				if (loginRetries >= maxLoginRetries) {
					getOauthTokenByHavana();
				}
			}
		} else if (requestCode == 101) {
			if (resultCode != Activity.RESULT_OK) {
				loginView.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.INVISIBLE);
			} else {
				loginView.setVisibility(View.INVISIBLE);
				listContainer.setVisibility(View.VISIBLE);
				if (loginRetries >= maxLoginRetries) {
					getOauthTokenByHavana();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flagDownload = false;
		accountChanged = false;
		mobileConfirmed = false;

		// The activity is captured here and used through hostActivity by most of the class.
		hostActivity = getActivity();
		downloadPrefs = new PreferenceStore(
				hostActivity, "download");
		thumbnailPrefs = new PreferenceStore(
				hostActivity, "thumbnail");

		String version = null;
		if (!TextUtils.isEmpty(version)) {
			version.charAt(0);
		}

		android.util.Log.d(TAG, "------- yunos version is " + version + "NUM_CURRENT_VERSION is " + loginRetries);

		// Creates the cache and thumbnail folders so later downloads have a parent folder.
		File downloadFile = new File(downloadDir);
		if (!downloadFile.exists()) {
			android.util.Log.d(TAG, "dowload dir not exists,mkdirs");
			downloadFile.mkdirs();
		}
		File thumbnailFile = new File(downloadDir + ".thumb");
		if (!thumbnailFile.exists()) {
			android.util.Log.d(TAG,"thumbnail dir not exists,mkdirs");
			thumbnailFile.mkdirs();
		}

		// Registered here and unregistered in onDestroy, so it lives for the fragment's whole
		// life, not just while resumed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_DELETE_ACCOUNT);
		hostActivity.registerReceiver(accountReceiver, intentFilter);

		if (currentPath == null)
			currentPath = "/";

		// 注册键盘操作回调
	    ((FileManagerAppFrame)hostActivity).addFragment(2,this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		android.util.Log.d(TAG, "onCreateView---------------------------");
		// Tokens are reloaded each time the view is built, so a token saved meanwhile is picked
		// up.
		loadTokenInfo();
		resumeFromNetwork = false;

		View rootView = inflater.inflate(R.layout.file_list, container,
				false);

		loginView = (RelativeLayout) rootView.findViewById(R.id.login_view);
		loginButton = (Button) rootView.findViewById(R.id.login_button);
		emptyItemText = (TextView) rootView
				.findViewById(R.id.online_subtypes_no_item_id);
		noNetworkText = (TextView) rootView
				.findViewById(R.id.online_subtypes_no_network);
		noNetworkButton = (TextView) rootView
				.findViewById(R.id.online_subtypes_no_network_btn);
		noNetworkButton.setVisibility(View.INVISIBLE);
		noNetworkText.setVisibility(View.INVISIBLE);
		// Needs a network; then uses the account-service login once retries are exhausted, or
		// otherwise the sign-in activity with the values from NornevikApi.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.filedialog.FileUtils.noOp();
				if (!MediaScanHelper.isNetworkAvailable(hostActivity)) {
					showNoNetworkDialog(hostActivity);
					return;
				}
				if (loginRetries >= maxLoginRetries) {
					getOauthTokenByHavana();
				} else {
					// Without the account service the token comes from the cloud's own sign-in page.
					startActivity(new Intent(hostActivity, com.nornevik.api.Oauth.class)
							.putExtra("url", NornevikApi.authorizeUrl()).putExtra("client_id", NornevikApi.clientId)
							.putExtra("client_secret", NornevikApi.clientSecret)
							.putExtra("redirect_uri", NornevikApi.redirectUri));
				}
			}

		});
		// Recolours the label on press and release; returning false leaves click handling to the
		// click listener.
		loginButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int color = hostActivity.getResources().getColor(
							R.color.login_button_press_text_color);
					loginButton.setTextColor(color);

					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int color = hostActivity.getResources().getColor(
							R.color.login_button_normal_text_color);
					loginButton.setTextColor(color);

					return false;
				}
				return false;
			}

		});
		hostActivity.getResources().getColor(
				R.color.login_button_disable_text_color);
		int color = hostActivity.getResources().getColor(
				R.color.login_button_normal_text_color);
		loginButton.setTextColor(color);
		// Both login and list start hidden; a parsed listing shows the list and failures show the
		// login view.
		loginView.setVisibility(View.INVISIBLE);
		listContainer = (RelativeLayout) rootView
				.findViewById(R.id.filefrag_list);
		listContainer.setVisibility(View.INVISIBLE);
		categoryMode = MODE_NORMAL;
		loginStatus = false;
		return rootView;
	}

	@Override
	public void onDestroy() {
		hostActivity.unregisterReceiver(accountReceiver);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Dismisses the no-network dialog on return. A changed account forces the login view; a return
	 * after the no-network dialog shows it too when no listing has succeeded.
	 */
	@Override
	public void onResume() {
		super.onResume();
		android.util.Log.d(TAG, "onResume---------------------------resume_from_network is  " + resumeFromNetwork + "flag_account_changed is " + accountChanged);
		if (networkDialog != null) {
			android.util.Log.d(TAG, "onResume ---- dd not null,dismiss it ");
			networkDialog.dismiss();
		}
		if (accountChanged) {
			loginView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.INVISIBLE);
			return;
		}
		if (resumeFromNetwork && !loginStatus) {
			 loginView.setVisibility(View.VISIBLE);
			 listContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Rebuilds the breadcrumb bar for currentPath: a root crumb, then one crumb per segment that
	 * opens its own folder.
	 */
	public void initPathBar() {
		dirContainer = (LinearLayout) listContainer
				.findViewById(R.id.dir_container);
		dirContainer.removeAllViews();
		crumbScroll = (HorizontalScrollView) listContainer
				.findViewById(R.id.horizontalScrollView1);

		LinearLayout viewRoot = (LinearLayout) LayoutInflater
				.from(hostActivity)
				.inflate(
						R.layout.crumbs_item, null);

		viewRoot.setBackgroundResource(R.drawable.aui_crumb_bg_main);
		viewRoot.setClickable(true);
		final TextView mDirName = (TextView) viewRoot
				.findViewById(R.id.dir_name);
		mDirName.setText(hostActivity.getString(R.string.OnlineFiles));
		dirContainer.addView(viewRoot);

		viewRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFileListFromNornevik("/");
				currentPath = "/";
			}

		});

		if (TextUtils.isEmpty(currentPath)) {
			return;
		}
		final String[] names = currentPath
				.split("/");
		android.util.Log.d(TAG, "init name length is " + names.length);
		// names[i] is rewritten to its full prefix: /a/b splits into "", a, b, so names[1] becomes
		// /a and names[2] becomes /a/b.
		for (int i = 1; i < names.length; i++) {

			android.util.Log.d(TAG, "init name is " + names[i]);
			LinearLayout viewChild = (LinearLayout) LayoutInflater
					.from(hostActivity)
					.inflate(
							R.layout.crumbs_item, null);

			viewChild.setBackgroundResource(R.drawable.aui_crumb_bg_sub);
			viewChild.setClickable(true);
			TextView mDirNameChild = (TextView) viewChild
					.findViewById(R.id.dir_name);
			mDirNameChild.setText(names[i]);

			LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// A negative left margin of 10 dp makes each crumb overlap the previous one.
			childLayoutParams.setMargins(
					(int) (DisplayUtils.dpToPx(hostActivity, 10.0F) * -1.0F), 0, 0, 0);
			dirContainer.addView(viewChild, childLayoutParams);

			names[i] = names[i - 1] + "/" + names[i];
			final String tags = names[i];
			android.util.Log.d(TAG, "init ppString is " + tags);
			viewChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFileListFromNornevik(tags);
					currentPath = tags;
					android.util.Log.d(TAG, "init goto path is " + tags);
				}
			});
		}

		// Removing the pending runnable first leaves at most one scroll queued when the bar is
		// rebuilt quickly.
		handler.removeCallbacks(scrollToEndRunnable);
		handler.post(scrollToEndRunnable);
	}

	/**
	 * Counts upload completions in dialogProgress and drives the chain: UPLOAD_START for the next
	 * item, UPLOAD_STEP after the last, nothing once dialogProgress has passed the list size after
	 * a cancel.
	 */
	public class UploadListener implements app.filelist.DownloadListener {

		public void onComplete(String response, int operationType) {
			Message msg = new Message();
			dialogProgress++;
			if (localUploadFiles != null) {

				android.util.Log.d(TAG,"progress onComplete UploadFileListener dialog_progress is "
								+ dialogProgress + ",listLocalfile.size is "
								+ localUploadFiles.size() + ",response is "
								+ response + ",path is "+(FileManager.instance.getCurrentDirectory().getPath()));
				// With 3 files, completions 1 and 2 post UPLOAD_START and completion 3 posts
				// UPLOAD_STEP.
				if (dialogProgress < localUploadFiles.size()) {
					msg.what = UPLOAD_START;
				} else if (dialogProgress == localUploadFiles.size()) {
					msg.what = UPLOAD_STEP;
				} else {
					return;
				}
				msg.obj = response;
				handler.sendMessage(msg);
			}
		}

		/**
		 * After a cancel the first error is swallowed; any other error becomes UPLOAD_FAIL.
		 */
		public void onError(HttpError error, int operationType) {

			android.util.Log.d(TAG, "onError UploadFileListener error ,operationType is " + operationType);
			if (cancelRequested) {
				cancelRequested = false;
				return;
			}

			Message msg = new Message();
			msg.what = UPLOAD_FAIL;
			msg.obj = error.message + "\n\n" + error.toString();
			handler.sendMessage(msg);
		}

	}

	/**
	 * Receives download and thumbnail transfers. File completions rename the .temp file, advance
	 * dialogProgress and either continue DIR_DOWNLOAD_START or finish with DOWNLOAD_SUC; thumbnail
	 * completions run their own chain.
	 */
	public class DownloadListener implements ProgressListener {
		public void onComplete(String response, int operationType) {
			downloadCancelled = false;
			Message msg = new Message();
			android.util.Log.d(TAG,"onComplete DownloadFileListener type is " + operationType);
			// Listing replies are handled by RequestListener, so they are ignored here.
			if (operationType == OP_GET_FILELIST) {
				android.util.Log.d(TAG,"onComplete DownloadFileListener type is OP_GET_FILELIST,return");
				return;
			}
			if (operationType == OP_GET_THUMBNAIL) {
				android.util.Log
						.d(TAG, "onComplete DownloadFileListener type is OP_GET_THUMBNAIL, ignore it");
				// Thumbnails share dialogProgress. The chain ends with THUMBNAIL_SUC once every
				// entry of thumbnailList has completed.
				dialogProgress++;
				if (thumbnailList != null) {
					if (dialogProgress < thumbnailList.size()) {
						msg.what = GET_THUMBNAIL;
					} else if (dialogProgress == thumbnailList.size()) {
						msg.what = THUMBNAIL_SUC;
					} else {
						return;
					}
					msg.obj = response;
					handler.sendMessage(msg);
				}
				return;
			}

			dialogProgress++;
			android.util.Log.d(TAG, "onComplete DownloadFileListener  type is " + operationType + ",response is " + response + ",dialog_progress is " + dialogProgress);
			if (downloadList != null) {
				if (getActivity() instanceof FileManagerAppFrame) {
					((FileManagerAppFrame) getActivity()).refreshFileList();
				}

				android.util.Log.d(TAG,"onComplete DownloadFileListener dialog_progress is " + dialogProgress
						+ ",downloadList size is " + downloadList.size()
						+ ",response is " + response + ",path is " + downloadDstPath + ":" + currentPath
						+ ":" + clipParentPath + ":" + relativeName);

				// Cutting at the last .temp restores the final name, so /x/a.txt.temp becomes
				// /x/a.txt.
				if (TempDownloadPath != null) {
					File temp = new File(TempDownloadPath);
					if (temp.exists()) {
						temp.renameTo(new File(TempDownloadPath.substring(0, TempDownloadPath.lastIndexOf(".temp"))));
					}
					TempDownloadPath = null;
				}
				if (dialogProgress < downloadList.size()) {
					msg.what = DIR_DOWNLOAD_START;
					msg.obj = response;
					handler.sendMessage(msg);
				} else if (dialogProgress == downloadList.size()) {
					// Operation type 14 stops the status-bar progress that download started.
					if (operationType == 14) {
						if (downloadList != null) {
							((FileManagerAppFrame) hostActivity).statusBar.stopProgress();
						}
					}
					msg.what = DOWNLOAD_SUC;
					msg.obj = response;
					handler.sendMessage(msg);

					// A null downloadDstPath marks a picker download, which ends with a scan
					// broadcast for the current local folder; a tap download instead opens the
					// saved file below.
					if(downloadDstPath == null) {
						String currentFolderpath = FileManager.instance.getCurrentDirectory().getPath();
						Uri scanFileUri = Uri.fromFile(new File(currentFolderpath));
						Intent scanFileIntent = new Intent("com.aliyunos.filemanager.ActionScan", scanFileUri);
						scanFileIntent.setPackage(hostActivity.getPackageName());
						hostActivity.sendBroadcast(scanFileIntent);
					}
				}
			}

			if (!TextUtils.isEmpty(downloadDstPath)) {
				File dstDownloadFile = new File(downloadDstPath);
				if (dstDownloadFile.isFile() && dstDownloadFile.exists()) {
					android.util.Log.d(TAG,"download onComplete open dst file,isFile is "
									+ dstDownloadFile.isFile()
									+ ", exist is "
									+ dstDownloadFile.exists()
									+ "dstDownloadFile is " + downloadDstPath);
					FileSystemObject fso = FileSystemHelper
							.fromFile(dstDownloadFile);
					FileOpener.openFile(hostActivity, fso);
				} else {
					android.util.Log.d(TAG,"download dstDownloadFile is null");
				}
			} else {
				android.util.Log.d(TAG,"download not open this file ,dstDownloadFile is null,just return ");
			}
		}

		/**
		 * Thumbnail errors are dropped without advancing the thumbnail chain; after a cancel the
		 * first error is swallowed, and any other becomes DOWNLOAD_FAIL.
		 */
		public void onError(HttpError error,
                      int operationType) {
			downloadCancelled = false;
			TempDownloadPath = null;

			if (operationType == 14 && downloadList != null) {
				((FileManagerAppFrame) hostActivity).statusBar.stopProgress();
			}
			if (operationType == OP_GET_THUMBNAIL) {
				android.util.Log
						.d(TAG, "onError DownloadFileListener type is OP_GET_THUMBNAIL, ignore it");
				return;
			}

			if (cancelRequested) {
				cancelRequested = false;
				return;
			}

			android.util.Log.d(TAG,"onError DownloadFileListener  type is " + operationType);
			Message msg = new Message();
			msg.what = DOWNLOAD_FAIL;
			msg.obj = error.message + "\n\n" + error.toString();
			handler.sendMessage(msg);
		}

		/**
		 * For single-file jobs the bar shows the percent of the first downloadList entry: 512 of
		 * 2048 bytes gives 25, and a size of 0 gives 100. Multi-file jobs show the count of
		 * finished items.
		 */
		public void onProgress(long now, int operationType) {

			if (operationType != OP_GET_THUMBNAIL
					&& !downloadCancelled) {
				if (progressDialog == null || progressIndeterminate) {
					if (progressDialog != null && progressDialog.isShowing()
                            && progressIndeterminate && !downloadList.isEmpty()) {
						int progress = 0;
						long total = downloadList.getFirst().size;
						if (total == 0) {
							progress = 100;
						} else {
							progress = (int) (now * 100 / total);
						}
						progressDialog.setProgress(progress);
					}
				} else {
					progressDialog.setProgress(dialogProgress);
				}
				return;
			}
			android.util.Log
					.d(TAG, "onError DownloadFileListener type is OP_GET_THUMBNAIL, ignore it");
		}
	}

	/**
	 * Handles replies to token, listing, folder, copy, move and delete requests and posts the
	 * handler message that continues each job.
	 */
	public class RequestListener implements app.filelist.DownloadListener {
		@Override
		public void onComplete(String response, int operationType) {
			Message msg = new Message();
			android.util.Log.d(TAG, "onComplete MRequestListener type is " + operationType + "response is "
					+ (operationType == OP_GET_TOKEN || operationType == OP_REFRESH_TOKEN ? "<token>" : response));
			// Stores the response as the access token with no refresh token and an expiry of 3600,
			// persists all three under the keys loadTokenInfo reads, then reloads the folder.
			if (operationType == OP_GET_TOKEN
					|| operationType == OP_REFRESH_TOKEN) {// 获取token

				accountChanged = false;
				TokenStore store = TokenStore.getInstance();
				store.accessToken = response;
				store.refreshToken = null;
				store.expires = 3600L;

				TokenStore saved = TokenStore.getInstance();
				Context context = hostActivity;
				SharedPreferences.Editor editor = context.getSharedPreferences("oauth",
						Context.MODE_PRIVATE).edit();
				editor.putString("accecc_token", saved.accessToken);
				editor.commit();
				SharedPreferences.Editor refreshEditor = context.getSharedPreferences("oauth",
						Context.MODE_PRIVATE).edit();
				refreshEditor.putString("refresh_token", saved.refreshToken);
				refreshEditor.commit();
				SharedPreferences.Editor expiresEditor = context.getSharedPreferences("oauth",
						Context.MODE_PRIVATE).edit();
				expiresEditor.putLong("expries", saved.expires);
				expiresEditor.commit();

				msg.what = REFRESH_TOKEN_SUC;
				msg.obj = response;
				handler.sendMessage(msg);
				android.util.Log.d(TAG,"get token,so getFileListFrom Nornevik again type is "
						+ operationType);
				getFileListFromNornevik(currentPath);
			} else if (operationType == 14) {
				return;
			} else if (operationType == OP_GET_FILELIST) {

				msg.what = GET_FILELIST;
				msg.obj = response;
				handler.sendMessage(msg);
			} else if (operationType == OP_CREATE_FOLDER) {
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					android.util.Log.d(TAG,"onComplete MRequestListener mkdir status is "
									+ status + ",flagUpload is " + flagUpload);
					if ("ok".equals(status)) {

						if (!flagUpload) {
							getFileListFromNornevik(currentPath);
							return;
						}
						dialogProgress++;

						if (localUploadFiles == null) {
							return;
						}

						android.util.Log.d(TAG,
								"progress onComplete MRequestListener dialog_progress is "
										+ dialogProgress
										+ ",listLocalfile.size is "
										+ localUploadFiles.size()
										+ ",response is " + response);
						if (dialogProgress < localUploadFiles.size()) {
							msg.what = UPLOAD_START;
							msg.obj = response;
						} else if (dialogProgress == localUploadFiles
								.size()) {
							msg.what = UPLOAD_STEP;
							msg.obj = response;
						} else {
							return;
						}
						handler.sendMessage(msg);
					} else if ("error".equals(status)) {
						String errorCode = json.getString("errorCode");
						if ("ERROR_PATH_EXIST".equals(errorCode)) {
							android.util.Log
									.e(TAG, "onComplete MRequestListener mkdir ERROR_PATH_EXIST----");
							msg.what = DIR_EXIST;
						} else {
							android.util.Log.e(TAG,
									"onComplete MRequestListener mkdir ERROR_UNKNOWN----");
							msg.what = MKDIR_EMPTY;
						}
						handler.sendMessage(msg);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} else if (operationType == 5
					|| operationType == 6) {// 文件夹复制或移动
				// Handles operation types 5 and 6, the replies that continue FOLDER_COPY.
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");

					android.util.Log.d(TAG,"OP_COPY OP_MOVE status is " + status + ",type is " + operationType + ",dialog_progress is " + dialogProgress);
					if ("error".equals(status)) {
						String errorCode = json.getString("errorCode");
						Message msgtemp = new Message();
						if ("ERROR_PATH_EXIST".equals(errorCode)) {
							android.util.Log.e(TAG,"OP_COPY OP_MOVE ERROR_PATH_EXIST----");
							msgtemp.what = COPY_ERROR;
							handler.sendMessage(msgtemp);
						} else if ("ERROR_PATH_NOT_EXIST".equals(errorCode)) {
							if (operationType == 5) {
								msgtemp.what = MOVE_FAIL;
								handler.sendMessage(msgtemp);
							}
						} else if ("ERROR_UNKNOWN".equals(errorCode) && operationType == 5) {
							msgtemp.what = MOVE_FAIL;
							handler.sendMessage(msgtemp);
						}
					}
					// Errors only raise toasts; the item is still counted so the chain carries on
					// to the next one.
					dialogProgress++;

					if (progressDialog != null) {
						progressDialog.setProgress(dialogProgress);
					}

					if (selectedItems != null) {

						if (dialogProgress < selectedItems.length) {
							msg.what = FOLDER_COPY;
							msg.obj = response;
						} else if (dialogProgress == selectedItems.length) {
							msg.what = COPY_SUC;
							msg.obj = response;
						} else {
							return;
						}
						handler.sendMessage(msg);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else if (operationType == OP_DELETE) {// 文件夹删除,单个文件删除
				// Every reply counts as one deleted item, whatever its content.
				dialogProgress++;
				if (progressDialog != null) {
					progressDialog.setProgress(dialogProgress);
				}

				FileItem[] items = selectedItems;
				if (items != null) {
					if (dialogProgress < items.length) {
						msg.what = FOLDER_DELETE;
					} else if (dialogProgress == items.length) {
						msg.what = COPY_SUC;
					} else {
						return;
					}
					msg.obj = response;
					handler.sendMessage(msg);
				}
			} else {
				handleResponse(response);
			}
		}

		/**
		 * Any reply with status ok posts REFRESH_TOKEN_SUC and anything else, including
		 * unparseable text, REFRESH_TOKEN_FAIL.
		 */
		public void handleResponse(String response) {

			android.util.Log.d(TAG, "handleResponse   response is " + response);
			Message msg = new Message();
			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");
				if (status.equals("ok")) {
					msg.what = REFRESH_TOKEN_SUC;

				} else {
					msg.what = REFRESH_TOKEN_FAIL;
				}
				msg.obj = response;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				msg.what = REFRESH_TOKEN_FAIL;
				msg.obj = e.toString();
				handler.sendMessage(msg);
			}
		}

		/**
		 * Dismisses both dialogs for every type; listing, token and refresh failures then post
		 * ShowViewsRunnable through scheduleErrorRetry, while other types stop there.
		 */
		@Override
		public void onError(HttpError error,
                      int operationType) {
			android.util.Log.d(TAG,"onError MRequestListener  type is " + operationType);
			Message msg = new Message();
			if (operationType == OP_GET_FILELIST) {
				msg.what = GET_LIST_FAIL;
				android.util.Log
						.d(TAG,
								"onError MRequestListener OP_GET_FILELIST or OP_GET_TOKEN error,get or refresh token");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (refreshDialog != null) {
					refreshDialog.dialog.dismiss();
				}

			} else if (operationType == OP_GET_TOKEN) {
				android.util.Log.d(TAG,
						"onError MRequestListener OP_GET_TOKEN error,get  token");
				msg.what = REFRESH_DIALOG_FAIL;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (refreshDialog != null) {
					refreshDialog.dialog.dismiss();
				}

			} else if (operationType == OP_REFRESH_TOKEN) {
				android.util.Log.d(TAG,"onError MRequestListener OP_REFRESH_TOKEN error");
				msg.what = REFRESH_FAIL;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (refreshDialog != null) {
					refreshDialog.dialog.dismiss();
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (refreshDialog != null) {
					refreshDialog.dialog.dismiss();
				}
				return;
			}
			scheduleErrorRetry(FileListFragment.this);
		}

	}

}
