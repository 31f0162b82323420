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
        DropdownDialog owner = dropdownDialog;
        DialogContract.DismissListener listener = cancelListener;
        AlertController progressController = owner.progressController;
        AlertController textController = owner.textController;
        // Switches to the progress controller only on the first call, copying the title, button
        // texts and listeners set on the text controller. Later calls find the progress controller
        // already current.
        if (owner.currentController == textController)
        {
            owner.currentController = progressController;
            progressController.title = textController.title;
            progressController.positiveText = textController.positiveText;
            progressController.negativeText = textController.negativeText;
            progressController.neutralText = textController.neutralText;
            progressController.onItemClick = textController.onItemClick;
            progressController.positiveListener = textController.positiveListener;
            progressController.negativeListener = textController.negativeListener;

            progressController.neutralListener = textController.neutralListener;
            progressController.onCheckedListener = textController.onCheckedListener;
        }
        // reset progress controller
        owner.currentController.setItems("");
        owner.cancelListener = listener;
        // set dialog dismiss callback
        owner.dialog.setOnCancelListener(new DialogCancelListener(owner));
        dropdownDialog.show();
    }
}
