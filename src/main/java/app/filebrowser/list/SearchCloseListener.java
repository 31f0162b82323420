/*
 * When the search view closes, it drops focus, leaves select mode and clears the adapter's
 * searchActive flag; returning false keeps SearchView's default close behaviour.
 */
package app.filebrowser.list;

import android.widget.SearchView;

public class SearchCloseListener implements SearchView.OnCloseListener
{
    public final NavigationFragment owner;
    
    public SearchCloseListener(NavigationFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onClose() {
        this.owner.searchView.clearFocus();
        this.owner.exitSelectMode();
        this.owner.listAdapter.searchActive = false;
        return false;
    }
}
