/*
 * Holds a reference to the search view for the edit box's back-key listener interface; it declares
 * no members of its own beyond that reference.
 */
package app.searchview;

import tornevik.widget.searchview.SearchEditBox;
import tornevik.widget.searchview.SearchView;

public class SearchEditBoxCallback implements SearchEditBox.BackDownListener {
    public final SearchView searchView;

    public SearchEditBoxCallback(SearchView searchView) {
        this.searchView = searchView;
    }
}
