/*
 * Holds the state of one unzip: the archive and target paths, a non-cancelable horizontal progress
 * dialog, and a Handler on the main looper. UnzipProgress is the callback the worker uses, and
 * each of its calls posts the UI work to that handler, so it may be called from any thread.
 * Nothing here shows the dialog or starts thread.
 */
package app.files.main.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

/**
 * Progress of unpacking one archive into a folder. UnzipTask does the work on its thread and
 * reports through listener; when it ends the frame re-syncs the target folder.
 */
public class UnzipDialog {

    public final Context context;
    public final String archivePath;
    public final String targetDir;
    public final ProgressDialog progress;
    public UnzipProgress listener;
    public Thread thread;
    /**
     * Bound to the main looper so updates posted from UnzipTask's thread run on the UI thread,
     * where the ProgressDialog may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public UnzipDialog(Context context, String archivePath, String targetDir) {
        this.context = context;
        this.archivePath = archivePath;
        this.targetDir = targetDir;
        progress = new ProgressDialog(context);
        progress.setTitle(R.string.ali_unzip);
        progress.setMessage(archivePath);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the back key cannot dismiss it while the worker is still writing
        // files.
        progress.setCancelable(false);
    }

    public class UnzipProgress {

        public void onProgress(final int done, final int total) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The maximum is set on every update because only the worker knows the entry
                    // count; e.g. for a 40-entry archive each call sets max 40 and progress 1
                    // through 40.
                    progress.setMax(total);
                    progress.setProgress(done);
                }
            });
        }

        public void onFinish(final boolean ok) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                    // ok is not read: the target folder is re-synced after success and failure
                    // alike, and only when the context is the frame.
                    if (context instanceof FileManagerAppFrame) {
                        ((FileManagerAppFrame) context).syncPath(targetDir);
                    }
                }
            });
        }
    }
}
