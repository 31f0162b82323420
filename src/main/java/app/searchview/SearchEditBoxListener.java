/*
 * Holds a reference to the search view for the edit box's search listener interface; it declares
 * no methods of its own.
 */
package app.searchview;

import tornevik.widget.searchview.SearchEditBox;
import tornevik.widget.searchview.SearchView;

public class SearchEditBoxListener implements SearchEditBox.SearchBoxListener {
    public final SearchView searchView;

    public SearchEditBoxListener(SearchView searchView) {
        this.searchView = searchView;
    }
}
