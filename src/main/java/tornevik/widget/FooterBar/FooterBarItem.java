/*
 * A vertical, centred, clickable view that stacks an optional icon over a title and carries an int
 * id fixed at construction. The icon is hidden when none is given and is shown again once one is
 * set by resource. Enabling acts on the item and on both of its children.
 */
package tornevik.widget.FooterBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

/**
 * One entry of a footer bar: an optional icon above its title.
 */
public class FooterBarItem extends LinearLayout {

    public static class ItemState {
        public boolean isChecked;
        public int priority;
    }

    public final int itemId;
    public final ImageView iconView;
    public final TextView titleView;
    public final ItemState state = new ItemState();

    public FooterBarItem(Context context, int itemId, CharSequence title, Drawable icon) {
        super(context);
        this.itemId = itemId;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Converts 4 dp to pixels for the bottom padding, which keeps the title off the bar's
        // lower edge.
        setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 4.0F));
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        // A null icon is GONE, so a title-only item centres its text over the full height.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public int getItemId() {
        return itemId;
    }

    public CharSequence getItemTitle() {
        return titleView.getText();
    }

    public void setItemTitle(int resId) {
        titleView.setText(resId);
    }

    public void setItemResourceIcon(int resId) {
        iconView.setImageResource(resId);
        // Forces the icon visible, since an item built with a null icon starts with it GONE.
        iconView.setVisibility(VISIBLE);
    }

    public void setItemTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setItemSelected(boolean selected) {
        setSelected(selected);
    }

    /** A disabled item takes no clicks and shows its parts disabled. */
    public void setItemEnabled(boolean enabled) {
        // The item's own flag stops its clicks; the children need their own call so that their
        // drawable and text colour states follow.
        setEnabled(enabled);
        iconView.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }
}
