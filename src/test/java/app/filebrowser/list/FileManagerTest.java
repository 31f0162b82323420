/*
 * Tests FileManager on a temporary folder: how it lists storage volumes and moves between volumes
 * and folders, sorts and stores the sort order, and creates folders. It also covers copy, move and
 * delete running on workers with progress callbacks, how its folder listers are kept, and the
 * icons and thumbnails it hands out. Every test builds its own browser and installs it as the
 * static FileManager.instance, either through a mounted volume faked on the StorageManager shadow
 * or through the root path given to the constructor. Asynchronous results are awaited by idling
 * the main looper between short sleeps. Two tests hold the browser's monitor so that a worker
 * cannot finish, or pass its cancel check, before the test acts.
 */
package app.filebrowser.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;

import com.lwc.folder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.filebrowser.list.NavigationFragment.SelectMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietFileObserver.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Context context;
    File root;

    /**
     * root is the temporary folder itself and serves as the single volume or starting path in
     * every test.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        root = tmp.getRoot();
    }

    /**
     * Creates missing parent folders and writes the given number of zero bytes. The file is
     * returned so callers can chain calls such as setLastModified.
     */
    public static File write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    /**
     * Tries up to 500 times, each time running queued main-thread work before checking and then
     * sleeping 10 ms. That gives roughly five seconds before the test fails.
     */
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

    /**
     * Keeps the order of the given array, so sort-order checks compare names in their listed
     * order.
     */
    static List<String> names(File[] files) {
        List<String> out = new ArrayList<String>();
        for (File f : files) {
            out.add(f.getName());
        }
        return out;
    }

    /** A browser on the volume list with the temporary folder as its only storage volume. */
    FileManager volumeBrowser() {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("tmp", root, "Test storage", UserHandle.SYSTEM, "mounted").build());
        // Built without a path, the browser starts on the volume list taken from the storage
        // manager.
        FileManager fm = new FileManager(context);
        FileManager.instance = fm;
        return fm;
    }

    /**
     * Built with the root path, the browser's first listing holds an entry for root. Opening it
     * and waiting until it is no longer at the root level with files listed puts it inside root,
     * and openFolder then goes deeper only when dir is another folder.
     */
    FileManager openedAt(final File dir) throws Exception {
        final FileManager fm = new FileManager(context, root.getPath());
        FileManager.instance = fm;
        fm.open(context, fm.getFiles()[0]);
        await(() -> !fm.isAtRoot() && fm.getFiles() != null);
        if (!dir.equals(root)) {
            fm.openFolder(dir);
            await(() -> dir.equals(fm.getCurrentDirectory()) && fm.getFiles() != null);
        }
        return fm;
    }

    @Test
    public void volumesAreListedEnteredAndLeftFolderByFolder() throws Exception {
        File a = new File(root, "a");
        write(new File(a, "inner.txt"), 1);
        File x = write(new File(root, "x.txt"), 1);
        final FileManager fm = volumeBrowser();
        final int[] refreshed = new int[1];
        // The refresher is replaced by a counter, so the test can see that the list was told to
        // refresh.
        fm.volumeManager.primaryRefresher = () -> refreshed[0]++;

        assertTrue(fm.isAtRoot());
        File[] volumes = fm.getFiles();
        assertEquals(1, volumes.length);
        assertTrue(volumes[0] instanceof FileManager.VolumeManager.RootLister.VolumeFile);
        assertEquals(root.getPath(), volumes[0].getPath());
        assertEquals("Test storage", fm.volumeManager.folderListers.get(0).getTitle());

        fm.open(context, volumes[0]);
        // the list is told to refresh once the volume is current
        await(() -> !fm.isAtRoot() && refreshed[0] > 0);
        assertEquals(root, fm.getCurrentDirectory());
        assertEquals(Arrays.asList("a", "x.txt"), names(fm.getFiles()));

        // openFolder refuses a plain file.
        assertFalse(fm.openFolder(x));
        assertTrue(fm.openFolder(a));
        await(() -> a.equals(fm.getCurrentDirectory()) && fm.getFiles().length == 1);
        // The parent of root's parent lies outside the volume. Asking for it is refused and sends
        // the browser back to the volume list.
        assertFalse(fm.openFolder(tmp.newFolder("elsewhere").getParentFile().getParentFile()));
        assertTrue(fm.isAtRoot());

        fm.open(context, fm.getFiles()[0]);
        await(() -> !fm.isAtRoot());
        assertTrue(fm.openFolder(a));
        await(() -> a.equals(fm.getCurrentDirectory()));
        assertTrue(fm.goUp());
        // root now holds a, x.txt and the folder elsewhere, so it lists three entries.
        await(() -> root.equals(fm.getCurrentDirectory()) && fm.getFiles().length == 3);
        assertTrue(fm.goUp());
        assertTrue(fm.isAtRoot());
        // goUp returns true from a folder and from a volume top, and false on the volume list
        // itself.
        assertFalse(fm.goUp());
    }

    @Test
    public void sortOrderIsStoredAndFoldersComeFirst() throws Exception {
        new File(root, "z").mkdir();
        write(new File(root, "b.txt"), 30).setLastModified(3000000);
        write(new File(root, "a.jpg"), 10).setLastModified(1000000);
        write(new File(root, "c.doc"), 20).setLastModified(2000000);
        final FileManager fm = openedAt(root);
        // Folders come first, then files by name.
        assertEquals(Arrays.asList("z", "a.jpg", "b.txt", "c.doc"), names(fm.getFiles()));

        // Sorting by size gives a.jpg (10 bytes), c.doc (20), b.txt (30). The order is stored
        // under "FileOrder" in the "MyFileManager" preferences by its enum name.
        fm.setSortOrder(FileManager.SortOrder.size);
        assertEquals("size", context.getSharedPreferences("MyFileManager", 0).getString("FileOrder", null));
        await(() -> names(fm.getFiles()).equals(Arrays.asList("z", "a.jpg", "c.doc", "b.txt")));
        fm.setSortOrder(FileManager.SortOrder.date);
        // Sorting by date puts the newest first: b.txt, then c.doc, then a.jpg.
        await(() -> names(fm.getFiles()).equals(Arrays.asList("z", "b.txt", "c.doc", "a.jpg")));
        fm.setSortOrder(FileManager.SortOrder.type);
        // Sorting by type follows the extension: doc, jpg, txt.
        await(() -> names(fm.getFiles()).equals(Arrays.asList("z", "c.doc", "a.jpg", "b.txt")));
        // a new browser reads the stored order
        assertEquals(FileManager.SortOrder.type, new FileManager(context, root.getPath()).sortOrder);
    }

    @Test
    public void createFolderChecksTheName() throws Exception {
        write(new File(root, "f.txt"), 1);
        FileManager fm = openedAt(root);
        assertTrue(fm.createFolder("n"));
        assertTrue(new File(root, "n").isDirectory());
        // An existing name returns false and posts the ali_dirIsExist toast, which appears only
        // after the looper runs.
        assertFalse(fm.createFolder("n"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.ali_dirIsExist), ShadowToast.getTextOfLatestToast());
        // A name containing ":" returns false with the illegal-name toast.
        assertFalse(fm.createFolder("a:b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.notice_illegal_file_name), ShadowToast.getTextOfLatestToast());
        // After refresh() the browser is found at its root level, where createFolder returns
        // false.
        fm.refresh();
        assertTrue(fm.isAtRoot());
        assertFalse(fm.createFolder("m"));
    }

    /**
     * Records each operation mode reported and counts progress calls. It flags the finish and
     * never asks to cancel.
     */
    static class Recorder implements FileManager.OperationCallback {
        List<SelectMode> actions = new ArrayList<SelectMode>();
        int progress;
        boolean finished;

        public void onAction(SelectMode mode) {
            actions.add(mode);
        }

        public void onProgress(File f, int percent, int num) {
            progress++;
        }

        public void onFinished() {
            finished = true;
        }

        public boolean isCancelled() {
            return false;
        }
    }

    @Test
    public void copyMoveAndDeleteRunWithProgress() throws Exception {
        File a = write(new File(root, "a.txt"), 7);
        Files.write(a.toPath(), "content".getBytes());
        File d = new File(root, "d");
        write(new File(d, "e/b.txt"), 5);
        File t = new File(root, "t");
        t.mkdir();
        final FileManager fm = openedAt(t);

        final Recorder copy = new Recorder();
        // An empty list is refused without starting a worker.
        assertFalse(fm.copyFiles(new LinkedList<File>(), copy));
        synchronized (fm) { // the copy thread clears busy under this lock, so it is still running here
            assertTrue(fm.copyFiles(new LinkedList<File>(Arrays.asList(a, d)), copy));
            // While the first copy is still running, a second request is refused.
            assertFalse(fm.copyFiles(new LinkedList<File>(Arrays.asList(a)), new Recorder()));
        }
        await(() -> copy.finished);
        assertFalse(fm.busy);
        assertEquals(Arrays.asList(SelectMode.copy), copy.actions);
        assertTrue(copy.progress > 0);
        assertEquals("content", new String(Files.readAllBytes(new File(t, "a.txt").toPath())));
        assertEquals(5, new File(t, "d/e/b.txt").length());
        // Copying leaves a.txt and d in place, and the whole tree d/e/b.txt arrives in t.
        assertTrue(a.exists() && d.exists());

        // pasting where the name is taken makes a numbered copy
        final Recorder again = new Recorder();
        assertTrue(fm.copyFiles(new LinkedList<File>(Arrays.asList(new File(t, "a.txt"))), again));
        await(() -> again.finished);
        assertTrue(new File(t, "a (1).txt").isFile());

        final Recorder move = new Recorder();
        // Moving a.txt into t, where a.txt already exists, leaves the earlier numbered copy a
        // (1).txt in place.
        assertTrue(fm.moveFiles(new LinkedList<File>(Arrays.asList(a, d)), move));
        await(() -> move.finished && !fm.busy);
        assertEquals(Arrays.asList(SelectMode.cut), move.actions);
        assertFalse(a.exists() || d.exists());
        assertTrue(new File(t, "a (1).txt").isFile());

        final Recorder delete = new Recorder();
        // Deleting a folder removes it together with its contents.
        assertTrue(fm.deleteFiles(new LinkedList<File>(Arrays.asList(new File(t, "d"))), delete));
        await(() -> delete.finished);
        assertEquals(Arrays.asList(SelectMode.delete), delete.actions);
        assertFalse(new File(t, "d").exists());
    }

    @Test
    public void anOperationCancelledAtOnceOrMovingAnEmptyFileFreesTheBrowser() throws Exception {
        File a = write(new File(root, "a.txt"), 1);
        File t = new File(root, "t");
        t.mkdir();
        final FileManager fm = openedAt(t);
        synchronized (fm) { // the workers check the cancel flag under this lock, so it is set first
            assertTrue(fm.deleteFiles(new LinkedList<File>(Arrays.asList(a)), new Recorder()));
            // Cancelling while the lock is held means the worker sees the flag before doing any
            // work.
            fm.cancel();
        }
        await(() -> !fm.busy);
        synchronized (fm) {
            assertTrue(fm.copyFiles(new LinkedList<File>(Arrays.asList(a)), new Recorder()));
            fm.cancel();
        }
        await(() -> !fm.busy);
        // Both cancelled operations cleared busy, and a.txt was neither deleted nor disturbed.
        assertTrue(a.exists());

        // an empty file moved where its name is taken gets a numbered name
        File e = write(new File(root, "e.txt"), 0);
        write(new File(t, "e.txt"), 3);
        final Recorder move = new Recorder();
        assertTrue(fm.moveFiles(new LinkedList<File>(Arrays.asList(e)), move));
        await(() -> move.finished && !fm.busy);
        // The file already at that name keeps its 3 bytes.
        assertEquals(3, new File(t, "e.txt").length());
        assertTrue(new File(t, "e (1).txt").isFile());
    }

    @Test
    public void listersSortBeforeTheFirstListingOutliveTheirRootAndDropStaleVolumes() throws Exception {
        File gone = tmp.newFolder("gone");
        FileManager fm = new FileManager(context, gone.getPath());
        FileManager.instance = fm;
        FileManager.VolumeManager vm = fm.volumeManager;
        FileManager.VolumeManager.FolderLister fl = vm.folderListers.get(0);
        final int[] finished = new int[1];
        // Counts finished actions, so the wait below knows when the first listing has completed.
        fm.viewBlocker = new app.filedialog.FileActionListener() {
            public void onActionStart() {
            }

            public void onActionFinish() {
                finished[0]++;
            }
        };
        fl.refresh();
        await(() -> finished[0] == 1);
        gone.delete();
        // After its root folder is deleted, reloading the lister yields an empty array rather than
        // an error.
        fl.reload();
        assertEquals(0, fl.listFiles().length);

        // a rescan asking for volume 5 at y drops the lister of volume 5 at x
        vm.folderListers.clear();
        FileManager.VolumeManager.FolderLister x = vm.new FolderLister(tmp.newFolder("x").getPath());
        FileManager.VolumeManager.FolderLister y = vm.new FolderLister(tmp.newFolder("y").getPath());
        FileManager.VolumeManager.FolderLister z = vm.new FolderLister(tmp.newFolder("z").getPath());
        // x and y claim the same volume id, 5.
        x.volumeId = y.volumeId = 5;
        vm.folderListers.addAll(Arrays.asList(x, y, z));
        // The lookup returns y, removes x, and keeps the remaining listers in their order.
        assertSame(y, vm.findFolderLister(y.rootPath, 5));
        assertEquals(Arrays.asList(y, z), vm.folderListers);
    }

    @Test
    public void picturesGetAThumbnailAfterTheWorkerRan() throws Exception {
        File png = new File(root, "p.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File txt = write(new File(root, "t.txt"), 1);
        FileManager fm = openedAt(root);
        ThumbnailCache cache = fm.thumbnailCache;
        final int[] refreshed = new int[1];
        // The adapter hook is replaced by a counter, so the test sees when a finished thumbnail
        // asks for a redraw.
        cache.listAdapter = () -> refreshed[0]++;

        // A dot-file gets the unknown icon, and an unrecognised extension gets the generic file
        // icon.
        assertSame(cache.unknownIcon, fm.getIcon(".profile", write(new File(root, ".profile"), 1)));
        assertSame(cache.fileIcon, fm.getIcon("x.qqq", txt));
        assertNotSame(cache.photoIcon, fm.getIcon("t.txt", txt));
        // Before the worker runs, a picture gets the photo placeholder.
        assertSame(cache.photoIcon, fm.getIcon("p.png", png));
        // Running the worker thread's looper produces the thumbnail. The adapter is then told to
        // refresh, and getIcon returns the bitmap.
        shadowOf(cache.workerThread.getLooper()).idle();
        await(() -> refreshed[0] > 0);
        assertTrue(fm.getIcon("p.png", png) instanceof BitmapDrawable);
    }
}
