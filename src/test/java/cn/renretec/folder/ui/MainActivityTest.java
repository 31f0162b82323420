/*
 * Starts MainActivity under Robolectric and checks three areas of it. The home fragment's file
 * scan must leave out files listed in CacheStore's "encryFileList". The two storage cards must
 * show the root's total and usable space. The menu entries must open their screens. The size
 * helper recomputes the expected size texts from File.getTotalSpace and File.getUsableSpace, so
 * the checks follow whatever the test machine reports. Constant.running and Constant.backupEnabled
 * are the shared flags the fragment reads; the tests wait on them and set them.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.backup2.MemoryFragment;
import app.common.CacheStore;
import app.config.Constant;
import app.filedialog.FileItem;

import cn.renretec.folder.base.Fresh;

import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /**
     * Creates the parent folders, writes the text as UTF-8 and returns the same file so the caller
     * can keep its path.
     */
    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Turns scanned items into plain path strings so List.contains can compare them with
     * File.getPath.
     */
    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getPath());
        }
        return paths;
    }

    /** "B".."TB" in 1024 steps, two decimals; e.g. 1536 bytes is "1.50 KB". */
    private static String[] size(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        // Divides until the value drops below 1024 or the unit reaches TB, so larger sizes stay in
        // TB; 3221225472 bytes takes three divisions and gives "3.00" GB.
        while (value >= 1024 && unit < 4) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot, so Double.parseDouble can read the number back
        // later.
        return new String[]{String.format(java.util.Locale.US, "%.2f", value), units[unit]};
    }

    @Test
    public void homeScansFilesAndShowsTheStorageCards() throws Exception {
        File root = new File(Constant.externalPath);
        File plain = write(new File(root, "Pictures/a.jpg"), "a");
        File hidden = write(new File(root, "Pictures/b.jpg"), "b");
        // b.jpg is marked as encrypted, so the scan must leave it out of Constant.images while
        // a.jpg stays in.
        CacheStore.instance.put("encryFileList", new ArrayList<>(Arrays.asList(hidden)));

        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition passed to Fresh.until: the scan flag Constant.running is off and the
        // total-size text has been filled.
        Fresh.until(() -> !Constant.running && a.homeFragment.firstTotalSizeView.getText().length() > 0);
        assertTrue(paths(Constant.images).contains(plain.getPath()));
        assertFalse(paths(Constant.images).contains(hidden.getPath()));

        MemoryFragment f = a.homeFragment;
        String[] total = size(root.getTotalSpace());
        // The expected text is the localized "all" label, then the number with a leading zero
        // removed ("0.50" becomes ".50"), then the unit.
        assertEquals(a.getString(R.string.dq_all) + " " + total[0].replaceFirst("^0", "") + " " + total[1],
                f.firstTotalSizeView.getText().toString());
        String[] usable = size(root.getUsableSpace());
        assertEquals(usable[1], f.firstSizeUnitView.getText().toString());
        // Usable space is compared as a number within 0.5, not as text, so small changes in free
        // space between the two reads are tolerated.
        assertEquals(Double.parseDouble(usable[0]), Double.parseDouble(f.firstUsableSizeView.getText().toString()), 0.5);
        // the second card shows the SD card only where one is writable, else its "no card" text
        assertEquals(Constant.backupEnabled ? View.GONE : View.VISIBLE, f.secondNoSdView.getVisibility());
    }

    @Test
    public void aCardFoundAfterTheFirstShowShowsItsStorage() throws Exception {
        // The first show happens with no card. The flag is then set and a FileQueryStartEvent is
        // passed straight to the fragment to trigger the refresh.
        Constant.backupEnabled = false;
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresh.until(() -> !Constant.running);
        MemoryFragment f = a.homeFragment;
        assertEquals(View.VISIBLE, f.secondNoSdView.getVisibility());
        Constant.backupEnabled = true;
        f.fileQueryStart(new app.model2.FileQueryStartEvent());
        Fresh.until(() -> f.secondTotalSizeView.getText().length() > 0);
        assertEquals(View.GONE, f.secondNoSdView.getVisibility());
        assertEquals(View.VISIBLE, f.secondContentLayout.getVisibility());
    }

    /**
     * Clicks, idles the looper and returns the next started intent, which that read removes, so
     * each call sees only the screen its own click opened.
     */
    private static Intent click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachPart() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SettingActivity.class.getName(), click(a, R.id.iv_menu).getComponent().getClassName());
        assertEquals(FileManagerAppFrame.class.getName(), click(a, R.id.tv_menu_manager).getComponent().getClassName());
        assertEquals(EncryActivity.class.getName(), click(a, R.id.tv_menu_encry).getComponent().getClassName());
        assertEquals(OneKeyActivity.class.getName(), click(a, R.id.tv_menu_onekey).getComponent().getClassName());
        assertEquals(SoftwareActivity.class.getName(), click(a, R.id.tv_menu_app_manager).getComponent().getClassName());

        // Once a PIN is stored, the encryption entry opens LockActivity in unlock mode with
        // position 0 and flag 10086 instead of EncryActivity.
        Fresh.pin("1234");
        Intent lock = click(a, R.id.tv_menu_encry);
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("position", -1));
        assertEquals(10086, lock.getIntExtra("flag", 0));
    }
}
