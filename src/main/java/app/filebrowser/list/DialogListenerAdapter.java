package app.filebrowser.list;

import app.dialog.DialogContract;

/**
 * Holds the fragment only; no dismiss callback is overridden here.
 */
public class DialogListenerAdapter implements DialogContract.DismissListener {
    public final FileListFragment owner;

    public DialogListenerAdapter(FileListFragment ignore) {
        this.owner = ignore;
    }
}
