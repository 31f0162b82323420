/*
 * Exercises ActionSheet through its package-visible adapter, listView, dialog, buttonBar and
 * checkedIndex. It covers a single-choice sheet and a multi-choice sheet with one button, plus a
 * BadgeView colour. The fields picks and checked collect callback results, and each test builds
 * its own activity.
 */
package tornevik.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    /**
     * JUnit makes a new instance for each test, so these start empty and null every time.
     */
    private final List<Integer> picks = new ArrayList<>();
    private boolean[] checked;

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void singleChoiceReportsAndMarksTheChosenRow() {
        ActionSheet sheet = new ActionSheet(activity());
        sheet.setSingleChoiceItems(new String[]{"name", "size", "date"}, 0, new ActionSheet.SingleChoiceListener() {
            @Override
            public void onItemClick(int which) {
                picks.add(which);
            }

            @Override
            public void onDismiss(ActionSheet s) {
            }
        });
        sheet.show();
        // Row 2 starts unchecked because index 0 was passed as the initial choice.
        View row = sheet.adapter.getView(2, null, sheet.listView);
        assertFalse(((RadioButton) row.findViewById(com.lwc.folder.R.id.hw_item_radiobutton)).isChecked());

        // Clicking row 2 should report 2 once, store it as checkedIndex and close the dialog.
        sheet.listView.performItemClick(row, 2, 2);
        ShadowLooper.idleMainLooper();

        assertEquals(1, picks.size());
        assertEquals(2, (int) picks.get(0));
        assertEquals(2, sheet.checkedIndex);
        assertFalse(sheet.dialog.isShowing());
        // Rebinding the same row view shows its radio checked, so the adapter reads the current
        // choice each time it binds.
        row = sheet.adapter.getView(2, row, sheet.listView);
        assertTrue(((RadioButton) row.findViewById(com.lwc.folder.R.id.hw_item_radiobutton)).isChecked());
    }

    @Test
    public void multiChoiceButtonHandsOverTheToggledRows() {
        final ActionSheet sheet = new ActionSheet(activity());
        List<ActionSheet.Item> items = new ArrayList<>();
        items.add(new ActionSheet.CheckItem("a", true));
        items.add(new ActionSheet.CheckItem("b", false));
        // The button gets an ActionSheetMultiChoiceListener wrapping an empty click handler; that
        // listener is expected to pass the checked rows to the MultiChoiceCallback.
        ActionSheet.Button ok = new ActionSheet.Button("OK", 0, null);
        ok.listener = new actionsheet.ActionSheetMultiChoiceListener(sheet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sheet.setItems(items, new ActionSheet.MultiChoiceCallback() {
            @Override
            public void onItemsChecked(boolean[] which) {
                checked = which;
            }

            @Override
            public void onDismiss(ActionSheet s) {
            }
        }, new ActionSheet.Button[]{ok});
        sheet.show();

        // Toggles b from false to true; unlike single choice, the sheet stays open.
        sheet.listView.performItemClick(null, 1, 1);
        assertTrue(sheet.dialog.isShowing());
        sheet.buttonBar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // a started checked and b was toggled, so both are true.
        assertArrayEquals(new boolean[]{true, true}, checked);
        assertFalse(sheet.dialog.isShowing());
    }

    /** A badge laid out once takes a new colour at once. */
    @Test
    public void badgeColourChangeIsDrawn() {
        BadgeView badge = new BadgeView(activity(), null);
        badge.setBadgeBackgroundColor(Color.RED);
        // Reads the colour straight from the background's paint, without waiting for a redraw.
        assertEquals(Color.RED, ((ShapeDrawable) badge.getBackground()).getPaint().getColor());
    }
}
