/*
 * Holds the state behind one content mode of the shared dropdown dialog: title, button labels and
 * listeners, plain text rows, list items and the panels of the inflated content view.
 * DropdownDialog.show reads these fields, calls buildContent and builds the button bar. List taps
 * go through setCheckedItem, then dispatchItemClick, then dismissesOnItemClick. Closing and
 * adapter refreshes are posted to a handler, so they run later on the handler's thread.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import actionsheet.BaseItemAdapter;
import app.item.BaseItem;
import app.ui.drawable.DrawableIds;
import com.lwc.folder.R;

/**
 * Base class for drawing the content of the dialog
 * 绘制对话框的基类
 */
public abstract class AlertController
{
    public Context context;
    public DropdownDialog owner;
    public DialogContract dialog;
    /**
     * Plain text rows. Their count is the offset DropdownDialog subtracts from a tapped list
     * position.
     */
    public ArrayList<String> items;
    /**
     * Rows for the choice subclasses. An index here is the which value passed to the click and
     * checked callbacks.
     */
    public ArrayList<BaseItem> listItems;
    public BaseItemAdapter adapter;
    public RelativeLayout titleBar;
    public TextView titleView;
    public FrameLayout customPanel;
    public LinearLayout buttonPanel;
    public View divider;
    public Button negativeButton;
    public Button neutralButton;
    public Button positiveButton;
    public String title;
    public String negativeText;
    public String neutralText;
    public String positiveText;
    public DialogContract.ItemClickListener onItemClick;
    public DialogContract.CheckedItemListener onCheckedListener;
    public DialogContract.ItemClickListener positiveListener;
    public DialogContract.ItemClickListener negativeListener;
    public DialogContract.ItemClickListener neutralListener;
    public ControllerHandler handler;

    /**
     * The default Handler constructor binds to the looper of the constructing thread. The weak
     * reference keeps queued messages from holding the controller alive.
     */
    public static class ControllerHandler extends Handler
    {
        public final WeakReference<AlertController> ref;

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 256 refreshes the shared adapter. Callers check hasMessages first, so
                // several quick changes collapse into one refresh.
                case 256:
                    try
                    {
                        if (ref.get().adapter != null)
                            ref.get().adapter.notifyDataSetChanged();
                    }
                    catch (Exception e)
                    {
                        // ignored
                    }
                    break;
                // Message 257 closes the owner's Dialog. A cleared reference throws
                // NullPointerException, which the catch swallows, so the message then does
                // nothing.
                case 257:
                    try
                    {
                        ref.get().owner.dialog.dismiss();
                    }
                    catch (Exception e)
                    {
                        // ignored
                    }
                    break;
                default:
                    break;
            }
        }

        public ControllerHandler(AlertController owner)
        {
            this.ref = new WeakReference<AlertController>(owner);
        }

    }

    /**
     * The view must be the shared content view holding these ids. initLists runs last and is
     * overridable, so a subclass version runs before that subclass's own field initializers.
     */
    public AlertController(Context context, DropdownDialog owner, DialogContract dialogContract, BaseItemAdapter adapter, View view)
    {
        this.context = context;
        this.dialog = dialogContract;
        this.owner = owner;
        this.adapter = adapter;
        handler = new ControllerHandler(this);
        titleBar = (RelativeLayout) view.findViewById(R.id.hw_dialog_title_view);
        titleView = (TextView) view.findViewById(R.id.hw_dialog_title_text);
        customPanel = (FrameLayout) view.findViewById(R.id.hw_dialog_custom_view);
        buttonPanel = (LinearLayout) view.findViewById(R.id.hw_dialog_footer_view);
        divider = view.findViewById(R.id.hw_dialog_contetnt_footer_divider);
        initLists();
    }

    public void initLists()
    {
        items = new ArrayList<String>();
        listItems = new ArrayList<BaseItem>();
    }

    /**
     * Returning false keeps the dialog open after a list tap.
     */
    public boolean dismissesOnItemClick()
    {
        return false;
    }

    public void dispatchItemClick(int which)
    {
        if (onItemClick != null)
            onItemClick.onItemClick(dialog, which);
    }

    public void setCheckedItem(int which)
    {

    }

    /**
     * Replaces all text rows with one. A null message throws on toString.
     */
    public void setItems(CharSequence message)
    {
        items.clear();
        items.add(message.toString());
    }

    /**
     * The close is posted rather than done at once, so a click listener that calls this finishes
     * before the Dialog is dismissed.
     */
    public void dismiss()
    {
        handler.sendEmptyMessage(257);
    }

    public void addItem(int stringId)
    {
        items.add(context.getString(stringId));
    }

    public abstract void buildContent();

    /**
     * Add a divider between buttons
     * 给按钮之间添加分页线
     */
    public final void addDivider()
    {
        ImageView divider = new ImageView(context);
        // Weight 0 with wrap width and full height gives a thin vertical line that takes no spare
        // space from the buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundResource(DrawableIds.hw_dialog_divider);
        buttonPanel.addView(divider);
    }
}
