/*
 * Handles the restore button. It refuses to start while a scan runs or when backup is disabled,
 * and shows a toast instead. Otherwise it resets the restore index and the cancel flags of both
 * recoveries. It then wraps each adapter entry whose uploaded flag is set into a BackupData in
 * recoverItems, clearing the flag as it goes. If any were collected, it shows or reuses the
 * progress dialog and starts with recoverItem(0); per-item work then continues in the fragment.
 */
package app.backup2;

import app.util.ActionUtils;
import app.helper.MediaScanHelper;
import android.view.Gravity;
import android.view.View;

import app.click.DebouncedClickListener;
import android.widget.TextView;

import app.config.Constant;
import app.model.BackupData;
import app.model.BackupInfo;
import app.model.TempFile;
import cn.renretec.folder.fragment.BackUpFromSDFragment;
import cn.renretec.folder.fragment.BackUpFromSDFragment$$ViewBinder;

import com.lwc.folder.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class RecoverClickListener extends DebouncedClickListener {
    public final BackUpFromSDFragment fragment;

    public RecoverClickListener(BackUpFromSDFragment$$ViewBinder binder, BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        BackUpFromSDFragment fragment = this.fragment;
        String string;
        if (fragment == null) {
            throw null;
        }
        if (Constant.running) {
            string = fragment.getString(R.string.dq_scan_loading) + "...";
        } else if (!Constant.backupEnabled) {
            string = fragment.getString(R.string.dq_recover_failed);
        } else {
            fragment.recoverIndex = 0;
            // A cancel sets both flags, and a kind the cancelled run never reached keeps its flag.
            fragment.smsRecovery.cancelled = false;
            fragment.contactsRecovery.cancelled = false;
            fragment.recoverItems.clear();
            for (BackupInfo backupInfo : fragment.adapter.getData()) {
                // The log labels map restored to the SMS flag and selected to the contacts flag,
                // the flag that BackupCallback sets after a contacts backup.
                LogUtil.d(ActionUtils.builder("for [DirName:").append(backupInfo.name).append(",isSaveSms:").append(backupInfo.restored).append(",isSaveContacts:").append(backupInfo.selected).append("]").toString());
                List<TempFile> list = backupInfo.items;
                if (list != null) {
                    for (TempFile tempFile : list) {
                        LogUtil.d(ActionUtils.builder("for").append(tempFile.toString()).toString());
                    }
                }
                // uploaded serves as the per-entry selection flag, which SelectAllClickListener
                // also sets. It is cleared once the entry is queued, so the list comes back
                // unselected.
                if (backupInfo.uploaded) {
                    BackupData backupData = new BackupData();
                    backupData.info = backupInfo;
                    // tempFiles receives the entry's items, so the restore works on that list
                    // rather than reading backupInfo.items again.
                    backupData.tempFiles.addAll(backupInfo.items);
                    fragment.recoverItems.add(backupData);
                    backupInfo.uploaded = false;
                }
            }
            if (fragment.recoverItems.size() > 0) {
                // Must be 0 before the first recoverItem call; recoverNextFile advances
                // it from here.
                fragment.fileIndex = 0;
                // The dialog is built once per fragment. Its cancel button goes to
                // RecoverDialogListener, and because autoDismiss is off the dialog stays open
                // after a press.
                e.a.a.adapter.MaterialDialog progressDialog = fragment.progressDialog;
                if (progressDialog == null) {
                    e.a.a.adapter.MaterialDialog.Builder builder = new e.a.a.adapter.MaterialDialog.Builder(fragment.getContext());
                    builder.title = fragment.getString(R.string.dq_recover_loading);
                    builder.content = fragment.getString(R.string.dq_recover_loading) + "...";
                    builder.negativeText = fragment.getString(R.string.cancel);
                    builder.onNegative = new RecoverDialogListener(fragment);
                    builder.cancelable = false;
                    builder.canceledOnTouchOutside = false;
                    builder.autoDismiss = false;
                    fragment.progressDialog = builder.show();
                    TextView textView = fragment.progressDialog.contentView;
                    if (textView != null) {
                        textView.setMaxLines(3);
                        fragment.progressDialog.contentView.setGravity(Gravity.TOP);
                    }
                } else {
                    progressDialog.show();
                    fragment.progressDialog.setMessage(fragment.getString(R.string.dq_recover_loading) + "...");
                }
                fragment.recoverItem(fragment.fileIndex);
                return;
            }
            // Reached when no entry was selected; the toast below shows the choose-file message.
            string = fragment.getString(R.string.dq_pls_choose_file);
        }
        MediaScanHelper.showToast(string);
    }
}
