/*
 * Checks the static helpers of FileOperations against real files in a JUnit temporary folder:
 * planning a copy with numbered free names, copying bytes while reporting progress, validating new
 * names, and expanding a folder into a list that can be deleted front to back. Test files are made
 * with FileManagerTest.write, given a path and a size, and results are read back from disk.
 */
package app.filebrowser.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyIntoTheSameFolderTakesTheFirstFreeNumberedName() throws IOException {
        File root = tmp.getRoot();
        File a = FileManagerTest.write(new File(root, "a.txt"), 3);
        FileManagerTest.write(new File(root, "a (1).txt"), 1);
        File d = new File(root, "d");
        FileManagerTest.write(new File(d, "b.txt"), 5);

        // Copying a.txt and d into their own folder must avoid taken names: a.txt and "a (1).txt"
        // both exist, so the copy becomes "a (2).txt"; d becomes "d (1)", and its child follows it
        // inside the new name.
        FileOperations.CopyPlan plan = FileOperations.planCopy(new LinkedList<File>(Arrays.asList(a, d)), root);
        assertEquals(3, plan.size());
        assertEquals(new File(root, "a (2).txt"), plan.get(0).target());
        assertEquals(new File(root, "d (1)"), plan.get(1).target());
        assertEquals(new File(root, "d (1)/b.txt"), plan.get(2).target());
        // Only planned files count: 3 bytes from a.txt plus 5 from d/b.txt give 8; the 1-byte "a
        // (1).txt" is not part of the copy.
        assertEquals(8, plan.totalBytes);

        // a folder is not copied into itself
        assertEquals(0, FileOperations.planCopy(new LinkedList<File>(Arrays.asList(d)), d).size());
    }

    @Test
    public void copyFileReportsProgressAndRemovesAStoppedCopy() throws IOException {
        File src = FileManagerTest.write(new File(tmp.getRoot(), "s.bin"), 100);
        File dst = new File(tmp.getRoot(), "t.bin");
        // A one-element array lets the anonymous listener add up the reported chunks.
        final long[] seen = new long[1];
        assertEquals(FileOperations.COPY_OK, FileOperations.copyFile(src, dst, new FileOperations.ProgressListener() {
            @Override
            public boolean onProgress(long n) {
                seen[0] += n;
                return true;
            }
        }));
        assertEquals(100, seen[0]);
        assertTrue(Arrays.equals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath())));

        File stopped = new File(tmp.getRoot(), "u.bin");
        // A listener returning false stops the copy, and the partly written target must not be
        // left behind.
        assertEquals(FileOperations.COPY_CANCELLED, FileOperations.copyFile(src, stopped, new FileOperations.ProgressListener() {
            @Override
            public boolean onProgress(long n) {
                return false;
            }
        }));
        assertFalse(stopped.exists());
        // A missing source yields COPY_FAILED even with no listener.
        assertEquals(FileOperations.COPY_FAILED, FileOperations.copyFile(new File(tmp.getRoot(), "missing"), stopped, null));
    }

    @Test
    public void illegalNames() {
        for (String bad : new String[] { null, "", "  ", ".", "..", "a/b", "a\\b", "a:b", "a*", "a?", "a\"b", "<a>", "a|b", "a\nb",
                new String(new char[256]).replace('\0', 'x') }) {
            assertTrue(String.valueOf(bad), FileOperations.isIllegalName(bad));
        }
        // A leading dot, spaces, parentheses and non-ASCII letters are all accepted.
        for (String good : new String[] { "a", ".hidden", "new folder (1)", "名字.txt" }) {
            assertFalse(good, FileOperations.isIllegalName(good));
        }
    }

    @Test
    public void expandedFilesDeleteAFolderTreeInOrder() throws IOException {
        File d = new File(tmp.getRoot(), "d");
        FileManagerTest.write(new File(d, "x/y/z.txt"), 1);
        FileManagerTest.write(new File(d, "w.txt"), 1);
        // d, x, x/y, x/y/z.txt and w.txt make 5 entries; each folder comes after its contents, so
        // deleting in list order empties every folder before it is removed and d is last.
        LinkedList<File> all = FileOperations.expandFiles(new LinkedList<File>(Arrays.asList(d)));
        assertEquals(5, all.size());
        assertEquals(d, all.getLast());
        for (File f : all) {
            assertTrue(f.getPath(), f.delete());
        }
        assertFalse(d.exists());
    }
}
