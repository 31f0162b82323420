/*
 * List entry for a text row with checkboxes, inflated from its own layout. It starts with an empty
 * title, a null subtitle and checkedIndex 0.
 */
package app.item;

import android.content.Context;
import android.view.ViewGroup;

import app.itemview.ItemView;
import com.lwc.folder.R;

public class CheckBoxTextItem extends TextItem {

    public int checkedIndex;
    public ViewGroup checkBoxContainer = null;

    public CheckBoxTextItem() {
        // Passing null sets subTitle to null through the TextItem(String) constructor.
        super(null);
        title = "";
        checkedIndex = 0;
    }

    @Override
    public ItemView createView(Context context, ViewGroup parent) {
        return inflateView(context, R.layout.hw_widget_text_2_cb_item_view, parent);
    }
}
