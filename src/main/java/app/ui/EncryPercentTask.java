/*
 * Task that rewrites the progress dialog message with the percentage and file name. For example,
 * percent 42 and "a.jpg" give the loading text, then ": 42%", a line break and "a.jpg...".
 */
package app.ui;

import app.common.task.Task;

import cn.renretec.folder.ui.EncryAddActivity;

import com.lwc.folder.R;

public class EncryPercentTask extends Task {
    
    public final EncryAddActivity activity;
    public final int percent;
    public final String fileName;
    
    public EncryPercentTask(EncryAddActivity activity, int percent, String fileName) {
        this.activity = activity;
        this.percent = percent;
        this.fileName = fileName;
    }
    
    @Override
    public void execute() {
        // 更新进度条中的百分比
        activity.progressDialog.setMessage(activity.getString(R.string.dq_encrypt_loading) + ": " + percent + "%\n" + fileName + "...\n");
    }
}
