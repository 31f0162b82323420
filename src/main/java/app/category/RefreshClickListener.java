package app.category;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

	public final CategorySubtypeView browser;

	public RefreshClickListener(CategorySubtypeView browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		// The whole click is delegated; the clicked view is ignored.
		browser.exitMode();
	}

}
