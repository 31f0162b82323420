package tornevik.widget.FooterBar;

import android.content.Context;
import android.util.AttributeSet;

import com.lwc.folder.R;

import app.footerbar.FooterMenuClickListener;

import tornevik.widget.ActionSheet;

/**
 * A footer bar that shows its first primary items and a "more" item; the "more" item opens an
 * action sheet with the remaining items, and a pick there is reported like an item click.
 */
public class FooterBarMenu extends FooterBarView {

    /** Index of the first item that goes into the "more" sheet. */
    public int menu_start_pos;
    /** Whether the sheet holds the current items; cleared whenever the items change. */
    public boolean isConstructed;
    public final ActionSheet actionSheet;
    public final FooterBarItem footerBarItem;

    public final ActionSheet.ItemListener overflowListener = new ActionSheet.ItemListener() {
        @Override
        public void onItemClick(int which) {
            FooterBarItem item = menuOrderVector.get(which + menu_start_pos);
            if (listener != null && !isClickBlocked()) {
                listener.onItemClick(item, item.getItemId());
            }
        }

        @Override
        public void onDismiss(ActionSheet sheet) {
        }
    };

    public FooterBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionSheet = new ActionSheet(context);
        footerBarItem = new FooterBarItem(context, 0, context.getText(R.string.hw_footerbar_more),
                context.getResources().getDrawable(R.drawable.more_menu));
        footerBarItem.setOnClickListener(new FooterMenuClickListener(this));
    }

    @Override
    public void setItemEnabled(int id, boolean enabled) {
        super.setItemEnabled(id, enabled);
        isConstructed = false;
    }

    @Override
    public void updateItems() {
        isConstructed = false;
        if (menuOrderVector.size() <= primaryItemCount) {
            menu_start_pos = menuOrderVector.size();
            super.updateItems();
            return;
        }
        menu_start_pos = primaryItemCount;
        container.removeAllViews();
        for (int i = 0; i < menu_start_pos; i++) {
            addToBar(menuOrderVector.get(i));
        }
        addToBar(footerBarItem);
    }
}
