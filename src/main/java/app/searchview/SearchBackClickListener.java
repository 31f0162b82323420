/*
 * Click handler that closes the search view through closeSearch, whatever view was clicked.
 */
package app.searchview;

import android.view.View;

import tornevik.widget.searchview.SearchView;

public class SearchBackClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchBackClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.closeSearch();
    }

}
