/*
 * Handles the negative button: it calls the negative listener, then closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Negative button on click listener
 * 撤销按钮点击事件
 */
public class NegativeClickListener implements View.OnClickListener
{
    public final AlertController dialog;

    public NegativeClickListener(AlertController dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The listener runs before dismiss is posted. The dialog closes even when no listener is
        // set.
        if (dialog.negativeListener != null)
            dialog.negativeListener.onItemClick(dialog.dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
