/*
 * Adds five items to a FooterBarMenu with three primary and disables item 5. The bar should hold
 * the three primaries plus a "more" item that opens an ActionSheet listing the other two. Every
 * click, on the bar or in the sheet, reaches the one OnFooterItemClickListener.
 */
package tornevik.widget.FooterBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.footerbar.OnFooterItemClickListener;

@RunWith(RobolectricTestRunner.class)
public class FooterBarMenuTest {

    @Test
    public void itemsBeyondThePrimaryCountAreReachedThroughMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FooterBarMenu menu = new FooterBarMenu(activity, null);
        final List<Integer> clicked = new ArrayList<>();
        menu.setOnFooterItemClick(new OnFooterItemClickListener() {
            @Override
            public void onItemClick(View v, int itemid) {
                clicked.add(itemid);
            }
        });
        for (int id = 1; id <= 5; id++) {
            menu.addItem(id, "item" + id, null);
        }
        menu.setPrimaryItemCount(3);
        // Called after the primary count is set, so the bar is rebuilt using it.
        menu.updateItems();
        menu.setItemEnabled(5, false);

        // Four children: items 1 to 3, then the more item at index 3.
        assertEquals(4, menu.container.getChildCount());
        assertSame(menu.footerBarItem, menu.container.getChildAt(3));

        menu.container.getChildAt(1).performClick();
        menu.footerBarItem.performClick();
        assertTrue(menu.actionSheet.dialog.isShowing());
        assertEquals(2, menu.actionSheet.adapter.getCount());
        // Item 5, second in the sheet, is shown disabled because of setItemEnabled above.
        assertFalse(menu.actionSheet.adapter.isEnabled(1));
        // Sheet row 0 is item 4, the first item that did not fit on the bar.
        menu.actionSheet.listView.performItemClick(null, 0, 0);

        // item 2, then the "more" button itself, then item 4 picked in the sheet
        assertEquals(3, clicked.size());
        assertEquals(2, (int) clicked.get(0));
        assertEquals(4, (int) clicked.get(2));
    }
}
