package app.filedialog;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.List;

/**
 * The device's storage volumes as the platform reports them, as an array (empty, never null).
 */
public class StorageVolumes {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static StorageVolume[] getVolumes(Context ctx) {
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> list = sm == null ? null : sm.getStorageVolumes();
        return list == null ? new StorageVolume[0] : list.toArray(new StorageVolume[0]);
    }
}
