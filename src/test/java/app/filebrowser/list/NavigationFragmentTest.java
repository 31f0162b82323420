package app.filebrowser.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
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

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        root = tmp.getRoot();
    }

    static File write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Starts the frame and enters the volume from the "All files" list. */
    void openBrowser() throws Exception {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("tmp", root, "Test storage", UserHandle.SYSTEM, "mounted").build());
        FileManager.instance = new FileManager(context);
        frame = Robolectric.buildActivity(FileManagerAppFrame.class).setup().get();
        nav = frame.getLocalFragment();
        assertNotNull(nav);
        assertTrue(nav.explorer.isAtRoot());
        clickRow(0);
        await(() -> !nav.explorer.isAtRoot() && shows(root));
    }

    View row(int position) {
        return nav.navView.getView(position, null, nav.navView.listView);
    }

    void clickRow(int position) {
        nav.navView.onItemClick(nav.navView.listView, row(position), position, position);
    }

    int rowOf(String name) {
        for (int i = 0; i < nav.navView.items.length; i++) {
            if (nav.navView.items[i].file.getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    void openFolder(final File dir) throws Exception {
        clickRow(rowOf(dir.getName()));
        await(() -> dir.equals(nav.explorer.getCurrentDirectory()) && shows(dir));
    }

    boolean shows(File dir) {
        List<String> names = new ArrayList<String>(Arrays.asList(dir.list()));
        List<String> shown = listed();
        java.util.Collections.sort(names);
        java.util.Collections.sort(shown);
        return names.equals(shown);
    }

    List<String> listed() {
        List<String> out = new ArrayList<String>();
        for (FileListAdapter.FileItem item : nav.navView.items) {
            out.add(item.file.getName());
        }
        return out;
    }

    static View find(View v, String text) {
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
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = context.getString(textId);
        View decor = dialog.getWindow().getDecorView();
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

    void footer(int id) {
        nav.navView.footerMenu = nav.navView.footerMenu;
        (nav.mode == BrowseMode.normal || nav.mode == BrowseMode.search ? nav.primaryMenu : nav.secondaryMenu).getItem(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseVolumeFoldersCrumbsAndBack() throws Exception {
        File a = new File(root, "a");
        write(new File(a, "b/c.txt"), 10);
        write(new File(root, "x.txt"), 10);
        openBrowser();
        assertEquals(Arrays.asList("a", "x.txt"), listed());
        TextView subtitle = (TextView) row(rowOf("x.txt")).findViewById(R.id.hw_subtext);
        assertTrue(subtitle.getText().toString(), subtitle.getText().toString().endsWith("10.00B"));
        assertEquals(2, nav.crumbContainer.getChildCount());

        openFolder(a);
        final File b = new File(a, "b");
        openFolder(b);
        assertEquals(4, nav.crumbContainer.getChildCount());
        assertEquals("b", ((TextView) nav.crumbContainer.getChildAt(3).findViewById(R.id.dir_name)).getText().toString());

        // the crumb of "a" opens it, Back goes up to the volume and then to the volume list
        nav.crumbContainer.getChildAt(2).performClick();
        await(() -> a.equals(nav.explorer.getCurrentDirectory()) && nav.crumbContainer.getChildCount() == 3);
        assertTrue(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));
        await(() -> root.equals(nav.explorer.getCurrentDirectory()) && shows(root));
        assertTrue(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));
        await(() -> nav.explorer.isAtRoot());
        assertFalse(nav.onKeyEvent(KeyEvent.KEYCODE_BACK, null));

        // the banner place holds the ad view
        ViewGroup ad = (ViewGroup) nav.getView().findViewById(R.id.ll_ad);
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }
}
