/*
 * Wraps up a decrypt run: it stops the Rx subscription, closes the progress dialog, tells the
 * user, removes the decrypted files from the list and clears the selection.
 */
package app.adapter;

import app.common.task.Task;
import app.config.Constant;
import app.helper.MediaScanHelper;

import com.lwc.folder.R;

import java.util.Map;

import app.model.FileEntry;

public class DecryptFinishTask extends Task {
    private final FileAdapter adapter;

    public DecryptFinishTask(FileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void execute() {
        // Disposing is skipped when no subscription was stored or it has already ended.
        if (adapter.task != null && !adapter.task.isDisposed())
            adapter.task.dispose();

        adapter.progressDialog.dismiss();
        MediaScanHelper.showToast(adapter.getContext().getString(R.string.dq_decrypt_finish));

        for (Map.Entry<String, FileEntry> stringFileEntryEntry : adapter.selectedItems.entrySet()) {
            String path = stringFileEntryEntry.getKey();
            FileEntry entry = stringFileEntryEntry.getValue();
            // a file that failed to decrypt is still in the encrypted list and keeps its row
            if (!Constant.encryptedFiles.contains(entry.file))
                adapter.getData().remove(entry);
        }

        adapter.notifyDataSetChanged();
        // Clearing comes after the loop, because the loop walks this map.
        adapter.selectedItems.clear();
    }
}
