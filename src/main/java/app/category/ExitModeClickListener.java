/*
 * Click listener that makes the shared browser view leave its current mode, whichever view was
 * clicked.
 */
package app.category;

import android.view.View;

public class ExitModeClickListener implements View.OnClickListener {

	public final CategorySubtypeView browser;

	public ExitModeClickListener(CategorySubtypeView browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		browser.exitMode();
	}

}
