package app.filebrowser.list;

import android.view.View;

import app.filebrowser.list.FileListFragment.FileAction;
import app.filebrowser.list.FileListFragment.ListMode;

public class SearchClickListener implements View.OnClickListener {
    public final FileListFragment owner;

    public SearchClickListener(FileListFragment ignore) {
        this.owner = ignore;
    }

    @Override
    public void onClick(View view) {
        // Leaving search restores normal mode and hides the keyboard; the listing refreshes in
        // either mode.
        if (owner.mode == ListMode.search) {
            owner.searchView.clearFocus();
            owner.switchMode(ListMode.normal, FileAction.copy);
            FileListFragment.hideKeyboard(owner);
        }
        owner.explorer.refresh();
    }
}
