/*
 * Click handler for the search clear control. When the edit box is already empty it opens the
 * suggestion drop-down; otherwise it does nothing.
 */
package app.searchview;

import android.view.View;

import tornevik.widget.searchview.SearchView;

public class SearchClearClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchClearClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        // Any text at all, even one character, makes this tap a no-op here.
        if (searchView.editBox.getText().length() > 0) {
            return;
        } else {
            // 已经清空，则显示下拉提示框
            searchView.editBox.showDropDown();
        }

    }

}
