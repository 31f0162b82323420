package app.backup2;

import app.common.FileUtils;
import cn.renretec.folder.fragment.BackUpToSDFragment;

/**
 * Cancels a running backup. Both static flags are set, and the dialog is closed right away.
 */
public class BackupDialogConfirm implements e.a.a.g_2.i_2 {
    public BackupDialogConfirm(BackUpToSDFragment fragment) {
    }

    @Override
    public void a(e.a.a.g_2 progressDialog, e.a.a.b_2 dialogAction) {
        progressDialog.dismiss();
        // Stays set until the next BackupClickListener run clears it.
        BackUpToSDFragment.isCancelled = true;
        FileUtils.cancelled = true;
    }
}
