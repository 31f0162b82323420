package app.backup2;

import app.backup.BackupController;
import app.model.BackupInfo;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

/**
 * Reports the contacts stage of a backup, then hands over to SMS or the file stage.
 */
public class BackupCallback implements BackupController.BackupListener {
    public final BackUpToSDFragment fragment;
    public final String path;
    public final BackupInfo info;

    public BackupCallback(BackUpToSDFragment fragment, String str, BackupInfo backupInfo) {
        this.fragment = fragment;
        this.path = str;
        this.info = backupInfo;
    }

    @Override
    public void onSuccess() {
        BackUpToSDFragment backUpToSDFragment = this.fragment;
        BackUpToSDFragment.postBackupDone(backUpToSDFragment, backUpToSDFragment.getString(R.string.dq_contacts), this.path);
        // Marks the backup entry as holding contacts once that stage reports start.
        this.info.selected = true;
    }

    @Override
    public void onProgress(int i, int i2) {
        BackUpToSDFragment backUpToSDFragment = this.fragment;
        BackUpToSDFragment.postProgress(backUpToSDFragment, backUpToSDFragment.getString(R.string.dq_contacts), this.path, i, i2);
    }

    @Override
    public void onError() {
        BackUpToSDFragment backUpToSDFragment = this.fragment;
        BackUpToSDFragment.postError(backUpToSDFragment, backUpToSDFragment.getString(R.string.dq_contacts));
        // Cleared after an error so the entry does not claim contacts it lacks.
        this.info.selected = false;
    }

    @Override
    public void onFinish() {
        // SMS comes next when chosen; otherwise the run goes straight to the selected files.
        if (this.fragment.smsChosen) {
            BackUpToSDFragment backUpToSDFragment = this.fragment;
            backUpToSDFragment.backupSms(this.info);
            return;
        }
        BackUpToSDFragment backUpToSDFragment2 = this.fragment;
        backUpToSDFragment2.startBackup(this.info);
    }
}
