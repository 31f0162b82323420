/*
 * A list item that carries an integer extraCode; its view is inflated from the custom-item layout
 * and reset before it is returned.
 */
package dropdown;

import android.content.Context;
import android.view.ViewGroup;

import app.item.BaseItem;
import app.itemview.ItemView;
import com.lwc.folder.R;

public class DropdownCustomItem extends BaseItem {
	public int extraCode;
	
	@Override
	public ItemView createView(Context context, ViewGroup parent) {
		ItemView view = BaseItem.inflateView(context, R.layout.hw_dropdown_dialog_custom_item_view, parent);
		view.reset();
		return view;
	}
}
