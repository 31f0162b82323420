/*
 * Builds a small storage volume of sized files in a temporary folder, registers it with
 * Robolectric's StorageManager shadow, and runs a FilelistManager scan over it. The helpers write
 * files, read names from FileItem lists or from FileListSQLiteOpenHelper rows, and block until the
 * manager's status callback fires. The test checks type lists, sizes, search and database rows
 * after a full scan. It then deletes one file, resyncs only that file's folder, and checks them
 * again.
 */
package com.dq.filemanager.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.os.storage.StorageManager;

import app.filedialog.FileItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The category scan: what counts as which type, what is skipped, and filelist.db kept in step. */
@RunWith(RobolectricTestRunner.class)
public class FilelistManagerTest {
    /**
     * JUnit deletes this folder after each test, so the volume's files never outlive the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any missing parent folders first, so a nested path such as DCIM/a.jpg can be written
     * into an empty root; the file holds size zero bytes.
     */
    static File write(File root, String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    static List<String> names(List<FileItem> items) {
        List<String> out = new ArrayList<String>();
        for (FileItem i : items) out.add(i.getName());
        return out;
    }

    static List<String> dbNames(Context ctx) {
        // Column 4 is read as the file name; in the QUERY_COLUMNS row layout used by
        // RecentSearchesContentProviderTest, that slot holds the name.
        Cursor c = new FileListSQLiteOpenHelper(ctx).query(null, null, 0, null, true);
        List<String> out = new ArrayList<String>();
        while (c.moveToNext()) out.add(c.getString(4));
        c.close();
        return out;
    }

    static void await(FilelistManager m, Runnable start) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The callback is set before start runs, so a status change that fires at once is not
        // missed; the latch counts down on the first call.
        m.mChangeStatusCb = new FilelistManager.ChangeStatusCb() {
            public void FileListChanged(int status) { done.countDown(); }
        };
        start.run();
        // Fails the test after 20 seconds with no status change, rather than hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void scanClassifiesSkipsAndSyncsTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = tmp.newFolder("volume");
        // The test expects a.jpg to be listed under type 1001. It expects the empty e.jpg to be
        // kept out of the list, though its row still reaches the database. b.jpg under a dot
        // folder, c.jpg beside a .nomedia file and d.mp3 under cache should appear nowhere.
        write(root, "DCIM/a.jpg", 10);
        write(root, "DCIM/e.jpg", 0);
        write(root, ".hide/b.jpg", 10);
        write(root, "n/.nomedia", 0);
        write(root, "n/c.jpg", 10);
        write(root, "cache/d.mp3", 10);
        final File song = write(root, "Music/s.mp3", 7);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("vol", root, "volume", Process.myUserHandle(), "mounted").build());

        final FilelistManager m = new FilelistManager(app);
        await(m, new Runnable() { public void run() { m.StartRun(); } });
        assertEquals(Arrays.asList("a.jpg"), names(m.getFileList(1001)));
        assertEquals(Arrays.asList("s.mp3"), names(m.getFileList(1002)));
        // Only a.jpg's 10 bytes are counted; e.jpg would add 0 either way.
        assertEquals(10, m.GetTypeSize(1001));
        List<String> db = dbNames(app);
        assertTrue(db.containsAll(Arrays.asList("a.jpg", "e.jpg", "s.mp3")));
        // Exactly three rows, so none of the skipped files left a row behind.
        assertEquals(3, db.size());
        // The query "A.J" finds "a.jpg", so the search ignores case.
        assertEquals(Arrays.asList("a.jpg"), names(m.SearchString(1001, "A.J")));

        song.delete();
        // Only the song's folder is resynced; the mp3 list should empty and the database should
        // drop to two rows.
        await(m, new Runnable() { public void run() { m.syncDir(song.getParent(), true, null); } });
        assertTrue(m.getFileList(1002).isEmpty());
        assertEquals(2, dbNames(app).size());
    }
}
