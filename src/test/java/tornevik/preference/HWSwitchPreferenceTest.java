/*
 * Binds one row view to two HWSwitchPreference objects in turn and checks that each keeps its own
 * checked value.
 */
package tornevik.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HWSwitchPreferenceTest {

    /** A row recycled from a checked switch and bound to an unchecked one leaves the first one checked. */
    @Test
    public void recycledRowKeepsTheOtherPreferenceValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        HWSwitchPreference on = new HWSwitchPreference(activity, null);
        HWSwitchPreference off = new HWSwitchPreference(activity, null);
        on.setChecked(true);
        off.setChecked(false);

        // Passing null makes the first preference create the row; handing it to the second rebinds
        // the same view.
        View row = on.getView(null, parent);
        off.getView(row, parent);

        assertTrue(on.isChecked());
        assertFalse(off.isChecked());
        ((Switch) row.findViewById(R.id.switchWidget)).setChecked(true);
        assertTrue(off.isChecked());
    }
}
