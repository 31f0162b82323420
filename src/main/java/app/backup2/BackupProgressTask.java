/*
 * A UI task that shows a percentage for the current file in the backup dialog message.
 */
package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

public class BackupProgressTask extends Task {
    public final BackUpToSDFragment fragment;
    public final int percent;
    public final String fileName;

    public BackupProgressTask(BackUpToSDFragment fragment, int percent, String fileName) {
        this.fragment = fragment;
        this.percent = percent;
        this.fileName = fileName;
    }

    @Override
    public void execute() {
        // For percent 40 and file "a.jpg", the message becomes the loading label, then ":40%", a
        // newline and "a.jpg...".
        this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.dq_backup_loading) + ":" + this.percent + "%\n" + this.fileName + "...");
    }
}
