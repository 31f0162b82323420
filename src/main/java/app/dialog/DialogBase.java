package app.dialog;

import android.view.Window;

/**
 * Base class for all dialogs
 * 对话框的基类
 */
public abstract class DialogBase
{
    /**
     * Shows the dialog
     */
    public abstract void show();

    /**
     * Dismisses the dialog
     */
    public abstract void dismiss();

    /**
     * Get dialog window
     * 获取对话框容器窗口
     */
    public abstract Window getWindow();
}
