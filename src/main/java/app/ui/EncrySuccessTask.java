/*
 * Task that sets the progress dialog message to the success text with the file name on the next
 * line, announcing a finished file.
 */
package app.ui;

import app.common.task.Task;

import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

public class EncrySuccessTask extends Task {
    
    public final EncryAddActivity activity;
    public final String fileName;
    
    public EncrySuccessTask(EncryAddActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }
    
    @Override
    public void execute() {
        // 加密完了后显示完了，并提示同时获取的文件名称
        activity.progressDialog.setMessage(activity.getString(R.string.dq_encrypt_success) + ":\n" + fileName + "...\n");
    }
}
