package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

/**
 * Only the title changes. For example, done 2 of total 5 appends "(2/5)".
 */
public class RecoverProgressTask extends Task {
    public final BackUpFromSDFragment fragment;
    public final int total;
    public final int done;

    public RecoverProgressTask(BackUpFromSDFragment fragment, int i, int i2) {
        this.fragment = fragment;
        this.total = i;
        this.done = i2;
    }

    @Override
    public void execute() {
        // Skipped when total is 0 so the title never reads "(0/0)".
        if (this.total > 0) {
            e.a.a.adapter.MaterialDialog progressDialog = this.fragment.progressDialog;
            BackUpFromSDFragment fragment = this.fragment;
            progressDialog.titleView.setText(fragment.getString(R.string.dq_recover_loading) + "(" + this.done + "/" + this.total + ")");
        }
    }
}
