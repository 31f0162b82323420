/*
 * A text item whose view is inflated from the multi-choice layout and reset before it is returned
 * to the caller.
 */
package dropdown;

import android.content.Context;
import android.view.ViewGroup;

import app.item.BaseItem;
import app.item.TextItem;
import app.itemview.ItemView;
import com.lwc.folder.R;

public class DropdownMultiChoiceItem extends TextItem {
	@Override
	public ItemView createView(Context context, ViewGroup parent) {
		ItemView view = BaseItem.inflateView(context, R.layout.hw_dropdown_dialog_multi_choice_item_view, parent);
		view.reset();
		return view;
	}
}
