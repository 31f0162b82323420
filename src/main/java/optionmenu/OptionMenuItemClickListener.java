/*
 * On a menu row click, starts hiding the popup and then reports the position. Because dismissal
 * waits for the exit animation, onItemSelected runs before onDismissed.
 */
package optionmenu;

import android.view.View;
import android.widget.AdapterView;

public class OptionMenuItemClickListener implements AdapterView.OnItemClickListener {
	public final OptionMenuPopup menu;
	
	public OptionMenuItemClickListener(OptionMenuPopup menu) {
		this.menu = menu;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menu.hide(menu.context);
        if (menu.listener != null) {
        	menu.listener.onItemSelected(position);
        }
	}
}
