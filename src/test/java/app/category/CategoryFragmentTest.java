/*
 * Drives the real file manager window over a temporary storage volume and checks the category
 * grid, the file lists it opens and their menus. setUp writes the files and registers the volume
 * with its StatFs figures before the activity starts, so the first scan finds them. It then waits
 * for that scan through waitForScan. Every step that clicks or sends a broadcast idles the main
 * looper, so posted work has run before the next assertion. The FilelistManager and FileManager
 * singletons are static and are reset in setUp and tearDown, so each test starts with a fresh
 * scan.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.providers.FilelistManager;
import com.google.android.gms.ads.AdView;
import com.lwc.folder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import app.common.CacheStore;
import app.filebrowser.list.FileManager;
import app.filebrowser.list.NavigationFragment;
import cn.renretec.folder.base.Fresh;
import cn.renretec.folder.ui.AboutUsActivity;
import cn.renretec.folder.ui.EncryActivity;
import cn.renretec.folder.ui.LockActivity;
import cn.renretec.folder.ui.SoftwareActivity;
import tornevik.widget.ActionBar.ActionBarView;
import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.itemview.DrawableText2ItemView;

/**
 * The file manager's "Categories" tab over a temporary storage volume holding a few files of each
 * type.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Root of the fake storage volume; every file the tests write or check lies under it.
     */
    private File volume;
    private ActivityController<FileManagerAppFrame> controller;
    private FileManagerAppFrame frame;
    private CategoryFragment fragment;

    /**
     * The order matters: files are written first, then the volume and its StatFs figures are
     * registered, then the singletons are reset, and only then is the activity built. Built any
     * earlier, the first scan would run over an empty or missing volume.
     */
    @Before
    public void setUp() throws Exception {
        volume = tmp.newFolder("sdcard");
        write("DCIM/a.jpg", 30);
        write("DCIM/b.jpg", 20);
        write("Pictures/c.png", 10);
        write("Music/m.mp3", 40);
        write("Movies/v.mp4", 50);
        write("apps/app.apk", 60);
        write("docs/a.txt", 3);
        write("docs/AB.txt", 1);
        write("docs/c.txt", 2);
        write("docs/.hidden.txt", 1);
        write("zip/z.zip", 5);
        Context context = RuntimeEnvironment.getApplication();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("vol", volume, "sd",
                Process.myUserHandle(), "mounted").build());
        // Robolectric's StatFs uses 4096-byte blocks, so 1024 blocks give 4 MB in all and 512
        // available blocks give 2 MB free. The storage line asserts "4.00MB" and "2.00MB" from
        // these figures.
        ShadowStatFs.registerStats(volume, 1024, 512, 512);
        // Dropping the static instance makes the next scan build a new FilelistManager instead of
        // reusing one left by an earlier test.
        FilelistManager.filelistManager = null;
        FileManager.instance = new FileManager(context);
        Fresh.fileUrisMayNotLeave();
        controller = Robolectric.buildActivity(FileManagerAppFrame.class).setup();
        frame = controller.get();
        // The first page of the window's fragment list is the category page that every test
        // drives.
        fragment = (CategoryFragment) frame.fragments.get(0);
        waitForScan();
    }

    /**
     * Waits out any scan still running before it clears the singleton, so a late thread does not
     * write into the next test's instance.
     */
    @After
    public void tearDown() {
        waitForScan();
        FilelistManager.filelistManager = null;
    }

    /**
     * Writes `size` zero bytes, creating missing parent folders. The sizes are chosen so that
     * sorting by size gives a known order.
     */
    private void write(String path, int size) throws IOException {
        File f = new File(volume, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), while a FilelistManager exists and either
     * isScaning() holds or hasScanedDB() does not. The main looper is idled on each pass so the
     * scan's posted results land. A final idle of 1000 ms flushes delayed posts. It returns at
     * once if the sleep is interrupted.
     */
    private void waitForScan() {
        ShadowLooper.idleMainLooper();
        FilelistManager fm = FilelistManager.filelistManager;
        for (int i = 0; i < 500 && fm != null && (fm.isScaning() || !fm.hasScanedDB()); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private GridView grid() {
        return (GridView) fragment.rootView.findViewById(R.id.Category_grid);
    }

    /**
     * Builds the tile's view from the adapter instead of reading a laid-out child, so it works for
     * any position, then runs the grid's item click.
     */
    private void clickTile(int position) {
        GridView grid = grid();
        View tile = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(tile, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the list view that the fragment shows after the tile click; it is read after the
     * click so it is the one just opened.
     */
    private CategorySubtypeView openList(int position) {
        clickTile(position);
        return fragment.subTypesView;
    }

    /**
     * Calls the footer's listener directly with the item of that id, skipping the touch path.
     */
    private void footerClick(FooterBarMenu menu, int id) {
        menu.listener.onItemClick(menu.getItem(id), id);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Back needs both a down and an up event for the window to act on it.
     */
    private void back() {
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private String tileCount(int position) {
        GridView grid = grid();
        View tile = grid.getAdapter().getView(position, null, grid);
        return ((TextView) tile.findViewById(R.id.category_item_num)).getText().toString();
    }

    /**
     * Clicks row `which` of the newest dialog's action-sheet list, which the long-press and sort
     * menus open.
     */
    private void pickFromSheet(int which) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) sheet.findViewById(R.id.hw_actionsheet_list);
        rows.performItemClick(rows.getAdapter().getView(which, null, rows), which, which);
        ShadowLooper.idleMainLooper();
    }

    private void clickRow(CategorySubtypeView list, int position) {
        View row = list.adapter.getView(position, null, list.listView);
        list.listView.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the name from the list manager's working list instead of from the row view, so it
     * follows sorting and searching.
     */
    private String rowName(CategorySubtypeView list, int position) {
        return list.fileListManager.getCurrentFileInfo(position).getName();
    }

    @Test
    public void gridShowsCountsStorageAndBannerAndFollowsRescans() throws Exception {
        // Nine tiles. Tile 0 counts the three pictures a.jpg, b.jpg and c.png. Tile 2 counts the
        // one m.mp3. Tile 5 shows "4".
        assertEquals(9, grid().getAdapter().getCount());
        View first = grid().getAdapter().getView(0, null, grid());
        assertEquals(1001, first.getId());
        assertEquals("3", tileCount(0));
        assertEquals("1", tileCount(2));
        assertEquals("4", tileCount(5));
        View tool = grid().getAdapter().getView(6, null, grid());
        assertEquals(View.GONE, tool.findViewById(R.id.category_item_num).getVisibility());
        // An adapter built with a null second argument still labels position 1, even when handed
        // the tool tile as its convertView.
        View noCount = new CategoryAdapter(frame, null).getView(1, tool, grid());
        assertEquals(frame.getString(R.string.CategoryItemVideo), ((TextView) noCount.findViewById(R.id.category_item_text)).getText().toString());

        String storage = ((TextView) fragment.rootView.findViewById(R.id.storage_unuse_memory_id)).getText().toString();
        assertTrue(storage, storage.startsWith(frame.getString(R.string.capacity_all) + "4.00MB"));
        assertTrue(storage, storage.endsWith(frame.getString(R.string.capacity_avail) + "2.00MB"));
        String pictures = ((TextView) fragment.rootView.findViewById(R.id.capacity_text_picture)).getText().toString();
        assertTrue(pictures, pictures.startsWith(frame.getString(R.string.CategoryItemPic)));
        // the system's total size setting wins over the volume's
        org.robolectric.shadows.ShadowSystemProperties.override("persist.sys.totalrom", "8388608");
        // 8388608 bytes is 8 × 1048576, so the total now reads "8.00MB" while the free figure
        // still comes from StatFs.
        fragment.updateStorageInfo();
        storage = ((TextView) fragment.rootView.findViewById(R.id.storage_unuse_memory_id)).getText().toString();
        assertTrue(storage, storage.startsWith(frame.getString(R.string.capacity_all) + "8.00MB"));

        LinearLayout ad = (LinearLayout) fragment.rootView.findViewById(R.id.ll_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof AdView);

        // a new picture announced by the app's scan broadcast is counted
        write("DCIM/d.jpg", 5);
        // A scan broadcast on DCIM alone is enough to take the picture count from 3 to 4.
        frame.sendBroadcast(new Intent("com.aliyunos.filemanager.ActionScan",
                Uri.fromFile(new File(volume, "DCIM"))));
        waitForScan();
        assertEquals("4", tileCount(0));

        // a picture copied in the browser is counted once the browser's scan broadcast arrives
        NavigationFragment nav = frame.getLocalFragment();
        final FileManager explorer = nav.explorer;
        // Clicking row 0 of the browser's list is expected to open the volume root. Fresh.until
        // then blocks until the explorer's current directory is the volume.
        nav.listAdapter.onItemClick(nav.listAdapter.listView, nav.listAdapter.getView(0, null, nav.listAdapter.listView), 0, 0);
        Fresh.until(() -> volume.equals(explorer.getCurrentDirectory()));
        explorer.openFolder(new File(volume, "Pictures"));
        Fresh.until(() -> new File(volume, "Pictures").equals(explorer.getCurrentDirectory()));
        // The copy runs in the background; the wait ends once Pictures/d.jpg exists and the
        // explorer's busy flag is cleared. The count then rises from 4 to 5.
        explorer.copyFiles(new LinkedList<File>(Arrays.asList(new File(volume, "DCIM/d.jpg"))), frame.getLocalFragment());
        Fresh.until(() -> new File(volume, "Pictures/d.jpg").isFile() && !explorer.busy);
        waitForScan();
        assertEquals("5", tileCount(0));
    }

    @Test
    public void theGridAndTheStorageBarTakeTheirRoomOnThePage() {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false, or a rect of zero height, when layout gave the grid
        // no room.
        assertTrue(grid().getGlobalVisibleRect(shown) && shown.height() > 0);
        assertTrue(fragment.rootView.findViewById(R.id.capacity_progress_other).getWidth() > 0);
    }

    @Test
    public void toolTilesOpenTheirScreens() {
        // Tiles 8, 7 and 6 start their screens directly. Each getNextStartedActivity call takes
        // one started intent off the queue.
        clickTile(8);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        clickTile(7);
        assertEquals(SoftwareActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        clickTile(6);
        assertEquals(EncryActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        // With a password in CacheStore, tile 6 goes through LockActivity with flag 10086 instead
        // of opening EncryActivity. The password is cleared before the assertions so that a
        // failing assertion does not leave it set for later tests.
        CacheStore.instance.put("password", "1234");
        clickTile(6);
        Intent lock = shadowOf(frame).getNextStartedActivity();
        CacheStore.instance.put("password", "");
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(10086, lock.getIntExtra("flag", 0));
    }

    @Test
    public void listOpensSortsSearchesAndGoesBack() {
        // Tile 5 opens list type 1005 with three rows: a.txt, AB.txt and c.txt. The hidden
        // .hidden.txt is left out until the show-hidden switch.
        CategorySubtypeView list = openList(5);
        assertEquals(1005, fragment.currentType);
        assertEquals(3, list.adapter.getCount());
        assertEquals(2, ((LinearLayout) fragment.subtypesContainer.findViewById(R.id.dir_container)).getChildCount());
        LinearLayout footer = (LinearLayout) fragment.subtypesContainer.findViewById(R.id.footbar_menu_id);
        assertTrue(footer.getChildAt(0) instanceof FooterBarMenu);
        assertEquals("a.txt", rowName(list, 0));

        // sort by size
        footerClick(list.normalFooterMenu, 2004);
        // Row 1 of the sort sheet stores "size" under CateoryFileOrder. The sizes are AB.txt 1,
        // c.txt 2 and a.txt 3 bytes, so AB.txt comes first and a.txt last.
        pickFromSheet(1);
        assertEquals("size", frame.getSharedPreferences("MyFileManager", 0).getString("CateoryFileOrder", null));
        assertEquals("AB.txt", rowName(list, 0));
        assertEquals("a.txt", rowName(list, 2));

        // search
        footerClick(list.normalFooterMenu, 2015);
        // Search mode is actionMode 3. The filter is case-insensitive: "ab" keeps AB.txt only, and
        // "zz" matches nothing, which swaps the list for the empty view.
        assertEquals(3, list.actionMode);
        list.searchView.editBox.setText("ab");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.adapter.getCount());
        assertEquals("AB.txt", list.fileListManager.getSearchList().get(0).getName());
        list.searchView.editBox.setText("zz");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        assertEquals(View.INVISIBLE, list.listView.getVisibility());

        // Back leaves the search, then the list
        back();
        // The first Back drops the search and restores all three rows. The second returns to type
        // 1000 with the grid shown.
        assertEquals(1, list.actionMode);
        assertEquals(3, list.adapter.getCount());
        back();
        assertEquals(1000, fragment.currentType);
        assertEquals(View.VISIBLE, fragment.categoryContainer.getVisibility());
        assertEquals(View.INVISIBLE, fragment.subtypesContainer.getVisibility());
        // Removes the stored sort order so that later opens, and later tests, start from the
        // default order.
        frame.getSharedPreferences("MyFileManager", 0).edit().remove("CateoryFileOrder").commit();

        // show-hidden switch; no preview for a text file or a missing one
        list = openList(5);
        // Each call of the 2009 item flips show-hidden: the first shows .hidden.txt (4 rows), the
        // second hides it again (3 rows).
        list.normalMenuListener.onItemClick(null, 2009);
        assertEquals(4, list.adapter.getCount());
        list.normalMenuListener.onItemClick(null, 2009);
        assertEquals(3, list.adapter.getCount());
        // loadIcon gives no preview for a non-picture, nor for a path that does not exist.
        assertNull(list.loadIcon(new File(volume, "docs/a.txt").getPath()));
        assertNull(list.loadIcon(new File(volume, "docs/none.jpg").getPath()));

        // a new search starts empty, and the root crumb leaves it for the grid
        footerClick(list.normalFooterMenu, 2015);
        // After a new search starts with an empty query, an icon-cache change refreshes the
        // adapter to the full list of type 1005.
        list.onIconCacheChanged(0);
        ShadowLooper.idleMainLooper();
        assertEquals(list.fileListManager.getFileList(1005).size(), list.adapter.getCount());
        list.dirContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1000, fragment.currentType);
    }

    @Test
    public void pictureFoldersOpenAndSearch() {
        // The picture list shows folders first. RefreshableAdapter.keys holds the folder paths,
        // here DCIM and Pictures. browseLevel is the index of the open folder, and -1 while the
        // folder list shows.
        CategorySubtypeView list = openList(0);
        RefreshableAdapter adapter = (RefreshableAdapter) list.adapter;
        assertEquals(2, adapter.getCount());
        int dcim = adapter.keys.indexOf(new File(volume, "DCIM").getPath());
        clickRow(list, dcim);
        assertEquals(dcim, adapter.browseLevel);
        assertEquals(2, adapter.getCount());

        // a picture opens in a viewer
        clickRow(list, 0);
        // A non-null intent proves that clicking a picture row started another activity.
        Intent view = shadowOf(frame).getNextStartedActivity();
        assertNotNull(view);

        // a search inside the folder outlasts a rescan of the folder
        footerClick(list.normalFooterMenu, 2015);
        // The case-insensitive query "B.JP" matches only b.jpg. The count stays at 1 after the
        // DCIM rescan, so a rescan does not reset a running search.
        list.searchView.editBox.setText("B.JP");
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getCount());
        frame.sendBroadcast(new Intent("com.aliyunos.filemanager.ActionScan", Uri.fromFile(new File(volume, "DCIM"))));
        waitForScan();
        assertEquals(1, adapter.getCount());
        back();

        // the search inside the folder, then back to the folder list
        list.fileListManager.SearchStringImage(adapter.currentFolder, "B.JP");
        adapter.refreshItems();
        assertEquals(1, adapter.getCount());
        list.fileListManager.SearchStringImage("", "pict");
        list.fileListManager.startNormal(1001, list);
        back();
        assertEquals(-1, adapter.browseLevel);
        assertEquals(2, adapter.getCount());
        list.fileListManager.SearchStringImage("", "pict");
        adapter.refreshItems();
        assertEquals(1, adapter.getCount());
        // A folder-name search narrows the adapter to one folder, while getImgFileMap still holds
        // both folders.
        assertEquals(2, list.fileListManager.getImgFileMap().size());
    }

    @Test
    public void selectionFooterDeletesAndLongPressShares() {
        CategorySubtypeView list = openList(5);
        // Select mode is actionMode 6. The delete item, 2103, stays disabled until at least one
        // row is picked.
        footerClick(list.normalFooterMenu, 2002);
        assertEquals(6, list.actionMode);
        // a rescan of the folder keeps the rows and the select footer
        int rows = list.adapter.getCount();
        frame.sendBroadcast(new Intent("com.aliyunos.filemanager.ActionScan", Uri.fromFile(new File(volume, "docs"))));
        waitForScan();
        assertEquals(rows, list.adapter.getCount());
        // assertSame checks that the footer slot still holds the same select menu object after the
        // rescan, not a new normal footer.
        assertSame(list.selectFooterMenu, ((LinearLayout) fragment.subtypesContainer.findViewById(R.id.footbar_menu_id)).getChildAt(0));
        assertFalse(list.selectFooterMenu.getItem(2103).isEnabled());
        clickRow(list, 0);
        clickRow(list, 1);
        assertTrue(list.fileListManager.getCurrentFileInfo(0).selected);
        assertEquals(2, list.fileListManager.GetSelectedCount());
        assertTrue(list.selectFooterMenu.getItem(2103).isEnabled());
        View row = list.adapter.getView(0, null, list.listView);
        assertTrue(((DrawableText2ItemView) row).checkBox.isChecked());

        // select all, then none, with the bar's check box
        ActionBarView bar = (ActionBarView) frame.getActionBar().getCustomView();
        // The bar's right container toggles select-all: the first click selects every working
        // file, the second clears them.
        bar.rightContainer.performClick();
        assertEquals(list.fileListManager.GetWorkingFileCount(), list.fileListManager.GetSelectedCount());
        assertTrue(list.selectAllBox.isChecked());
        bar.rightContainer.performClick();
        assertEquals(0, list.fileListManager.GetSelectedCount());
        // Row order is not fixed here, so a.txt is found by name and only it is selected.
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (rowName(list, i).equals("a.txt")) {
                clickRow(list, i);
            }
        }

        // delete the one selected file
        footerClick(list.selectFooterMenu, 2103);
        assertEquals(1, list.actionMode);
        Dialog confirm = ShadowDialog.getLatestDialog();
        button(confirm.getWindow().getDecorView(), frame.getString(R.string.delete)).performClick();
        // Deletion runs off the main thread; this waits up to 100 × 10 ms for the file to go.
        for (int i = 0; i < 100 && new File(volume, "docs/a.txt").exists(); i++) {
            sleep();
        }
        waitForScan();
        assertFalse(new File(volume, "docs/a.txt").exists());
        for (int i = 0; i < list.adapter.getCount(); i++) {
            assertFalse("a.txt".equals(rowName(list, i)));
        }
        // The count of type 1005 falls from the grid's 4 to 3 once a.txt is gone.
        assertEquals(3, list.fileListManager.GetFileCount(1005));

        // long press: share the file
        View first = list.adapter.getView(0, null, list.listView);
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, first, 0, 0);
        ShadowLooper.idleMainLooper();
        // Sheet row 4 of the long-press menu shares the file: the started intent is a chooser
        // wrapping ACTION_SEND.
        pickFromSheet(4);
        Intent chooser = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // copy from the footer hands the selection to the file browser tab
        footerClick(list.normalFooterMenu, 2005);
        clickRow(list, 0);
        footerClick(list.selectFooterMenu, 2102);
        assertEquals(1, list.actionMode);
        assertEquals(1, frame.viewPager.getCurrentItem());
    }

    /**
     * Long-presses the first row whose name matches. A name with no row fails the test with that
     * name.
     */
    private void longPress(CategorySubtypeView list, String name) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (rowName(list, i).equals(name)) {
                View row = list.adapter.getView(i, null, list.listView);
                list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, row, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Finds the newest dialog's button by its visible label rather than by id.
     */
    private void clickButton(int textId) {
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), frame.getString(textId)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void longPressRenamesShowsDetailsShredsAndCuts() {
        // Long-press sheet rows used here: 0 renames through the mkdir_edit box, 1 shows details
        // with the full path, 2 shreds after a Crush confirmation, 6 cuts into the browser's
        // clipboard.
        CategorySubtypeView list = openList(5);
        longPress(list, "a.txt");
        pickFromSheet(0);
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mkdir_edit)).setText("n.txt");
        clickButton(R.string.ok);
        assertTrue(new File(volume, "docs/n.txt").exists());
        assertFalse(new File(volume, "docs/a.txt").exists());

        longPress(list, "c.txt");
        pickFromSheet(1);
        assertEquals(new File(volume, "docs/c.txt").getPath(), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.path_context)).getText().toString());

        // The shred runs with a content provider registered under the "media" authority.
        Robolectric.setupContentProvider(app.filebrowser.list.MediaProviderStub.class, "media");
        longPress(list, "c.txt");
        pickFromSheet(2);
        clickButton(R.string.actions_menu_Crush);
        // Shredding runs in the background; this waits up to 200 × 10 ms for c.txt to vanish.
        for (int i = 0; i < 200 && new File(volume, "docs/c.txt").exists(); i++) {
            sleep();
        }
        assertFalse(new File(volume, "docs/c.txt").exists());
        waitForScan();

        longPress(list, "AB.txt");
        pickFromSheet(6);
        assertEquals(1, frame.viewPager.getCurrentItem());
        // A cut switches to page 1, whose NavigationFragment is in paste mode and holds AB.txt as
        // its first clipboard file.
        app.filebrowser.list.NavigationFragment nav = (app.filebrowser.list.NavigationFragment) frame.fragments.get(1);
        assertEquals(app.filebrowser.list.NavigationFragment.BrowseMode.paste, nav.mode);
        assertEquals(app.filebrowser.list.NavigationFragment.SelectMode.cut, nav.selectMode);
        assertEquals(new File(volume, "docs/AB.txt"), nav.clipboardFiles.get(0));
    }

    /** No scan or folder sync of the category lists is running (they run on FilelistManager's threads). */
    private static boolean listsIdle() {
        // A thread counts as busy when its class is declared inside FilelistManager. With no such
        // thread alive, the lists are taken as settled.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingClass() == FilelistManager.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the first tiles' counts with the given strings, then checks that no full path
     * appears twice within any type from 1001 to 1006. A file added twice by overlapping scans
     * would fail here.
     */
    private void assertEachFileOnce(String... tileCounts) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < tileCounts.length; i++) {
            assertEquals(tileCounts[i], tileCount(i));
        }
        for (int type = 1001; type <= 1006; type++) {
            java.util.List<String> paths = new java.util.ArrayList<String>();
            for (app.filedialog.FileItem item : fragment.fileListManager.getFileList(type)) {
                assertFalse(item.getFullPath(), paths.contains(item.getFullPath()));
                paths.add(item.getFullPath());
            }
        }
    }

    @Test
    public void aMountBroadcastOrAShredLeavesEachFileCountedOnce() throws Exception {
        // the user grants the storage permissions: the window rescans and listens for media broadcasts
        frame.onRequestPermissionsResult(FileManagerAppFrame.PERMISSION_REQUEST_CODE, new String[2], new int[]{0, 0});
        Fresh.until(CategoryFragmentTest::listsIdle);
        // a card full of songs is mounted
        write("DCIM/d.jpg", 5);
        for (int i = 0; i < 300; i++) {
            write("Music/s" + i + ".mp3", 5);
        }
        // A mount broadcast for the volume root, arriving after 300 new songs and d.jpg, must
        // count each file once. Music reads 301 (m.mp3 plus 300) and pictures read 4.
        frame.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));
        Fresh.until(CategoryFragmentTest::listsIdle);
        assertEachFileOnce("4", "1", "301", "1", "1", "4");

        Robolectric.setupContentProvider(app.filebrowser.list.MediaProviderStub.class, "media");
        CategorySubtypeView list = openList(2);
        longPress(list, "s1.mp3");
        pickFromSheet(2);
        clickButton(R.string.actions_menu_Crush);
        // The wait ends only when the confirmation dialog has closed and no list thread is alive.
        // Music then reads 300 on both the tile and the open list.
        Fresh.until(() -> !ShadowDialog.getLatestDialog().isShowing() && listsIdle());
        assertEachFileOnce("4", "1", "300", "1", "1", "4");
        assertEquals(300, list.adapter.getCount());
    }

    /**
     * NATIVE graphics mode makes Bitmap.compress write a real PNG, 64×48, so c.png can be decoded.
     * The loop idles the thumbnail cache's worker looper up to 200 times until the row's icon
     * becomes a BitmapDrawable.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPictureInAFolderGetsItsThumbnail() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(volume, "Pictures/c.png"));
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CategorySubtypeView list = openList(0);
        assertNotNull(list.loadIcon(new File(volume, "Pictures/c.png").getPath()));
        RefreshableAdapter adapter = (RefreshableAdapter) list.adapter;
        clickRow(list, adapter.keys.indexOf(new File(volume, "Pictures").getPath()));
        adapter.getView(0, null, list.listView);
        app.filebrowser.list.ThumbnailCache cache = app.filebrowser.list.FileManager.instance.thumbnailCache;
        android.graphics.drawable.Drawable icon = null;
        for (int i = 0; i < 200 && !(icon instanceof android.graphics.drawable.BitmapDrawable); i++) {
            shadowOf(cache.workerThread.getLooper()).idle();
            sleep();
            View row = adapter.getView(0, null, list.listView);
            icon = ((android.widget.ImageView) row.findViewById(R.id.hw_drawable)).getDrawable();
        }
        assertTrue(String.valueOf(icon), icon instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void aRescanDropsPictureFoldersThatAreGoneOrHidden() throws Exception {
        // Hidden gets 20 pictures and a .nomedia file. Pictures is emptied and removed, so after
        // refreshFileList only DCIM is left as a picture folder, in both the adapter and the image
        // map.
        for (int i = 0; i < 10; i++) {
            write("Hidden/a" + i + ".jpg", 5);
        }
        write("Hidden/.nomedia", 0);
        for (int i = 0; i < 10; i++) {
            write("Hidden/b" + i + ".jpg", 5);
        }
        new File(volume, "Pictures/c.png").delete();
        new File(volume, "Pictures").delete();
        frame.refreshFileList();
        waitForScan();
        CategorySubtypeView list = openList(0);
        assertEquals(1, list.adapter.getCount());
        assertEquals(1, list.fileListManager.getImgFileMap().size());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals `text`; returns
     * null when none matches.
     */
    private static View button(View root, String text) {
        if (root instanceof android.widget.Button && text.equals(((android.widget.Button) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Restores the interrupt flag rather than dropping it, then idles the main looper so
     * background results posted meanwhile are handled.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
    }
}
