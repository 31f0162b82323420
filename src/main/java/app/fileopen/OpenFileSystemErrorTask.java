/*
 * Runnable that FileOpener posts to the main looper when the chosen path no longer exists on disk.
 * It shows a one-button alert whose title is the ali_openfile_error11 string, not the generic open
 * error.
 */
package app.fileopen;

import android.content.Context;
import android.util.Log;

import com.lwc.folder.R;

import app.dialog.AlertController;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;

public final class OpenFileSystemErrorTask implements Runnable {
    public final Context context;

    @Override
    public void run() {
        // The log line is the only trace this task leaves besides the alert.
        Log.v("dev", "openFileSystemObject:111");
        DialogBuilder builder = new DialogBuilder(this.context);
        AlertController params = builder.dropdownDialog.currentController;
        params.title = params.context.getString(R.string.ali_openfile_error11);
        DialogContract.ItemClickListener listener = new DialogContract.ItemClickListener() {

            @Override
            public void onItemClick(DialogContract dialog, int which) {
            }
        };
        // The acknowledge text goes on the negative button; the listener has no body, so the
        // button only dismisses.
        String text = builder.dropdownDialog.context.getString(R.string.ali_iknow);
        params.negativeListener = listener;
        params.negativeText = text;
        builder.show();
    }
    public OpenFileSystemErrorTask(Context context) {
        this.context = context;
    }
}
