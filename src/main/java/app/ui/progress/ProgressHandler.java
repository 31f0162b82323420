/*
 * Redraws ProgressDialog's label on the looper thread each time the dialog queues message 0. It
 * reads the progress back from the bar, so it shows the latest value even when several updates
 * were merged into one message.
 */
package app.ui.progress;

import android.os.Handler;
import android.os.Message;

public class ProgressHandler extends Handler {

    public final ProgressDialog dialog;

    public ProgressHandler(ProgressDialog dialog) {
        this.dialog= dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int progress = dialog.progressBar.getProgress();
        int max = dialog.max;
        // A max of 1 marks percent mode: any other max gives "(progress/max)", and 1 gives
        // "progress%".
        if (dialog.format != null &&max != 1) {
            dialog.percentView.setText(String.format(dialog.format, progress, max));

        } else if (dialog.format != null){
            dialog.percentView.setText(progress + "%");
        }
    }

}
