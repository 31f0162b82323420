/*
 * Builds one Dialog around a single inflated layout with a list, a custom panel and a button bar,
 * and creates the controllers that share it. Every controller receives the same adapter and
 * content view, so only currentController decides what show draws. show clears the adapter,
 * applies the title, lets the controller add its content and rebuilds the buttons. List taps are
 * turned into controller indexes and routed back to the current controller.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import actionsheet.BaseItemAdapter;
import com.lwc.folder.R;
import app.util.DisplayUtils;

/**
 * Dialog with a list, a custom panel and a button bar
 * 下拉列表样式的对话框
 */
public class DropdownDialog implements DialogContract
{
    public Context context;
    public View contentView;
    public ListView listView;
    public Dialog dialog;
    public BaseItemAdapter adapter;
    public DismissListener cancelListener;
    /** Controller for plain alert text message */
    public AlertController textController;
    /** Controller for progress dialog */
    public AlertController progressController;
    /** Current displayed controller */
    public AlertController currentController;

    public DropdownDialog(Context context)
    {
        this.context = context;
        // The style resource supplies the Dialog's theme and window animation.
        dialog = new Dialog(context, R.style.Theme_TorneVik_Dialog_PushUpIn);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.hw_dropdown_dialog_view, null);
        listView = (ListView) contentView.findViewById(R.id.hw_dialog_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                AlertController controller = currentController;
                // Text rows sit before list items, so the tap position is shifted by the text row
                // count. With 2 text rows, position 3 gives index 1, and a text row gives a
                // negative index.
                int offset = 0;
                if (controller.items != null)
                    offset += controller.items.size();
                int index = position - offset;
                controller.setCheckedItem(index);
                controller.dispatchItemClick(index);
                if (controller.dismissesOnItemClick())
                    controller.dismiss();
            }
        });
        adapter = new BaseItemAdapter(context);
        // With notifying turned off, buildContent adds rows without a refresh per row.
        adapter.notifyOnChange = false;
        // register adapter
        listView.setAdapter(adapter);
        // intialize controllers
        new CheckableListController(context, this, this, adapter, contentView);
        textController = new TextListController(context, this, this, adapter, contentView);
        progressController = new ProgressController(context, this, this, adapter, contentView);
        new SingleChoiceListController(context, this, this, adapter, contentView);
        new MultiChoiceListController(context, this, this, adapter, contentView);
        // Text mode is the default until a builder switches currentController.
        currentController = textController;
        // intialize dialog attributes
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // set width & gravity
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is fixed at 300 dp, converted to pixels for this display.
        params.width = DisplayUtils.dpToPx(context, 300.0F);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void show()
    {
        // Each show starts from an empty adapter, so rows left over from an earlier show are not
        // repeated.
        BaseItemAdapter listAdapter = currentController.adapter;
        listAdapter.items.clear();
        listAdapter.sections.clear();
        if (listAdapter.notifyOnChange)
            listAdapter.notifyDataSetChanged();

        // The bar is made visible first and hidden again below if no button text is set.
        currentController.buttonPanel.setVisibility(View.VISIBLE);
        if (currentController.title != null)
        {
            currentController.titleBar.setVisibility(View.VISIBLE);
            currentController.titleView.setText(currentController.title);
        }
        else
        {
            currentController.titleBar.setVisibility(View.GONE);
            currentController.titleView.setText("");
        }
        currentController.buildContent();
        // Buttons are reused across shows. Removing them first detaches them, because adding a
        // view that still has a parent throws IllegalStateException.
        currentController.buttonPanel.removeAllViews();
        if (currentController.positiveText == null && currentController.negativeText == null && currentController.neutralText == null)
        {
            currentController.buttonPanel.setVisibility(View.GONE);
            currentController.divider.setVisibility(View.GONE);
        }

        LayoutInflater inflater = (LayoutInflater) currentController.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // add negative button
        if (currentController.negativeText != null)
        {
            // Each button is inflated once per controller and then kept for later shows.
            if (currentController.negativeButton == null)
                currentController.negativeButton = (Button) inflater.inflate(R.layout.hw_dropdown_dialog_cancel_button, currentController.buttonPanel, false);
            currentController.negativeButton.setText(currentController.negativeText);
            currentController.buttonPanel.addView(currentController.negativeButton);
            // Buttons are added in the order negative, neutral, positive. A divider goes before a
            // button only when a button precedes it, so dividers never sit at either end.
            currentController.negativeButton.setOnClickListener(new NegativeClickListener(currentController));
        }
        // add neuter button
        if (currentController.neutralText != null)
        {
            // add divider
            if (currentController.negativeText != null)
                currentController.addDivider();

            if (currentController.neutralButton == null)
                currentController.neutralButton = (Button) inflater.inflate(R.layout.hw_dropdown_dialog_cancel_button, currentController.buttonPanel, false);
            currentController.neutralButton.setText(currentController.neutralText);
            currentController.buttonPanel.addView(currentController.neutralButton);
            currentController.neutralButton.setOnClickListener(new NeutralClickListener(currentController));
        }
        // add positive button
        if (currentController.positiveText != null)
        {
            // add divider
            if (currentController.negativeText != null || currentController.neutralText != null)
                currentController.addDivider();

            if (currentController.positiveButton == null)
                currentController.positiveButton = (Button) inflater.inflate(R.layout.hw_dropdown_dialog_ok_button, currentController.buttonPanel, false);
            currentController.positiveButton.setText(currentController.positiveText);
            currentController.buttonPanel.addView(currentController.positiveButton);
            currentController.positiveButton.setOnClickListener(new PositiveClickListener(currentController));
        }


        try
        {
            // A failure in Dialog.show is logged and not rethrown.
            dialog.show();
        }
        catch (Exception e)
        {
            Log.e("x_log", e.getMessage());
        }
    }

}
