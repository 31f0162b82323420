/*
 * A UI task that writes a done/total counter into the restore dialog title.
 */
package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

public class RecoverProgressTask extends Task {
    public final BackUpFromSDFragment fragment;
    public final int total;
    public final int done;

    public RecoverProgressTask(BackUpFromSDFragment fragment, int total, int done) {
        this.fragment = fragment;
        this.total = total;
        this.done = done;
    }

    @Override
    public void execute() {
        // With total 0 the title is left unchanged. For done 1 and total 4, the title becomes the
        // recovering label followed by "(1/4)".
        if (this.total > 0) {
            this.fragment.progressDialog.titleView.setText(this.fragment.getString(R.string.dq_recover_loading) + "(" + this.done + "/" + this.total + ")");
        }
    }
}
