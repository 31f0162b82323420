/*
 * Feeds search text into a file list adapter: each text change stores a lowercased non-empty
 * query, or clears it, and refilters the adapter; submitting only drops focus from the search
 * view.
 */
package app.filebrowser.list;

import android.widget.SearchView;

import java.util.Locale;

public class SearchQueryListener implements SearchView.OnQueryTextListener {

	public final FileListAdapter adapter;
	public final tornevik.widget.searchview.SearchView searchView;

	public SearchQueryListener(FileListAdapter adapter, tornevik.widget.searchview.SearchView searchView) {
		this.adapter = adapter;
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		searchView.clearFocus();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		FileManager.logInfo("on text " + newText);

		// Empty text means no filter.
		if (newText != null && newText.length() > 0) {
			adapter.searchQuery = newText
					.toLowerCase(Locale.getDefault());
		} else {
			adapter.searchQuery = null;
		}
		adapter.filterItems();

		return false;
	}
}
