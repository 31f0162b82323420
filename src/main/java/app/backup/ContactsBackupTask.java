/*
 * Saves the device's contacts to a JSON text file inside a named backup folder. It reports the
 * result through a BackupController.BackupListener. execute first makes sure the folder and file
 * exist. It then reads the contacts through BackupController.getContacts, turns them into text
 * with fastjson, and overwrites the file. The listener is told the outcome through
 * MediaScanHelper.runTask.
 */
package app.backup;

import android.content.Context;

import app.common.task.Action;
import app.common.task.Task;
import app.config.Constant;
import app.model.ContactItem;

import app.helper.MediaScanHelper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public final class ContactsBackupTask extends Action {
    public final String fileName;
    public final Context context;
    public final BackupController.BackupListener listener;

    public ContactsBackupTask(String fileName, Context context, BackupController.BackupListener listener) {
        this.fileName = fileName;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public void execute() {
        // Each backup name is a folder of its own: fileName "b1" gives sdCardPath + "/.Backup/My
        // Files Backup/b1/contacts.txt".
        String filePath = Constant.sdCardPath + Constant.backupDir + "/" + fileName + Constant.contactsFile;
        File fileTemp = new File(filePath);
        if (!fileTemp.getParentFile().exists()) {
            fileTemp.getParentFile().mkdirs();
        }

        if (!fileTemp.exists()) {
            try {
                fileTemp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        List<ContactItem> resList = BackupController.getContacts(context, listener);
        String contactsStr = JSON.toJSONString(resList);

        File file = new File(filePath);
        boolean written = false;
        try {
            if (file.exists() || file.createNewFile()) {
                // append=false truncates the file, so a second backup under the same name replaces
                // the earlier contacts instead of adding to them.
                FileWriter writer = new FileWriter(file, false);
                writer.write(contactsStr);
                writer.close();
                written = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result is copied into a final local so the anonymous Task below can read it.
        final boolean saved = written;
        // onSuccess (onError when the file was not written) is always delivered before onFinish,
        // and both go through MediaScanHelper.runTask.
        MediaScanHelper.runTask(new Task() {
            @Override
            public void execute() {
                if (saved) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
                listener.onFinish();
            }
        });

    }
}
