/*
 * Task that sets the progress dialog message to the start-of-encryption text followed by the file
 * name, naming the file about to be encrypted.
 */
package app.ui;

import app.common.task.Task;

import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

public class StartEncryTask extends Task {
    
    public final EncryAddActivity activity;
    public final String fileName;
    
    public StartEncryTask(EncryAddActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }
    
    @Override
    public void execute() {
        // 在对话框中提示开始加密的文件
        activity.progressDialog.setMessage(activity.getString(R.string.dq_encrypt_start) + ":\n" + fileName + "...\n");
    }
}
