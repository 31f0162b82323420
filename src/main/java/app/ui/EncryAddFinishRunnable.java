/*
 * Ends the encryption screen: it cancels a live subscription, closes the progress dialog, returns
 * RESULT_OK to the caller, shows the finished toast and closes the activity.
 */
package app.ui;

import android.app.Activity;

import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

import app.helper.MediaScanHelper;

public class EncryAddFinishRunnable implements Runnable {
    public final EncryAddActivity activity;

    public EncryAddFinishRunnable(EncryAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.disposable != null && !activity.disposable.isDisposed()) {
            activity.disposable.dispose();
        }
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The result must be set before finish, or the caller does not receive it.
        activity.setResult(Activity.RESULT_OK);
        MediaScanHelper.showToast(activity.getString(R.string.dq_encrypt_finish));
        activity.finish();
    }
}
