package cn.renretec.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import cn.renretec.folder.base.Fresh;

import com.dq.filemanager.FileManagerAppFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command (not part of the test suite): starts the application named in the manifest on a phone's
 * mounted storage, then the launcher activity (or the activity named by -Dactivity=...), and saves what its window shows as a PNG
 * (-Dshot=..., default target/screenshot.png). Run with: mvn -o test -Dtest=Screenshot
 * The user allows the permissions the manifest asks for; the storage (400 KB, half free) holds a few files.
 * -Dtab=N taps the file manager frame's tab N (1: All files), -Drow=R then row R of its All files list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screenshot {

    @Test
    @SuppressWarnings("unchecked")
    public void shot() throws Exception {
        Context app = Fresh.app();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        File sd = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(sd, 100, 50, 50);
        for (String file : new String[]{"DCIM/photo.jpg", "Music/song.mp3", "Movies/clip.mp4", "Documents/notes.txt"}) {
            new File(sd, file).getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(new File(sd, file))) {
                o.write(new byte[20000]);
            }
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(app, name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            ((FileManagerAppFrame) activity).tabIndicator.tabLayout.getChildAt(Integer.parseInt(tab)).performClick();
        }
        settle();
        String row = System.getProperty("row", "");
        if (!row.isEmpty()) {
            ListView list = ((FileManagerAppFrame) activity).getLocalFragment().listAdapter.listView;
            int r = Integer.parseInt(row);
            list.performItemClick(list.getChildAt(r), r, list.getItemIdAtPosition(r));
            settle();
        }
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(System.getProperty("shot", "target/screenshot.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot of " + type.getName() + " written to " + System.getProperty("shot", "target/screenshot.png"));
    }

    /** Background work (a storage scan, a folder listing) posts back to the main looper: 3 s of its clock. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
