/*
 * Base for list entries. Each entry holds a display mode, clickable and checked flags, and a free
 * tag. Subclasses supply their row view through createView, mostly by calling inflateView with
 * their own layout.
 */
package app.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.itemview.ItemView;

public abstract class BaseItem {

    public ItemMode mode = ItemMode.NORMAL_MODE;

    public boolean clickable = true;

    public boolean checked;

    public Object tag;

    /**
     * Inflates with attachToRoot set to false, so parent only supplies layout params. The layout's
     * root must implement ItemView.
     */
    public static ItemView inflateView(Context context, int layout, ViewGroup parent) {
        return (ItemView) LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public abstract ItemView createView(Context context, ViewGroup parent);

    public enum ItemMode {
        NORMAL_MODE, CHECK_MODE, RADIO_MODE, IMAGE_MODE,
    }

}
