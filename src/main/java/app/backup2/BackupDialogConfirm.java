/*
 * The cancel callback of the backup dialog: it closes the dialog and sets the static cancel flags
 * on the fragment and on FileUtils. The stages read these flags to stop.
 */
package app.backup2;

import app.common.FileUtils;
import cn.renretec.folder.fragment.BackUpToSDFragment;

public class BackupDialogConfirm implements e.a.a.adapter.MaterialDialog.SingleButtonCallback {
    public BackupDialogConfirm(BackUpToSDFragment fragment) {
    }

    @Override
    public void onClick(e.a.a.adapter.MaterialDialog progressDialog, e.a.a.adapter.DialogAction dialogAction) {
        progressDialog.dismiss();
        BackUpToSDFragment.isCancelled = true;
        FileUtils.cancelled = true;
    }
}
