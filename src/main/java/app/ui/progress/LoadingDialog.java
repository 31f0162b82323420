/*
 * Wraps a title-less, non-cancelable Dialog built from a given layout on a loading background.
 * Callers check and close it through isShowing and dismiss.
 */
package app.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lwc.folder.R;

public class LoadingDialog {

    public Context context;
    public Dialog dialog;

    public LoadingDialog(Context context, int layout) {
        this.context = context;
        dialog = new Dialog(this.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.loading_overall_bg);
        dialog.setContentView(layout);
        // Back presses and outside touches cannot close it, so only dismiss does.
        dialog.setCancelable(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

}
