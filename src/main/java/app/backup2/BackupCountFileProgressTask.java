package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

/**
 * Shows a file count and the current file name.
 */
public class BackupCountFileProgressTask extends Task {
    public final BackUpToSDFragment fragment;
    public final int total;
    public final int done;
    public final String fileName;

    public BackupCountFileProgressTask(BackUpToSDFragment fragment, int i, int i2, String str) {
        this.fragment = fragment;
        this.total = i;
        this.done = i2;
        this.fileName = str;
    }

    @Override
    public void execute() {
        // Skipped when total is 0 so the title never reads "(0/0)". For example, done 4 of total 9
        // appends "(4/9)".
        if (this.total > 0) {
            e.a.a.adapter.MaterialDialog progressDialog = this.fragment.progressDialog;
            BackUpToSDFragment fragment = this.fragment;
            progressDialog.titleView.setText(fragment.getString(R.string.dq_backup_loading) + "(" + this.done + "/" + this.total + ")");
        }
        // The message is refreshed whether or not the count was shown.
        this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.dq_backup_loading) + ":\n" + this.fileName + "...");
    }
}
