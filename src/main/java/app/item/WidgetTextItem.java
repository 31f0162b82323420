/*
 * Text entry with leading and trailing view slots, inflated from its own layout. It starts with an
 * empty title, a null subtitle, iconPosition 0 and both slots null.
 */
package app.item;

import android.content.Context;
import android.view.ViewGroup;

import app.itemview.ItemView;
import com.lwc.folder.R;

public class WidgetTextItem extends TextItem {

    public int iconPosition;
    public ViewGroup leadingView = null;
    public ViewGroup trailingView = null;

    public WidgetTextItem() {
        super(null);
        title = "";
        iconPosition = 0;
    }

    @Override
    public ItemView createView(Context context, ViewGroup parent) {
        return inflateView(context, R.layout.hw_widget_text_2_item_view, parent);
    }
}
