/*
 * Binds single-choice rows. newView inflates the row layout and caches its child views in a
 * RowHolder on the view's tag. bindView reads that holder to set the title, shows the radio button
 * inside the right-hand widget area, and checks it only for sheet.checkedIndex. It then shows or
 * hides the badge from sheet.badges at the same position. A new checkedIndex reaches the screen
 * only when rows are bound again.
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
 * Binds single-choice rows with a radio button; every entry must be an ActionSheet.SimpleItem.
 */
public class ActionSheetSimpleAdapter implements ActionSheet.RowBinder {
	public final ActionSheet sheet;
	
	public ActionSheetSimpleAdapter(ActionSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void bindView(View v, Context context, List<ActionSheet.Item> list, int position) {
		ActionSheet.RowHolder holder = (ActionSheet.RowHolder) v.getTag();
        ActionSheet.SimpleItem simple = (ActionSheet.SimpleItem) list.get(position);

        holder.text.setText(simple.title);
        // The radio button sits inside rightWidget, so the container must be visible too.
        holder.rightWidget.setVisibility(View.VISIBLE);
        holder.radioButton.setVisibility(View.VISIBLE);
        // Not clickable, so touches reach the row and the checked state changes only through
        // sheet.checkedIndex.
        holder.radioButton.setClickable(false);
        // Exactly one row is checked: the one whose position equals sheet.checkedIndex.
        holder.radioButton.setChecked(position == sheet.checkedIndex);

        // sheet.badges is indexed by row position; a shorter badge list throws
        // IndexOutOfBoundsException.
        if (sheet.badges.get(position).show) {
            // 8dp comes to 24 px at density 3.0.
            int badgeMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, sheet.context.getResources().getDisplayMetrics());
            holder.badge.setBadgePosition(5);
            holder.badge.setBadgeMargin(badgeMargin);
            holder.badge.setText(sheet.badges.get(position).text);
            holder.badge.updateLayout();
        } else {
            // Reused rows may still carry a badge from another position, so it is hidden
            // explicitly.
            holder.badge.setVisibility(View.INVISIBLE);
            holder.badge.shown = false;
        }
	}
	
	@Override
	public View newView(Context context, int position, ViewGroup parent) {
		// Inflated with no parent, so no parent layout params are applied to the root here.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hw_actionsheet_item_list, null);
        // RowHolder is an inner class of ActionSheet and needs a sheet instance.
        ActionSheet.RowHolder holder = sheet.new RowHolder();

        holder.layout = (RelativeLayout) v.findViewById(R.id.hw_item_layout);
        holder.text = (TextView) v.findViewById(R.id.hw_item_text);
        holder.icon = (ImageView) v.findViewById(R.id.hw_item_icon);
        holder.badgeFrame = (FrameLayout) v.findViewById(R.id.hw_item_badgeview);
        holder.badge = new BadgeView(sheet.context, null, android.R.attr.textViewStyle, holder.badgeFrame, 0);
        holder.rightWidget = (FrameLayout) v.findViewById(R.id.hw_item_right_widget);
        holder.checkBox = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
        holder.radioButton = (RadioButton) v.findViewById(R.id.hw_item_radiobutton);
        v.setTag(holder);
        
        return v;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row counts as enabled, whatever its item holds.
		return true;
	}
}
