/*
 * Exercises the app frame's online page end to end against a LocalCloudServer rooted in a
 * temporary folder. Setup seeds that folder and reports a Wi-Fi network. Each test then either
 * opens the page signed in or walks the sign-in flow, drives the page through its listeners, and
 * asserts on the files the server holds or the local copies it writes. Much of the work completes
 * off the main thread, so waits go through idleUntil, which alternates main-looper idling with
 * real sleeps. In the helpers a row view's id equals its list position, and the long-pressed item
 * is read back from the static FileListFragment.selectedItem.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import app.filebrowser.list.FileManager;
import app.filebrowser.list.NavigationFragment;
import app.filelist.NornevikApi;
import app.filelist.TokenStore;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.online.SelectNornevikDirActivity;
import com.lwc.folder.R;
import com.nornevik.api.Oauth;
import com.nornevik.server.LocalCloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The cloud drive page on the frame's online tab, against the local cloud server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {
    /**
     * Holds the server's root folder and any local volume folders; JUnit deletes it after each
     * test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started fresh in start() and stopped in stop(). Its root, issued tokens and request log are
     * what the assertions inspect.
     */
    LocalCloudServer server;
    Application app;

    /**
     * The seeded root lists as three entries, docs, pics and z.txt, which is the size every later
     * wait for the root listing expects. docs/a.txt holds 5 bytes and z.txt holds 2, and those
     * byte counts show when a download is complete.
     */
    @Before public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalCloudServer(tmp.newFolder("cloud"), 0);
        NornevikApi.baseUrl = server.url();
        new File(server.root, "docs").mkdirs();
        new File(server.root, "pics").mkdirs();
        Files.write(new File(server.root, "docs/a.txt").toPath(), "hello".getBytes());
        Files.write(new File(server.root, "z.txt").toPath(), "zz".getBytes());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network as active. The mobile-data test swaps this for a mobile
        // network to reach the confirmation prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs after each test, so no server outlives the temporary folder it serves.
     */
    @After public void stop() { server.stop(); }

    /**
     * Fails with "timed out" once 20 seconds pass without the condition holding. Between checks it
     * runs queued main-thread work and sleeps 20 ms so background threads get real time to post
     * their results.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Searches the view tree depth first for a Button whose text equals the given string. It
     * clicks the first match and returns performClick's result, or false if no button matches,
     * which lets callers assert that the dialog really had that button.
     */
    static boolean click(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Stores a server-issued token before the frame is built, so the online page starts signed in.
     * It switches to the third tab and returns once the root's three entries are displayed.
     */
    FileListFragment openOnlineTab() throws Exception {
        // The preference file "oauth" and the key "accecc_token" are the ones the sign-in test
        // later reads the stored token from.
        app.getSharedPreferences("oauth", 0).edit().putString("accecc_token", server.issueToken()).commit();
        FileManagerAppFrame frame = Robolectric.buildActivity(FileManagerAppFrame.class).setup().get();
        ShadowLooper.idleMainLooper();
        frame.tabIndicator.setCurrentItem(2);
        final FileListFragment page = (FileListFragment) frame.fragments.get(2);
        // Listing happens asynchronously after the tab is selected; three entries means the root
        // listing has arrived.
        idleUntil(() -> page.fileManager.displayed.size() == 3);
        return page;
    }

    @Test
    public void browsesFoldersAndGoesBack() throws Exception {
        final FileListFragment page = openOnlineTab();
        // The adapter reports one row more than the three displayed entries.
        assertEquals(4, page.fileAdapter.getCount());
        assertEquals("/docs", page.fileManager.displayed.get(0).path);
        assertEquals("/pics", page.fileManager.displayed.get(1).path);
        assertTrue(page.loginStatus);
        // Position 0 is /docs, so this click enters that folder. A null row view is enough here.
        page.itemClickListener.onItemClick(page.fileListView, null, 0, 0);
        idleUntil(() -> "/docs".equals(page.currentPath) && page.fileManager.displayed.size() == 1);
        assertEquals("/docs/a.txt", page.fileManager.displayed.get(0).path);
        // Inside a subfolder the back key is consumed and the page returns to the root.
        assertTrue(page.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idleUntil(() -> "/".equals(page.currentPath) && page.fileManager.displayed.size() == 3);
        // At the root the page returns false for the back key, leaving it unhandled.
        assertFalse(page.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void createsAFolderAndRefusesASlashedName() throws Exception {
        final FileListFragment page = openOnlineTab();
        page.footerClickListener.onItemClick(null, 2012);
        // A name containing a slash is rejected with the ali_dirNameEmtpy toast, and nothing is
        // created on the server.
        page.mkdirEdit.setText("a/b");
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
        assertEquals(page.getString(R.string.ali_dirNameEmtpy), ShadowToast.getTextOfLatestToast());
        page.footerClickListener.onItemClick(null, 2012);
        page.mkdirEdit.setText("new");
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
        // The listing grows from three to four entries once the server has made the folder, and
        // the folder then exists under the server root.
        idleUntil(() -> page.fileManager.displayed.size() == 4);
        assertTrue(new File(server.root, "new").isDirectory());
    }

    @Test
    public void opensACloudFileAfterDownloadingIt() throws Exception {
        final FileListFragment page = openOnlineTab();
        // The download folder is static: a copy from an earlier test would pass for this one.
        final File local = new File(FileListFragment.downloadDir + "/z.txt");
        local.delete();
        // Position 2 is z.txt, after the two folders.
        page.itemClickListener.onItemClick(page.fileListView, null, 2, 2);
        // Two bytes means the whole of "zz" has arrived.
        idleUntil(() -> local.isFile() && local.length() == 2);
        // The "download" preferences map the cloud path to the local copy's path.
        assertEquals(local, new File(app.getSharedPreferences("download", 0).getString("/z.txt", null)));
        // No ".temp" sibling remains next to the finished file.
        assertFalse(new File(local.getPath() + ".temp").exists());
    }

    @Test
    public void signsInFromTheOnlineTabThroughTheServersAuthorizationPage() throws Exception {
        // The controller is kept so that the frame can receive the new intent that Oauth starts at
        // the end.
        ActivityController<FileManagerAppFrame> frameController = Robolectric.buildActivity(FileManagerAppFrame.class).setup();
        FileManagerAppFrame frame = frameController.get();
        ShadowLooper.idleMainLooper();
        frame.tabIndicator.setCurrentItem(2);
        final FileListFragment page = (FileListFragment) frame.fragments.get(2);
        // With no stored token the page shows its login view rather than the list.
        assertEquals(View.VISIBLE, page.loginView.getVisibility());
        page.loginButton.performClick();
        Intent signIn = shadowOf(frame).getNextStartedActivity();
        assertEquals(Oauth.class.getName(), signIn.getComponent().getClassName());
        final Oauth oauth = Robolectric.buildActivity(Oauth.class, signIn).setup().get();
        WebView web = oauth.webView;
        // Oauth's WebView starts on the server's authorize endpoint.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/oauth2/authorize?"));
        // The browser's part: fetch the page, offer its redirect to the client, start the page loaded.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 response's Location header, which carries the
        // code, can be handed to the client by hand.
        authorize.setInstanceFollowRedirects(false);
        assertEquals(302, authorize.getResponseCode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, authorize.getHeaderField("Location"));
        // The same page start is reported twice, and the token-request count below shows that only
        // one code exchange results.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // Oauth finishes, then starts the frame, both on the token reply's worker thread.
        idleUntil(() -> {
            Intent next = shadowOf(oauth).peekNextStartedActivity();
            return oauth.isFinishing() && next != null && next.getComponent() != null
                    && FileManagerAppFrame.class.getName().equals(next.getComponent().getClassName());
        });
        // The stored token must be one that the server actually issued.
        assertTrue(server.tokens.contains(app.getSharedPreferences("oauth", 0).getString("accecc_token", null)));
        int tokenRequests = 0;
        for (String r : server.requests) if (r.startsWith("POST /oauth2/token")) tokenRequests++;
        assertEquals(1, tokenRequests);
        // Delivering Oauth's started intent to the running frame makes the online page list the
        // root without a rebuild.
        frameController.newIntent(shadowOf(oauth).getNextStartedActivity());
        idleUntil(() -> page.fileManager.displayed.size() == 3);
        assertEquals("/docs", page.fileManager.displayed.get(0).path);
        assertEquals(View.VISIBLE, page.listContainer.getVisibility());
    }

    @Test
    public void signsInWithTheCodeAloneWhenTheRedirectCarriesMoreParameters() throws Exception {
        FileManagerAppFrame frame = Robolectric.buildActivity(FileManagerAppFrame.class).setup().get();
        ShadowLooper.idleMainLooper();
        frame.tabIndicator.setCurrentItem(2);
        ((FileListFragment) frame.fragments.get(2)).loginButton.performClick();
        final Oauth oauth = Robolectric.buildActivity(Oauth.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        WebView web = oauth.webView;
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        authorize.setInstanceFollowRedirects(false);
        // A page of the redirect host without a code starts first; the redirect has a parameter after the code.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.nornevik.com/", null);
        shadowOf(web).getWebViewClient().onPageStarted(web, authorize.getHeaderField("Location") + "&state=1", null);
        // Finishing is enough here; the check that follows proves a valid token was stored from
        // the code even with the extra state parameter.
        idleUntil(() -> oauth.isFinishing());
        assertTrue(server.tokens.contains(app.getSharedPreferences("oauth", 0).getString("accecc_token", null)));
    }

    @Test
    public void movesAFileIntoAChosenCloudFolder() throws Exception {
        // Sets the token directly on TokenStore, since this test never opens the frame or its
        // preferences.
        TokenStore.getInstance().accessToken = server.issueToken();
        // The folder chooser is asked to move /z.txt. Its extras give the source path, the
        // operation and the file name.
        final SelectNornevikDirActivity select = Robolectric.buildActivity(SelectNornevikDirActivity.class,
                new Intent().putExtra("path", "/z.txt").putExtra("type", "move").putExtra("fileName", "z.txt"))
                .setup().get();
        // Only the two folders are offered as destinations, while the adapter holds one row more.
        idleUntil(() -> select.dirs.size() == 2);
        assertEquals(3, select.adapter.getCount());
        // The order of the two folders is not assumed; the index of /pics is looked up instead.
        int pics = "/pics".equals(select.dirs.get(0).path) ? 0 : 1;
        shadowOf(select.fileListView).performItemClick(pics);
        // The chooser finishes and a toast appears once the server has moved the file.
        idleUntil(() -> select.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        ShadowLooper.idleMainLooper();
        assertTrue(new File(server.root, "pics/z.txt").isFile());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(select.getString(R.string.handl_suc)));
    }

    @Test
    public void asksBeforeUsingMobileDataAndPromptsWithoutNetwork() throws Exception {
        final FileListFragment page = openOnlineTab();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data, opening z.txt does not start a download at once.
        page.itemClickListener.onItemClick(page.fileListView, null, 2, 2);
        final File local = new File(FileListFragment.downloadDir + "/z.txt");
        ShadowLooper.idleMainLooper();
        assertFalse(local.exists());
        // Confirming the latest dialog lets the download run, and the page remembers the choice in
        // mobileConfirmed.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
        idleUntil(() -> local.isFile() && local.length() == 2);
        assertTrue(page.mobileConfirmed);

        // Idles for about a second, 50 rounds of 20 ms, before the network is dropped, so anything
        // still queued from the download runs first.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        int requests = server.requests.size();
        // The mobile prompt is kept so the next check can tell that a different dialog opened.
        Dialog mobilePrompt = ShadowDialog.getLatestDialog();
        // With no active network this footer action opens a new dialog, and the unchanged request
        // count shows that nothing was sent to the server.
        page.footerClickListener.onItemClick(null, 2011);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != mobilePrompt && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void longPressRenamesAndDeletesOneItem() throws Exception {
        final FileListFragment page = openOnlineTab();
        // A bare View stands in for the row, with its id set to the position being pressed.
        View row = new View(app);
        row.setId(2);
        page.itemLongClickListener.onItemLongClick(page.fileListView, row, 2, 2);
        // Menu item 0 asks for a new name through mkdirEdit. Confirming renames z.txt to y.txt on
        // the server.
        new FileActionMenuListener(page, FileListFragment.selectedItem).onItemClick(0);
        page.mkdirEdit.setText("y.txt");
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
        idleUntil(() -> new File(server.root, "y.txt").isFile() && !new File(server.root, "z.txt").exists());

        row.setId(0);
        page.itemLongClickListener.onItemLongClick(page.fileListView, row, 0, 0);
        // The long press stores the pressed entry in the static selectedItem that the menu
        // listener is built from.
        assertEquals("/docs", FileListFragment.selectedItem.path);
        // Menu item 3 needs confirmation. Afterwards /docs is gone and the root lists two entries.
        new FileActionMenuListener(page, FileListFragment.selectedItem).onItemClick(3);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.ok)));
        idleUntil(() -> !new File(server.root, "docs").exists() && page.fileManager.displayed.size() == 2);
    }

    /**
     * Builds a row view whose id is the given position, as the helpers below pass it together with
     * that same position.
     */
    static View row(int id) {
        View v = new View(RuntimeEnvironment.getApplication());
        v.setId(id);
        return v;
    }

    /**
     * Clicks the row at pos and waits until the page is in path and shows size entries.
     */
    void openFolder(final FileListFragment page, int pos, final String path, final int size) throws Exception {
        page.itemClickListener.onItemClick(page.fileListView, row(pos), pos, pos);
        idleUntil(() -> path.equals(page.currentPath) && page.fileManager.displayed.size() == size);
    }

    /**
     * The long press must come first, because the menu listener is built from the selectedItem it
     * sets.
     */
    void longPressMenu(FileListFragment page, int pos, int item) {
        page.itemLongClickListener.onItemLongClick(page.fileListView, row(pos), pos, pos);
        new FileActionMenuListener(page, FileListFragment.selectedItem).onItemClick(item);
    }

    /**
     * Enters a selection mode through a footer action, taps each listed row, then applies the
     * selection action.
     */
    void select(FileListFragment page, int mode, int action, int... rows) {
        page.footerClickListener.onItemClick(null, mode);
        for (int r : rows) page.itemClickListener.onItemClick(page.fileListView, row(r), r, r);
        page.selectionClickListener.onItemClick(null, action);
    }

    @Test
    public void longPressCopiesAndCutsOneItemIntoACloudFolder() throws Exception {
        final FileListFragment page = openOnlineTab();
        longPressMenu(page, 2, 1);
        openFolder(page, 0, "/docs", 1);
        page.footerClickListener.onItemClick(null, 2013);
        idleUntil(() -> page.fileManager.displayed.size() == 2);
        assertTrue(new File(server.root, "docs/z.txt").isFile() && new File(server.root, "z.txt").isFile());

        // Item 2 on /docs/a.txt, then 2014 at the root, moves the file: it appears at the root and
        // leaves /docs, and the root listing grows to four.
        longPressMenu(page, 0, 2);
        page.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> "/".equals(page.currentPath) && page.fileManager.displayed.size() == 3);
        page.footerClickListener.onItemClick(null, 2014);
        idleUntil(() -> page.fileManager.displayed.size() == 4);
        assertTrue(new File(server.root, "a.txt").isFile() && !new File(server.root, "docs/a.txt").exists());
    }

    @Test
    public void multiSelectCopiesDeletesAndCuts() throws Exception {
        final FileListFragment page = openOnlineTab();
        // Selects /docs and z.txt, rows 0 and 2, then pastes both into the empty /pics. The folder
        // arrives with its contents, and the sources remain.
        select(page, 2005, 2102, 0, 2);
        openFolder(page, 1, "/pics", 0);
        page.footerClickListener.onItemClick(null, 2013);
        idleUntil(() -> page.fileManager.displayed.size() == 2);
        assertTrue(new File(server.root, "pics/docs/a.txt").isFile() && new File(server.root, "pics/z.txt").isFile());
        assertTrue(new File(server.root, "docs/a.txt").isFile() && new File(server.root, "z.txt").isFile());

        // Selects the two pasted entries in /pics and confirms with the delete button, which
        // empties /pics and its listing.
        select(page, 2002, 2103, 0, 1);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.delete)));
        idleUntil(() -> new File(server.root, "pics").list().length == 0 && page.fileManager.displayed.isEmpty());

        page.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> "/".equals(page.currentPath) && page.fileManager.displayed.size() == 3);
        // Selects only z.txt at the root and pastes it into /docs with 2014. It ends up in /docs
        // and is gone from the root.
        select(page, 2008, 2104, 2);
        openFolder(page, 0, "/docs", 1);
        page.footerClickListener.onItemClick(null, 2014);
        idleUntil(() -> page.fileManager.displayed.size() == 2);
        assertTrue(new File(server.root, "docs/z.txt").isFile() && !new File(server.root, "z.txt").exists());
    }

    @Test
    public void fetchesThumbnailsForImagesAndShowsThem() throws Exception {
        final FileListFragment page = openOnlineTab();
        try (FileOutputStream out = new FileOutputStream(new File(server.root, "pics/p.jpg"))) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The thumbnail path is the download folder plus ".thumb" and the cloud path. It is
        // deleted first because that folder persists between tests.
        final File thumb = new File(FileListFragment.downloadDir + ".thumb/pics/p.jpg");
        thumb.delete();
        openFolder(page, 1, "/pics", 1);
        // The thumbnail file has the same length as the server's image, so the whole image was
        // fetched.
        idleUntil(() -> thumb.isFile() && thumb.length() == new File(server.root, "pics/p.jpg").length());
        // thumbnailPrefs maps the cloud path to the local thumbnail path.
        assertEquals(thumb.getPath(), page.thumbnailPrefs.getString("/pics/p.jpg"));
        // The row's left icon becomes a bitmap 64 pixels wide, the width of the generated image,
        // once the thumbnail is loaded.
        idleUntil(() -> {
            Drawable icon = ((ImageView) page.fileAdapter.getView(0, null, page.fileListView)
                    .findViewById(R.id.left_drawable)).getDrawable();
            return ((BitmapDrawable) icon).getBitmap().getWidth() == 64;
        });
    }

    /**
     * Registers a temporary folder as a mounted storage volume through the StorageManager shadow.
     * FileManager.instance is then rebuilt so the local browser lists that volume.
     */
    File addLocalVolume() throws Exception {
        File local = tmp.newFolder("local");
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("tmp", local, "Test", UserHandle.SYSTEM, "mounted").build());
        FileManager.instance = new FileManager(app);
        return local;
    }

    /** Opens the local volume in All files and presses its paste item. */
    static void pasteInto(FileListFragment page, final File local) throws Exception {
        final NavigationFragment nav = ((FileManagerAppFrame) page.getActivity()).getLocalFragment();
        nav.listAdapter.onItemClick(nav.listAdapter.listView, nav.listAdapter.getView(0, null, nav.listAdapter.listView), 0, 0);
        // Opening the volume completes asynchronously, so the paste item is pressed only once the
        // explorer is inside it.
        idleUntil(() -> local.equals(nav.explorer.getCurrentDirectory()));
        nav.secondaryMenu.getItem(7).performClick();
    }

    @Test
    public void cutsALongPressedFolderIntoALocalFolder() throws Exception {
        final File local = addLocalVolume();
        final FileListFragment page = openOnlineTab();
        longPressMenu(page, 0, 2);
        pasteInto(page, local);
        // Cutting /docs into the local volume yields a.txt at its full 5 bytes and removes /docs
        // from the server.
        idleUntil(() -> new File(local, "docs/a.txt").length() == 5 && !new File(server.root, "docs").exists());
        assertFalse(new File(local, "docs/a.txt.temp").exists());
    }

    @Test
    public void downloadsSelectedItemsOnceWhenAFolderListingReturnsBeforeTheLastStep() throws Exception {
        final File local = addLocalVolume();
        final FileListFragment page = openOnlineTab();
        select(page, 2005, 2102, 0, 2);
        pasteInto(page, local);
        // Only the first step runs, then the folder's listing is queued ahead of the later steps.
        while (page.workList.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
        // Polls on real time without running the looper, so message 0 stays pending on the page's
        // handler.
        for (long end = System.currentTimeMillis() + 20000; !page.handler.hasMessages(0); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        idleUntil(() -> new File(local, "docs/a.txt").length() == 5 && new File(local, "z.txt").length() == 2);
        // A short pause and a final idle give any duplicate download time to show up before the
        // folder is listed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exactly docs and z.txt exist locally, with a single a.txt inside docs, and the server
        // keeps its originals.
        assertEquals("[docs, z.txt]", Arrays.toString(sorted(local.list())));
        assertEquals("[a.txt]", Arrays.toString(new File(local, "docs").list()));
        assertTrue(new File(server.root, "docs/a.txt").isFile() && new File(server.root, "z.txt").isFile());
    }

    /**
     * File.list gives no fixed order, so the array is sorted in place before it is compared.
     */
    static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void uploadsLocalFilesCopiedInTheAllFilesTab() throws Exception {
        final FileListFragment page = openOnlineTab();
        FileManagerAppFrame frame = (FileManagerAppFrame) page.getActivity();
        File up = tmp.newFile("u.txt");
        Files.write(up.toPath(), "up".getBytes());
        frame.tabIndicator.setCurrentItem(1);
        // Long-pressing u.txt on the local tab opens an action sheet, and entry 3 is chosen from
        // it.
        frame.getLocalFragment().longPressListener.onFileSelected(up);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.hw_actionsheet_list)).performItemClick(null, 3, 3);
        frame.tabIndicator.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Back on the online page, footer action 2006 uploads the file. The root grows to four
        // entries and the server copy reads "up".
        page.footerClickListener.onItemClick(null, 2006);
        idleUntil(() -> page.fileManager.displayed.size() == 4);
        assertEquals("up", new String(Files.readAllBytes(new File(server.root, "u.txt").toPath())));
        // The local file still exists after the upload.
        assertTrue(up.isFile());
    }
}
