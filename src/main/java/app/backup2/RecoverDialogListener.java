package app.backup2;

import app.common.FileUtils;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

/**
 * Acts only on the first press per run. It sets cancelPressed, stops both recoveries and flags the
 * copy task; later presses do nothing until cancelPressed is cleared.
 */
public class RecoverDialogListener implements e.a.a.adapter.MaterialDialog.SingleButtonCallback {
    public final BackUpFromSDFragment fragment;

    public RecoverDialogListener(BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(e.a.a.adapter.MaterialDialog progressDialog, e.a.a.adapter.DialogAction dialogAction) {
        if (!fragment.cancelPressed) {
            fragment.cancelPressed = true;
            fragment.smsRecovery.cancelled = true;
            fragment.contactsRecovery.cancelled = true;
            FileUtils.CopyTask copyTask = fragment.fileTask;
            // No copy may be in progress, so the task is checked for null first.
            if (copyTask != null) {
                copyTask.cancelRequested = true;
            }
        }
    }
}
