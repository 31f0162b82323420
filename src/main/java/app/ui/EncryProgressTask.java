/*
 * Task run before each file is encrypted. It puts the file's position among selectedFiles into the
 * dialog title and sets the message to the loading text plus the file name.
 */
package app.ui;

import app.common.task.Task;

import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

public class EncryProgressTask extends Task {
    
    public final EncryAddActivity activity;
    public final int index;
    public final String fileName;
    
    public EncryProgressTask(EncryAddActivity activity, int index, String fileName) {
        this.activity = activity;
        this.index = index;
        this.fileName = fileName;
    }
    
    @Override
    public void execute() {
        // The counter title is set only when items is non-empty; index arrives 1-based, so the
        // second of five selected files shows "(2/5)".
        if (activity.items.size() > 0) {
            // 重写当前的加载中的文本并显示，以便在加密时提示
            activity.progressDialog.titleView.setText(activity.getString(R.string.dq_encrypt_loading) + "(" + index + "/" + activity.selectedFiles.size() + ")");
        }
        // 在加密的过程中显示dialog
        activity.progressDialog.setMessage(activity.getString(R.string.dq_encrypt_loading) + ":\n" + fileName + "...\n");
    }
}
