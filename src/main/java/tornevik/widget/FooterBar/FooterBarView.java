/*
 * Keeps items in menuOrderVector in the order they were added and lays them out in one horizontal
 * container inside this view. Each change to the item set calls updateItems, which clears the
 * container and re-adds views; subclasses override it to show only part of the vector. Lookups by
 * id walk the vector, and each item's clicks are wired through a FooterItemClickListener that
 * holds this bar.
 */
package tornevik.widget.FooterBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.footerbar.FooterItemClickListener;
import app.footerbar.OnFooterItemClickListener;

import java.util.Vector;

/**
 * A bar of items along the bottom of a screen. Item clicks go to the listener with the item's id.
 */
public class FooterBarView extends LinearLayout {

    public OnFooterItemClickListener listener;
    /** When set, a click leaves only the clicked item selected. */
    public boolean isItemsExclusive;
    public final Vector<FooterBarItem> menuOrderVector = new Vector<FooterBarItem>();
    /**
     * No limit by default. The base updateItems ignores it, and subclass layouts use it.
     */
    public int primaryItemCount = Integer.MAX_VALUE;
    public Drawable background;
    public final LinearLayout container;

    public FooterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFooterItemClick(OnFooterItemClickListener listener) {
        this.listener = listener;
    }

    public void setPrimaryItemCount(int count) {
        primaryItemCount = count;
        // updateItems can be overridden, so a subclass layout such as FooterBarMenu's applies the
        // new count.
        updateItems();
    }

    /** A disabled bar reports no clicks. */
    public boolean isClickBlocked() {
        return !isEnabled();
    }

    public void addItem(int id, CharSequence title, Drawable icon) {
        FooterBarItem item = new FooterBarItem(getContext(), id, title, icon);
        item.setOnClickListener(new FooterItemClickListener(this));
        menuOrderVector.add(item);
        updateItems();
    }

    public FooterBarItem getItem(int id) {
        // A linear search in add order: with duplicate ids the first one wins, and an unknown id
        // gives null, which the setters below treat as a no-op.
        for (FooterBarItem item : menuOrderVector) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setItemEnabled(int id, boolean enabled) {
        FooterBarItem item = getItem(id);
        if (item != null) {
            item.setItemEnabled(enabled);
        }
    }

    public void setItemTextColor(int id, int color) {
        FooterBarItem item = getItem(id);
        if (item != null) {
            item.setItemTextColor(color);
        }
    }

    public void clearItems() {
        menuOrderVector.clear();
        // Both the vector and the container are emptied, so nothing is left to lay out.
        container.removeAllViews();
    }

    /** Puts the items into the bar, each taking an equal share of its width. */
    public void updateItems() {
        // Clearing first lets each item be re-added, because a view that already has a parent
        // cannot be added again.
        container.removeAllViews();
        for (FooterBarItem item : menuOrderVector) {
            addToBar(item);
        }
    }

    public void addToBar(FooterBarItem item) {
        // Width 0 with weight 1: with four items, each gets a quarter of the bar.
        container.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
