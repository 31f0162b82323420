/*
 * One test taps the centre of an ActionBarView's right-hand CheckBox with real touch events. It
 * checks that the listener sees the box's state from before the tap. The other opens an
 * OptionMenuPopup and closes it through hide. The main looper is idled after each step, so layout,
 * click handling and the exit animation run before the assertions.
 */
package tornevik.widget.ActionBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import optionmenu.OptionMenuPopup;

@RunWith(RobolectricTestRunner.class)
public class ActionBarViewTest {

    @Test
    public void tapOnTheRightWidgetReportsItsStateBeforeTheChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarView bar = new ActionBarView(activity);
        final CheckBox box = new CheckBox(activity);
        bar.setRightWidget(box);
        final List<Boolean> seen = new ArrayList<>();
        bar.setOnRightWidgetClickListener(new ActionBarView.OnRightWidgetClickListener() {
            @Override
            public void onItemClick(View widget) {
                CheckBox cb = (CheckBox) widget;
                seen.add(cb.isChecked());
                cb.setChecked(!cb.isChecked());
            }
        });
        activity.setContentView(bar);
        // Idles so layout runs; before it the box has no size or position to aim at.
        ShadowLooper.idleMainLooper();

        int[] at = new int[2];
        box.getLocationInWindow(at);
        // Aims at the middle of the box in window coordinates, e.g. a 40 px wide box at x 100 is
        // hit at x 120.
        float x = at[0] + box.getWidth() / 2f;
        float y = at[1] + box.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched from the root view so the touch travels down the view tree as a real tap
        // would.
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(1, seen.size());
        // false here and true afterwards mean the box was toggled once, by the listener; a second
        // toggle by the box's own click would have left it unchecked.
        assertFalse(seen.get(0));
        assertTrue(box.isChecked());
    }

    /** The option menu closed through hide tells its listener once, after the exit animation. */
    @Test
    public void optionMenuHideReportsOneDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> dismissed = new ArrayList<>();
        OptionMenuPopup menu = new OptionMenuPopup(activity, new OptionMenuPopup.OptionMenuListener() {
            @Override
            public void onDismissed(boolean callback) {
                dismissed.add(callback);
            }

            @Override
            public void onItemSelected(int position) {
            }
        });
        // Shows the popup window directly over the decor view.
        menu.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(menu.hide(activity));
        // Idles a full second of looper time so the exit animation and the dismiss after it both
        // finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(menu.popupWindow.isShowing());
        // One entry only: the close must not be reported twice.
        assertEquals(1, dismissed.size());
    }
}
