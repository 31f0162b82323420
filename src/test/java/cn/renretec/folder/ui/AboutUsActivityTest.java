/*
 * One test starts AboutUsActivity after resetting the app with Fresh.app() and checks the version
 * text and the back button.
 */
package cn.renretec.folder.ui;

import android.widget.TextView;

import cn.renretec.folder.base.Fresh;

import com.lwc.folder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndBackCloses() throws Exception {
        Fresh.app();
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // The package's version name is "1.0", and the app_version view must show that same
        // string.
        assertEquals("1.0", version);
        assertEquals(version, ((TextView) a.findViewById(R.id.app_version)).getText().toString());
        a.findViewById(R.id.iv_back).performClick();
        // Clicking the back image finishes the activity.
        assertTrue(a.isFinishing());
    }
}
