package app.backup2;

import app.backup.BackupController;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

/**
 * Only onContacts and onNextFile act; onStart and onProgress are deliberate no-ops.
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
    public void onProgress(int i, int i2) {
    }

    @Override
    public void onError() {
        BackUpFromSDFragment backUpFromSDFragment = this.fragment;
        BackUpFromSDFragment.showMessage(backUpFromSDFragment, backUpFromSDFragment.getString(R.string.dq_contacts));
    }

    @Override
    public void onFinish() {
        BackUpFromSDFragment backUpFromSDFragment = this.fragment;
        // Back to the same item, which goes on with its SMS and files.
        backUpFromSDFragment.recoverItem(backUpFromSDFragment.fileIndex);
    }
}
