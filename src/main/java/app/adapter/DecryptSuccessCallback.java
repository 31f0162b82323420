/*
 * Task that replaces FileAdapter's progress dialog message with the decrypt-success string and the
 * file name; it does not dismiss the dialog.
 */
package app.adapter;

import com.lwc.folder.R;

import app.common.task.Task;

public class DecryptSuccessCallback extends Task {
    public final FileAdapter adapter;
    public final String fileName;

    public DecryptSuccessCallback(FileAdapter adapter,String fileName) {
        super();
        this.adapter = adapter;
        this.fileName = fileName;
    }

    @Override
    public void execute() {
        adapter.progressDialog.setMessage(adapter.getContext().getString(R.string.dq_decrypt_success) + ":\n"+fileName+"...\n");
    }
}
