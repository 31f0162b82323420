/*
 * Binds rows of an action-sheet list. newView inflates a row layout once and caches its child
 * views in a RowHolder stored on the view's tag. bindView later reads that holder back to set the
 * title, enabled state, icon and badge for one position. Badge data comes from sheet.badges at the
 * same position as the item, so the two lists must line up. isEnabled reads the adapter's own
 * items list, not the list passed to bindView.
 */
package actionsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lwc.folder.R;

import tornevik.widget.ActionSheet;
import tornevik.widget.BadgeView;

import java.util.List;

/**
 * Binds normal action-sheet rows; every list entry must be an ActionSheet.NormalItem or the casts throw.
 */
public class ActionSheetAdapter implements ActionSheet.RowBinder {
	public final ActionSheet sheet;
	/**
	 * Read only by isEnabled, whose cast means every entry must be a NormalItem.
	 */
	public final List items;
	
	public ActionSheetAdapter(ActionSheet sheet, List items) {
		this.sheet = sheet;
		this.items = items;
	}
	
	@Override
	public void bindView(View v, Context context, List<ActionSheet.Item> list, int position) {
		// The tag is set in newView; a row view created any other way has no holder and fails
		// here.
		ActionSheet.RowHolder holder = (ActionSheet.RowHolder) v.getTag();
        ActionSheet.NormalItem normal = (ActionSheet.NormalItem) list.get(position);

        holder.text.setText(normal.title);
        holder.text.setEnabled(normal.enabled);

        // -1 means no icon; GONE also gives up the icon's space in the row.
        if (normal.icon != -1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageDrawable(sheet.context.getResources().getDrawable(normal.icon));
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // sheet.badges is indexed by row position, so a badge list shorter than the item list
        // throws IndexOutOfBoundsException here.
        if (sheet.badges.get(position).show) {
            // The margin is 8dp, which is 16 px at density 2.0.
            int badgeMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, sheet.context.getResources().getDisplayMetrics());
            holder.badge.setBadgePosition(5);
            holder.badge.setBadgeMargin(badgeMargin);
            holder.badge.setText(sheet.badges.get(position).text);
            holder.badge.updateLayout();
        } else {
            // Rows are reused, so a badge shown for an earlier position must be hidden explicitly,
            // both on screen and in its shown flag.
            holder.badge.setVisibility(View.INVISIBLE);
            holder.badge.shown = false;
        }
	}
	
	@Override
	public View newView(Context context, int position, ViewGroup parent) {
		// Inflated with no parent, so the layout root's own layout params are not applied from a
		// parent here.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hw_actionsheet_item_list, null);
        // RowHolder is an inner class of ActionSheet, so it needs a sheet instance to be created.
        ActionSheet.RowHolder holder = sheet.new RowHolder();
        holder.layout = (RelativeLayout) v.findViewById(R.id.hw_item_layout);
        holder.text = (TextView) v.findViewById(R.id.hw_item_text);
        holder.icon = (ImageView) v.findViewById(R.id.hw_item_icon);
        holder.badgeFrame = (FrameLayout) v.findViewById(R.id.hw_item_badgeview);
        // The badge is built in code on top of badgeFrame rather than looked up in the layout.
        holder.badge = new BadgeView(sheet.context, null, android.R.attr.textViewStyle, holder.badgeFrame, 0);
        holder.rightWidget = (FrameLayout) v.findViewById(R.id.hw_item_right_widget);
        holder.checkBox = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
        holder.radioButton = (RadioButton) v.findViewById(R.id.hw_item_radiobutton);
        // Storing the holder on the tag lets bindView skip repeated findViewById lookups.
        v.setTag(holder);
        
        return v;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Uses this.items, not the list bindView gets, so both must hold the same entries in the
		// same order.
		ActionSheet.NormalItem normal = (ActionSheet.NormalItem) items.get(position);
        return normal.enabled;
	}
}
