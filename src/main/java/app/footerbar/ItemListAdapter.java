/*
 * Binds a list of items to a ListView. Each row is a TextItemView that the item builds itself when
 * no recycled view is passed in, and the view is then bound to that item. Tapping a clickable row
 * forwards to the ListView's own item click listener, passing the position as both the position
 * and the id.
 */
package app.footerbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.item.BaseItem;
import app.item.TextItem;
import app.ui.drawable.DrawableIds;

import tornevik.widget.itemview.TextItemView;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {

    public List<BaseItem> items;
    public Context context;
    public ListView listView;

    public ItemListAdapter(final ListView listView, final Context context, final List<BaseItem> items) {
        this.listView = listView;
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(final int position) {
        return items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // Every element must be a TextItem whose createView returns a TextItemView, or these casts
        // throw.
        final TextItem item = (TextItem) items.get(position);
        TextItemView view;

        view = (TextItemView) convertView;

        if (view == null) {
            view = (TextItemView) item.createView(context, null);
            // The selector background is set only on newly built views; recycled views keep the
            // one set when they were built.
            view.setBackgroundResource(DrawableIds.hw_popup_list_item_selector);
        }

        view.setObject(item);

        // A recycled view may still hold a listener from an earlier row, so non-clickable rows
        // clear it explicitly.
        if (item.clickable) {
            view.setOnClickListener(new View.OnClickListener() {

                // The ListView must have an item click listener set before a clickable row is
                // tapped.
                public void onClick(final View v) {
                    // invoke parent's listener
                    listView.getOnItemClickListener().onItemClick(listView, v, position, position);
                }
            });
        } else {
            view.setOnClickListener(null);
        }

        return view;
    }
}
