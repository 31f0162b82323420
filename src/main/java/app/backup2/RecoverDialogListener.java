package app.backup2;

import app.common.FileUtils;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

/**
 * Acts only on the first press per run. It sets recovering, stops both recoveries and flags the
 * copy task; later presses do nothing until recovering is cleared.
 */
public class RecoverDialogListener implements e.a.a.g_2.i_2 {
    public final BackUpFromSDFragment fragment;

    public RecoverDialogListener(BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.a.a.g_2 progressDialog, e.a.a.b_2 dialogAction) {
        BackUpFromSDFragment backUpFromSDFragment = this.fragment;
        if (!backUpFromSDFragment.recovering) {
            backUpFromSDFragment.recovering = true;
            backUpFromSDFragment.smsRecovery.cancelled = true;
            backUpFromSDFragment.contactsRecovery.cancelled = true;
            FileUtils.CopyTask copyTask = backUpFromSDFragment.fileTask;
            // No copy may be in progress, so the task is checked for null first.
            if (copyTask != null) {
                copyTask.cancelRequested = true;
            }
        }
    }
}
