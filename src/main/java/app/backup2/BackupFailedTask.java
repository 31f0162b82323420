/*
 * A UI task that replaces the backup dialog message with the failure label and the given text.
 */
package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

public class BackupFailedTask extends Task {
    public final BackUpToSDFragment fragment;
    public final String message;

    public BackupFailedTask(BackUpToSDFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void execute() {
        this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.dq_backup_failed) + ":\n" + this.message + "...\n");
    }
}
