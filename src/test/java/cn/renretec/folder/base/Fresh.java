package cn.renretec.folder.base;

import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.os.storage.StorageManager;

import app.click.DebouncedClickListener;
import app.common.CacheStore;
import app.common.DeviceInfo;
import app.config.Constant;
import app.helper.MediaScanHelper;

import com.dq.filemanager.providers.FilelistManager;
import app.filebrowser.list.FileManager;
import d.a.a.l.crypto.DecryptHelper;

import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support. Robolectric keeps static fields from one test to the next but gives every test new app folders,
 * so the singletons MyApp keeps while they are set are dropped and MyApp.onCreate runs again on this test's folders,
 * with the external storage mounted (and listed as the primary volume) as on a phone.
 */
public final class Fresh {

    public static MyApp app() {
        CacheStore.instance = null;
        DebouncedClickListener.enabled = true;
        FileManager.instance = null;
        MediaScanHelper.appContext = null;
        DeviceInfo.instance = null;
        DecryptHelper.instance = null;
        DecryptHelper.key = null;
        Constant.encryptedFiles.clear();
        Constant.running = false;
        FilelistManager.filelistManager = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        StorageManager storage = (StorageManager) app.getSystemService(StorageManager.class);
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        app.onCreate();
        return app;
    }

    /** Stores a PIN the way LockActivity saves it: as plain text under "password". */
    public static void pin(String pin) throws IOException {
        try (FileWriter writer = new FileWriter(CacheStore.instance.storage.getFile("password"))) {
            writer.write(pin);
        }
    }

    /**
     * Android stops an app that targets API 24 or higher when a file:// Uri leaves it in an intent; Robolectric
     * does not set that rule by itself.
     */
    public static void fileUrisMayNotLeave() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper (100 ms of its clock a step) until the condition holds (background work posts back to it); fails after 10 s. */
    public static void until(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
