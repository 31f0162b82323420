/*
 * Shows each string in items as a non-clickable message row. This is the default controller, and
 * its fields are copied to the progress controller when ReplaceDialogBuilder switches modes.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import actionsheet.BaseItemAdapter;
import app.item.BaseItem;
import dropdown.DropdownMessageItem;

/**
 * Controller for showing text
 * 文字样式控制器
 */
public class TextListController extends AlertController
{
    @Override
    public void buildContent()
    {
        // draw text
        for (int i = 0; i < items.size(); i++)
        {
            // Each show creates fresh row objects from the strings, since DropdownDialog.show
            // clears the adapter first.
            String item = items.get(i);
            // create new instance
            BaseItem baseItem = new DropdownMessageItem(item);
            // disable click event
            baseItem.clickable = false;
            // add to adapter
            adapter.items.add(baseItem);
            adapter.addItem(baseItem);
            if (adapter.notifyOnChange)
                adapter.notifyDataSetChanged();
        }
    }

    public TextListController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        super(context, owner, dialogContract, adapter, view);
    }
}
