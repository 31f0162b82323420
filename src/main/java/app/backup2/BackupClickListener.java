/*
 * Handles the backup button. It refuses to start while Constant.running is set or when backup is
 * disabled, and shows a toast instead. Otherwise it collects the checked files from the adapter's
 * group entries and decides whether contacts and SMS are included. It then shows or reuses the
 * progress dialog, picks an unused backup folder name and starts exactly one stage. The fragment
 * fields it sets (contactsChosen, smsChosen, selectedItems, currentIndex, progressDialog,
 * backupPath) are read by the later stages, so they must be set before the stage starts.
 */
package app.backup2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.util.ActionUtils;
import app.helper.MediaScanHelper;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.click.DebouncedClickListener;
import android.widget.TextView;

import app.backup.BackupController;
import app.backup.ContactsBackupTask;
import app.backup.SmsCounter;
import app.config.Constant;
import app.model.BackupInfo;
import app.model.FileItem;
import app.model.GroupItem;
import cn.renretec.folder.fragment.BackUpToSDFragment;
import cn.renretec.folder.fragment.BackUpToSDFragment$$ViewBinder;

import com.lwc.folder.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class BackupClickListener extends DebouncedClickListener {
    public final BackUpToSDFragment fragment;

    public BackupClickListener(BackUpToSDFragment$$ViewBinder binder, BackUpToSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        BackUpToSDFragment fragment = this.fragment;
        // Both flags are cleared on every click, so a choice from an earlier click never carries
        // into this one, even when the click ends in a toast.
        fragment.contactsChosen = false;
        fragment.smsChosen = false;
        String string;
        if (Constant.running) {
            string = fragment.getString(R.string.dq_scan_loading) + "...";
        } else if (!Constant.backupEnabled) {
            string = fragment.getString(R.string.dq_backup_failed);
        } else {
            // The list is rebuilt from scratch, so files chosen in an earlier run are not backed
            // up twice.
            fragment.selectedItems.clear();
            List<MultiItemEntity> items = fragment.adapter.getData();
            for (int i = 0; i < items.size(); i++) {
                MultiItemEntity multiItem = items.get(i);
                // Only entries whose getItemType() returns 0 are treated as groups; other entries are
                // skipped.
                if (multiItem.getItemType() == 0) {
                    GroupItem groupItem = (GroupItem) multiItem;
                    // Level 0 stands for contacts. It counts only when the group is checked and
                    // the device has at least one contact.
                    if (groupItem.level == 0 && groupItem.checked && BackupController.countContacts(fragment.getContext()) > 0) {
                        fragment.contactsChosen = true;
                    }
                    // Level 1 stands for SMS, under the same checked and non-empty rule.
                    if (groupItem.level == 1 && groupItem.checked && SmsCounter.countSms(fragment.getContext()) > 0) {
                        fragment.smsChosen = true;
                    }
                    // Children are read only when the list is non-null and non-empty. A group with
                    // no children still counts for contacts or SMS through the checks above.
                    List<FileItem> list = groupItem.children;
                    if (list != null && list.size() > 0) {
                        for (FileItem fileItem : groupItem.children) {
                            if (fileItem.selected) {
                                fragment.selectedItems.add(fileItem);
                            }
                        }
                    }
                }
            }
            // Proceeds if any file, contacts or SMS was chosen; otherwise the choose-file message
            // is passed to MediaScanHelper.showToast.
            if (fragment.selectedItems.size() > 0 || fragment.contactsChosen || fragment.smsChosen) {
                // Cleared before starting, because BackupDialogConfirm leaves it set after a
                // cancel, and a cancelled run leaves currentIndex part-way.
                BackUpToSDFragment.isCancelled = false;
                fragment.currentIndex = 0;
                // The dialog is built once and kept on the fragment. Later runs show it again and
                // reset its message, leaving the title and cancel callback as they were.
                e.a.a.adapter.MaterialDialog progressDialog = fragment.progressDialog;
                if (progressDialog == null) {
                    Context context = fragment.getContext();
                    e.a.a.adapter.MaterialDialog.Builder builder = new e.a.a.adapter.MaterialDialog.Builder(context);
                    builder.title = fragment.getString(R.string.dq_backup_loading);
                    builder.content = fragment.getString(R.string.dq_backup_loading) + "...";
                    builder.negativeText = fragment.getString(R.string.cancel);
                    builder.onNegative = new BackupDialogConfirm(fragment);
                    builder.cancelable = false;
                    builder.canceledOnTouchOutside = false;
                    // With autoDismiss off, pressing cancel does not close the dialog by itself;
                    // BackupDialogConfirm dismisses it explicitly.
                    builder.autoDismiss = false;
                    fragment.progressDialog = builder.show();
                    TextView textView = fragment.progressDialog.contentView;
                    if (textView != null) {
                        // Three lines at the top leave room for the "label:\nfile name..."
                        // messages that the progress tasks write.
                        textView.setMaxLines(3);
                        fragment.progressDialog.contentView.setGravity(Gravity.TOP);
                    }
                } else {
                    progressDialog.show();
                    fragment.progressDialog.setMessage(fragment.getString(R.string.dq_backup_loading) + "...");
                }
                // look for a backup folder name that is not taken yet
                StringBuilder newBuilder = ActionUtils.builder("backFile");
                // The counter starts at the number of known backups and rises until no folder with
                // that number exists. For example, with 2 backups listed and backFile2 already on
                // disk, size goes from 2 to 3.
                int size = Constant.backupList.size();
                String str = Constant.sdCardPath + Constant.backupDir + "/backFile" + size;
                while (new File(str).exists()) {
                    size++;
                    str = Constant.sdCardPath + Constant.backupDir + "/backFile" + size;
                }
                // folderName is built with the same counter that passed the existence check.
                String folderName = newBuilder.append(size).toString();
                long time = new Date().getTime();
                BackupInfo backupInfo = new BackupInfo(folderName, time);
                // Contacts take precedence. BackupCallback.onFinish later continues with SMS or
                // the files, so only one stage starts here.
                if (fragment.contactsChosen) {
                    String str2 = backupInfo.name;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(Constant.sdCardPath);
                    ActionUtils.concat(sb2, Constant.backupDir, "/", str2);
                    // backupPath is the folder path followed by Constant.contactsFile.
                    // BackupCallback receives it to report progress and completion.
                    fragment.backupPath = sb2.append(Constant.contactsFile).toString();
                    fragment.postToast(fragment.getString(R.string.dq_contacts));
                    MediaScanHelper.runTask(new ContactsBackupTask(backupInfo.name, fragment.getContext(), new BackupCallback(fragment, fragment.backupPath, backupInfo)));
                    return;
                } else if (fragment.smsChosen) {
                    fragment.backupSms(backupInfo);
                    return;
                } else {
                    fragment.startBackup(backupInfo);
                    return;
                }
            } else {
                string = fragment.getString(R.string.dq_pls_choose_file);
            }
        }
        // Reached only when no stage was started, that is when a scan is running, backup is
        // disabled or nothing was chosen.
        MediaScanHelper.showToast(string);
    }
}
