/*
 * A text row for a message; the one-argument constructor fills subTitle, and createView inflates
 * the message layout and resets it before returning it.
 */
package dropdown;

import android.content.Context;
import android.view.ViewGroup;

import app.item.BaseItem;
import app.item.TextItem;
import app.itemview.ItemView;
import com.lwc.folder.R;

public class DropdownMessageItem extends TextItem {
	public DropdownMessageItem() {
	}
	
	public DropdownMessageItem(String subTitle) {
		this.subTitle = subTitle;
	}
	
	@Override
	public ItemView createView(Context context, ViewGroup parent) {
		ItemView view = BaseItem.inflateView(context, R.layout.hw_dropdown_dialog_message_item_view, parent);
		view.reset();
		return view;
	}
}
