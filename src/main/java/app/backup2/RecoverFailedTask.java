package app.backup2;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

/**
 * Appends the error text to the failure message. For example, "disk full" becomes the failure
 * string plus ":\ndisk full...\n".
 */
public class RecoverFailedTask extends Task {
    public final BackUpFromSDFragment fragment;
    public final String message;

    public RecoverFailedTask(BackUpFromSDFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void execute() {
        // No null check, so progressDialog must already be set when this runs.
        e.a.a.adapter.MaterialDialog progressDialog = this.fragment.progressDialog;
        BackUpFromSDFragment fragment = this.fragment;
        progressDialog.setMessage(fragment.getString(R.string.dq_recover_failed) + ":\n" + this.message + "...\n");
    }
}
