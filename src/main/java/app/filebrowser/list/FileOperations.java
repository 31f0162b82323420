package app.filebrowser.list;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * File work of the browser's copy, move and delete threads: expanding folders, planning a copy,
 * copying one entry with progress, and the file name check.
 */
public class FileOperations {

    /** copyFile results: done, stopped by the listener, failed (I/O error or no space). */
    public static final int COPY_OK = 0;
    public static final int COPY_CANCELLED = 1;
    public static final int COPY_FAILED = 2;

    public interface ProgressListener {
        /**
         * bytesJustWritten is more than 0. Returning false stops the copy.
         */
        boolean onProgress(long bytesJustWritten);
    }

    public static class CopyEntry {
        public File source;
        public final File targetFile;

        public CopyEntry(File source, File target) {
            this.source = source;
            this.targetFile = target;
        }

        public File target() {
            return targetFile;
        }
    }

    /**
     * Folders come before their content. totalBytes is the sum of the regular files' lengths.
     */
    public static class CopyPlan extends ArrayList<CopyEntry> {
        public long totalBytes;
    }

    /**
     * Every root and everything below it, children before their folder, so that deleting in this
     * order empties each folder before it is deleted.
     */
    public static LinkedList<File> expandFiles(LinkedList<File> roots) {
        LinkedList<File> out = new LinkedList<File>();
        for (File f : roots) {
            expand(f, out);
        }
        return out;
    }

    private static void expand(File f, LinkedList<File> out) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    expand(c, out);
                }
            }
        }
        out.add(f);
    }

    /**
     * Plans copying sources into targetDir. A source whose name is taken there gets the first free
     * name "name (n).ext" (a folder "name (n)"). A folder is not copied into itself or below itself.
     */
    public static CopyPlan planCopy(LinkedList<File> sources, File targetDir) {
        CopyPlan plan = new CopyPlan();
        ArrayList<String> taken = new ArrayList<String>();
        String target = targetDir.getAbsolutePath() + File.separator;
        for (File src : sources) {
            if (src.isDirectory() && target.startsWith(src.getAbsolutePath() + File.separator)) {
                continue;
            }
            File dst = uniqueTarget(targetDir, src.getName(), src.isDirectory(), taken);
            taken.add(dst.getName());
            plan(src, dst, plan);
        }
        return plan;
    }

    private static void plan(File src, File dst, CopyPlan plan) {
        plan.add(new CopyEntry(src, dst));
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (children != null) {
                for (File c : children) {
                    plan(c, new File(dst, c.getName()), plan);
                }
            }
        } else {
            plan.totalBytes += src.length();
        }
    }

    static File uniqueTarget(File dir, String name, boolean folder, ArrayList<String> taken) {
        File f = new File(dir, name);
        if (!f.exists() && !taken.contains(name)) {
            return f;
        }
        int dot = folder ? -1 : name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1;; n++) {
            String candidate = base + " (" + n + ")" + ext;
            f = new File(dir, candidate);
            if (!f.exists() && !taken.contains(candidate)) {
                return f;
            }
        }
    }

    /**
     * A folder is created (an existing one is fine); a file is copied in chunks, each reported to
     * the listener. A stopped or failed copy removes the partial target.
     */
    public static int copyFile(File src, File dst, ProgressListener listener) {
        if (src.isDirectory()) {
            return dst.isDirectory() || dst.mkdirs() ? COPY_OK : COPY_FAILED;
        }
        InputStream in = null;
        OutputStream out = null;
        int result = COPY_OK;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (listener != null && !listener.onProgress(n)) {
                    result = COPY_CANCELLED;
                    break;
                }
            }
        } catch (IOException e) {
            result = COPY_FAILED;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                result = COPY_FAILED;
            }
        }
        if (result != COPY_OK) {
            dst.delete();
        }
        return result;
    }

    /**
     * End of one copy, move or delete. Nothing is held between operations.
     */
    public static void finishOperation() {
    }

    /**
     * A name (not a path) that no file may have: blank, "." or "..", a separator, one of
     * \ : * ? " < > |, a control character, or more than 255 bytes in UTF-8.
     */
    public static boolean isIllegalName(String name) {
        if (name == null || name.trim().length() == 0 || name.equals(".") || name.equals("..")) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || c == 0x7f || "/\\:*?\"<>|".indexOf(c) >= 0) {
                return true;
            }
        }
        return name.getBytes(StandardCharsets.UTF_8).length > 255;
    }
}
