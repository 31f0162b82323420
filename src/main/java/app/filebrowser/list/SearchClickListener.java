/*
 * Click handler that, in search mode, clears the search focus, switches back to normal browsing
 * and hides the keyboard; in every mode it then refreshes the explorer's listing.
 */
package app.filebrowser.list;

import android.view.View;

import app.filebrowser.list.NavigationFragment.SelectMode;
import app.filebrowser.list.NavigationFragment.BrowseMode;

public class SearchClickListener implements View.OnClickListener {
    public final NavigationFragment owner;

    public SearchClickListener(NavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.mode == BrowseMode.search) {
            owner.searchView.clearFocus();
            owner.switchMode(BrowseMode.normal, SelectMode.copy);
            NavigationFragment.hideKeyboard(owner);
        }
        owner.explorer.refresh();
    }
}
