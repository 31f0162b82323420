/*
 * Handles the positive button: it calls the positive listener, then closes the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button on click listener
 */
public class PositiveClickListener implements View.OnClickListener
{
    public final AlertController dialog;

    public PositiveClickListener(AlertController dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The listener runs before dismiss is posted. The dialog closes even when no listener is
        // set.
        if (dialog.positiveListener != null)
            dialog.positiveListener.onItemClick(dialog.dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
