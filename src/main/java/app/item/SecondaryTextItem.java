/*
 * Two-line text entry inflated from its own layout. Unlike its sibling classes, its constructor
 * sets no title.
 */
package app.item;

import android.content.Context;
import android.view.ViewGroup;

import app.itemview.ItemView;
import com.lwc.folder.R;

public class SecondaryTextItem extends TextItem {

    public SecondaryTextItem() {
        // The no-argument super leaves both title and subTitle null.
        super();
    }

    @Override
    public ItemView createView(Context context, ViewGroup parent) {
        return inflateView(context, R.layout.hw_text_2_item_view, parent);
    }

}
