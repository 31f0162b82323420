/*
 * A UI task that ends a restore that found no files: it clears cancelPressed, closes the dialog,
 * refreshes the list and shows a toast.
 */
package app.backup2;

import app.helper.MediaScanHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.common.task.Task;
import cn.renretec.folder.fragment.BackUpFromSDFragment;

import com.lwc.folder.R;

public class RecoverNoFilesTask extends Task {
    public final BackUpFromSDFragment fragment;

    public RecoverNoFilesTask(BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        // Clearing cancelPressed lets RecoverDialogListener act again in the next run.
        this.fragment.cancelPressed = false;
        this.fragment.progressDialog.dismiss();
        // The adapter may be null, so the refresh is skipped in that case; the toast still shows.
        RecyclerView.Adapter adapter = this.fragment.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MediaScanHelper.showToast(this.fragment.getString(R.string.dq_recover_not_files));
    }
}
