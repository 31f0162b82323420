/*
 * Scroll listener with empty callbacks, so scrolling does nothing here; the browser given to the
 * constructor is not kept.
 */
package app.category;

import android.widget.AbsListView;

public class ListScrollListener implements AbsListView.OnScrollListener {


	public ListScrollListener(CategorySubtypeView browser) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
