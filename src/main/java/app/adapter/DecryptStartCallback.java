/*
 * Task that sets FileAdapter's progress dialog message to the decrypt-start string plus the file
 * name; progressDialog must be non-null when execute runs.
 */
package app.adapter;

import com.lwc.folder.R;

import app.common.task.Task;

public class DecryptStartCallback extends Task {
    public final FileAdapter adapter;
    public final String fileName;

    public DecryptStartCallback(FileAdapter adapter,String fileName) {
        this.adapter = adapter;
        this.fileName = fileName;
    }

    @Override
    public void execute() {
        adapter.progressDialog.setMessage(adapter.getContext().getString(R.string.dq_decrypt_start) + ":\n"+fileName+"...\n");
    }
}
