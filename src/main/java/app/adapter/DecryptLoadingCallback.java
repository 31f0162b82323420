/*
 * Task that updates FileAdapter's progress dialog while a file decrypts. In batch mode, when any
 * items are selected, the title shows a counter: progress 2 with 5 selected gives "(2/5)". The
 * message always names the current file.
 */
package app.adapter;

import com.lwc.folder.R;

import app.common.task.Task;

public class DecryptLoadingCallback extends Task {
    public final FileAdapter adapter;
    public final int progress;
    public final String fileName;

    public DecryptLoadingCallback(FileAdapter adapter, int progress,String fileName) {
        this.adapter = adapter;
        this.progress = progress;
        this.fileName = fileName;
    }

    @Override
    public void execute() {
        if (adapter.selectedItems.size() > 0) {//批量解密
            adapter.progressDialog.titleView.setText(adapter.getContext().getString(R.string.dq_decrypt_loading) + "(" + progress + "/" + adapter.selectedItems.size() + ")");
        }
        adapter.progressDialog.setMessage(adapter.getContext().getString(R.string.dq_decrypt_loading) + ":\n"+fileName+"...\n");
    }
}
