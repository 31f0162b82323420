package app.filebrowser.list;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * File lists for moving local files to the cloud: collectFiles gives every file and folder with
 * each folder before its contents (folders are created before their files are uploaded);
 * sortFiles puts deeper paths first, so File.delete empties a folder before removing it.
 */
public class FileUtils {

    public static LinkedList<File> collectFiles(LinkedList<File> roots) {
        LinkedList<File> out = new LinkedList<File>();
        for (File f : roots) {
            collect(f, out);
        }
        return out;
    }

    private static void collect(File f, LinkedList<File> out) {
        out.add(f);
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    collect(c, out);
                }
            }
        }
    }

    public static void sortFiles(LinkedList<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return depth(b) - depth(a);
            }
        });
    }

    private static int depth(File f) {
        String path = f.getAbsolutePath();
        int n = 0;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == File.separatorChar) {
                n++;
            }
        }
        return n;
    }
}
