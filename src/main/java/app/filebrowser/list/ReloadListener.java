/*
 * Dialog click handler that, whatever index it gets, calls the fragment's static
 * showCancelingDialog for its owner.
 */
package app.filebrowser.list;

import app.dialog.DialogContract;

public class ReloadListener implements DialogContract.ItemClickListener {
    public final NavigationFragment owner;

    public ReloadListener(NavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(DialogContract dialog, int idx) {
        NavigationFragment.showCancelingDialog(owner);
    }
}
