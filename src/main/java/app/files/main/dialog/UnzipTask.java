/*
 * Runs on a worker thread, reading the archive with ZipFile and writing each entry under the
 * target folder, then reporting progress through the dialog's listener after every entry. Any
 * IOException, including a failed path check, stops the loop and leaves files already written in
 * place. onFinish is called from the finally block, so the dialog is always told the result.
 */
package app.files.main.dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks the dialog's archive into its target folder, keeping the entries' relative paths. An
 * entry that would land outside the folder stops the unzip.
 */
public class UnzipTask implements Runnable {

    public final UnzipDialog dialog;

    public UnzipTask(UnzipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        boolean ok = true;
        ZipFile zip = null;
        try {
            zip = new ZipFile(dialog.archivePath);
            // The canonical target path with a separator added, so that a sibling folder whose
            // name merely begins with the target's name does not count as inside it.
            String base = new File(dialog.targetDir).getCanonicalPath() + File.separator;
            // size() counts directory entries too, and done counts them as well, so the last
            // report is total out of total.
            int total = zip.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dialog.targetDir, entry.getName());
                // Canonicalizing resolves ".." and symbolic links; e.g. an entry "../x.txt"
                // resolves to the target's parent, fails the prefix test and throws. The separator
                // added here lets an entry that resolves to the target folder itself pass.
                if (!(out.getCanonicalPath() + File.separator).startsWith(base)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parents are created for file entries as well, because an archive need not
                    // list a folder's entry before the files inside it.
                    out.getParentFile().mkdirs();
                    InputStream in = zip.getInputStream(entry);
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                        in.close();
                    }
                }
                dialog.listener.onProgress(++done, total);
            }
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
            // Reached on success and on failure, after the archive is closed.
            dialog.listener.onFinish(ok);
        }
    }
}
