package app.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.common.task.Action;
import app.common.task.ActionCaller;
import app.common.task.ActionInvoker;
import app.common.task.CompositeAction;
import app.common.task.Operation;
import app.common.task.Task;
import app.common.task.ThrowableLogger;
import app.filedialog.NetworkType;
import app.model3.StorageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.xutils.x;

/**
 * The app's general helper: runs tasks on the main thread and actions in the background, posts
 * toasts, and answers questions about storage, network, files and theme attributes.
 * An Action runs in the background, a Task on the main thread, and an Operation starts in the
 * background and stops on the main thread.
 */
public final class MediaScanHelper {

    /**
     * The application context, set by MyApp.onCreate. Toasts are made with it.
     */
    public static Context appContext;

    /**
     * The last toast shown; it is cancelled when the next one comes.
     */
    public static Toast toast;

    /**
     * Set by the file picker; nothing else reads it.
     */
    public static boolean enabled = true;

    private MediaScanHelper() {
    }

    // ---------------------------------------------------------------- threads

    /**
     * Runs the action on a background thread. A throwable is logged by ThrowableLogger.
     */
    public static void runTask(Action action) {
        Observable.just(action).observeOn(Schedulers.io()).subscribe(new ActionInvoker(), new ThrowableLogger());
    }

    /**
     * Runs the task on the main thread. A throwable is logged by ThrowableLogger.
     */
    public static void runTask(Task task) {
        Observable.just(task).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCaller(), new ThrowableLogger());
    }

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public static void runTaskDelayed(Task task, long delayMillis) {
        Observable.just(task).delay(delayMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new ActionCaller(), new ThrowableLogger());
    }

    /**
     * Starts the operation in the background, then stops it on the main thread.
     */
    public static void runAsync(Operation operation) {
        runTask(new CompositeAction(operation));
    }

    // ---------------------------------------------------------------- toasts

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void showToast(String message) {
        postToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a long toast for an error; may be called from any thread.
     */
    public static void showError(String message) {
        postToast(message, Toast.LENGTH_LONG);
    }

    private static void postToast(final String message, final int duration) {
        runTask(new Task() {
            @Override
            public void execute() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(appContext, message, duration);
                toast.show();
            }
        });
    }

    // ---------------------------------------------------------------- storage and files

    public static String getPrimaryStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Path of the first storage volume that is (removable) or is not (!removable) removable, or
     * null when there is none.
     */
    public static String getStoragePath(Context context, boolean removable) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = manager.getClass().getMethod("getVolumeList");
            Method getPath = volumeClass.getMethod("getPath");
            Method isRemovable = volumeClass.getMethod("isRemovable");
            Object volumes = getVolumeList.invoke(manager);
            int length = volumes == null ? 0 : Array.getLength(volumes);
            for (int i = 0; i < length; i++) {
                Object volume = Array.get(volumes, i);
                if ((Boolean) isRemovable.invoke(volume) == removable) {
                    return (String) getPath.invoke(volume);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when path names an existing directory this app may write into.
     */
    public static boolean isWritable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isDirectory() && file.canWrite();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Lower-case extension of a file name without the dot; "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Splits a byte count into a value and its unit (B, KB, MB, GB, TB), in steps of 1024.
     */
    public static StorageItem getStorageItem(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        float value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        StorageItem item = new StorageItem();
        item.progress = value;
        item.label = units[unit];
        return item;
    }

    /**
     * Loads a thumbnail of the image at path into the view, off the main thread.
     */
    public static void loadThumbnail(Context context, String path, ImageView view) {
        x.image().bind(view, path);
    }

    /**
     * Asks the media scanner to scan the storage roots; waits for it only when wait is true.
     */
    public static void scanMedia(Context context, boolean wait) {
        String[] roots = {getPrimaryStoragePath()};
        final CountDownLatch latch = new CountDownLatch(roots.length);
        MediaScannerConnection.scanFile(context, roots, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                latch.countDown();
            }
        });
        if (wait) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The file as a content Uri of the app's FileProvider (the authority the manifest declares), for
     * intents that leave the app.
     */
    public static Uri contentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "cn.renretec.folder.fileProvider", file);
    }

    /**
     * Opens the file with an app that views the given type. False when the file is missing or no
     * app takes it.
     */
    public static boolean tryOpenFile(Context context, File file, String mime) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            Uri uri = contentUri(context, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime != null ? mime : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setEnabled(Context context, boolean enabled) {
        MediaScanHelper.enabled = enabled;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---------------------------------------------------------------- network and settings

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NONE;
    }

    /**
     * Writes into the default SharedPreferences, where the readers look.
     */
    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    // ---------------------------------------------------------------- theme helpers of the list dialog

    public static Drawable resolveDrawable(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The primary text colour at 30% alpha.
     */
    public static int getDisabledColor(Context context) {
        int color = resolveColor(context, android.R.attr.textColorPrimary);
        return Color.argb(Math.round(Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setTint(CheckBox box, int color) {
        int disabled = getDisabledColor(box.getContext());
        box.setButtonTintList(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_enabled}
                },
                new int[]{resolveColor(box.getContext(), android.R.attr.textColorSecondary), color, disabled}));
    }

    /**
     * The colour for a dialog button's text, with a faded variant for the disabled state.
     */
    public static ColorStateList getActionTextColor(Context context, int color) {
        return new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{getDisabledColor(context), color});
    }
}
