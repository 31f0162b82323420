/*
 * Drives LockActivity's PIN pad through real view clicks under Robolectric. Each test checks the
 * prompt text, the four progress dots, toasts, the stored "password" value in CacheStore and
 * whether the screen finishes or starts another one. The four tests cover setting a PIN,
 * unlocking, changing a PIN and editing an entry. The helpers open, tap, dots and hint are shared,
 * and each tap idles the main looper so the activity's posted work is done before the next check.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import app.common.CacheStore;

import cn.renretec.folder.base.Fresh;

import com.lwc.folder.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Before
    public void setUp() {
        Fresh.app();
    }

    /**
     * Builds the activity through its whole start-up lifecycle with the intent extras "position"
     * and "flag". These tests use position 0 to set or unlock, position 1 to change the PIN, and
     * flag 10086 for the unlock that goes on to EncryActivity.
     */
    private static LockActivity open(int position, int flag) {
        Intent intent = new Intent().putExtra("position", position).putExtra("flag", flag);
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /** Taps the pad keys: digits, 'd' for delete, 'r' for reset. */
    private static void tap(LockActivity a, String keys) {
        for (char c : keys.toCharArray()) {
            // A digit key is found at run time by the id name "iv_lock_" plus the digit; for
            // example, '7' looks up iv_lock_7. Only 'd' and 'r' map to fixed ids.
            int id = c == 'd' ? R.id.iv_lock_del : c == 'r' ? R.id.iv_lock_reset
                    : a.getResources().getIdentifier("iv_lock_" + c, "id", a.getPackageName());
            a.findViewById(id).performClick();
            // Idling after every key lets toasts, prompt changes and finish calls land before the
            // next key or assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Counts how many of the four dot checkboxes are ticked, which is the length of the entry on
     * screen: after "12" it returns 2.
     */
    private static int dots(LockActivity a) {
        int n = 0;
        for (int id : new int[]{R.id.cb_lock_0, R.id.cb_lock_1, R.id.cb_lock_2, R.id.cb_lock_3}) {
            n += ((CheckBox) a.findViewById(id)).isChecked() ? 1 : 0;
        }
        return n;
    }

    private static String hint(LockActivity a) {
        return a.tvLockHint.getText().toString();
    }

    @Test
    public void setPinNeedsTheSameFourDigitsTwice() {
        LockActivity a = open(0, 0);
        assertEquals(a.getString(R.string.dq_input_new_psw), hint(a));
        tap(a, "1234");
        // After the first four digits the prompt moves to confirmation, and the dots clear for the
        // second entry.
        assertEquals(a.getString(R.string.dq_confirm_psw), hint(a));
        assertEquals(0, dots(a));
        // A confirmation that differs toasts, returns to the first prompt, stores nothing and
        // keeps the screen open.
        tap(a, "5678");
        assertEquals(a.getString(R.string.dq_input_psw_differ), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.dq_input_new_psw), hint(a));
        assertEquals("", CacheStore.instance.getString("password"));
        assertFalse(a.isFinishing());
        // Eight taps: the first four enter the new PIN and the last four confirm it.
        tap(a, "12341234");
        assertEquals(a.getString(R.string.dq_setting_psw_right), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("1234", CacheStore.instance.getString("password"));
    }

    @Test
    public void unlockGoesOnToEncryptionOnlyWithTheRightPin() throws Exception {
        Fresh.pin("1234");
        LockActivity a = open(0, 10086);
        assertEquals(a.getString(R.string.dq_input_psw), hint(a));
        // A wrong PIN toasts, clears the dots and starts nothing; getNextStartedActivity returns
        // null when no activity was started.
        tap(a, "9999");
        assertEquals(a.getString(R.string.dq_input_psw_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dots(a));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        tap(a, "1234");
        assertTrue(a.isFinishing());
        assertEquals(EncryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePinAsksForTheOldPinFirst() throws Exception {
        Fresh.pin("1234");
        LockActivity a = open(1, 0);
        assertEquals(a.getString(R.string.dq_input_old_psw), hint(a));
        // A wrong old PIN is refused with the same failure toast as a wrong unlock.
        tap(a, "1111");
        assertEquals(a.getString(R.string.dq_input_psw_failed), ShadowToast.getTextOfLatestToast());
        tap(a, "1234");
        assertEquals(a.getString(R.string.dq_input_new_psw), hint(a));
        // The first entry of the new PIN alone does not replace the stored one; only the matching
        // second entry does.
        tap(a, "4321");
        assertEquals("1234", CacheStore.instance.getString("password"));
        tap(a, "4321");
        assertTrue(a.isFinishing());
        assertEquals("4321", CacheStore.instance.getString("password"));
    }

    @Test
    public void deleteAndResetEditOnlyTheCurrentEntry() {
        LockActivity a = open(0, 0);
        tap(a, "12");
        assertEquals(2, dots(a));
        tap(a, "d");
        assertEquals(1, dots(a));
        // The second delete runs on an empty entry and leaves the count at zero.
        tap(a, "dd");
        assertEquals(0, dots(a));
        tap(a, "1234");
        // At the confirm step, "56" then reset clears only that partial entry, so the later "1234"
        // still confirms the first entry.
        tap(a, "56r");
        assertEquals(0, dots(a));
        tap(a, "1234");
        assertEquals("1234", CacheStore.instance.getString("password"));
        // A second screen checks that the back arrow finishes the activity.
        LockActivity b = open(0, 0);
        b.findViewById(R.id.iv_back).performClick();
        assertTrue(b.isFinishing());
    }
}
