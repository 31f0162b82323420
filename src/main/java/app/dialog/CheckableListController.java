package app.dialog;

import android.content.Context;
import android.view.View;

import actionsheet.BaseItemAdapter;
import app.item.BaseItem;

/**
 * Controller for displaying a list; the dialog is dismissed after an item is clicked
 */
public class CheckableListController extends AlertController
{
    @Override
    public void buildContent()
    {
        // draw list
        for (int i = 0; i < listItems.size(); i++)
        {
            BaseItem item = listItems.get(i);
            // The tag is overwritten with the current onItemClick at build time, so a listener set
            // later takes effect only after the next show.
            item.tag = onItemClick;
            // add to adapter
            adapter.items.add(item);
            adapter.addItem(item);
            if (adapter.notifyOnChange)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dismissesOnItemClick()
    {
        // Returning true makes DropdownDialog dismiss after any item click.
        return true;
    }

    public CheckableListController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        super(context, owner, dialogContract, adapter, view);
    }
}
