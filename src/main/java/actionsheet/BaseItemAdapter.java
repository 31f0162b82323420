package actionsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.item.BaseItem;
import app.itemview.ItemView;

/**
 * List adapter over BaseItem rows. Each row view comes from its item's createView; the item
 * classes registered through addItem are the view types.
 */
public class BaseItemAdapter extends BaseAdapter {
    /** Upper bound of view types: the dropdown dialog's row kinds. */
    public static final int VIEW_TYPE_COUNT = 5;

    public final Context context;
    public final List<BaseItem> items = new ArrayList<BaseItem>();
    public final List<Class<?>> sections = new ArrayList<Class<?>>();
    public boolean notifyOnChange = true;

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Registers the item's class as a view type; callers add the item to items themselves.
     */
    public void addItem(BaseItem item) {
        if (!sections.contains(item.getClass()))
            sections.add(item.getClass());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BaseItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = sections.indexOf(items.get(position).getClass());
        return type < VIEW_TYPE_COUNT ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItem item = items.get(position);
        View view = convertView;
        if (view == null || view.getTag() != item.getClass()) {
            view = (View) item.createView(context, parent);
            view.setTag(item.getClass());
        }
        ((ItemView) view).setObject(item);
        return view;
    }
}
