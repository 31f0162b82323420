/*
 * Receives the events of a contacts backup and passes each one to the fragment's static post
 * helpers, labelled with the contacts string and, for success and progress, the contacts file
 * path. It records the outcome in info.selected: true on success, false on error. When the
 * contacts stage finishes, it starts the next stage on the fragment with the same info.
 */
package app.backup2;

import app.backup.BackupController;
import app.model.BackupInfo;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import com.lwc.folder.R;

public class BackupCallback implements BackupController.BackupListener {
    public final BackUpToSDFragment fragment;
    public final String path;
    public final BackupInfo info;

    public BackupCallback(BackUpToSDFragment fragment, String path, BackupInfo info) {
        this.fragment = fragment;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onSuccess() {
        BackUpToSDFragment.postBackupDone(this.fragment, this.fragment.getString(R.string.dq_contacts), this.path);
        // Marks the backup entry as holding contacts once that stage succeeds.
        this.info.selected = true;
    }

    @Override
    public void onProgress(int done, int total) {
        BackUpToSDFragment.postProgress(this.fragment, this.fragment.getString(R.string.dq_contacts), this.path, done, total);
    }

    @Override
    public void onError() {
        BackUpToSDFragment.postError(this.fragment, this.fragment.getString(R.string.dq_contacts));
        this.info.selected = false;
    }

    @Override
    public void onFinish() {
        // The next stage starts on finish whether contacts succeeded or failed. SMS comes before
        // files, and both receive the same BackupInfo, so later stages keep its name and time.
        if (this.fragment.smsChosen) {
            this.fragment.backupSms(this.info);
            return;
        }
        this.fragment.startBackup(this.info);
    }
}
