/*
 * Loads per-path icons on a background thread into a fixed table of slots for a list UI, with a
 * resource drawable chosen by extension as the fallback. The UI calls requestIcons with the paths
 * and visible range. The worker, waiting on the paths list, wakes, copies both and runs loadIcons.
 * loadIcons asks the callback for each icon and reports the visible ones. The paths list is the
 * lock for the slots and for the cancelled, stopped and requested flags. Building a new manager
 * tells the previous one to stop.
 */
package file.ui.icon;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.filedialog.FileSystemHelper;
import app.filedialog.IconRegistry;
import app.image.DrawableCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

public class IconDrawableManager {

    /**
     * Number of cache slots and the bound of every scan over cacheSlots.
     */
    private static final int ICON_CACHE_MAX = 30;
    /**
     * Most indexMap offsets one pass visits; equal to the 30 entries of indexMap.
     */
    private static final int MAX_COUNT = 30;
    public static IconDrawableManager instance;
    public Context context;
    public DrawableCache drawableCache;

    /**
     * Offsets from firstVisible in loading order: ten positions from firstVisible onward, then
     * alternately one above and one below. With firstVisible 40, counts 0 to 13 give 40 to 49,
     * then 39, 50, 38, 51.
     */
    public int[] indexMap = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 10, -2, 11, -3, 12, -4, 13, -5, 14, -6, 15, -7, 16, -8, 17, -9, 18, -10, 19};
    public List<String> paths;
    public IconCallback callback;

    public Thread workerThread;
    public CacheEntry cacheSlots[];
    /**
     * cancelled ends the current pass, stopped ends the worker, and requested marks a pending
     * request. All three are read and written under the paths lock.
     */
    public boolean cancelled = false;
    public boolean stopped = false;
    public boolean requested = false;

    public int firstVisible;
    public int lastVisible;

    public Runnable loaderTask = new Runnable() {

        private void loadIcons(List<String> paths, int firstVisible, int lastVisible) {
            Log.v("IconDrawableManager", "Runnable mRun ====================== >>>>>>>");
            // The count also stops at the number of paths, so with 5 paths only offsets 0 to 4 are
            // tried.
            for (int count = 0; count < MAX_COUNT && count < paths.size(); ++count) {
                synchronized (IconDrawableManager.this.paths) {
                    // If we've been stopped, exit
                    // If list was modified by the UI, start over
                    if (cancelled || stopped) {
                        return;
                    }
                }
                Log.v("IconDrawableManager", "count:" + count);
                final int MapToRealIndex = IconDrawableManager.this.indexMap[count] + firstVisible;
                Log.v("IconDrawableManager", "MapToRealIndex:" + MapToRealIndex);
                // Offsets that land before the list start or past its end are skipped.
                if (MapToRealIndex < 0 || MapToRealIndex >= paths.size()) {
                    continue;
                }

                final String path = paths.get(MapToRealIndex);
                boolean isInCache = false;
                // The cancel check is repeated at every locked step, so a new request or stop ends
                // the pass within about one icon.
                synchronized (IconDrawableManager.this.paths) {
                    // If we've been stopped, exit
                    // If list was modified by the UI, start over
                    if (cancelled || stopped) {
                        return;
                    }
                    for (int i = 0; i < ICON_CACHE_MAX; i++) {
                        if (cacheSlots[i] != null && path.equals(cacheSlots[i].path)) {
                            isInCache = true;
                            break;
                        }
                    }
                }
                // Only paths missing from the table are loaded. loadIcon runs outside the lock so
                // callers of getDrawable are not held up. A null callback leaves the icon null.
                if (!isInCache) {
                    CacheEntry cached = new CacheEntry();
                    cached.path = path;
                    cached.position = MapToRealIndex;

                    if (callback != null) {
                        cached.icon = callback.loadIcon(path);
                    }
                    Log.v("IconDrawableManager", "mCacheFifo.mIcons:" + cached.icon);

                    synchronized (IconDrawableManager.this.paths) {
                        // If we've been stopped, exit
                        // If list was modified by the UI, start over
                        if (cancelled || stopped) {
                            return;
                        }
                        // Take the first empty slot, or the first one holding an entry
                        // outside the range around the first visible position
                        for (int i = 0; i < ICON_CACHE_MAX; i++) {
                            // With firstVisible 40, slots holding positions below 31 or from 60 up
                            // may be overwritten. If all slots hold positions 31 to 59, the new
                            // entry is dropped.
                            if (cacheSlots[i] == null
                                    || cacheSlots[i].position >= firstVisible + 20
                                    || cacheSlots[i].position < firstVisible - 9) {
                                cacheSlots[i] = cached;
                                Log.v("IconDrawableManager", "mCacheObject[findNull]:" + i);
                                break;
                            }
                        }
                    }

                    // Only positions inside the visible range are reported, and the callback
                    // receives the loop count rather than the list position.
                    if (MapToRealIndex >= firstVisible && MapToRealIndex <= lastVisible) {
                        if (callback != null) {
                            callback.onIconCacheChanged(count);
                        }
                    }
                }
            }
        }

        // Each round clears the local copy, waits for a request, takes a snapshot of paths and
        // range under the lock, then loads. It returns only when stopped is seen.
        public void run() {
            final List<String> paths = new ArrayList<String>();
            while (true) {
                int firstVisible;
                int lastVisible;
                paths.clear();
                // Don't hold mutex while loading icons.  Keep it
                // so we can abort if the list changes.
                synchronized (IconDrawableManager.this.paths) {
                    // Wait to be needed
                    while (!requested) {
                        // Checked inside the wait loop so stop() can end an idle worker. An
                        // interrupt is ignored and waiting resumes.
                        if (stopped) {
                            return;
                        }
                        try {
                            IconDrawableManager.this.paths.wait();
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    }
                    // Take a local copy of the paths.
                    // (The paths object is needed so we can test for changes.)
                    paths.addAll(IconDrawableManager.this.paths);
                    firstVisible = IconDrawableManager.this.firstVisible;
                    lastVisible = IconDrawableManager.this.lastVisible;

                    // Reset before the lock is released, so a request arriving mid-pass sets
                    // cancelled again and ends this pass.
                    requested = false;
                    cancelled = false;
                }
                loadIcons(paths, firstVisible, lastVisible);
            }
        }

    };


    /**
     * Content of one slot; position is the list index the icon was loaded for, and eviction
     * depends on it.
     */
    public class CacheEntry {
        public Drawable icon;
        public String path;
        public int position;
    }

    /**
     * Both methods are called on the worker thread.
     */
    public interface IconCallback {
        Drawable loadIcon(String path);

        int onIconCacheChanged(int count);
    }

    /**
     * Finds the MediaStore mini-thumbnail file for an image path in two queries. The first gets
     * the image's _ID by matching DATA to imgPath; the second gets the thumbnail row for that id.
     * It gives null when a query returns no cursor or no rows. Exceptions are logged and not
     * rethrown.
     */
    public static String queryThumbnailPath(Context context, String imgPath) {
        String[] columns = new String[]{MediaStore.Images.Media._ID};
        String result = null;
        try {
            Uri uri = MediaStore.Images.Media.getContentUri("external");
            String.format("_data = '%s' ", imgPath);
            // Passing the path as a selection argument keeps quotes in file names from breaking
            // the query.
            Cursor c = MediaStore.Images.Media.query(context.getContentResolver(), uri, columns, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{imgPath}, null);
            if (null == c) {
                return null;
            } else if (c.getCount() < 1) {
                c.close();
                return null;
            }
            int index = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            Log.v("IconDrawableManager", "_id index:" + index);
            c.moveToFirst();
            long image_id = c.getLong(index);
            Log.v("IconDrawableManager", "image_id:" + image_id);
            String[] projection = {MediaStore.Images.Thumbnails.DATA};
            c.close();
            c = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(), image_id, MediaStore.Images.Thumbnails.MINI_KIND, projection);
            if (null == c) {
                return null;
            } else if (c.getCount() < 1) {
                c.close();
                return null;
            }
            c.moveToFirst();
            Log.v("IconDrawableManager", "_data c.getCount():" + c.getCount());
            int dataIndex = c.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
            Log.v("IconDrawableManager", "_data index:" + dataIndex);
            if (dataIndex >= 0) {
                result = c.getString(dataIndex);
                c.close();
            } else {
                c.close();
                return null;
            }

        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Copies the paths into a new list, so later changes by the caller have no effect here; a null
     * list gives an empty one. That list object is the lock for the manager's whole life.
     */
    public IconDrawableManager(Context context, List<String> paths, IconCallback callback) {
        this.context = context;
        this.paths = new ArrayList<String>();
        this.paths.clear();
        if (paths != null) {
            this.paths.addAll(paths);
        }
        this.callback = callback;
        drawableCache = new DrawableCache(this.context);
        // Initialise cache
        cacheSlots = new CacheEntry[ICON_CACHE_MAX];
        if (instance != null) {
            instance.stop();
        }
        instance = this;
        // Start worker thread
        workerThread = new Thread(loaderTask);
        workerThread.start();
    }

    /**
     * Ends the pass in progress but leaves requested as it is, so the worker goes back to waiting
     * unless a request is pending.
     */
    public void cancel() {
        synchronized (paths) {
            cancelled = true;
            paths.notify();
        }
    }

    public void requestIcons(List<String> paths, int firstVisible, int lastVisible) {
        synchronized (this.paths) {

            // The list is refilled in place, not replaced, because the same object is the lock and
            // wait target shared with the worker.
            this.paths.clear();
            if (paths != null) {
                this.paths.addAll(paths);
            }

            // Every slot is emptied, so all icons are loaded again for the new list.
            for (int i = 0; i < ICON_CACHE_MAX; i++) {
                if (cacheSlots[i] != null) {
                    cacheSlots[i] = null;
                }
            }

            this.firstVisible = firstVisible;
            this.lastVisible = lastVisible;

            // cancelled stops a pass in progress at its next check; requested makes the worker
            // start a new pass with this data.
            cancelled = true;
            requested = true;
            this.paths.notify();
        }
    }

    /**
     * Stop the background worker thread
     */
    public final void stop() {
        // A second call returns here because the first clears workerThread. stopped is never
        // reset, so this manager does not load again.
        if (workerThread == null) {
            return;
        }
        synchronized (paths) {
            stopped = true;
            paths.notify();
            workerThread = null;
        }
    }

    /**
     * Gives the icon from a slot holding this path, or else a resource drawable chosen by the file
     * extension.
     */
    public Drawable getDrawable(String path) {
        //check if this path is already cached
        Drawable icon = null;
        synchronized (paths) {
            for (int i = 0; i < ICON_CACHE_MAX; i++) {
                if (cacheSlots[i] != null && cacheSlots[i].path.equals(path)) {
                    icon = cacheSlots[i].icon;
                }
            }
        }

        if (icon == null) {
            if (IconRegistry.iconInfos == null) {
                IconRegistry.load(context);
            }
            String extension;
            extension = FileSystemHelper.getExtension(path);

            IconRegistry.IconInfo info;
            String iconSmall;
            // Extensions are lower-cased with Locale.ROOT so the lookup does not depend on the
            // device locale. A missing or unknown extension, or an empty icon name, falls back to
            // "ic_photo_normal".
            if (extension != null && (info = IconRegistry.iconInfos.get(extension.toLowerCase(Locale.ROOT))) != null
                    && !TextUtils.isEmpty(info.iconName)) {
                iconSmall = info.iconName;
            } else {
                iconSmall = "ic_photo_normal";
            }
            // Resource drawables are kept by name in the shared cache, so each name is looked up
            // in resources only once.
            if (drawableCache.drawables.containsKey(iconSmall)) {
                icon = drawableCache.drawables.get(iconSmall);
            } else {
                Resources resources = drawableCache.context.getResources();
                icon = resources.getDrawable(resources.getIdentifier(iconSmall, "drawable", drawableCache.context.getPackageName()));
                drawableCache.drawables.put(iconSmall, icon);
            }
        }

        return icon;
    }

}
