/*
 * Exercises the installed-apps screen with two fake packages, one plain and one flagged as system,
 * each given storage stats, plus a mounted primary volume, all set up before the activity is
 * built. Background tasks run inline and the main looper is drained, so every test starts with
 * both tab lists already filled. The helpers read each tab's adapter directly and lay out its
 * RecyclerView by hand to reach row views. The tests then click rows and check the intents
 * started, the toasts, the headers and the counts.
 */
package cn.renretec.folder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model3.AppInfo;
import cn.renretec.folder.base.Fresh;
import cn.renretec.folder.fragment.SoftwareFragment;

import com.lwc.folder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftwareActivityTest {
    static final String USER_APP = "com.example.user";
    static final String SYSTEM_APP = "com.example.system";

    SoftwareActivity activity;

    @Before
    public void setUp() throws Exception {
        // the scan runs whole as soon as it starts: a quick scan, as on a phone with few apps
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        install(USER_APP, 0);
        install(SYSTEM_APP, ApplicationInfo.FLAG_SYSTEM);
        StorageStats stats = new StorageStats();
        // One MiB each of code and data and no cache gives 1,048,576 + 1,048,576 = 2,097,152
        // bytes, the 2L << 20 that the first test expects a row to show.
        stats.codeBytes = 1L << 20;
        stats.dataBytes = 1L << 20;
        stats.cacheBytes = 0;
        // One stats object is registered for both packages, keyed by the default storage UUID and
        // by each package's user handle, which is why install sets storageUuid to that same UUID.
        for (String app : new String[]{USER_APP, SYSTEM_APP}) {
            int uid = context.getPackageManager().getApplicationInfo(app, 0).uid;
            shadowOf(context.getSystemService(StorageStatsManager.class))
                    .addStorageStats(StorageManager.UUID_DEFAULT, app, UserHandle.getUserHandleForUid(uid), stats);
        }
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", new File("/sdcard"), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        // setup() runs the activity through create, start, resume and visible, and drain then runs
        // the work those steps posted.
        activity = Robolectric.buildActivity(SoftwareActivity.class).setup().get();
        drain();
    }

    @After
    public void tearDown() {
        // Undoes the inline executor set in setUp so it does not carry into other tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Flags of 0 give an ordinary app and FLAG_SYSTEM a system one; each install has version 1.2
     * and no activities.
     */
    static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    void drain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the item view for a package, or null if the adapter holds no such package. The list
     * is measured and laid out at 480 by 2000 pixels first because only layout binds view holders,
     * so the row must fall inside that height to have one.
     */
    static View row(SoftwareFragment fragment, String packageName) {
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<AppInfo> data = fragment.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).packname.equals(packageName)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /**
     * Checks only the adapter data, so unlike row it needs no layout.
     */
    static boolean lists(SoftwareFragment fragment, String packageName) {
        for (AppInfo info : fragment.adapter.getData()) {
            if (info.packname.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsUserAndSystemAppsWithVersionSizeAndHeader() {
        assertTrue(lists(activity.userFragment, USER_APP));
        assertFalse(lists(activity.userFragment, SYSTEM_APP));
        assertTrue(lists(activity.systemFragment, SYSTEM_APP));
        assertFalse(lists(activity.systemFragment, USER_APP));
        View row = row(activity.userFragment, USER_APP);
        String size = app.filedialog.FileUtils.formatSize(2L << 20);
        assertEquals(activity.getString(R.string.dq_software_size) + size,
                ((TextView) row.findViewById(R.id.tv_usable_size)).getText().toString());
        assertEquals(activity.getString(R.string.dq_software_version) + "1.2",
                ((TextView) row.findViewById(R.id.tv_version)).getText().toString());
        // Only the user row shows the delete icon, while the system row shows its size in the same
        // way.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_del).getVisibility());
        assertEquals(View.GONE, row(activity.systemFragment, SYSTEM_APP).findViewById(R.id.iv_del).getVisibility());
        assertEquals(activity.getString(R.string.dq_software_size) + size,
                ((TextView) row(activity.systemFragment, SYSTEM_APP).findViewById(R.id.tv_usable_size)).getText().toString());
        // The count is read from the adapter because the test app's own package is listed in the
        // user tab too.
        int userApps = activity.userFragment.adapter.getData().size();
        assertEquals(userApps, activity.userFragment.count);
        assertTrue(activity.userFragment.topText.getText().toString().startsWith(userApps + " "));
        assertEquals(activity.getString(R.string.dq_msg_unload), activity.systemFragment.topText.getText().toString());
        // below Android O the sizes come through this reflected method
        assertNotNull(activity.packageSizeMethod);
    }

    @Test
    public void aScanEndingBeforeTheTabsAreLaidOutFillsBothLists() throws Exception {
        for (SoftwareFragment fragment : new SoftwareFragment[]{activity.userFragment, activity.systemFragment}) {
            Fresh.until(() -> fragment.progressLayout.getVisibility() == View.GONE);
        }
        assertTrue(lists(activity.userFragment, USER_APP));
        assertTrue(lists(activity.systemFragment, SYSTEM_APP));
    }

    @Test
    public void opensAnAppOrSaysItCannot() {
        // The click on the row's content reveals its control strip, and the row is fetched again
        // after draining because rebinding can hand the row a different view.
        View row = row(activity.userFragment, activity.getPackageName());
        row.findViewById(R.id.linear_content).performClick();
        drain();
        row = row(activity.userFragment, activity.getPackageName());
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_control).getVisibility());
        row.findViewById(R.id.tv_itm_software_open).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.renretec.folder.ui.MainActivity", started.getComponent().getClassName());

        // USER_APP has no activities, so opening it starts nothing and a failure toast is shown
        // instead.
        row(activity.userFragment, USER_APP).findViewById(R.id.tv_itm_software_open).performClick();
        drain();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.dq_open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallsAUserAppAndDropsItsRowWhenRemoved() {
        row(activity.systemFragment, SYSTEM_APP).findViewById(R.id.iv_del).performClick();
        drain();
        assertEquals(activity.getString(R.string.dq_systemapp_not_del), ShadowToast.getTextOfLatestToast());

        int before = activity.userFragment.count;
        row(activity.userFragment, USER_APP).findViewById(R.id.iv_del).performClick();
        ShadowActivity.IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, result.intent.getAction());
        assertEquals(Uri.parse("package:" + USER_APP), result.intent.getData());
        assertTrue(result.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // Only the low 16 bits are compared, since a request started from a fragment may carry
        // extra bits above them.
        assertEquals(0, result.requestCode & 0xffff);

        // The row stays until the removal broadcast arrives, and the count then drops by one.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + USER_APP)));
        drain();
        assertFalse(lists(activity.userFragment, USER_APP));
        assertEquals(before - 1, activity.userFragment.count);
    }

    @Test
    public void opensTheDetailsPage() {
        row(activity.userFragment, USER_APP).findViewById(R.id.tv_itm_software_manager).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:" + USER_APP), started.getData());
    }
}
