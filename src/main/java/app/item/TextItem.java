/*
 * Plain text list entry with a title and a subtitle, inflated from the basic text layout.
 * Subclasses override createView to pick other layouts.
 */
package app.item;

import android.content.Context;
import android.view.ViewGroup;

import app.itemview.ItemView;
import com.lwc.folder.R;

public class TextItem extends BaseItem {
    public String title;

    public String subTitle;

    public TextItem() {
        super();
    }

    /**
     * Sets only subTitle, so title stays null until it is assigned.
     */
    public TextItem(String subTitle) {
        super();
        this.subTitle = subTitle;
    }

    @Override
    public ItemView createView(Context context, ViewGroup parent) {
        return inflateView(context, R.layout.hw_text_item_view, parent);
    }

}
