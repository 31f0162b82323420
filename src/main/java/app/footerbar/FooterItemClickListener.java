/*
 * Handles a tap on a footer bar item. When the bar's items are exclusive, it deselects every item
 * in the bar's order list and selects the tapped one. It then passes the item's id to the bar's
 * listener unless the bar blocks clicks.
 */
package app.footerbar;

import android.view.View;

import tornevik.widget.FooterBar.FooterBarItem;
import tornevik.widget.FooterBar.FooterBarView;

public class FooterItemClickListener implements View.OnClickListener {

    public final FooterBarView footerBar;

    public FooterItemClickListener(FooterBarView footerBar) {
        this.footerBar = footerBar;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a FooterBarItem, or this cast throws ClassCastException.
        FooterBarItem item = ((FooterBarItem) v);

        final int itemId = item.getItemId();

        // 改变选中状态
        if (footerBar.isItemsExclusive) {
            for (int i = 0; i < footerBar.menuOrderVector.size(); i++) {
                // 将所有选中状态都清空
                footerBar.menuOrderVector.get(i).setItemSelected(false);
            }
            // 设置当前选中状态
            item.setItemSelected(true);
        }

        // The selection changes even when clicks are blocked or no listener is set; only the
        // callback is skipped.
        if (footerBar.listener != null) {
            // 不处理菜单
            if (footerBar.isClickBlocked()) {
                return;
            } else {
                // 回调
                footerBar.listener.onItemClick(v, itemId);
            }
        }
    }

}
