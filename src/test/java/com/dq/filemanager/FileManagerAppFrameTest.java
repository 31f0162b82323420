/*
 * Drives the file manager window end to end, reaching it the way a user does from the home menu so
 * that it gets the same intent. Its checks cover the tabs and the permission request, the answers
 * to that request, the scans triggered by events, broadcasts, the home key and resumes, the
 * handling of back, and unzipping. open stores the activity controller, which later pause and
 * resume calls need. Several tests share static state that lives outside any one window, such as
 * Constant flags, MyApp.fileManagerFrame and the default EventBus. Background work is waited for
 * by polling and idling the main looper.
 */
package com.dq.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;

import app.category.CategoryFragment;
import app.config.Constant;
import app.filebrowser.FileListFragment;
import app.filebrowser.list.NavigationFragment;
import app.model2.ScanFinishedEvent;
import app.model2.FileQueryStartEvent;

import cn.renretec.folder.base.MyApp;
import cn.renretec.folder.ui.MainActivity;

import com.lwc.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The file manager window: tabs, permission answer, scan events, receivers, watcher, keys, unzip. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerAppFrameTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The seven permission names, in the order the permission test pairs them with grant results.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.GET_PACKAGE_SIZE", "android.permission.DELETE_PACKAGES",
            "android.permission.REQUEST_DELETE_PACKAGES", "android.permission.PACKAGE_USAGE_STATS"};

    ActivityController<FileManagerAppFrame> controller;

    /**
     * The intent that the menu click started is checked to target FileManagerAppFrame and is then
     * used to build the frame. The controller is kept for later lifecycle calls, and the looper is
     * idled so that posted start-up work has run.
     */
    FileManagerAppFrame open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_menu_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FileManagerAppFrame.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(FileManagerAppFrame.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms on each round so that
     * background threads can progress. It fails with "timed out" after 20,000 ms, which allows at
     * most about 1,000 rounds.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void opensFromTheHomeMenuWithThreeTabsAndAsksForPermissions() {
        FileManagerAppFrame frame = open();
        assertEquals(3, frame.viewPager.getAdapter().getCount());
        assertEquals(frame.getString(R.string.OnlineFiles), frame.viewPager.getAdapter().getPageTitle(2));
        assertTrue(frame.fragments.get(0) instanceof CategoryFragment);
        assertTrue(frame.fragments.get(1) instanceof NavigationFragment);
        assertTrue(frame.fragments.get(2) instanceof FileListFragment);
        assertSame(frame, MyApp.fileManagerFrame);
        assertTrue(EventBus.getDefault().isRegistered(frame));
        ShadowActivity.PermissionsRequest request = shadowOf(frame).getLastRequestedPermission();
        assertEquals(FileManagerAppFrame.PERMISSION_REQUEST_CODE, request.requestCode);
        // Seven permissions are requested, as many as PERMISSIONS holds.
        assertEquals(7, request.requestedPermissions.length);
    }

    @Test
    public void permissionAnswerRegistersReceiversOrPromptsForSettings() {
        FileManagerAppFrame frame = open();
        // A result of 0 means granted and -1 denied: with only the two storage permissions
        // granted, setup still runs, sets sp_key_otg_show from absent (-1) to 1, and registers the
        // mount and USB receivers.
        frame.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{0, 0, -1, -1, -1, -1, -1});
        assertTrue(Constant.initialized);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(frame).getInt("sp_key_otg_show", -1));
        List<String> actions = new ArrayList<String>();
        // Gathers every action of every receiver registered with the application.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (int i = 0; i < w.intentFilter.countActions(); i++) actions.add(w.intentFilter.getAction(i));
        }
        assertTrue(actions.contains(Intent.ACTION_MEDIA_MOUNTED));
        assertTrue(actions.contains("android.hardware.usb.action.USB_DEVICE_ATTACHED"));

        // When all seven are denied, setup is undone and the window shows a toast and a dialog,
        // whose settings choice opens the app-details page and whose cancel choice finishes the
        // frame.
        frame.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{-1, -1, -1, -1, -1, -1, -1});
        assertFalse(Constant.initialized);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unfortunately"));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        new app.files.main.PermissionSettingsListener(frame).onItemClick(null, 0);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(frame).getNextStartedActivity().getAction());
        new app.files.main.PermissionCancelListener(frame).onItemClick(null, 0);
        assertTrue(frame.isFinishing());
    }

    /**
     * Public class and method, as EventBus needs, counting each ScanFinishedEvent it receives.
     */
    public static class FinishCounter {
        public int finished;
        @Subscribe public void on(ScanFinishedEvent e) { finished++; }
    }

    @Test
    public void scanOnRequestFillsTheListsAndPostsFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = tmp.newFolder("volume");
        // One image and one audio file on the volume, each 5 bytes, so each list is expected to
        // end up with one entry.
        Files.write(new File(root, "a.jpg").toPath(), new byte[5]);
        Files.write(new File(root, "b.mp3").toPath(), new byte[5]);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("vol", root, "volume", Process.myUserHandle(), "mounted").build());
        com.dq.filemanager.providers.FilelistManager.filelistManager = null;
        final FileManagerAppFrame frame = open();
        Constant.running = false;
        Constant.backupEnabled = true;
        final FinishCounter counter = new FinishCounter();
        EventBus.getDefault().register(counter);
        // The second request arrives while the first scan is running, and the test expects just
        // one finished event, not two.
        EventBus.getDefault().post(new FileQueryStartEvent());
        EventBus.getDefault().post(new FileQueryStartEvent());
        idleUntil(() -> counter.finished > 0);
        assertFalse(Constant.running);
        assertEquals(1, counter.finished);
        assertEquals(1, Constant.audios.size());
        assertEquals(1, Constant.images.size());
        EventBus.getDefault().unregister(counter);
    }

    @Test
    public void mediaBroadcastRescansAndTheImageWatcherFollowsVisibility() throws Exception {
        FileManagerAppFrame frame = open();
        frame.registerMediaReceivers();
        final CategoryFragment category = (CategoryFragment) frame.fragments.get(0);
        // The callback is attached only after the start-up scan has ended, so that the callback
        // counts only the rescan that the mount broadcast causes.
        idleUntil(() -> !category.fileListManager.mIsScaning);
        final int[] changed = {0};
        category.fileListManager.mChangeStatusCb = status -> changed[0]++;
        frame.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(tmp.getRoot())));
        idleUntil(() -> changed[0] > 0);

        // The image-store observer is registered while the frame is resumed and removed on pause.
        assertEquals(1, shadowOf(frame.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        controller.pause();
        assertEquals(0, shadowOf(frame.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void usbAttachAndDetachReloadTheVolumes() throws Exception {
        final FileManagerAppFrame frame = open();
        frame.registerMediaReceivers();
        final app.filebrowser.list.FileManager explorer = frame.getLocalFragment().explorer;
        final File usb = tmp.newFolder("usb");
        StorageManager sm = frame.getSystemService(StorageManager.class);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb", usb, "usb", Process.myUserHandle(), "mounted").build());
        frame.sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED));
        // The looper is advanced by 2000 ms of clock time so that delayed volume reloads run as
        // well.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(explorer.volumeManager.findFolderLister(usb.getPath(), 0));

        // The volume is removed from the storage manager before the detach broadcast, so the
        // reload finds no lister for its path.
        shadowOf(sm).resetStorageVolumeList();
        frame.sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED));
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(null, explorer.volumeManager.findFolderLister(usb.getPath(), 0));
    }

    @Test
    public void homeKeyOrSystemDialogsRefreshOnTheNextResume() throws Exception {
        FileManagerAppFrame frame = open();
        final CategoryFragment category = (CategoryFragment) frame.fragments.get(0);
        idleUntil(() -> !category.fileListManager.mIsScaning);
        final int[] changed = {0};
        category.fileListManager.mChangeStatusCb = status -> changed[0]++;
        // Pressing home and then pausing and resuming triggers a rescan and clears homeKeyPressed.
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        controller.pause().resume();
        idleUntil(() -> changed[0] > 0);
        assertFalse(FileManagerAppFrame.homeKeyPressed);

        // The counter is reset only after that rescan ends, so that only the scan caused by the
        // system-dialog broadcast is counted.
        idleUntil(() -> !category.fileListManager.mIsScaning);
        changed[0] = 0;
        frame.registerReceiver(frame.closeDialogReceiver, new android.content.IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        frame.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        idleUntil(() -> changed[0] > 0);
    }

    @Test
    public void backIsBlockedWhileAnActionRunsThenRoutedToTheTab() {
        FileManagerAppFrame frame = open();
        // While an action runs, back leaves the frame open; once the action ends the loading
        // dialog is hidden, and back then reaches the tab and finishes the frame.
        frame.onActionStart();
        frame.onBackPressed();
        assertFalse(frame.isFinishing());
        frame.onActionFinish();
        ShadowLooper.idleMainLooper();
        assertFalse(frame.loadingDialog.isShowing());
        frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(frame.isFinishing());
    }

    @Test
    public void theOnlinePageOpensWhileTheLocalPageHoldsAnEmptyPasteList() {
        FileManagerAppFrame frame = open();
        ((FileListFragment) frame.fragments.get(2)).loginStatus = true;
        NavigationFragment local = frame.getLocalFragment();
        // The local page is left in copy-paste mode with an empty clipboard list, and switching to
        // the online tab must still select it.
        local.mode = NavigationFragment.BrowseMode.paste;
        local.selectMode = NavigationFragment.SelectMode.copy;
        local.clipboardFiles = new java.util.LinkedList<File>();
        frame.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, frame.selectedTab);
    }

    @Test
    public void unzipsAnArchiveIntoTheChosenFolder() throws Exception {
        File zip = new File(tmp.getRoot(), "a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A single entry in a subfolder, holding the 5 bytes of "hello".
        out.putNextEntry(new ZipEntry("d/x.txt"));
        out.write("hello".getBytes());
        out.closeEntry();
        out.close();
        final File target = tmp.newFolder("target");
        FileManagerAppFrame frame = open();
        // Asking to unzip switches to the local tab, and the folder picked there is where the
        // archive expands.
        frame.pasteLocalPaths(null, NavigationFragment.BrowseMode.paste, NavigationFragment.SelectMode.Unzip,
                new String[]{zip.getPath()});
        assertEquals(1, frame.selectedTab);
        NavigationFragment local = frame.getLocalFragment();
        local.pickCallback.onFileSelected(target);
        final File x = new File(target, "d/x.txt");
        // The wait checks the file's length as well as its existence, so the content is read only
        // once all 5 bytes are written.
        idleUntil(() -> x.isFile() && x.length() == 5);
        assertEquals("hello", new String(Files.readAllBytes(x.toPath())));
    }
}
