/*
 * Forwards a Dialog cancel to NavigationFragment, but only when a cancel listener has been set on
 * the owning DropdownDialog.
 */
package app.dialog;

import android.content.DialogInterface;
import app.filebrowser.list.DialogListenerAdapter;
import app.filebrowser.list.NavigationFragment;

/**
 * For the dialogs which can be canceled
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener
{

    public final DropdownDialog owner;

    public DialogCancelListener(DropdownDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        // The listener is cast to DialogListenerAdapter, so any other DismissListener type throws
        // ClassCastException here.
        if (owner.cancelListener != null)
            NavigationFragment.showCancelingDialog(((DialogListenerAdapter) owner.cancelListener).owner);
    }
}
