/*
 * Handles the neutral button: it calls the neutral listener, then closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Neutral button on click listener
 * 中立按钮点击事件
 */
public class NeutralClickListener implements View.OnClickListener
{
    public final AlertController dialog;

    public NeutralClickListener(AlertController dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The listener runs before dismiss is posted. The dialog closes even when no listener is
        // set.
        if (dialog.neutralListener != null)
            dialog.neutralListener.onItemClick(dialog.dialog, DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
