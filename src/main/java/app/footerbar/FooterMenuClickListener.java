/*
 * Handles a tap on the footer bar's overflow button. It first reports a fixed id to the bar's
 * listener, then fills the action sheet from the bar's items, then shows the sheet anchored at the
 * menu's footer bar item. The isConstructed flag lets the fill run only once. Later changes to
 * item titles, enabled state or checked state are not copied into an already built sheet.
 */
package app.footerbar;

import android.view.View;

import tornevik.widget.FooterBar.FooterBarMenu;
import tornevik.widget.FooterBar.FooterBarView;

import java.util.Arrays;

public class FooterMenuClickListener implements View.OnClickListener {
    public final FooterBarMenu menu;

    public FooterMenuClickListener(FooterBarMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // 回调弹出按钮
        FooterBarView footerBar = menu;
        // The menu is read as a FooterBarView, so this is the same listener that ordinary item
        // taps call.
        OnFooterItemClickListener listener = footerBar.listener;
        if (listener != null) {
            // This id is a constant and is not read from the tapped view.
            int itemId = -2147483638;
            listener.onItemClick(v, itemId);
        }

        if (!menu.isConstructed) {
            // 将所有选中状态都清空
            for (int i = 0; i < menu.menuOrderVector.size(); i++) {
                menu.menuOrderVector.get(i).setItemSelected(false);
            }

            // Only items from menu_start_pos to the end of the list go into the sheet. For
            // example, 7 items with menu_start_pos 4 give count 3, covering list indexes 4, 5 and
            // 6. Sheet index i matches list index i + menu_start_pos.
            int count = menu.menuOrderVector.size() - menu.menu_start_pos;
            String[] titles = new String[count];
            Boolean[] enables = new Boolean[count];
            Boolean[] checks = new Boolean[count];
            int[] priorities = new int[count];

            for (int i = 0; i < count; i++) {
                titles[i] = menu.menuOrderVector.get(i + menu.menu_start_pos).getItemTitle().toString();
                enables[i] = menu.menuOrderVector.get(i + menu.menu_start_pos).isEnabled();
                checks[i] = menu.menuOrderVector.get(i + menu.menu_start_pos).state.isChecked;
                priorities[i] = menu.menuOrderVector.get(i + menu.menu_start_pos).state.priority;
            }
            menu.actionSheet.setItems(Arrays.asList(titles), null, Arrays.asList(enables), menu.overflowListener);

            // 设置项目，是否被选中
            for (int i = 0; i < count; i++) {
                // Checked states are applied after setItems, using the same index i that the
                // titles were added under.
                if (checks[i]) {
                    menu.actionSheet.selectItem(i, priorities[i]);
                }
            }

            menu.isConstructed = true;

        }
        menu.actionSheet.showAt(menu.footerBarItem);
    }
}
