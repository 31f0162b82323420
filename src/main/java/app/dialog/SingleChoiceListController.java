/*
 * Keeps exactly one list item checked. A tap posts its index to ChoiceHandler, which checks that
 * item, unchecks every other one and schedules one shared adapter refresh. Because the update is
 * posted, the item click listener runs before the checked states change.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import actionsheet.BaseItemAdapter;
import app.item.BaseItem;

/**
 * Controller class for drawing list items;
 * checking an item unchecks all the others
 */
public class SingleChoiceListController extends AlertController
{
    public ChoiceHandler choiceHandler;

    public static class ChoiceHandler extends Handler
    {
        public final WeakReference<SingleChoiceListController> ref;

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 513:
                    // The index comes from the tap position minus the text row count.
                    int clickId = msg.arg1;
                    // Taps on text rows give a negative index and change nothing.
                    if (clickId < 0 || clickId >= ref.get().listItems.size())
                        return;
                    // Example with 3 items and index 1: the states become false, true, false.
                    int size = ref.get().listItems.size();
                    BaseItem item;
                    for (int i = 0; i < size; i++)
                    {
                        item = ref.get().listItems.get(i);
                        if (i == clickId)
                            item.checked = true;
                        else
                            item.checked = false;
                    }
                    // The refresh goes through the base handler. Checking hasMessages merges
                    // updates that land within the 10 ms delay.
                    if (!ref.get().handler.hasMessages(256))
                        ref.get().handler.sendEmptyMessageDelayed(256, 10);
                    break;
            }
        }

        public ChoiceHandler(SingleChoiceListController owner)
        {
            this.ref = new WeakReference<SingleChoiceListController>(owner);
        }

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

    public SingleChoiceListController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        super(context, owner, dialogContract, adapter, view);
        choiceHandler = new ChoiceHandler(this);
    }

    @Override
    public void dispatchItemClick(int which)
    {
        if (onItemClick != null)
            onItemClick.onItemClick(dialog, which);
    }

    @Override
    public void setCheckedItem(int which)
    {
        // The tapped index is sent through the handler, so it is applied after the current click
        // handling returns.
        Message msg = new Message();
        msg.what = 513;
        msg.arg1 = which;
        choiceHandler.sendMessage(msg);
    }
}
