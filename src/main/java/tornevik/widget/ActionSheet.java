/*
 * Builds a bottom dialog around a ListView whose rows come from whichever setItems variant ran
 * last. Each variant replaces items, installs a matching RowBinder and then rebuilds one BadgeInfo
 * per row. RowAdapter asks the current binder for every row view, so a setItems call must come
 * before the sheet is shown. show and showAt fill in the title and the button bar, then place the
 * dialog window at the bottom with a pixel offset. Row clicks go through onRowClick, and each
 * close through dismiss or handleCancel reaches at most one dismiss listener, checked in multi,
 * single, plain order.
 */
package tornevik.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lwc.folder.R;

import actionsheet.ActionSheetAdapter;
import actionsheet.ActionSheetCancelListener;
import actionsheet.ActionSheetSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of rows shown from the bottom of the screen (or just above an anchor view): plain rows
 * with icon and badge, radio rows with one choice, or check rows with a bar of buttons.
 */
public class ActionSheet {

    /** Plain rows: a row click reports its index, then the sheet closes. */
    public interface ItemListener {
        void onItemClick(int which);

        /**
         * Called from notifyDismiss only when no multi-choice callback or single-choice listener
         * is set on the sheet.
         */
        void onDismiss(ActionSheet sheet);
    }

    /** Radio rows: a row click makes it the checked row and reports its index. */
    public interface SingleChoiceListener {
        void onItemClick(int which);

        void onDismiss(ActionSheet sheet);
    }

    /** Check rows: the buttons hand over one flag per row. */
    public interface MultiChoiceCallback {
        void onItemsChecked(boolean[] which);

        void onDismiss(ActionSheet sheet);
    }

    /** Makes and binds the row views of one kind of row. */
    public interface RowBinder {
        void bindView(View v, Context context, List<Item> items, int position);

        View newView(Context context, int position, ViewGroup parent);

        boolean isEnabled(int position);
    }

    /**
     * Base type of all rows; onRowClick tells check rows apart with instanceof, and CheckRowBinder
     * casts every row to CheckItem.
     */
    public static class Item {
    }

    /**
     * Built by the list-based setItems; its defaults of no icon and enabled are what a null icons
     * or enabled list leaves in place.
     */
    public static class NormalItem extends Item {
        /** Drawable resource, -1 for none. */
        public int icon = -1;
        public String title;
        public boolean enabled = true;
    }

    public static class SimpleItem extends Item {
        public String title;
    }

    public static class CheckItem extends Item {
        public String title;
        public boolean checked;

        public CheckItem(String title, boolean checked) {
            this.title = title;
            this.checked = checked;
        }
    }

    /**
     * One per row. Each setItems resets it to hidden with null text, and selectItem fills it in.
     */
    public static class BadgeInfo {
        public boolean show;
        public String text;
    }

    /**
     * A textSize of 0 keeps the default size and a null background keeps the default look; a click
     * runs listener and then closes the sheet.
     */
    public static class Button {
        public String text;
        public int textColor;
        public float textSize;
        public Drawable background;
        public boolean enabled = true;
        public View.OnClickListener listener;

        public Button() {
        }

        public Button(String text, int textColor, View.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }
    }

    /** The views of one row, kept in the row's tag. */
    public class RowHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public TextView text;
        public FrameLayout badgeFrame;
        public BadgeView badge;
        public FrameLayout rightWidget;
        public CheckBox checkBox;
        public RadioButton radioButton;
    }

    public final Context context;
    public String title;
    public boolean cancelable = true;
    public boolean multiChoice;
    /**
     * Replaced by each setItems; the multi-choice variant stores the caller's list itself, so
     * toggling a check row changes the caller's CheckItem objects.
     */
    public List<Item> items = new ArrayList<Item>();
    /**
     * Same size as items after each setItems, because resetBadges runs last; it is indexed by row
     * position.
     */
    public List<BadgeInfo> badges = new ArrayList<BadgeInfo>();
    /** The checked radio row, -1 for none. */
    public int checkedIndex = -1;
    /**
     * RowAdapter calls it for every row, so it must be set by a setItems call before the list asks
     * for views.
     */
    public RowBinder binder;
    /**
     * Setting one mode does not clear another mode's listener. onRowClick prefers
     * singleChoiceListener over itemListener, and notifyDismiss checks multiChoiceCallback first.
     */
    public ItemListener itemListener;
    public SingleChoiceListener singleChoiceListener;
    public MultiChoiceCallback multiChoiceCallback;
    public Button[] buttons;
    public final Dialog dialog;
    public final ListView listView;
    public final BaseAdapter adapter;
    public final TextView titleView;
    public final LinearLayout buttonBar;

    public ActionSheet(Context context) {
        this.context = context;
        // Inflated without a parent; the dialog built below owns it. The list and dialog exist
        // from here on, and only their content changes with setItems and show.
        View content = LayoutInflater.from(context).inflate(R.layout.hw_actionsheet_layout, null);
        titleView = (TextView) content.findViewById(R.id.hw_actionsheet_title);
        listView = (ListView) content.findViewById(R.id.hw_actionsheet_list);
        buttonBar = (LinearLayout) content.findViewById(R.id.hw_actionsheet_buttons);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row click, in any mode, is routed here.
                onRowClick(position);
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setOnCancelListener(new ActionSheetCancelListener(this));
    }

    /**
     * icons and enabled may each be null, which gives -1 and true for every row; otherwise they
     * are read at the same index as titles and need at least titles.size() entries. Example:
     * titles [A, B], icons null, enabled [true, false] gives two rows without icons, with B
     * disabled.
     */
    public void setItems(List<String> titles, List<Integer> icons, List<Boolean> enabled, ItemListener listener) {
        items = new ArrayList<Item>();
        for (int i = 0; i < titles.size(); i++) {
            NormalItem item = new NormalItem();
            item.title = titles.get(i);
            item.icon = icons == null ? -1 : icons.get(i);
            item.enabled = enabled == null || enabled.get(i);
            items.add(item);
        }
        itemListener = listener;
        binder = new ActionSheetAdapter(this, items);
        resetBadges();
    }

    public void setSingleChoiceItems(String[] titles, int checked, SingleChoiceListener listener) {
        items = new ArrayList<Item>();
        for (String t : titles) {
            SimpleItem item = new SimpleItem();
            item.title = t;
            items.add(item);
        }
        // Stored as given; -1 leaves no radio row checked.
        checkedIndex = checked;
        singleChoiceListener = listener;
        binder = new ActionSheetSimpleAdapter(this);
        resetBadges();
    }

    public void setItems(List<Item> checkItems, MultiChoiceCallback callback, Button[] buttons) {
        // Every element must be a CheckItem, since CheckRowBinder casts each row; a null buttons
        // array hides the button bar on show.
        items = checkItems;
        multiChoiceCallback = callback;
        this.buttons = buttons;
        binder = new CheckRowBinder();
        resetBadges();
    }

    /** Shows a badge on the row: the priority as its text, or the plain mark when it is 0. */
    public void selectItem(int position, int priority) {
        // position must be below the row count of the last setItems, because badges is rebuilt to
        // that size. Example: priority 3 gives the text "3", while 0 or -2 gives null. Nothing
        // rebinds here, so the badge appears on the next bind, for example in show.
        BadgeInfo badge = badges.get(position);
        badge.show = true;
        badge.text = priority > 0 ? String.valueOf(priority) : null;
    }

    /** Shows the sheet at the bottom of the screen. */
    public void show() {
        // An offset of 0 puts the sheet flush with the bottom edge.
        showAbove(0);
    }

    /** Shows the sheet just above the anchor view. */
    public void showAt(View anchor) {
        int[] location = new int[2];
        // location[1] is the anchor's top on screen. With bottom gravity the window's y counts up
        // from the bottom, so screen height minus that top makes the sheet end at the anchor.
        // Example: height 1920 and anchor top 1500 give y 420; an anchor top below the screen
        // height clamps to 0.
        anchor.getLocationOnScreen(location);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        showAbove(Math.max(0, metrics.heightPixels - location[1]));
    }

    public void dismiss() {
        // Notifies only while the dialog is showing, so repeated calls report the close once.
        if (dialog.isShowing()) {
            dialog.dismiss();
            notifyDismiss();
        }
    }

    /** The dialog was cancelled (back key or a touch outside); it is already closing. */
    public void handleCancel() {
        // Reports the close without the isShowing check that dismiss makes, then closes the
        // dialog.
        notifyDismiss();
        dialog.dismiss();
    }

    private void showAbove(int bottomOffset) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        // Title and buttons are rebuilt from the fields on every show, so changes made between
        // shows take effect; clearing first keeps repeated shows from stacking buttons.
        buttonBar.removeAllViews();
        buttonBar.setVisibility(buttons == null ? View.GONE : View.VISIBLE);
        if (buttons != null) {
            for (final Button b : buttons) {
                android.widget.Button view = new android.widget.Button(context);
                view.setText(b.text);
                view.setTextColor(b.textColor);
                if (b.textSize > 0) {
                    view.setTextSize(b.textSize);
                }
                if (b.background != null) {
                    view.setBackground(b.background);
                }
                view.setEnabled(b.enabled);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b.listener != null) {
                            b.listener.onClick(v);
                        }
                        // Closing here also fires the dismiss notification through dismiss.
                        dismiss();
                    }
                });
                // Width 0 with weight 1 gives each button an equal share; two buttons take half
                // the bar each.
                buttonBar.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Rebinds all rows, so checked marks and badges set since the last show appear.
        adapter.notifyDataSetChanged();
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With bottom gravity, y is the gap between the sheet and the bottom edge of the screen.
        lp.y = bottomOffset;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Check rows toggle in place and keep the sheet open; any other row reports its index and
     * closes it. A radio click updates checkedIndex and rebinds before the listener is called, so
     * the listener sees the new choice.
     */
    private void onRowClick(int position) {
        Item item = items.get(position);
        if (item instanceof CheckItem) {
            ((CheckItem) item).checked = !((CheckItem) item).checked;
            adapter.notifyDataSetChanged();
            return;
        }
        if (singleChoiceListener != null) {
            checkedIndex = position;
            adapter.notifyDataSetChanged();
            singleChoiceListener.onItemClick(position);
        } else if (itemListener != null) {
            itemListener.onItemClick(position);
        }
        // Plain and radio clicks close the sheet even when no listener is set.
        dismiss();
    }

    /**
     * Calls only the first listener that is set, so a sheet with several of them set reports to
     * one.
     */
    private void notifyDismiss() {
        if (multiChoiceCallback != null) {
            multiChoiceCallback.onDismiss(this);
        } else if (singleChoiceListener != null) {
            singleChoiceListener.onDismiss(this);
        } else if (itemListener != null) {
            itemListener.onDismiss(this);
        }
    }

    /**
     * Called last by each setItems, after items is replaced, so every row gets a fresh hidden
     * entry.
     */
    private void resetBadges() {
        badges = new ArrayList<BadgeInfo>();
        for (int i = 0; i < items.size(); i++) {
            badges.add(new BadgeInfo());
        }
    }

    /**
     * Reads items and binder on every call, so after a setItems call the next notifyDataSetChanged
     * shows the new rows without a new adapter.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // The ListView does not deliver clicks for disabled rows, so onRowClick never sees
            // them.
            return binder.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is rebound as it is; newView runs only when the list has nothing to
            // reuse, so a binder's newView must make views that its bindView can fill.
            View v = convertView != null ? convertView : binder.newView(context, position, parent);
            binder.bindView(v, context, items, position);
            return v;
        }
    }

    /** Check rows: the title and a check box that follows the item's flag. */
    private class CheckRowBinder implements RowBinder {
        @Override
        public void bindView(View v, Context context, List<Item> list, int position) {
            // Both the text and the box are set every time, because a recycled view keeps the
            // previous row's state.
            TextView text = (TextView) v.findViewById(R.id.hw_item_text);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
            CheckItem item = (CheckItem) list.get(position);
            text.setText(item.title);
            checkBox.setChecked(item.checked);
        }

        @Override
        public View newView(Context context, int position, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.hw_actionsheet_item_list, null);
            // Reuses the general row layout, hiding the icon and showing the right-hand widget
            // with its box.
            v.findViewById(R.id.hw_item_icon).setVisibility(View.GONE);
            v.findViewById(R.id.hw_item_right_widget).setVisibility(View.VISIBLE);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
            checkBox.setVisibility(View.VISIBLE);
            // A clickable or focusable box would take the touch, and the ListView's item click
            // would not fire. This way the row click toggles the item and the rebind moves the
            // box.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            return v;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every check row takes clicks.
            return true;
        }
    }
}
