/*
 * An action that removes one backup folder, found by the info's name under the backup directory.
 */
package app.backup2;

import app.common.FileUtils;
import app.common.task.Action;
import app.config.Constant;
import app.model.BackupInfo;
import cn.renretec.folder.fragment.BackUpToSDFragment;

import java.io.File;

public class DeleteBackupTask extends Action {
    public final BackupInfo info;

    public DeleteBackupTask(BackUpToSDFragment fragment, BackupInfo backupInfo) {
        this.info = backupInfo;
    }

    @Override
    public void execute() {
        // The path is sdCardPath + backupDir + "/" + name, and the folder is removed together with
        // everything inside it.
        FileUtils.deleteRecursively(new File(Constant.sdCardPath + Constant.backupDir + "/" + this.info.name));
    }
}
