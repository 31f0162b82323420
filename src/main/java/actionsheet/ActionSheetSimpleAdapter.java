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
 * Binds single-choice rows with a radio button; every entry must be an ActionSheet.w.
 */
public class ActionSheetSimpleAdapter implements ActionSheet.i_2 {
	public final ActionSheet sheet;
	
	public ActionSheetSimpleAdapter(ActionSheet sheet) {
		this.sheet = sheet;
	}
	
	@Override
	public void a(View v, Context context, List<ActionSheet.h_2> list, int position) {
		ActionSheet.y holder = (ActionSheet.y) v.getTag();
        ActionSheet.w simple = (ActionSheet.w) list.get(position);

        holder.c.setText(simple.a);
        // Both the right widget frame and the radio button must be shown, or no check mark is
        // visible.
        holder.f.setVisibility(View.VISIBLE);
        holder.h.setVisibility(View.VISIBLE);
        // Not clickable, so touches reach the row and the checked state changes only through
        // sheet.E.
        holder.h.setClickable(false);
        // Exactly one row is checked: the one whose position equals sheet.E.
        holder.h.setChecked(position == sheet.E);

        if (sheet.f.get(position).a) {
            // Unit 1 is dip: 8dp comes to 24 px at density 3.0.
            int buttonMargin = (int)TypedValue.applyDimension(1, 8.0F, sheet.j.getResources().getDisplayMetrics());
            holder.e.setBadgePosition(5);
            holder.e.setBadgeMargin(buttonMargin);
            holder.e.setText(sheet.f.get(position).b);
            holder.e.a();
        } else {
            // INVISIBLE rather than GONE keeps the row width the same with or without a badge.
            holder.e.setVisibility(View.INVISIBLE);
            holder.e.i = false;
        }
	}
	
	@Override
	public View a(Context context, int position, ViewGroup parent) {
		// Inflated with no parent, so the list supplies the layout params.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hw_actionsheet_item_list, null);
        ActionSheet.y holder = sheet.new y(null);

        holder.a = (RelativeLayout) v.findViewById(R.id.hw_item_layout);
        holder.c = (TextView) v.findViewById(R.id.hw_item_text);
        holder.b = (ImageView) v.findViewById(R.id.hw_item_icon);
        holder.d = (FrameLayout) v.findViewById(R.id.hw_item_badgeview);
        holder.e = new BadgeView(sheet.j, null, android.R.attr.textViewStyle, holder.d, 0);
        holder.f = (FrameLayout) v.findViewById(R.id.hw_item_right_widget);
        holder.g = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
        holder.h = (RadioButton) v.findViewById(R.id.hw_item_radiobutton);
        v.setTag(holder);
        
        return v;
	}
	
	@Override
	public boolean a(int position) {
		return true;
	}
}
