/*
 * Renames a backup using the rename dialog's input. It checks the new name, renames the backup's
 * folder under the backup directory, rewrites each stored file path to point into the new folder,
 * saves the backup list as JSON and redraws the row.
 */
package app.adapter;

import app.util.ActionUtils;
import app.common.FileUtils;
import app.config.Constant;
import app.model.BackupInfo;
import app.model.TempFile;

import app.helper.MediaScanHelper;

import com.alibaba.fastjson.JSON;
import com.lwc.folder.R;

import e.a.a.adapter.MaterialDialog;

import java.io.File;
import java.util.List;

public class RenameInputCallback implements MaterialDialog.InputCallback {
    private final ItemMenuCallback parent;

    public RenameInputCallback(ItemMenuCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        String s = input.toString();
        // Empty input shows a toast, the same name returns silently, and an existing folder with
        // that name shows a different toast; nothing on disk changes in any of these cases.
        if (s.equals("")) {
            MediaScanHelper.showToast(parent.outer.adapter.getContext().getString(R.string.dq_tst_no_filename));
            return;
        }

        if (s.equals(parent.outer.item.name))
            return;

        if (new File(Constant.sdCardPath + Constant.backupDir + "/" + s).exists()) {
            MediaScanHelper.showToast(parent.outer.adapter.getContext().getString(R.string.dq_tst_file_exist));
            return;
        }

        BackupInfo backupInfo = this.parent.outer.adapter.getItem(this.parent.outer.holder.getLayoutPosition());

        List<TempFile> tempFiles = backupInfo.items;

        String backupInfoName = backupInfo.name;

        String oldName = Constant.sdCardPath + Constant.backupDir + "/" + backupInfoName;

        String newName = Constant.sdCardPath + Constant.backupDir + "/" + s;
        FileUtils.renameFile(oldName, newName);

        for (TempFile tempFile : tempFiles) {
            File file = new File(tempFile.tempPath);
            // Each path keeps its parent folder name and file name and moves under the new folder,
            // so ".../old/photos/a.jpg" becomes ".../new/photos/a.jpg".
            tempFile.tempPath = ActionUtils.builder(newName, "/").append(file.getParentFile().getName()).append("/").append(file.getName()).toString();
        }

        backupInfo.name = input.toString();

        // The whole backup list is written out, as the delete path also does.
        FileUtils.saveText(JSON.toJSONString(Constant.backupList));

        this.parent.outer.adapter.notifyItemChanged(this.parent.outer.holder.getLayoutPosition());
    }
}
