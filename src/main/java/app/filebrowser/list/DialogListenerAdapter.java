/*
 * Dismiss listener bound to a navigation fragment; it declares no methods of its own.
 */
package app.filebrowser.list;

import app.dialog.DialogContract;

public class DialogListenerAdapter implements DialogContract.DismissListener {
    public final NavigationFragment owner;

    public DialogListenerAdapter(NavigationFragment owner) {
        this.owner = owner;
    }
}
