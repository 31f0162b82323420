package app.filedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lwc.folder.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.filebrowser.list.FileManager.SortOrder;
import app.filebrowser.list.FileManagerTest;
import app.filebrowser.list.NavigationFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesTypesCommonPathAndSortIndexes() {
        assertEquals("0MB", FileUtils.formatSize(0));
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("1.00MB", FileUtils.formatSize(1048576));
        assertEquals(FileUtils.AUDIO_TYPE, FileUtils.getMediaType("/x/a.MP3"));
        assertEquals("/a/b", FileUtils.calculateCommonPath(new String[] { "/a/b/c", "/a/b/d/e" }));
        for (SortOrder order : SortOrder.values()) {
            assertEquals(order, FileUtils.sortTypeFromIndex(FileUtils.sortTypeIndex(order)));
        }
        assertEquals("application/zip", IconRegistry.getMimeType(RuntimeEnvironment.getApplication(), "/x/a.ZIP"));
        assertNull(IconRegistry.getMimeType(RuntimeEnvironment.getApplication(), "/x/.profile"));
    }

    @Test
    public void deleteDialogDeletesTheItemsAfterConfirmationAndReports() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File a = FileManagerTest.write(new File(tmp.getRoot(), "d/a.txt"), 1);
        File b = FileManagerTest.write(new File(tmp.getRoot(), "d/b.txt"), 1);
        final String[] reported = new String[1];
        DeleteDialog dialog = new DeleteDialog(activity, new FileItem[] { new FileItem(a, 0), new FileItem(b, 0) });
        dialog.show((commonPath, count) -> reported[0] = commonPath);
        shadowOf(Looper.getMainLooper()).idle();
        NavigationFragmentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.delete)).performClick();
        dialog.worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists() || b.exists());
        assertEquals(a.getParent(), reported[0]);
        assertTrue(new File(tmp.getRoot(), "d").isDirectory());
    }
}
