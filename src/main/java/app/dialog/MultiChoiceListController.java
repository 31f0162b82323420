/*
 * Makes each list tap flip the checked state of the tapped multi-choice item, report it to the
 * checked listener and schedule one shared adapter refresh.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import actionsheet.BaseItemAdapter;
import app.item.BaseItem;
import dropdown.DropdownMultiChoiceItem;

/**
 * Controller whose items toggle their checked state when clicked
 */
public class MultiChoiceListController extends AlertController
{
    @Override
    public void dispatchItemClick(int which)
    {
        if (onCheckedListener != null)
        {
            // The tapped index must point at a DropdownMultiChoiceItem in listItems, or the cast
            // or lookup throws. Without a checked listener, taps change nothing.
            DropdownMultiChoiceItem item = (DropdownMultiChoiceItem) listItems.get(which);
            //由于已经选择，取反
            item.checked = !item.checked;
            onCheckedListener.onItemChecked(dialog, which, item.checked);
            // Refreshes are merged: a burst of taps within 50 ms triggers a single
            // notifyDataSetChanged.
            if (!handler.hasMessages(256))
                handler.sendEmptyMessageDelayed(256, 50);
        }
    }

    @Override
    public void initLists()
    {
        items = new ArrayList<String>();
        listItems = new ArrayList<BaseItem>();
    }

    @Override
    public void buildContent()
    {
        // draw list
        for (int i = 0; i < listItems.size(); i++)
        {
            BaseItem item = listItems.get(i);
            // add to adapter
            item.clickable = true;
            adapter.items.add(item);
            adapter.addItem(item);
            if (adapter.notifyOnChange)
                adapter.notifyDataSetChanged();
        }
    }

    public MultiChoiceListController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        super(context, owner, dialogContract, adapter, view);
    }
}
