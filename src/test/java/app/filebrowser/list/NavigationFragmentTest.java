/*
 * Drives the file manager frame under Robolectric against a temporary folder registered as a
 * storage volume, pressing rows, crumbs, footer items and dialog entries, then checking the list,
 * the disk, shared preferences or started intents. Each test builds its files first and then calls
 * openBrowser, which registers the volume, makes a new FileManager, starts the frame and enters
 * the volume from the volume list. Results that arrive later are waited for with await and a
 * condition, and the main looper is idled after clicks so dialogs and posted work are handled
 * before the next step. The helpers read the fragment's adapter, items and views directly instead
 * of searching the screen.
 */
package app.filebrowser.list;

import static app.filebrowser.list.FileManagerTest.await;
import static app.filebrowser.list.FileManagerTest.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dq.filemanager.FileManagerAppFrame;
import com.google.android.gms.ads.AdView;
import com.lwc.folder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.filebrowser.list.NavigationFragment.BrowseMode;
import app.filebrowser.list.NavigationFragment.SelectMode;

/**
 * The "All files" tab of the file manager frame on a temporary folder registered as the only
 * storage volume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietFileObserver.class)
public class NavigationFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Context context;
    File root;
    FileManagerAppFrame frame;
    NavigationFragment nav;

    /**
     * Runs before each test; the media provider stub is registered under the "media" authority so
     * that media-store deletes made by a rename are recorded in MediaProviderStub.deleted.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        root = tmp.getRoot();
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        cn.renretec.folder.base.Fresh.fileUrisMayNotLeave();
    }

    /** Starts the frame and enters the volume from the "All files" list. */
    void openBrowser() throws Exception {
        // The volume is added to the shadow storage manager before the FileManager is made and the
        // frame is started.
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("tmp", root, "Test storage", UserHandle.SYSTEM, "mounted").build());
        FileManager.instance = new FileManager(context);
        frame = Robolectric.buildActivity(FileManagerAppFrame.class).setup().get();
        nav = frame.getLocalFragment();
        assertNotNull(nav);
        assertTrue(nav.explorer.isAtRoot());
        // At the volume list the only row is the test volume; the wait ends once the explorer has
        // left the root and the list matches the folder on disk.
        clickRow(0);
        await(() -> !nav.explorer.isAtRoot() && shows(root));
    }

    /**
     * Builds a new row view for the current item, with no view to reuse, so its texts reflect the
     * item as it is now.
     */
    View row(int position) {
        return nav.listAdapter.getView(position, null, nav.listAdapter.listView);
    }

    void clickRow(int position) {
        // The click goes straight to the adapter's item listener, using the position as the id.
        nav.listAdapter.onItemClick(nav.listAdapter.listView, row(position), position, position);
    }

    /**
     * Linear search over the adapter's items by file name; a missing name fails the test with that
     * name as the message.
     */
    int rowOf(String name) {
        for (int i = 0; i < nav.listAdapter.items.length; i++) {
            if (nav.listAdapter.items[i].file.getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    void openFolder(final File dir) throws Exception {
        clickRow(rowOf(dir.getName()));
        await(() -> dir.equals(nav.explorer.getCurrentDirectory()) && shows(dir));
    }

    /**
     * Compares sorted names, so order is ignored but the sets must be equal; names starting with a
     * dot count only when hidden files are shown. Example: on disk {a, x.txt, .h} with hidden
     * files off, the list must hold exactly {a, x.txt}.
     */
    boolean shows(File dir) {
        List<String> names = new ArrayList<String>();
        for (String n : dir.list()) {
            if (nav.explorer.showHidden || !n.startsWith(".")) {
                names.add(n);
            }
        }
        List<String> shown = listed();
        java.util.Collections.sort(names);
        java.util.Collections.sort(shown);
        return names.equals(shown);
    }

    List<String> listed() {
        List<String> out = new ArrayList<String>();
        for (FileListAdapter.FileItem item : nav.listAdapter.items) {
            out.add(item.file.getName());
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; null when no
     * view matches.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button or sheet row with this text in the dialog on top. */
    void clickInDialog(int textId) {
        // Idling first lets a dialog that was just requested appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = context.getString(textId);
        View decor = dialog.getWindow().getDecorView();
        // Sheet-style dialogs hold a visible list, whose rows are clicked by position; plain
        // dialogs fall back to any text view with the text, and the test fails with that text if
        // none is found.
        ListView list = findList(decor);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), text) != null) {
                    list.performItemClick(null, i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        View v = find(decor, text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only visible lists count, so a hidden list in a dialog does not capture the click.
     */
    static ListView findList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Normal and search modes use the primary menu and all other modes the secondary one; the
     * tests use index 0 for the sort dialog, 1, 2 and 9 to start a selection, 5 for a new folder,
     * 6 to toggle hidden files and 7 to confirm in the secondary menu.
     */
    void footer(int id) {
        (nav.mode == BrowseMode.normal || nav.mode == BrowseMode.search ? nav.primaryMenu : nav.secondaryMenu).getItem(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseVolumeFoldersCrumbsAndBack() throws Exception {
        File a = new File(root, "a");
        write(new File(a, "b/c.txt"), 10);
        write(new File(root, "x.txt"), 10);
        openBrowser();
        // Rows come in name order, folder "a" before "x.txt".
        assertEquals(Arrays.asList("a", "x.txt"), listed());
        TextView subtitle = (TextView) row(rowOf("x.txt")).findViewById(R.id.hw_subtext);
        // The 10-byte file's subtitle ends with its size formatted as "10.00B".
        assertTrue(subtitle.getText().toString(), subtitle.getText().toString().endsWith("10.00B"));
        // At the volume there are two crumbs and each folder entered adds one, so inside a/b there
        // are four and the last one reads "b".
        assertEquals(2, nav.crumbContainer.getChildCount());

        openFolder(a);
        final File b = new File(a, "b");
        openFolder(b);
        assertEquals(4, nav.crumbContainer.getChildCount());
        assertEquals("b", ((TextView) nav.crumbContainer.getChildAt(3).findViewById(R.id.dir_name)).getText().toString());

        // the crumb of "a" opens it, Back goes up to the volume and then to the volume list
        nav.crumbContainer.getChildAt(2).performClick();
        // The crumb at index 2 is "a"; opening it drops the crumb for b.
        await(() -> a.equals(nav.explorer.getCurrentDirectory()) && nav.crumbContainer.getChildCount() == 3);
        // Back returns true while it still moves up a level and false at the volume list, where
        // the key is left to the caller.
        assertTrue(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));
        await(() -> root.equals(nav.explorer.getCurrentDirectory()) && shows(root));
        assertTrue(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));
        await(() -> nav.explorer.isAtRoot());
        assertFalse(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));

        // the banner place holds the ad view
        ViewGroup ad = (ViewGroup) nav.getView().findViewById(R.id.ll_ad);
        // The ad container's first child is the banner view.
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void theListFollowsChangesOnDiskAndVolumeChanges() throws Exception {
        // write returns the file it made, so its parent is the folder d.
        final File d = write(new File(root, "d/x.txt"), 1).getParentFile();
        openBrowser();
        openFolder(d);
        // The new file is announced by calling the current lister's observer by hand with a CREATE
        // event for its name.
        write(new File(d, "new.txt"), 1);
        ((FileManager.VolumeManager.FolderLister) nav.explorer.volumeManager.currentLister).observer
                .onEvent(android.os.FileObserver.CREATE, "new.txt");
        await(() -> listed().contains("new.txt"));

        // a volume attached or detached shows in the volume list after the frame's USB receiver
        nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null);
        // Two Backs go from d to the volume and then to the volume list, which holds one row per
        // volume.
        nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null);
        await(() -> nav.explorer.isAtRoot() && nav.listAdapter.items.length == 1);
        // The frame's receivers are registered first so the USB broadcasts below reach it.
        frame.registerMediaReceivers();
        org.junit.rules.TemporaryFolder other = new org.junit.rules.TemporaryFolder();
        other.create();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // A second volume is added before the attach broadcast; idling the looper for two seconds
        // lets delayed work run before waiting for two rows.
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb", other.getRoot(), "USB", UserHandle.SYSTEM, "mounted").build());
        frame.sendBroadcast(new android.content.Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> nav.listAdapter.items.length == 2);
        // The volume list is reset to the test volume alone, so after the detach broadcast one row
        // remains.
        shadowOf(sm).resetStorageVolumeList();
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("tmp", root, "Test storage", UserHandle.SYSTEM, "mounted").build());
        frame.sendBroadcast(new android.content.Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> nav.listAdapter.items.length == 1);
        other.delete();
    }

    @Test
    public void sortAndHiddenFilesFromTheFooterAreKept() throws Exception {
        // With sizes 30 and 10 the default name order puts big.txt first, and the dot file stays
        // hidden.
        write(new File(root, "big.txt"), 30);
        write(new File(root, "small.txt"), 10);
        write(new File(root, ".h"), 1);
        openBrowser();
        assertEquals(Arrays.asList("big.txt", "small.txt"), listed());

        // Choosing size order in the footer's sort dialog lists 10 bytes before 30 and stores
        // "size" under FileOrder in the "MyFileManager" preferences.
        footer(0);
        clickInDialog(R.string.ali_order_size);
        await(() -> listed().equals(Arrays.asList("small.txt", "big.txt")));
        assertEquals("size", context.getSharedPreferences("MyFileManager", 0).getString("FileOrder", null));

        // The hidden-files item toggles each time it is pressed; the first press shows .h and
        // stores ShowHidden as true, the second hides it again.
        footer(6);
        await(() -> listed().contains(".h"));
        assertTrue(context.getSharedPreferences("MyFileManager", 0).getBoolean("ShowHidden", false));
        footer(6);
        await(() -> !listed().contains(".h"));
    }

    @Test
    public void newFolderAndRenameGoThroughTheirDialogs() throws Exception {
        write(new File(root, "a.jpg"), 1);
        write(new File(root, "c.jpg"), 1);
        openBrowser();

        // The new-folder item opens a dialog whose text box is mkdir_edit; OK with "docs" creates
        // that folder in the volume.
        footer(5);
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mkdir_edit);
        name.setText("docs");
        clickInDialog(R.string.ok);
        assertTrue(new File(root, "docs").isDirectory());

        // A long press opens the action sheet for a.jpg.
        nav.listAdapter.onItemLongClick(nav.listAdapter.listView, row(rowOf("a.jpg")), 0, 0);
        clickInDialog(R.string.actions_menu_rename);
        name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mkdir_edit);
        assertEquals("a.jpg", name.getText().toString());
        // The rename box preselects characters 0 to 1, the "a" before ".jpg".
        assertEquals(0, name.getSelectionStart());
        assertEquals(1, name.getSelectionEnd());
        // Changing the extension fails with the RenameFail toast, an existing name fails with
        // RenameFileExist, and only "b.jpg" goes through.
        name.setText("a.txt");
        clickInDialog(R.string.ok);
        assertEquals(context.getString(R.string.RenameFail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        name.setText("c.jpg");
        clickInDialog(R.string.ok);
        assertEquals(context.getString(R.string.RenameFileExist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        name.setText("b.jpg");
        clickInDialog(R.string.ok);
        assertTrue(new File(root, "b.jpg").exists());
        assertFalse(new File(root, "a.jpg").exists());
        // the media store drops the old name's entry
        await(() -> MediaProviderStub.deleted.contains(new File(root, "a.jpg").getPath()));
        // the long-press choice did not change the sort order
        assertEquals(FileManager.SortOrder.name, nav.explorer.sortOrder);
    }

    @Test
    public void theCrumbBackToAFolderRestoresItsScrollPositionAndTheSearchRowTakesALongPress() throws Exception {
        // Forty files in the volume and forty in d make both lists long enough to scroll.
        for (int i = 0; i < 40; i++) {
            write(new File(root, String.format("f%02d.txt", i)), 1);
            write(new File(root, String.format("d/g%02d.txt", i)), 1);
        }
        final File d = new File(root, "d");
        openBrowser();
        nav.listAdapter.listView.setSelection(20);
        shadowOf(Looper.getMainLooper()).idle();
        // The first visible row after selecting row 20 is the scroll position expected back when
        // the volume is shown again.
        final int first = nav.listAdapter.listView.getFirstVisiblePosition();
        assertTrue(first > 0);
        openFolder(d);
        nav.listAdapter.listView.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // the volume's crumb leads back
        nav.crumbContainer.getChildAt(1).performClick();
        // The crumb at index 1 is the volume; returning through it must show the volume's files at
        // the recorded first visible row.
        await(() -> shows(root) && nav.listAdapter.listView.getFirstVisiblePosition() == first);

        // Pulling down by 30 reveals the search row, and a long press on it is consumed by the
        // adapter.
        nav.listAdapter.scrollOverListener.onPullDown(null, 30);
        assertTrue(nav.listAdapter.hasSearchButton());
        assertTrue(nav.listAdapter.onItemLongClick(nav.listAdapter.listView, nav.listAdapter.searchButton, 0, 0));
    }

    @Test
    public void selectedFilesAreCopiedIntoAnotherFolderAndDeletedAfterConfirmation() throws Exception {
        write(new File(root, "a.txt"), 3);
        write(new File(root, "b.txt"), 4);
        final File t = new File(root, "t");
        t.mkdir();
        openBrowser();

        // Footer item 1 enters select mode; taps then add files to the selection in the order
        // tapped.
        footer(1);
        assertEquals(BrowseMode.select, nav.mode);
        clickRow(rowOf("a.txt"));
        clickRow(rowOf("b.txt"));
        assertEquals(Arrays.asList(new File(root, "a.txt"), new File(root, "b.txt")), nav.listAdapter.getSelectedFiles());
        // Confirming the selection switches to paste mode; confirming again inside t copies both
        // files there and returns to normal mode.
        footer(7);
        assertEquals(BrowseMode.paste, nav.mode);
        openFolder(t);
        footer(7);
        await(() -> nav.mode == BrowseMode.normal && new File(t, "b.txt").exists());
        // a.txt arrives with its 3 bytes and the source remains, so this is a copy, not a move.
        assertEquals(3, new File(t, "a.txt").length());
        assertTrue(new File(root, "a.txt").exists());

        // Item 2 starts a delete selection; the reload makes the list show the copies just made in
        // t.
        footer(2);
        assertEquals(SelectMode.delete, nav.selectMode);
        nav.explorer.volumeManager.reload();
        await(() -> shows(t));
        clickRow(rowOf("a.txt"));
        footer(7);
        // Confirming the selection opens a dialog whose delete button removes a.txt from t only;
        // b.txt stays.
        clickInDialog(R.string.delete);
        await(() -> !new File(t, "a.txt").exists() && nav.mode == BrowseMode.normal);
        assertTrue(new File(t, "b.txt").exists());
    }

    @Test
    public void zipShareAndSearchInTheCurrentFolder() throws Exception {
        write(new File(root, "a.TXT"), 5);
        write(new File(root, "d/b.txt"), 6);
        write(new File(root, "c.doc"), 1);
        openBrowser();

        // Sharing a single file with the upper-case extension .TXT sends a chooser that wraps an
        // ACTION_SEND of type text/plain.
        nav.listAdapter.onItemLongClick(nav.listAdapter.listView, row(rowOf("a.TXT")), 0, 0);
        clickInDialog(R.string.actions_menu_Share);
        Intent chooser = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());

        // Item 9 starts a selection that, on confirm, zips a.TXT and folder d into a file named
        // after the current folder and placed inside it.
        footer(9);
        clickRow(rowOf("a.TXT"));
        clickRow(rowOf("d"));
        footer(7);
        final File zip = new File(root, root.getName() + ".zip");
        await(() -> zip.exists() && zip.length() > 0);
        Thread.sleep(200);
        ZipFile z = new ZipFile(zip);
        assertNotNull(z.getEntry("a.TXT"));
        // The folder gets its own "d/" entry, and its file keeps the 6-byte size.
        assertNotNull(z.getEntry("d/"));
        assertEquals(6, z.getEntry("d/b.txt").getSize());
        z.close();

        // "txt" leaves one match among a.TXT, c.doc, d and the zip, so the filter ignores case;
        // with no match the request group is shown.
        nav.switchMode(BrowseMode.search, SelectMode.copy);
        nav.searchView.editBox.setText("txt");
        assertEquals(1, nav.listAdapter.filteredItems.size());
        nav.searchView.editBox.setText("zz");
        assertEquals(0, nav.listAdapter.getCount());
        assertEquals(View.VISIBLE, nav.listAdapter.requestGroup.getVisibility());
        nav.searchView.editBox.setText("");
        assertEquals(3, nav.listAdapter.getCount());
        // Back leaves search and returns to normal mode.
        nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null);
        assertEquals(BrowseMode.normal, nav.mode);
        // after search, the first tap in select mode selects
        footer(9);
        // Once a zip selection has started after a search, the first tap on a row selects it and
        // does not open the file.
        clickRow(rowOf("a.TXT"));
        assertEquals(BrowseMode.select, nav.mode);
        assertTrue(nav.listAdapter.items[rowOf("a.TXT")].selected);
    }

    @Test
    public void openingFilesAndPickingATargetFolder() throws Exception {
        write(new File(root, "a.txt"), 1);
        write(new File(root, "x.qqq"), 1);
        final File t = new File(root, "t");
        t.mkdir();
        openBrowser();

        app.fileopen.FileOpener.lastClickTime = 0;
        clickRow(rowOf("a.txt"));
        // A known text file opens with ACTION_VIEW, type text/plain and a content URI.
        Intent view = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());

        app.fileopen.FileOpener.lastClickTime = 0;
        clickRow(rowOf("x.qqq"));
        clickInDialog(R.string.ali_open_mimetype_text);
        assertEquals("text/*", shadowOf(frame).getNextStartedActivity().getType());

        final File[] picked = new File[1];
        // The frame starts paste mode with the download select mode; confirming inside t passes t
        // to the callback and returns to normal mode.
        frame.pasteLocalPaths(f -> picked[0] = f, BrowseMode.paste, SelectMode.download, new String[] { new File(root, "a.txt").getPath() });
        assertEquals(BrowseMode.paste, nav.mode);
        openFolder(t);
        footer(7);
        await(() -> picked[0] != null);
        assertEquals(t, picked[0]);
        assertEquals(BrowseMode.normal, nav.mode);
    }

    @Test
    public void detailsWithTheFolderSizeAndShreddingFromTheLongPressMenu() throws Exception {
        // d holds 10 bytes plus 5 in the nested folder e, so its detail dialog must show 15.00B
        // once the size has been computed.
        write(new File(root, "d/x.bin"), 10);
        write(new File(root, "d/e/y.bin"), 5);
        // s.txt is 300 KiB, large enough that it is overwritten in more than one chunk if written
        // in 256 KiB blocks or smaller.
        final File s = write(new File(root, "s.txt"), 300 * 1024);
        openBrowser();

        nav.listAdapter.onItemLongClick(nav.listAdapter.listView, row(rowOf("d")), 0, 0);
        clickInDialog(R.string.actions_menu_Detail);
        final TextView size = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.size_context);
        await(() -> "15.00B".equals(size.getText().toString()));
        assertEquals(new File(root, "d").getPath(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.path_context)).getText().toString());
        clickInDialog(R.string.ali_iknow);

        nav.listAdapter.onItemLongClick(nav.listAdapter.listView, row(rowOf("s.txt")), 0, 0);
        // Shredding takes two presses, the sheet entry and then the confirmation button with the
        // same text, and the file is then removed.
        clickInDialog(R.string.actions_menu_Crush);
        clickInDialog(R.string.actions_menu_Crush);
        await(() -> !s.exists());
    }
}
