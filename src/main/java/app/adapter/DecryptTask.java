/*
 * Acts as an RxJava observer that receives one selection key per onNext, finds that file in
 * FileAdapter.selectedItems and decrypts it in place. Each file is read through a DES/ECB cipher
 * into a sibling ".cipher" file, which replaces the original only after the final block succeeds.
 * Loading, progress, start and success messages are posted as tasks through
 * MediaScanHelper.runTask. On success the file leaves Constant.encryptedFiles, and
 * DecryptFinishTask uses that list to decide which rows to remove; onComplete and onError both end
 * in that finish task.
 */
package app.adapter;

import app.helper.MediaScanHelper;
import io.reactivex.observers.DisposableObserver;
import app.common.FileUtils;
import d.a.a.l.crypto.DecryptHelper;
import app.config.Constant;
import app.model.FileEntry;


import cn.renretec.folder.base.MyApp;

import com.lwc.folder.R;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class DecryptTask extends DisposableObserver<Object> {
    private final FileAdapter adapter;

    public DecryptTask(FileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNext(Object o) {
        String key = o.toString();
        FileEntry entry = adapter.selectedItems.get(key);
        // The pre-increment numbers files from 1, so the first onNext reports 1 and the second
        // reports 2.
        MediaScanHelper.runTask(new DecryptLoadingCallback(adapter, ++adapter.taskCounter, entry.file.getName()));
        adapter.getContext();

        DecryptHelper.getInstance();
        File file = entry.file;
        // The no-argument execute posts DecryptStartCallback and serves as the failure report
        // below, for a missing file, too little space or any exception.
        DecryptCallback callback = new DecryptCallback() {
            @Override
            public void execute() {
                MediaScanHelper.runTask(new DecryptStartCallback(adapter, entry.file.getName()));
            }

            @Override
            public void execute(int n) {
                MediaScanHelper.runTask(new DecryptProgressCallback(adapter, n, entry.file.getName()));
            }
            };

        if (!file.exists()) {
            callback.execute();
        } else {
            // decrypt into a temporary file, then put it in place of the original
            String path = file.getPath();
            InputStream in = null;
            OutputStream out = null;
            CipherOutputStream cipherOut = null;
            try {
                String tempPath = path + ".cipher";
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, DecryptHelper.key);
                in = new FileInputStream(path);
                out = new FileOutputStream(tempPath);
                cipherOut = new CipherOutputStream(out, cipher);

                // total is the byte count available() gives before reading, and it drives both the
                // space check and the percentages.
                long total = in.available();
                long done = 0L;
                long usableSpace = 0L;
                // External storage is tested first; a path under neither root leaves usableSpace
                // at 0, so any non-empty file there fails the check below.
                if (path.startsWith(Constant.externalPath)) {
                    usableSpace = new File(Constant.externalPath).getUsableSpace();
                } else if (path.startsWith(Constant.sdCardPath)) {
                    usableSpace = new File(Constant.sdCardPath).getUsableSpace();
                }
                if (total > usableSpace) {
                    MediaScanHelper.showError(MyApp.instance.getString(R.string.dq_no_memory));
                    callback.execute();
                    // The FileOutputStream above has already created the temp file, so it is
                    // removed here; the finally block still closes the streams after this return.
                    new File(tempPath).delete();
                    return;
                }

                byte[] buffer = new byte[10240];
                while (true) {
                    int read = in.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    done += read;
                    // Progress is reported before the chunk is written. With total 20480, the
                    // first 10240-byte read gives 50 and the second gives 100. An empty file reads
                    // -1 at once and never divides by total.
                    callback.execute((int) (100L * done / total));
                    cipherOut.write(buffer, 0, read);
                }
                // write the last block (a wrong length or padding throws here) before the original goes
                out.write(cipher.doFinal());
                file.delete();
                // The temp file takes the original path, so the decrypted copy ends up where the
                // encrypted file was.
                FileUtils.renameFile(tempPath, path);
            } catch (IOException e) {
                e.printStackTrace();
                callback.execute();
                // out is set only once the temp file has been opened, so it shows whether there is
                // a temp file to delete.
                if (out != null)
                    new File(path + ".cipher").delete();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                callback.execute();
                if (out != null)
                    new File(path + ".cipher").delete();
                return;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (cipherOut != null) {
                    try {
                        cipherOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Every failure branch returns first, so only a fully decrypted file leaves the
            // encrypted list, and that list is then saved.
            Constant.encryptedFiles.remove(entry.file);
            Constant.saveEncryptedFiles();
            Constant.updateCategory(entry.file, true);
            MediaScanHelper.runTask(new DecryptSuccessCallback(adapter, entry.file.getName()));
        }
    }

    @Override
    public void onComplete() {
        // onComplete, and onError through FileAdapter.runFinish, both post the same
        // DecryptFinishTask.
        MediaScanHelper.runTask(new DecryptFinishTask(adapter));
    }

    @Override
    public void onError(Throwable t) {
        FileAdapter.runFinish(adapter);
    }
}
