/*
 * Tests the encryption home screen: its four type rows in a fixed order, and how a row tap and the
 * PIN button route. The route depends on whether a PIN has been stored.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.CacheStore;
import app.model.EncryEntry;

import cn.renretec.folder.base.Fresh;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EncryActivityTest {

    /**
     * Measures and lays out the list at 1080 × 1920 by hand so that a view holder exists for the
     * position. It then clicks the row, idles the looper, and returns the intent of the next
     * started activity.
     */
    private static Intent tapRow(EncryActivity a, int position) {
        RecyclerView list = a.mRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void fourTypesAndThePinGate() throws Exception {
        Fresh.app();
        ActivityController<EncryActivity> controller = Robolectric.buildActivity(EncryActivity.class).setup();
        EncryActivity a = controller.get();
        assertEquals(4, a.adapter.getData().size());
        // Expected type codes and names by row index; row 1 is Videos with code 1003.
        int[] types = {1005, 1003, 1001, 1002};
        String[] names = {"Documents", "Videos", "Pictures", "Recordings"};
        for (int i = 0; i < 4; i++) {
            EncryEntry entry = a.adapter.getData().get(i);
            assertEquals(types[i], entry.type);
            assertEquals(names[i], entry.name);
        }
        TextView pinButton = (TextView) a.findViewById(R.id.tv_onekey_backup);
        assertEquals(a.getString(R.string.dq_setting_psw), pinButton.getText().toString());

        // no PIN yet: a row asks for one first
        Intent intent = tapRow(a, 1);
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        // Without a PIN a row leads to LockActivity with position 0, while the PIN button leads
        // there with position 1.
        assertEquals(0, intent.getIntExtra("position", -1));

        // Fresh.pin writes the PIN file, and pausing then resuming makes the screen read it again.
        // The button then reads "reset" instead of "set".
        Fresh.pin("1234");
        controller.pause().resume();
        assertEquals(a.getString(R.string.dq_reset_psw), pinButton.getText().toString());
        intent = tapRow(a, 1);
        assertEquals(EncryListActivity.class.getName(), intent.getComponent().getClassName());
        // With a PIN stored, row 1 opens the list for its own type code, 1003.
        assertEquals(1003, intent.getIntExtra("type", 0));

        pinButton.performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
    }
}
