/*
 * Reports newly added images. Each ImageObserver, on a change notification for its uri, queries
 * that table for the most recently added row. If that row was added at or after startTime, it
 * passes the row's file path to the callback once. All observers share the outer context,
 * startTime, the set of reported paths and the callback.
 */
package app.files.main;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Collection;
import java.util.HashSet;

/**
 * Watches the image tables while the frame is visible: each image added after startTime is
 * handed once to the callback.
 */
public class Explorer {

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds; while it is zero, no image is reported.
     */
    public long startTime;
    /**
     * Paths already reported; a path is added here even when no callback is set, so it is never
     * reported later.
     */
    public final Collection<String> changes = new HashSet<String>();
    public ContentObserver internalObserver;
    public ContentObserver externalObserver;
    public ExplorerPickCallback callback;

    public Explorer(Activity activity) {
        this.context = activity;
    }

    /** Page tracking hook; nothing is tracked. */
    public static void prepare() {
    }

    public class ImageObserver extends ContentObserver {
        public final Uri uri;

        public ImageObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor cursor = null;
            try {
                // Sorted newest first, so the first row is the latest added image.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                String path = cursor.getString(0);
                // DATE_ADDED is in seconds; for example, 1,500 s becomes 1,500,000 ms so it can be
                // compared with startTime.
                long added = cursor.getLong(1) * 1000L;
                if (path != null && startTime != 0L && added >= startTime && !changes.contains(path)) {
                    changes.add(path);
                    if (callback != null) {
                        callback.onImage(path);
                    }
                }
            } catch (Exception e) {
                // Any failure is printed and the notification is dropped; the cursor is still
                // closed below.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
