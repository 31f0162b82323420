package app.backup2;

import app.backup.BackupController;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

/**
 * Only onError and onFinish act; onSuccess and onProgress are deliberate no-ops.
 */
public class RecoverCallback implements BackupController.BackupListener {
    public final BackUpFromSDFragment fragment;

    public RecoverCallback(BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onProgress(int done, int total) {
    }

    @Override
    public void onError() {
        BackUpFromSDFragment.showMessage(this.fragment, this.fragment.getString(R.string.dq_contacts));
    }

    @Override
    public void onFinish() {
        // Back to the same item, which goes on with its SMS and files.
        this.fragment.recoverItem(this.fragment.fileIndex);
    }
}
