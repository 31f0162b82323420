/*
 * Applies a sort picked in an action sheet to a CategorySubtypeView: it stores the choice,
 * re-sorts the file lists, reloads icons for the visible range and redraws the list.
 */
package app.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.filedialog.FileUtils;

import tornevik.widget.ActionSheet;

public class SortChoiceListener implements ActionSheet.SingleChoiceListener {

	public final CategorySubtypeView browser;

	public SortChoiceListener(CategorySubtypeView browser) {
		this.browser = browser;
	}

	@Override
	public void onItemClick(int position) {
		try {
			browser.savedPosition = position;
			Context context = browser.activity;
			Enum<?> sortType = FileUtils.sortTypeFromIndex(browser.savedPosition);
			SharedPreferences.Editor editor = context.getSharedPreferences("MyFileManager",
					Context.MODE_PRIVATE).edit();
			// Whatever reads this order back must use exactly this key and the enum's toString
			// form.
			editor.putString("CateoryFileOrder", sortType.toString());
			editor.commit();
			browser.fileListManager.sortAllType();
			// Re-requesting icons also empties the icon cache, since sorting moves paths to new
			// positions.
			browser.thumbnailLoader.requestIcons(browser.fileListManager
							.GetWorkListFileString(),
					browser.listView.getFirstVisiblePosition(),
					browser.listView.getLastVisiblePosition());
			if (browser.adapter instanceof RefreshableAdapter) {
				((RefreshableAdapter) browser.adapter).refresh();
			}
			browser.adapter.notifyDataSetChanged();
			browser.updateEmptyView();
		} catch (Exception e) {
			Log.e("CategorySubtypeView", "Error applying navigation option", e);
		}
	}

	@Override
	public void onDismiss(ActionSheet sheet) {


	}
}
