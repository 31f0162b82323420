package app.dialog;

/**
 * Interfaces for creating dialogs
 * 对话框协议
 */
public interface DialogContract
{
    /**
     * Dismiss listener called when the dialog is canceled
     * 对话框取消事件
     */
    interface DismissListener
    {

    }

    /**
     * Callback for receiving item click events
     * 项目被点击事件回调
     */
    interface ItemClickListener
    {
        /**
         * Called when the item is clicked.
         */
        void onItemClick(DialogContract dialog, int which);
    }

    /**
     * Callback for receiving item checked events
     * 项目被选择事件回调
     */
    interface CheckedItemListener
    {
        /**
         * Called when an item is checked.
         */
        void onItemChecked(DialogContract dialog, int which, boolean checked);
    }
}
