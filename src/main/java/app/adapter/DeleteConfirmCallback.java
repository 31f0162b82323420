/*
 * Handles the confirm button of the delete dialog for a backup. It removes the entry from
 * Constant.backupList, deletes the backup's folder under the backup directory and saves the list
 * as JSON, then shows a toast and reloads the adapter.
 */
package app.adapter;

import app.common.FileUtils;
import app.common.task.Operation;
import app.config.Constant;
import app.model.BackupInfo;

import app.helper.MediaScanHelper;

import com.alibaba.fastjson.JSON;
import com.lwc.folder.R;

import e.a.a.adapter.DialogAction;
import e.a.a.adapter.MaterialDialog;

import java.io.File;

public class DeleteConfirmCallback implements MaterialDialog.SingleButtonCallback {
    private final ItemMenuCallback parent;

    public DeleteConfirmCallback(ItemMenuCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        MediaScanHelper.runAsync(new Operation() {
            @Override
            public void start() {
                // The backup is looked up by the holder's layout position when start runs, not
                // when the menu opened.
                BackupInfo backupInfo = parent.outer.adapter.getItem(parent.outer.holder.getLayoutPosition());
                Constant.backupList.remove(backupInfo);
                File file = new File(Constant.sdCardPath + Constant.backupDir + "/" + backupInfo.name);
                FileUtils.deleteRecursively(file);
                // The whole remaining list is written out, so the saved JSON matches memory after
                // the removal.
                FileUtils.saveText(JSON.toJSONString(Constant.backupList));
            }

            @Override
            public void stop() {
                MediaScanHelper.showToast(parent.outer.adapter.getContext().getString(R.string.dq_delete_success));
                // The adapter is reloaded from Constant.backupList, which no longer holds the
                // deleted entry.
                parent.outer.adapter.setNewData(Constant.backupList);
                parent.outer.adapter.notifyDataSetChanged();
            }
        });
    }
}
