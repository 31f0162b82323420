/*
 * Builds the settings screen under Robolectric after Fresh.app() and checks that the activity is
 * not finishing until its back view is clicked, after which it is finishing.
 */
package cn.renretec.folder.ui;

import cn.renretec.folder.base.Fresh;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void backClosesSettings() {
        Fresh.app();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
