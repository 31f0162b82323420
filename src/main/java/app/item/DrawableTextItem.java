/*
 * List entry for text shown with images, inflated from its own layout. Both constructors leave
 * subTitle null. The scale type starts as CENTER_INSIDE and both drawables start null.
 */
package app.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.itemview.ItemView;
import com.lwc.folder.R;

public class DrawableTextItem extends TextItem {

    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    public Drawable drawable = null;
    public Drawable secondaryDrawable = null;

    public DrawableTextItem() {
        super(null);
        title = "";
    }

    /**
     * The given title is stored as is, so null stays null, unlike the empty string set by the
     * no-argument constructor.
     */
    public DrawableTextItem(String title) {
        super(null);
        this.title = title;
    }

    @Override
    public ItemView createView(Context context, ViewGroup parent) {
        return inflateView(context, R.layout.hw_drawable_text_2_item_view, parent);
    }

}
