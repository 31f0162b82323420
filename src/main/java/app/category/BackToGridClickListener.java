/*
 * Click handler that sends the browser back to its grid, doing more or less work depending on the
 * browser's current action mode.
 */
package app.category;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BackToGridClickListener implements View.OnClickListener {

	public final CategorySubtypeView browser;

	public BackToGridClickListener(CategorySubtypeView browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		// In mode 3 it drops search focus, hides the keyboard and exits the mode, then falls into
		// mode 1 and sends message 3001. Any other mode does nothing.
		switch (browser.actionMode) {
		case 3:
			browser.searchView.clearFocus();
			InputMethodManager imm = (InputMethodManager) browser.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(browser.activity.getWindow().getDecorView().getWindowToken(), 0);
			browser.exitMode();
			// fall through
		case 1:
			browser.handler.sendEmptyMessage(3001);
		}
	}

}
