package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

/**
 * Shows which selected file is in progress and its name.
 */
public class BackupCountProgressTask extends Task {
    public final BackUpToSDFragment fragment;
    public final String fileName;

    public BackupCountProgressTask(BackUpToSDFragment fragment, String str) {
        this.fragment = fragment;
        this.fileName = str;
    }

    @Override
    public void execute() {
        // With only contacts or SMS chosen there are no selected files, so the count would read
        // "(x/0)"; the title is left alone.
        if (this.fragment.selectedItems.size() > 0) {
            e.a.a.adapter.MaterialDialog progressDialog = this.fragment.progressDialog;
            BackUpToSDFragment fragment = this.fragment;
            // For example, currentIndex 3 of 10 selected files appends "(3/10)".
            progressDialog.titleView.setText(fragment.getString(R.string.dq_backup_loading) + "(" + this.fragment.currentIndex + "/" + this.fragment.selectedItems.size() + ")");
        }
        // The message is updated even when the title count is skipped.
        this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.dq_backup_loading) + ":\n" + this.fileName + "...");
    }
}
