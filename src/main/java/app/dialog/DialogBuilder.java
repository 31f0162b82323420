package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Builder wrapping a {@link DropdownDialog}.
 */
public class DialogBuilder extends DialogBase
{
    public DropdownDialog dropdownDialog;

    /**
     * Creates the wrapped dialog
     *
     * @param context the parent context
     */
    public DialogBuilder(Context context)
    {
        // All state lives in the wrapped dialog's controllers. currentController starts as the
        // text controller.
        dropdownDialog = new DropdownDialog(context);
    }

    /**
     * @param whichButton -1 for positive button, -2 for negative button, -3 for neutral button
     * @return the button of the current controller, or null for any other value
     */
    public Button getButton(int whichButton)
    {
        // Buttons are inflated lazily in DropdownDialog.show, so these are null until the dialog
        // has been shown with that button's text set.
        AlertController current = dropdownDialog.currentController;
        Button btn = null;
        switch (whichButton)
        {
            case DialogInterface.BUTTON_POSITIVE:
                btn = current.positiveButton;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                btn = current.negativeButton;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                btn = current.neutralButton;
                break;
        }
        return btn;
    }

    /**
     * Shows the dialog.
     */
    @Override
    public void show()
    {
        // Every call rebuilds the list and button bar from the current controller's fields.
        dropdownDialog.show();
    }

    /**
     * Gets the Window which is used by the dialog
     *
     * @return the Window which is used by the dialog
     */
    @Override
    public Window getWindow()
    {
        return dropdownDialog.dialog.getWindow();
    }

    /**
     * Sets the callback which will be called when the dialog is canceled
     *
     * @param listener The callback
     */
    public void setOnCancelListener(DialogContract.DismissListener listener)
    {
        // DialogCancelListener reads cancelListener at cancel time, so replacing the listener
        // later needs no new registration.
        dropdownDialog.cancelListener = listener;
        // set dialog dismiss callback
        dropdownDialog.dialog.setOnCancelListener(new DialogCancelListener(dropdownDialog));
    }

    /**
     * Sets custom view for the dialog
     *
     * @param view The custom view
     */
    public void setCustomView(View view)
    {
        AlertController current = dropdownDialog.currentController;
        // The panel is emptied first so it holds only this view. The view must not already have a
        // parent, or addView throws.
        current.customPanel.setVisibility(View.VISIBLE);
        current.customPanel.removeAllViews();
        current.customPanel.addView(view);
    }

    /**
     * Dismisses the dialog through the current controller.
     */
    @Override
    public void dismiss()
    {
        // AlertController.dismiss posts a message, so the dialog closes later on the handler's
        // thread, not during this call.
        dropdownDialog.currentController.dismiss();
    }

    public void setTitle(int titleId)
    {
        dropdownDialog.currentController.title = dropdownDialog.context.getString(titleId);
    }

    public void setPositiveButton(int textId, DialogContract.ItemClickListener listener)
    {
        dropdownDialog.currentController.positiveText = dropdownDialog.context.getString(textId);
        dropdownDialog.currentController.positiveListener = listener;
    }

    public void setNegativeButton(int textId, DialogContract.ItemClickListener listener)
    {
        dropdownDialog.currentController.negativeText = dropdownDialog.context.getString(textId);
        dropdownDialog.currentController.negativeListener = listener;
    }

    public void setDetails(int messageId)
    {
        dropdownDialog.currentController.addItem(messageId);
    }
}
