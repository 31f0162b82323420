package app.dialog;

import android.content.Context;

/**
 * Dialog builder that switches from the text controller
 * to the progress controller before showing the dialog
 */
public class ReplaceDialogBuilder extends DialogBuilder
{
    /**
     * Kept on the builder rather than the dialog. show hands it to the dialog, so it applies
     * only once the dialog is shown through this builder.
     */
    public DialogContract.DismissListener cancelListener;

    public ReplaceDialogBuilder(Context context)
    {
        super(context);
    }

    @Override
    public void setOnCancelListener(DialogContract.DismissListener listener)
    {
        cancelListener = listener;
    }

    @Override
    public void show()
    {
        DropdownDialog owner = controller;
        DialogContract.DismissListener listener = cancelListener;
        AlertController oldController;
        AlertController newController;
        oldController = owner.progressController;
        newController = owner.textController;
        AlertController currentController = owner.currentController;
        // Switches to the progress controller only on the first call, copying the title, button
        // texts and listeners set on the text controller. Later calls find the progress controller
        // already current.
        if (currentController == newController)
        {
            owner.currentController = oldController;
            oldController.title = newController.title;
            oldController.positiveText = newController.positiveText;
            oldController.negativeText = newController.negativeText;
            oldController.neutralText = newController.neutralText;
            oldController.onItemClick = newController.onItemClick;
            oldController.positiveListener = newController.positiveListener;
            oldController.negativeListener = newController.negativeListener;
            oldController.negativeListener = newController.negativeListener;

            oldController.neutralListener = newController.neutralListener;
            oldController.onCheckedListener = newController.onCheckedListener;
        }
        // reset progress controller
        owner.currentController.setItems("");
        owner.cancelListener = listener;
        // set dialog dismiss callback
        owner.dialog.setOnCancelListener(new DialogCancelListener(owner));
        controller.show();
    }
}
