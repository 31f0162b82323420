/*
 * Task that rewrites FileAdapter's progress dialog message with a percentage and the file name.
 * For example, progress 40 shows ": 40%" with the name on the next line.
 */
package app.adapter;

import com.lwc.folder.R;

import app.common.task.Task;

public class DecryptProgressCallback extends Task {
    public final FileAdapter adapter;
    public final int progress;
    public final String fileName;

    public DecryptProgressCallback(FileAdapter adapter, int progress,String fileName) {
        this.adapter = adapter;
        this.progress = progress;
        this.fileName = fileName;
    }

    @Override
    public void execute() {
        adapter.progressDialog.setMessage(adapter.getContext().getString(R.string.dq_decrypt_loading) + ": " + progress + "%\n"+fileName+"...\n");
    }
}
