/*
 * Runs the file manager's main screen, a three-page ViewPager with category browsing at index 0,
 * local folder navigation at index 1 and online files at index 2. The tab indicator sits in a
 * custom action bar view. The pages register themselves in the fragments list, and the activity
 * reaches them by index and instanceof checks to pass paste, unzip and upload selections between
 * them. The shared selectionState field tracks which cross-page selection is active. Storage
 * permissions gate startup. Media, USB and system-dialog broadcasts, EventBus scan events and an
 * image observer object rebuilt on every resume all lead back into rescans of the file lists.
 */
package com.dq.filemanager;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.account.AccountServiceClient;
import app.account.AccountServiceException;
import app.files.main.Explorer;
import app.files.main.ExplorerPickCallback;
import app.files.main.PermissionCancelListener;
import app.files.main.PermissionSettingsListener;
import app.category.CategoryFragment;
import app.category.ScanPollRunnable;
import app.category.KeyHandler;
import app.filedialog.FileActionListener;
import app.filedialog.FileUtils;
import app.files.main.dialog.UnzipDialog;
import app.files.main.dialog.UnzipTask;
import app.filebrowser.list.FileManager;
import app.filebrowser.list.NavigationFragment;
import app.filebrowser.FileListAdapter;
import app.filebrowser.FileListFragment;
import app.ui.progress.LoadingDialog;

import app.config.Constant;
import app.model2.ScanFinishedEvent;
import app.model2.FileQueryStartEvent;
import app.common.task.Task;

import cn.renretec.folder.base.MyApp;

import com.dq.filemanager.providers.FilelistManager;
import com.dq.filemanager.util.CustomViewPager;
import com.lwc.folder.R;

import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.indicator.HWTabPageSimpleIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.helper.MediaScanHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

import app.dialog.DropdownDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class FileManagerAppFrame extends FragmentActivity implements FileActionListener {

    private static final String TAG = "FileManagerAppFrame";

    public CustomViewPager viewPager;
    public HWTabPageSimpleIndicator tabIndicator;
    public TabPagerAdapter tabAdapter;

    public int selectedTab;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public ActionBarView actionBarView;
    /**
     * Shown and dismissed only through DialogHandler messages 2 and 3, which onActionStart and
     * onActionFinish post.
     */
    public LoadingDialog loadingDialog;
    public String[] refreshFolderPaths;
    /**
     * Filled in onCreate with one entry per configured refresh folder, holding the folder's
     * last-modified time or 0L when the folder does not exist.
     */
    public Map<String, Long> folderModifiedTimes = new HashMap<>();
    public Explorer explorer;
    public FilelistManager fileListManager;
    public boolean resumed = false;
    /**
     * Bundle key that PathSelectCallback writes and DialogHandler case 1 reads; the value is a
     * two-element array of archive path, then target folder.
     */
    public final String unzipArgKey = "UnzipArg";
    public final StatusBar statusBar = new StatusBar();

    /**
     * Busy indicator in the window title while a cloud download runs.
     */
    public class StatusBar {
        public boolean running;

        public void startProgress() {
            running = true;
            setProgressBarIndeterminateVisibility(true);
        }

        public void stopProgress() {
            running = false;
            setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Builds pages from the tabs list, so every TabInfo has to be added before setAdapter, as
     * onCreate does; position n in the pager is tabs.get(n).
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final class TabInfo {
            public final String title;
            public final Class<?> fragmentClass;
            public final Bundle arguments;

            public TabInfo(String title, Class<?> fragmentClass, Bundle arguments) {
                this.title = title;
                this.fragmentClass = fragmentClass;
                this.arguments = arguments;
            }
        }

        public final Context context;
        public final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            this.context = activity;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; each
         * call builds a new instance by class name with the stored arguments, which may be null.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabs.get(position);
            return Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    /**
     * Used as the default pick listener by pasteLocalPaths; only the Unzip select mode acts on the
     * chosen folder, and other modes just log it.
     */
    public class PathSelectCallback implements FileManager.FileSelectListener {

        public NavigationFragment.BrowseMode operation;
        public NavigationFragment.SelectMode selectMode;
        public String[] pathArgs;

        public PathSelectCallback(NavigationFragment.BrowseMode operation, NavigationFragment.SelectMode selectMode, String[] args) {
            this.operation = operation;
            this.selectMode = selectMode;
            this.pathArgs = args;
        }

        @Override
        public void onFileSelected(File folder) {
            Log.v(TAG, "mRootPath:" + folder.getPath());
            // pathArgs[0] must hold the archive path, or this throws; the chosen folder becomes
            // the extraction target.
            if (selectMode == NavigationFragment.SelectMode.Unzip) {
                Message msg = handler.obtainMessage(1);
                Bundle bundle = new Bundle();
                bundle.putStringArray(unzipArgKey, new String[]{pathArgs[0], folder.getAbsolutePath()});
                msg.setData(bundle);
                // The unzip dialog is opened through the handler instead of directly, so it is
                // built on the handler's thread.
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Static, so it survives across instances; set by the HOME key or a CLOSE_SYSTEM_DIALOGS
     * broadcast, and consumed by onResume to force one rescan after returning.
     */
    public static boolean homeKeyPressed;
    /**
     * Puts the local navigation page into paste mode for a download target. selectionState becomes
     * 1 whenever that page exists, even when callback is null and false is returned.
     */
    public boolean beginDownloadPaste(FileManager.FileSelectListener callback) {
        NavigationFragment ln = getLocalFragment();
        if (null != ln) {
            selectionState = 1;
            if (null != callback) {
                ln.pickCallback = callback;
                ln.switchMode(NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.download);
                return true;
            }
        }

        return false;
    }

    /**
     * Restarts the category page's scan and its database pass, then schedules a ScanPollRunnable
     * one second later; it does nothing unless index 0 holds a CategoryFragment.
     */
    public void refreshFileList() {
        if (null != fragments && fragments.size() >= 1) {
            if (fragments.get(0) instanceof CategoryFragment) {
                CategoryFragment f = (CategoryFragment) fragments.get(0);
                f.fileListManager.StartRun();
                f.fileListManager.startRunSQL();
                f.handler.postDelayed(new ScanPollRunnable(f), 1000L);
            }
        }
    }

    /**
     * Triggered by an EventBus FileQueryStartEvent on the main thread; Constant.running keeps a
     * second event from starting an overlapping scan until the scan task clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fileQueryStart(FileQueryStartEvent event){
        if(Constant.running){
            return;
        }
        fileListManager = FilelistManager.getInstance(this);
        // Picks the first volume other than the primary external path that is writable as the
        // backup target. If none is writable, sdCardPath is left at the last volume checked and
        // backupEnabled stays false.
        if (!Constant.backupEnabled) {
            for (StorageVolume sv : fileListManager.mVolumes) {
                if (!Constant.externalPath.equals(fileListManager.getVolumePath(sv))) {
                    Constant.sdCardPath = fileListManager.getVolumePath(sv);
                    Constant.backupEnabled = MediaScanHelper.isWritable(Constant.sdCardPath);
                    if (Constant.backupEnabled) {
                        break;
                    }
                }
            }
        }
        // Set before StartRun so that an event arriving while the scan runs returns early at the
        // guard above.
        Constant.running = true;
        fileListManager.StartRun(new FilelistManager.ScanListener() {
            @Override
            public void scanFinish() {
                // The refresh and the clearing of the running flag happen inside this task.
                // ScanFinishedEvent is posted only after both are done.
                MediaScanHelper.runTask(new Task() {
                    @Override
                    public void execute() {
                        Constant.refreshFileLists(FileManagerAppFrame.this);
                        Constant.running = false;
                        EventBus.getDefault().post(new ScanFinishedEvent());
                    }
                });
            }
        });
    }

    public DialogHandler handler = new DialogHandler();

    @SuppressLint("HandlerLeak")
    public class DialogHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "FileDeleteDialog msg.what:" + msg.what);
            switch (msg.what) {
                case 1:
                    // args[0] is the archive and args[1] the destination folder, in the order
                    // PathSelectCallback packs them.
                    String[] args = msg.getData().getStringArray(unzipArgKey);
                    UnzipDialog d = new UnzipDialog(FileManagerAppFrame.this, args[0], args[1]);
                    Log.v("UnZipDialog", "UnZipDialog show:" + d.archivePath);
                    d.progress.show();
                    // The listener and thread are attached before start so that UnzipTask can
                    // report progress to the dialog as soon as it runs.
                    d.listener = d.new UnzipProgress();
                    d.thread = new Thread(new UnzipTask(d));
                    d.thread.start();
                    break;
                case 2:
                    loadingDialog.dialog.show();
                    break;
                case 3:
                    loadingDialog.dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Leaves selection mode on the online page and resets selectionState, but only if some
     * selection state is active and three fragments are registered.
     */
    public void notifyUploadFragment() {
        FileListFragment f = null;
        if (null != fragments && fragments.size() > 2) {
            Fragment ls = fragments.get(2);
            if (ls instanceof FileListFragment) {
                f = (FileListFragment) ls;
            }
        }

        if (null != f && 0 != selectionState) {
            f.exitSelectionMode();
            selectionState = 0;
        }


    }

    /**
     * Returns the navigation page at index 1, or null when it is not there. The check requires
     * more than two registered fragments, so the result is null until all three pages have been
     * added.
     */
    public final NavigationFragment getLocalFragment() {
        NavigationFragment ln = null;
        if (null != fragments && fragments.size() > 2) {
            Fragment lp = fragments.get(1);
            if (lp instanceof NavigationFragment) {
                ln = (NavigationFragment) lp;
            }
        }

        return ln;
    }
    /**
     * CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, for example on a home
     * press; the flag makes the next onResume rescan.
     */
    public BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileManagerAppFrame.homeKeyPressed = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this activity through a static field on the application class; onDestroy
        // clears it again.
        MyApp.fileManagerFrame = this;

        resumed = false;

        LayoutInflater.from(this);
        setContentView(R.layout.appmain_frame);

        viewPager = (CustomViewPager) findViewById(R.id.appmain_viewpager);
        // With three tabs, a limit of 2 keeps every page alive from any position, for example from
        // page 0 both 1 and 2 lie within two pages. This keeps the fragments list entries valid.
        viewPager.setOffscreenPageLimit(2);
        loadingDialog = new LoadingDialog(FileManagerAppFrame.this, R.layout.online_no_network);

        refreshFolderPaths = getResources().getStringArray(R.array.refresh_folder_path);
        // Takes a baseline of each folder's last-modified time; a missing folder is stored as 0L
        // so that a later lookup always finds an entry.
        for (int i = 0; i < refreshFolderPaths.length; i++) {
            File file = new File(refreshFolderPaths[i]);

            if (file.exists()) {
                folderModifiedTimes.put(refreshFolderPaths[i], file.lastModified());
            } else {
                folderModifiedTimes.put(refreshFolderPaths[i], 0L);
            }
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            // add action bar view
            actionBarView = new ActionBarView(this);
            actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
            ));
        }
        tabAdapter = new TabPagerAdapter(this);
        // Tab order must match the index conventions used throughout: 0 category, 1 local
        // navigation, 2 online files.
        tabAdapter.tabs.add(tabAdapter.new TabInfo(getResources().getString(R.string.CategoryBrowse), CategoryFragment.class, null));
        tabAdapter.tabs.add(tabAdapter.new TabInfo(getResources().getString(R.string.AllFiles), NavigationFragment.class, null));
        tabAdapter.tabs.add(tabAdapter.new TabInfo(getResources().getString(R.string.OnlineFiles), FileListFragment.class, null));
        viewPager.setAdapter(tabAdapter);

        tabIndicator = new HWTabPageSimpleIndicator(this, null);

        tabIndicator.selectedTextColor = getResources().getColor(R.color.tab_text_select_color);
        tabIndicator.unselectedTextColor = getResources().getColor(R.color.tab_text_unselect_color);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Records the page in both selectedTab and currentPosition; currentPosition is the
            // index onKeyUp uses to route keys. Only page 2 does more work here.
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                currentPosition = position;
                if (fragments != null) {
                    Log.d(TAG, "onPageSelected position is " + position + ",mFragmentList size is " + fragments.size());
                }
                if (position == 2 && null != fragments && fragments.size() > 2) {
                    Fragment lp = fragments.get(2);
                    if (lp instanceof FileListFragment) {
                        Log.e(TAG, "onPageSelected call judgeUpload ");
                        FileListFragment fileFragment = ((FileListFragment) lp);
                        // Clears the upload flag and hides any earlier no-network UI, so each
                        // visit to the online page starts from a clean state.
                        fileFragment.flagUpload = false;
                        fileFragment.noNetworkButton.setVisibility(View.INVISIBLE);
                        fileFragment.noNetworkText.setVisibility(View.INVISIBLE);
                        // When not logged in, the list is fetched only after a network check, a
                        // token or account-service check and possibly a token request; when logged
                        // in, this block is skipped.
                        if (!fileFragment.loginStatus) {
                            if (!MediaScanHelper.isNetworkAvailable(fileFragment.hostActivity)) {
                                Log.d("FileListFragment", "judgeUpload no network");
                                fileFragment.showNoNetworkDialog(fileFragment.hostActivity);
                                return;
                            }
                            // Both the stored token and the stored account id come from the
                            // private "oauth" preferences file; the id saved there is compared
                            // with the account service below.
                            Context ctx = fileFragment.hostActivity;
                            String token = ctx.getSharedPreferences("oauth", Context.MODE_PRIVATE).getString("accecc_token", null);
                            String savedHavanaId = ctx.getSharedPreferences("oauth", Context.MODE_PRIVATE).getString("havanaID", null);
                            fileFragment.accountChanged = false;
                            // Once the retry count reaches its maximum, the account service is
                            // asked directly for the account id and login state. Below that count,
                            // only the presence of a stored token decides.
                            if (fileFragment.loginRetries >= fileFragment.maxLoginRetries) {
                                try {
                                    AccountServiceClient client = AccountServiceClient.getInstance(fileFragment.hostActivity);
                                    String havanaId;
                                    try {
                                        havanaId = client.service.getHavanaId();
                                    } catch (RemoteException e) {
                                        Log.d("tyid", "service dead. have catch RemoteException.");
                                        client.onServiceDead();
                                        havanaId = null;
                                    }
                                    fileFragment.havanaId = havanaId;
                                    if (!TextUtils.isEmpty(havanaId)) {
                                        // A new non-empty id is written back with commit, which
                                        // writes synchronously, and accountChanged is set so that
                                        // a fresh token is requested below.
                                        if (fileFragment.havanaId.equals(savedHavanaId)) {
                                            fileFragment.accountChanged = false;
                                        } else {
                                            SharedPreferences.Editor editor = ctx.getSharedPreferences("oauth", Context.MODE_PRIVATE).edit();
                                            editor.putString("havanaID", fileFragment.havanaId);
                                            editor.commit();
                                            fileFragment.accountChanged = true;
                                        }
                                    }
                                    AccountServiceClient stateClient = AccountServiceClient.getInstance(fileFragment.hostActivity);
                                    int loginState;
                                    try {
                                        loginState = stateClient.service.getLoginState();
                                    } catch (RemoteException e) {
                                        Log.d("tyid", "service dead. have catch RemoteException.");
                                        stateClient.onServiceDead();
                                        // On a dead service the login state becomes 201, which
                                        // fails the 200 check below and shows the login view.
                                        loginState = 201;
                                    }
                                    fileFragment.yunosLoginState = loginState;
                                    Log.d("FileListFragment",
                                            "weiming:judgeUpload getOauthTokenByHavana havanaID is " + fileFragment.havanaId
                                            + "yunosLoginState is " + fileFragment.yunosLoginState
                                            + ",flag_account_changed is " + fileFragment.accountChanged);
                                } catch (AccountServiceException e) {
                                    e.printStackTrace();
                                }
                                if (fileFragment.yunosLoginState != 200) {
                                    fileFragment.loginView.setVisibility(View.VISIBLE);
                                    fileFragment.listContainer.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                fileFragment.showProgressDialog(R.string.refreshing, 0L, fileFragment.getString(R.string.refreshing));
                                FileUtils.emptyHook();
                                // A stored token is reused only when the account has not changed.
                                // Otherwise getToken is called with the request listener before
                                // any list is fetched.
                                if (!TextUtils.isEmpty(token) && !fileFragment.accountChanged) {
                                    fileFragment.getFileListFromNornevik(fileFragment.currentPath);
                                } else {
                                    fileFragment.getToken(fileFragment.requestListener, 1);
                                }
                            } else {
                                // Below the retry limit a missing token goes straight to the login
                                // view, with no service call.
                                if (TextUtils.isEmpty(token)) {
                                    fileFragment.loginView.setVisibility(View.VISIBLE);
                                    fileFragment.listContainer.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                fileFragment.showProgressDialog(R.string.refreshing, 0L, fileFragment.getString(R.string.refreshing));
                                FileUtils.emptyHook();
                                fileFragment.getFileListFromNornevik(fileFragment.currentPath);
                            }
                        }
                        NavigationFragment localFragment = ((FileManagerAppFrame) fileFragment.hostActivity).getLocalFragment();
                        // The paste mode mirrors the local navigation page's select mode and falls
                        // back to share when that page is not registered.
                        fileFragment.pasteMode = localFragment != null ? localFragment.selectMode : NavigationFragment.SelectMode.share;
                        Log.d("FileListFragment", "weiming:onjudgeUpload mSelectMode is " + fileFragment.pasteMode
                                + ",loginStatus is " + fileFragment.loginStatus);
                        NavigationFragment.SelectMode mode = fileFragment.pasteMode;
                        if (mode == NavigationFragment.SelectMode.copy || mode == NavigationFragment.SelectMode.cut) {
                            NavigationFragment pasteFragment = ((FileManagerAppFrame) fileFragment.hostActivity).getLocalFragment();
                            // Clipboard files are taken only while the local page is in paste
                            // mode; otherwise the list is null and the early return below leaves
                            // the page unchanged.
                            fileFragment.clipFiles = pasteFragment != null
                                    && pasteFragment.mode == NavigationFragment.BrowseMode.paste
                                    ? pasteFragment.clipboardFiles : null;
                            NavigationFragment.SelectMode currentMode = fileFragment.pasteMode;
                            if (currentMode == NavigationFragment.SelectMode.cut) {
                                fileFragment.isCopyMode = false;
                            } else if (currentMode == NavigationFragment.SelectMode.copy) {
                                fileFragment.isCopyMode = true;
                            }
                            if (fileFragment.clipFiles == null || fileFragment.clipFiles.isEmpty()) {
                                Log.e("FileListFragment", "onjudgeUpload xxxxxx mLocalFiles is null or empty");
                                return;
                            }
                            // The parent of the first clipped file becomes the base path for the
                            // upload; for /sdcard/a/b.txt it is /sdcard/a.
                            fileFragment.clipParentPath = new File(fileFragment.clipFiles.get(0).getAbsolutePath()).getParent();
                            LinkedList<File> files = fileFragment.clipFiles;
                            if (files != null && files.size() > 0) {
                                Log.d("FileListFragment", "weiming:onjudgeUpload mLocalFiles size is "
                                        + fileFragment.clipFiles.size() + "base path is "
                                        + fileFragment.clipFiles.get(0).getPath());
                                // Switches the online list into a different adapter view mode and
                                // shows the upload footer action. selectionState 3 lets
                                // notifyUploadFragment later leave this mode.
                                fileFragment.categoryMode = 1;
                                FileListAdapter adapter = fileFragment.fileAdapter;
                                adapter.viewMode = 1;
                                adapter.notifyDataSetChanged();
                                fileFragment.showFooterAction(2006, R.string.upload, fileFragment.footerClickListener);
                                ((FileManagerAppFrame) fileFragment.hostActivity).selectionState = 3;
                                for (File file : fileFragment.clipFiles) {
                                    Log.d("FileListFragment", "onjudgeUpload mSelected local file name is "
                                            + file.getName() + ",path is " + file.getAbsolutePath()
                                            + "mlocalBasePath is " + fileFragment.clipParentPath);
                                }
                            } else {
                                Log.d("FileListFragment", "onjudgeUpload mLocalFiles is null ");
                            }
                        }
                        Log.d("FileListFragment", "weiming:onjudgeUpload mLocalFiles is null ");
                    }


                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The listener is given to the indicator instead of the pager; setViewPager then binds the
        // two.
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setViewPager(viewPager);
        actionBarView.setTabPageIndicator(tabIndicator);

        Drawable bg = getResources().getDrawable(R.color.action_bar_background_color);
        actionBarView.setBackgroundDrawable(bg);
        actionBarView.setBackgroundResource(R.drawable.setting_head);


        EventBus.getDefault().register(this);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only if all seven
        // checks pass. Two denials, for example, give -2 and trigger the request.
        int hasStoreWritePermission = ContextCompat.checkSelfPermission(this,
                "android.permission.READ_EXTERNAL_STORAGE");

        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.GET_PACKAGE_SIZE");

        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.DELETE_PACKAGES");

        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE");

        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.REQUEST_DELETE_PACKAGES");

        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.PACKAGE_USAGE_STATS");
        hasStoreWritePermission += ContextCompat.checkSelfPermission(this,
                "android.permission.READ_PHONE_STATE");

        if (hasStoreWritePermission != 0) {
            // The request lists READ then WRITE external storage first, because
            // onRequestPermissionsResult looks at only the first two results.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                    "android.permission.GET_PACKAGE_SIZE", "android.permission.DELETE_PACKAGES",
                    "android.permission.REQUEST_DELETE_PACKAGES", "android.permission.PACKAGE_USAGE_STATS"},
                    PERMISSION_REQUEST_CODE);
        } else {

            // With all permissions already granted, startup proceeds at once: the flag is stored,
            // lists reload after a delay, and all three receivers are registered.
            MediaScanHelper.putInt(this, "sp_key_otg_show", 1);
            reloadFileListDelayed();
            registerMediaReceivers();
            registerReceiver(closeDialogReceiver, new IntentFilter(
                    "android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            Constant.initialized = true;
        }

    }

    /**
     * Posts on a Handler bound to the calling thread's looper, so callers need a looper thread.
     * After 2 s the navigation page's volumes are cleared, reloaded and its view refreshed, if
     * that page and its explorer exist.
     */
    public final void reloadFileListDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != fragments && fragments.size() >= 2) {
                    Fragment fileListFragment = fragments.get(1);
                    if (fileListFragment instanceof NavigationFragment) {
                        FileManager fileManager;
                        if ((fileManager = ((NavigationFragment) fileListFragment).explorer) != null) {
                            if (fileManager.volumeManager.folderListers != null) {
                                fileManager.volumeManager.folderListers.clear();
                            }
                            fileManager.volumeManager.loadVolumes();
                            fileManager.volumeManager.reload();
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Read once when the activity object is built; later changes to FileManager.instance are not
     * seen through this field.
     */
    public final FileManager sharedHelper = FileManager.instance;

    @Override
    public void onDestroy() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dialog.dismiss();
        }

        // Detaches this activity from the shared manager; onResume attaches it again.
        sharedHelper.viewBlocker = null;

        // Every registered fragment must implement KeyHandler, or this cast throws
        // ClassCastException during destroy.
        for (Fragment f : this.fragments) {
            ((KeyHandler) f).isBackHandled();
        }

        EventBus.getDefault().unregister(this);
        // Registering first means the following unregister calls always find a registration, even
        // when onCreate took the permission-request branch. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        registerMediaReceivers();
        unregisterReceiver(this.mediaReceiver);
        unregisterReceiver(this.usbAttachReceiver);
        registerReceiver(this.closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        unregisterReceiver(this.closeDialogReceiver);
        MyApp.fileManagerFrame = null;
        homeKeyPressed = false;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent intent is " + intent + ",extra is " + intent.getExtras() + ",action is " + intent.getAction());
        // A MAIN launch clears the online page's mobile-network confirmation, so it is asked
        // again.
        if ("android.intent.action.MAIN".equals(intent.getAction())) {
            if (null != fragments && fragments.size() > 2) {
                Fragment lp = fragments.get(2);
                if (lp instanceof FileListFragment) {
                    FileListFragment fileFragment = (FileListFragment) lp;
                    fileFragment.mobileConfirmed = false;
                    Log.d("FileListFragment", "setMobileFlag flag_use_mobilenetwork is " + fileFragment.mobileConfirmed);
                }
            }

        }
        if (null != intent.getExtras()) {
            String isOnline = intent.getExtras().getString("isOnline");
            Log.e(TAG, "onNewIntent isOnline is " + isOnline + ",path is " + intent.getExtras().getString("path"));
            // An "isOnline" extra of exactly "true" switches to the online tab, marks it logged
            // in, fetches its current path and shows the list instead of the login view.
            if (!TextUtils.isEmpty(isOnline) && "true".equals(isOnline)) {
                if (null != fragments && fragments.size() > 2) {
                    tabIndicator.setCurrentItem(2);
                    selectedTab = 2;
                    Fragment fileListFragment = fragments.get(2);
                    if (fileListFragment instanceof FileListFragment) {
                        FileListFragment onlineFragment = (FileListFragment) fileListFragment;
                        Log.d("FileListFragment", "setLoginStatus is true");
                        onlineFragment.loginStatus = true;
                        FileUtils.emptyHook();
                        onlineFragment.getFileListFromNornevik(onlineFragment.currentPath);
                        onlineFragment.loginView.setVisibility(View.INVISIBLE);
                        onlineFragment.listContainer.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        // Removing before posting collapses repeated intents within 500 ms into one tab switch.
        if ("android.intent.action.aliyunos.filemanager".equals(intent.getAction())) {
            handler.removeCallbacks(selectTabRunnable);
            handler.postDelayed(selectTabRunnable, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // While a file action runs, back presses are swallowed; onActionStart and onActionFinish
        // toggle this flag.
        if (!this.backBlocked) {
            super.onBackPressed();
        }
    }

    public Runnable selectTabRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != tabIndicator) {
                tabIndicator.setCurrentItem(2);
                selectedTab = 2;
            }
        }
    };
    public Runnable pendingRunnable = null;
    public boolean backKeyDown = false;

    /**
     * Removes both image observers and resets the change tracking. Each unregister is wrapped
     * separately so that one failure does not leave the other observer registered. Observers are
     * nulled, so a second call does nothing.
     */
    public final void unregisterMediaObservers(){
        Explorer current = explorer;
        if (current != null) {
            Explorer.prepare();
            if (current.internalObserver != null) {
                try {
                    current.context.getContentResolver().unregisterContentObserver(current.internalObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                current.internalObserver = null;
            }
            if (current.externalObserver != null) {
                try {
                    current.context.getContentResolver().unregisterContentObserver(current.externalObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                current.externalObserver = null;
            }
            current.startTime = 0L;
            current.changes.clear();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Observers are removed on every pause and rebuilt in onResume, so media changes are
        // tracked only while the activity is in the foreground.
        unregisterMediaObservers();
        FileUtils.doNothing();

        FileManager instance = FileManager.instance;
        if (instance != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Marks a back press that began in this window; onKeyUp handles back only when this flag
        // is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            homeKeyPressed = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key-up without a matching key-down here, for example one whose down went to a
            // dialog, is passed to the default handling.
            if (!this.backKeyDown) {
                return super.onKeyUp(keyCode, event);
            }
            backKeyDown = false;
        }

        // Guards the fragment lookup when the current page has not registered itself yet.
        if (fragments.size() <= currentPosition) {
            return super.onKeyUp(keyCode, event);
        }

        // The current page may consume the key; if it does not and the key is back, the activity
        // finishes.
        if (((KeyHandler) fragments.get(currentPosition)).onKeyEvent(keyCode, event)) {
            Log.v(TAG, "onKeyUp return true");
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current tab under the "tab" key of the saved state.
        outState.putInt("tab", selectedTab);
    }


    @Override
    public boolean onSearchRequested() {
        Log.v(TAG, "onSearchRequested");
        return true;
    }


    public int currentPosition = 0;


    /**
     * Populated by the pages through addFragment; index positions must match tab order for the
     * casts used across this class.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * The state of selection between 3 page
     */
    public int selectionState = 0;

    public void setScanScrollEnabled(Boolean enable) {
        viewPager.setScanScroll(enable.booleanValue());
    }

    /**
     * Switches to the local tab and starts a pick with the given listener, or with a
     * PathSelectCallback built from the same arguments when callback is null. It returns false in
     * every case.
     */
    public boolean pasteLocalPaths(FileManager.FileSelectListener callback, NavigationFragment.BrowseMode operation, NavigationFragment.SelectMode selectMode, String[] args) {
        Log.v(TAG, "listLocalPathPaste:" + fragments);
        Log.v(TAG, "listLocalPathPaste :" + fragments.size());
        FileManagerAppFrame.PathSelectCallback pathCallback = new FileManagerAppFrame.PathSelectCallback(operation, selectMode, args);
        if (null != fragments && fragments.size() >= 2) {
            Fragment lp = fragments.get(1);
            if (lp instanceof NavigationFragment) {
                tabIndicator.setCurrentItem(1);
                selectedTab = 1;
                Log.v(TAG, "listLocalPathPaste setCurrentItem");
                NavigationFragment f = (NavigationFragment) lp;
                if (null == callback) {
                    f.pickFiles(pathCallback, operation, selectMode, args);
                } else {
                    f.pickFiles(callback, operation, selectMode, args);
                }
            }
        }

        return false;
    }

    /**
     * Inserts at a position, so a page added at an index already taken shifts the later entries up
     * by one.
     */
    public void addFragment(int position, Fragment fragment) {
        if (null != fragments) {
            fragments.add(position, fragment);
        }
    }

    /**
     * After a change under path, reloads volumes, resets the common-path cache to that path,
     * broadcasts a rescan and has the category page's list manager re-sync that directory.
     */
    public void syncPath(String path) {
        sharedHelper.volumeManager.reload();
        FileUtils.clearCommonPath();
        FileUtils.updateCommonPath(new File(path));
        FileUtils.broadcastDeleteScan(this, false);
        if (null != fragments && fragments.size() > 0 && fragments.get(0) instanceof CategoryFragment) {
            FilelistManager listManager = ((CategoryFragment) fragments.get(0)).fileListManager;
            if (listManager != null) {
                listManager.syncDir(path, true, null);
            }
        }
    }

    public void restoreActionBar() {
        if (actionBarView != null) {
            getActionBar().setCustomView(actionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT
            ));
        }
    }

    public MediaBroadcastReceiver mediaReceiver = new MediaBroadcastReceiver();

    /**
     * Both eject and mount broadcasts end in the same full rescan through refreshFileList.
     */
    public class MediaBroadcastReceiver extends BroadcastReceiver {
        public MediaBroadcastReceiver () {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!action.equals("android.intent.action.MEDIA_EJECT")) {
                action.equals("android.intent.action.MEDIA_MOUNTED");
            }
            refreshFileList();

        }
    }
    public final void registerMediaReceivers() {
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction("android.intent.action.MEDIA_EJECT");
        mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        // Media broadcasts carry a file: data URI, so the filter needs this scheme to match them.
        mediaFilter.addDataScheme("file");
        this.registerReceiver(this.mediaReceiver, mediaFilter);

        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.registerReceiver(this.usbAttachReceiver, usbFilter);
    }

    /**
     * Attach and detach both lead to the delayed volume reload, giving the mount 2 s to appear.
     */
    public final BroadcastReceiver usbAttachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) ||
                    UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                scheduleReload(FileManagerAppFrame.this);
            }
        }
    };
    public static void scheduleReload(FileManagerAppFrame activity) {
        activity.reloadFileListDelayed();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("onResume ->mHomeKeyPressed:" + homeKeyPressed +" | mResume:"+resumed);
        // Consumes the home-press flag so the rescan runs once per return to the activity.
        if (homeKeyPressed) {
            homeKeyPressed = false;
            refreshFileList();
        }

        // Any earlier Explorer has its observers removed before being replaced, so observers never
        // pile up across resumes.
        if (explorer != null) {
            unregisterMediaObservers();
            explorer = null;
        }
        Explorer.prepare();
        explorer = new Explorer(this);
        explorer.callback = new ExplorerPickCallback(this);
        Explorer.prepare();
        explorer.changes.clear();
        // startTime marks when tracking began, and changes starts empty; observers for internal
        // and external images share the explorer's handler.
        explorer.startTime = System.currentTimeMillis();
        explorer.internalObserver = explorer.new ImageObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, explorer.handler);
        explorer.externalObserver = explorer.new ImageObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, explorer.handler);
        explorer.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, explorer.internalObserver);
        explorer.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, explorer.externalObserver);
        FileUtils.noOp();
        // Attaches this activity to the shared manager until onDestroy clears it.
        sharedHelper.viewBlocker = this;
    }


    public boolean backBlocked = false;

    /**
     * Returns the local page to normal browsing and clears selectionState, only when a selection
     * is active and the page exists.
     */
    public void finishSelection(NavigationFragment.SelectMode selectMode) {
        NavigationFragment ln = getLocalFragment();
        if (null != ln && 0 != this.selectionState) {
            ln.switchMode(NavigationFragment.BrowseMode.normal, selectMode);
            this.selectionState = 0;
        }
    }

    @Override
    public synchronized void onActionStart() {
        this.backBlocked = true;
        this.handler.sendEmptyMessageDelayed(2, 50L);

    }

    @Override
    public synchronized void onActionFinish() {
        // Removes a show still pending before sending the dismiss, so the dialog cannot appear
        // after the action has finished.
        this.handler.removeMessages(2);
        this.backBlocked = false;
        this.handler.sendEmptyMessage(3);
    }

    public final static int PERMISSION_REQUEST_CODE = 1000;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Only READ and WRITE external storage, the first two requested, decide success. An
            // empty or shorter result array, as when the request is interrupted, takes the denial
            // branch.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Constant.initialized = true;
                registerMediaReceivers();
                MediaScanHelper.putInt(this, "sp_key_otg_show", 1);
                refreshFileList();
            } else {
                // On denial the OTG flag is stored as 0 and a non-cancelable dialog offers to open
                // settings or cancel. Any failure while building it is only logged.
                Constant.initialized = false;

                MediaScanHelper.showToast("Unfortunately,you have denied to grant permission to My files. Please go to settings and allow the permissions.");
                MediaScanHelper.putInt(this, "sp_key_otg_show", 0);
                try {
                    DropdownDialog dlg = new DropdownDialog(this);
                    dlg.currentController.title = dlg.currentController.context.getString(R.string.dq_permission_prompt);
                    dlg.currentController.addItem(R.string.dq_permission_prompt_content);
                    dlg.dialog.setCancelable(false);
                    dlg.currentController.negativeListener = new PermissionCancelListener(this);
                    dlg.currentController.negativeText = dlg.context.getString(R.string.cancel);
                    dlg.currentController.positiveListener = new PermissionSettingsListener(this);
                    dlg.currentController.positiveText = dlg.context.getString(R.string.set);
                    dlg.show();
                } catch (Exception e) {
                    LogUtil.e(e.getMessage(), e);
                }
            }

            // Runs after both branches, so the navigation page reloads its volumes 2 s later
            // whatever the outcome.
            reloadFileListDelayed();
        }

    }
}
