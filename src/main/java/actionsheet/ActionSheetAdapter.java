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
 * Binds normal action-sheet rows; every list entry must be an ActionSheet.n or the casts throw.
 */
public class ActionSheetAdapter implements ActionSheet.i_2 {
	public final ActionSheet sheet;
	public final List items;
	
	public ActionSheetAdapter(ActionSheet sheet, List items) {
		this.sheet = sheet;
		this.items = items;
	}
	
	@Override
	public void a(View v, Context context, List<ActionSheet.h_2> list, int position) {
		// The holder comes from the tag set in the view factory below, so only views made there
		// can be bound.
		ActionSheet.y holder = (ActionSheet.y) v.getTag();
        ActionSheet.n normal = (ActionSheet.n) list.get(position);

        holder.c.setText(normal.b);
        holder.c.setEnabled(normal.c);

        // -1 marks a row without an icon; the icon view is then removed from layout.
        if (normal.a != -1) {
            holder.b.setVisibility(View.VISIBLE);
            holder.b.setImageDrawable(sheet.j.getResources().getDrawable(normal.a));
        } else {
            holder.b.setVisibility(View.GONE);
        }

        if (sheet.f.get(position).a) {
            // Unit 1 is dip, so the margin is 8dp, which is 16 px at density 2.0.
            int buttonMargin = (int)TypedValue.applyDimension(1, 8.0F, sheet.j.getResources().getDisplayMetrics());
            holder.e.setBadgePosition(5);
            holder.e.setBadgeMargin(buttonMargin);
            holder.e.setText(sheet.f.get(position).b);
            holder.e.a();
        } else {
            // INVISIBLE keeps the badge's space, so row text lines up whether or not a badge is
            // shown.
            holder.e.setVisibility(View.INVISIBLE);
            holder.e.i = false;
        }
	}
	
	@Override
	public View a(Context context, int position, ViewGroup parent) {
		// A null parent means the root's layout_* attributes are ignored; the list gives the row
		// its params.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hw_actionsheet_item_list, null);
        ActionSheet.y holder = sheet.new y(null);
        holder.a = (RelativeLayout) v.findViewById(R.id.hw_item_layout);
        holder.c = (TextView) v.findViewById(R.id.hw_item_text);
        holder.b = (ImageView) v.findViewById(R.id.hw_item_icon);
        holder.d = (FrameLayout) v.findViewById(R.id.hw_item_badgeview);
        // The badge is built in code and placed into the badge frame rather than found in the
        // layout.
        holder.e = new BadgeView(sheet.j, null, android.R.attr.textViewStyle, holder.d, 0);
        holder.f = (FrameLayout) v.findViewById(R.id.hw_item_right_widget);
        holder.g = (CheckBox) v.findViewById(R.id.hw_item_checkbox);
        holder.h = (RadioButton) v.findViewById(R.id.hw_item_radiobutton);
        v.setTag(holder);
        
        return v;
	}
	
	@Override
	public boolean a(int position) {
		ActionSheet.n normal = (ActionSheet.n) items.get(position);
        return normal.c;
	}
}
