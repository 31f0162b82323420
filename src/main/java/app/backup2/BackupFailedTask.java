package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

/**
 * Appends the error text after the localized backup-failed message, followed by "...".
 */
public class BackupFailedTask extends Task {
    public final BackUpToSDFragment fragment;
    public final String message;

    public BackupFailedTask(BackUpToSDFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void execute() {
        e.a.a.adapter.MaterialDialog progressDialog = this.fragment.progressDialog;
        BackUpToSDFragment fragment = this.fragment;
        // No null check, so progressDialog must already exist here.
        progressDialog.setMessage(fragment.getString(R.string.dq_backup_failed) + ":\n" + this.message + "...\n");
    }
}
