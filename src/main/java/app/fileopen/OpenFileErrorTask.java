/*
 * Runnable that shows a one-button alert with the generic file-open error title. FileOpener posts
 * it to the main looper when opening throws and MediaScanHelper's retry also fails.
 */
package app.fileopen;

import android.content.Context;

import com.lwc.folder.R;

import app.dialog.AlertController;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;

public final class OpenFileErrorTask implements Runnable {
    public final Context context;

    @Override
    public void run() {
        DialogBuilder builder = new DialogBuilder(this.context);
        AlertController params = builder.dropdownDialog.currentController;
        params.title = params.context.getString(R.string.ali_openfile_error);
        // The listener does nothing, so the button only closes the alert.
        DialogContract.ItemClickListener listener = new DialogContract.ItemClickListener() {

            @Override
            public void onItemClick(DialogContract dialog, int which) {
            }
        };
        String text = builder.dropdownDialog.context.getString(R.string.ali_iknow);
        params.negativeListener = listener;
        params.negativeText = text;
        builder.show();
    }
    /**
     * The context must be able to host a dialog, because run builds the alert on it.
     */
    public OpenFileErrorTask(Context context) {
        this.context = context;
    }
}
