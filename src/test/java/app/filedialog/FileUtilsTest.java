/*
 * Robolectric tests of the file helpers: size text, media and MIME types, the common parent path,
 * sort order indexes, the delete and crush dialogs, and the shared copy task. Each dialog works on
 * its own worker thread after its button is clicked. The test joins that worker, then idles the
 * main looper so anything it posted to the main thread runs before the checks. The copy test
 * changes two static fields, the cancel flag and sdCardPath, and restores both in a finally block
 * so the next test sees the old values.
 */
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
import java.nio.file.Files;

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
        // Zero is written with no decimals, while 1536 bytes (1.5 × 1024) gives "1.50KB" and
        // 1048576 bytes (1024 × 1024) gives "1.00MB", both with two decimals.
        assertEquals("0MB", FileUtils.formatSize(0));
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("1.00MB", FileUtils.formatSize(1048576));
        // The extension is matched regardless of case: ".MP3" still counts as audio.
        assertEquals(FileUtils.AUDIO_TYPE, FileUtils.getMediaType("/x/a.MP3"));
        assertEquals("/a/b", FileUtils.calculateCommonPath(new String[] { "/a/b/c", "/a/b/d/e" }));
        // The common path is cut at whole path components. Here the later "/s/a" inside the second
        // path does not count, and in the next line "/s/a" and "/s/ab" share the text "/s/a" but
        // only the folder "/s".
        assertEquals("/s", FileUtils.calculateCommonPath(new String[] { "/s/a", "/s/b/s/a/f" }));
        assertEquals("/s", FileUtils.calculateCommonPath(new String[] { "/s/a", "/s/ab" }));
        // Every SortOrder must come back from its own index, so no two orders may share an index.
        for (SortOrder order : SortOrder.values()) {
            assertEquals(order, FileUtils.sortTypeFromIndex(FileUtils.sortTypeIndex(order)));
        }
        assertEquals("application/zip", IconRegistry.getMimeType(RuntimeEnvironment.getApplication(), "/x/a.ZIP"));
        // A name made only of a leading dot and text, with no extension after it, gets no MIME
        // type at all.
        assertNull(IconRegistry.getMimeType(RuntimeEnvironment.getApplication(), "/x/.profile"));
    }

    @Test
    public void deleteDialogDeletesTheItemsAfterConfirmationAndReports() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File a = FileManagerTest.write(new File(tmp.getRoot(), "d/a.txt"), 1);
        File b = FileManagerTest.write(new File(tmp.getRoot(), "d/b.txt"), 1);
        File c = FileManagerTest.write(new File(tmp.getRoot(), "d/c.txt"), 1);
        // Slot 0 receives the common path passed to the callback, slot 1 the count.
        final Object[] reported = new Object[2];
        DeleteDialog dialog = new DeleteDialog(activity, new FileItem[] { new FileItem(a, 0), new FileItem(b, 0), new FileItem(c, 0) });
        dialog.show((commonPath, count) -> { reported[0] = commonPath; reported[1] = count; });
        // The dialog must be showing before its delete button can be found in the latest dialog's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationFragmentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.delete)).performClick();
        // The join is bounded at 5 s, so a worker that never ends makes the checks fail instead of
        // hanging the test.
        dialog.worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists() || b.exists() || c.exists());
        // All three files lie in the same folder "d", so that folder is their common path.
        assertEquals(a.getParent(), reported[0]);
        assertEquals(3, reported[1]);
        // Only the chosen items are deleted; their emptied parent folder is kept.
        assertTrue(new File(tmp.getRoot(), "d").isDirectory());

        // the crush dialog counts the files it overwrote and deleted
        Robolectric.setupContentProvider(app.filebrowser.list.MediaProviderStub.class, "media");
        File e = FileManagerTest.write(new File(tmp.getRoot(), "e.txt"), 1);
        File f = FileManagerTest.write(new File(tmp.getRoot(), "f.txt"), 1);
        // With stop true the flag is set before the click, both files survive and the count is 0.
        // With stop false both files go and the count is 2.
        for (boolean stop : new boolean[] { true, false }) {
            CrushDialog crush = new CrushDialog(activity, new FileItem[] { new FileItem(e, 0), new FileItem(f, 0) });
            crush.cancelled = stop; // as its Stop button sets it before the first file
            crush.show((commonPath, count) -> reported[1] = count);
            shadowOf(Looper.getMainLooper()).idle();
            NavigationFragmentTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.actions_menu_Crush)).performClick();
            crush.worker.join(5000);
            shadowOf(Looper.getMainLooper()).idle();
            // Both files must still exist exactly when the run was stopped.
            assertEquals(stop, e.exists() && f.exists());
            assertEquals(stop ? 0 : 2, reported[1]);
        }
    }

    @Test
    public void sharedCopyStoppedByTheCancelFlagKeepsTargetAndSourceAndEmptyFoldersDelete() throws Exception {
        // A 10-byte source; its length is checked again after the cancelled copy.
        File src = FileManagerTest.write(new File(tmp.getRoot(), "s.txt"), 10);
        File dst = new File(tmp.getRoot(), "t.txt");
        Files.write(dst.toPath(), "old".getBytes());
        // sdCardPath is pointed at the temporary folder for the copy and put back in the finally
        // block, because static fields outlive a single test.
        String sdCardPath = app.config.Constant.sdCardPath;
        app.config.Constant.sdCardPath = tmp.getRoot().getPath();
        // Setting the flag before the task starts makes the copy stop at once.
        app.common.FileUtils.cancelled = true;
        try {
            // doInBackground is called directly on the test thread, so the copy finishes before
            // the next line runs.
            new app.common.FileUtils.CopyTask(null, true).doInBackground(src.getPath(), dst.getPath());
        } finally {
            app.common.FileUtils.cancelled = false;
            app.config.Constant.sdCardPath = sdCardPath;
        }
        // The target keeps its "old" bytes, so a stopped copy neither replaces nor truncates it.
        assertEquals("old", new String(Files.readAllBytes(dst.toPath())));
        assertEquals(10, src.length());

        // Deleting an empty folder still reports success.
        assertTrue(app.common.FileUtils.deleteRecursively(tmp.newFolder("empty")));
    }
}
