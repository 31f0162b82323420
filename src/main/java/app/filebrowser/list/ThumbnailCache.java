/*
 * Supplies file icons for the list and grid views from a ring of 30 cache slots keyed by absolute
 * path and modification time. fetchDrawable returns a finished thumbnail or the fallback it was
 * given, writes new or changed files into slots and posts a scan to a dedicated worker thread.
 * There CacheLoader fills each slot by decoding a downscaled image, grabbing a video frame or
 * loading an APK icon. After each item it posts one coalesced refresh of both adapters to the main
 * handler. Slot objects are read and written by both threads.
 */
package app.filebrowser.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lwc.folder.R;

import app.filedialog.FileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class ThumbnailCache {
    public Context context;
    public DisplayMetrics displayMetrics;
    public Object assetManager;
    public Constructor<Resources> resourcesConstructor;
    public int iconHeight;
    public int iconWidth;
    public Drawable apkIcon;
    public Drawable unknownIcon;
    public Drawable fileIcon;
    public Drawable videoIcon;
    public Drawable photoIcon;

    /**
     * Fixed ring of 30 slots: a new path goes into slot nextIndex, so the 31st distinct path
     * overwrites the first one's slot.
     */
    public CacheItem[] items = new CacheItem[30];
    public HashMap<String, Drawable> extensionIcons = new HashMap<String, Drawable>();

    public HandlerThread workerThread = new HandlerThread("mycache");
    public Handler workHandler;
    public int nextIndex;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this cache; notifyRunnable runs there.
     */
    public Handler mainHandler = new Handler();
    /**
     * delayRunnable looks only for slots marked retry; parseRunnable looks for slots that still
     * have no drawable.
     */
    public Runnable delayRunnable = new CacheLoader(true);
    public Runnable parseRunnable = new CacheLoader(false);
    public Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (listAdapter != null) {
                listAdapter.refresh();
            }

            if (gridAdapter != null) {
                gridAdapter.refresh();
            }
        }
    };
    public FileManager.Refreshable listAdapter;
    public FileManager.Refreshable gridAdapter;

    public enum MediaType {
        bitmap,
        video,
        apk,
        /**
         * Slots of type na are never picked by the loader, so their drawable stays null and
         * fetchDrawable keeps returning the caller's fallback for them.
         */
        na
    }

    /**
     * One slot. path plus lastModified identify a file version, a null drawable means no result
     * yet, and retry marks an image whose scaled decode reported no size.
     */
    public class CacheItem {
        public String path;
        public long lastModified;
        public MediaType type;
        public Drawable drawable;
        public boolean retry;
    }

    /**
     * delayed chooses which slots a run handles. index is reset at the start of run and only moves
     * forward, so each run walks the slots once from 0.
     */
    public class CacheLoader implements Runnable {
        public boolean delayed;
        public int index;

        public CacheLoader(boolean delay) {
            delayed = delay;
        }

        @Override
        public void run() {
            FileManager.logInfo("got to delay " + delayed);
            index = 0;
            while (true) {
                CacheItem item = null;
                // next entry without a thumbnail, or one marked for retry when running delayed
                while (index < items.length) {
                    CacheItem candidate = items[index];
                    index++;
                    // Slots of type na are excluded in both modes.
                    if (candidate != null && candidate.path != null
                            && !(((delayed || candidate.drawable != null) && (!delayed || !candidate.retry))
                                    || candidate.type == MediaType.na)) {
                        item = candidate;
                        break;
                    }
                }

                if (item == null) {
                    return;
                }

                Log.i("fm", "got to parse " + item.path + ", t " + item.type);
                if (item.type == MediaType.bitmap) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(item.path, options);
                        // An unreadable header is final: the photo icon is stored with retry
                        // false, so neither loader picks the slot again.
                        if (options.outHeight <= 0 || options.outWidth <= 0) {
                            item.drawable = photoIcon;
                            item.retry = false;
                            Log.i("fm", "got map size error : " + item.path);
                        } else {
                            options.inJustDecodeBounds = false;
                            int f = options.outHeight * iconWidth + options.outWidth * iconHeight;
                            // The sample size is roughly the mean of the width and height ratios
                            // to the icon, using integer division. With a 48x48 icon and a
                            // 4000x3000 photo, f = 144000 + 192000 = 336000, and 336000 / 4608
                            // gives 72. Images smaller than the icon give 0, which decodes at full
                            // size.
                            options.inSampleSize = f / (iconHeight * 2 * iconWidth);
                            Bitmap bm = BitmapFactory.decodeFile(item.path, options);
                            // The full decode rewrote outWidth and outHeight. If they are not
                            // positive, the photo icon is shown for now, the slot is marked retry
                            // and one delayed pass is scheduled two seconds out, replacing any
                            // already pending.
                            if (options.outHeight <= 0 || options.outWidth <= 0) {
                                item.drawable = photoIcon;
                                item.retry = true;
                                workHandler.removeCallbacks(delayRunnable);
                                workHandler.postDelayed(delayRunnable, 2000);
                                Log.i("fm", "scale map size error : " + item.path);
                            } else {
                                bm = FileUtils.resizeBitmap(context, bm);
                                BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
                                bd.setBounds(0, 0, iconWidth, iconHeight);
                                item.drawable = bd;
                                item.retry = false;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("fm", "parse map error: " + item.path, e);
                        item.drawable = photoIcon;
                    }
                } else if (item.type == MediaType.video) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(item.path);

                        // A negative time asks the retriever for a representative frame; if it
                        // returns null, getWidth throws and the catch stores the video icon.
                        Bitmap videoFrame = retriever.getFrameAtTime(-1L);
                        int w = videoFrame.getWidth();
                        int h = videoFrame.getHeight();
                        if (w <= 0 || h <= 0) {
                            item.drawable = videoIcon;
                        } else {
                            float f = iconHeight * (float) w + iconWidth * (float) h;
                            // The same averaging as for images, but in float. For a 1920x1080
                            // frame and a 48x48 icon, f = 92160 + 51840 = 144000 and scale =
                            // 144000 / 4608 = 31.25. That gives a 61x35 bitmap after rounding
                            // 61.44 and 34.56.
                            float scale = f / (iconHeight * 2.0F * iconWidth);
                            videoFrame = Bitmap.createScaledBitmap(videoFrame, Math.round(((float) w) / scale), Math.round(((float) h) / scale), true);
                            BitmapDrawable bd = new BitmapDrawable(context.getResources(), videoFrame);
                            bd.setBounds(0, 0, iconWidth, iconHeight);
                            item.drawable = bd;
                        }
                    } catch (Exception e2) {
                        Log.e("fm", "parse video fail: " + item.path, e2);
                        item.drawable = videoIcon;
                    } finally {
                        try {
                            retriever.release();
                        } catch (Exception e3) {
                            Log.e("fm", "retriever.release fail: " + item.path, e3);
                        }
                    }
                } else if (item.type == MediaType.apk) {
                    Drawable d = FileUtils.loadApkIcon(item.path, context);
                    if (d == null) {
                        d = apkIcon;
                    }
                    item.drawable = d;
                } else {
                    // Reached only for a null type, since na slots are never selected: the slot is
                    // emptied and no refresh is posted for it.
                    item.path = null;
                    item.drawable = null;
                    continue;
                }
                ThumbnailCache.postNotify(ThumbnailCache.this);
            }
        }
    }

    /**
     * Removing the pending runnable before posting keeps at most one refresh queued, so a burst of
     * finished slots leads to a single adapter refresh.
     */
    public static void postNotify(ThumbnailCache self) {
        self.mainHandler.removeCallbacks(self.notifyRunnable);
        self.mainHandler.post(self.notifyRunnable);
    }

    public ThumbnailCache(Context context) {
        // Started first so its looper exists when workHandler is built at the end.
        workerThread.start();
        this.context = context;
        this.fileIcon = context.getResources().getDrawable(R.drawable.ic_file_normal);
        this.unknownIcon = context.getResources().getDrawable(R.drawable.ic_unknown_normal);
        this.apkIcon = context.getResources().getDrawable(R.drawable.ic_apk_normal);
        this.photoIcon = context.getResources().getDrawable(R.drawable.ic_photo_normal);
        this.videoIcon = context.getResources().getDrawable(R.drawable.ic_video_normal);
        this.iconWidth = (int) context.getResources().getDimension(R.dimen.hw_drawable_width);
        this.iconHeight = (int) context.getResources().getDimension(R.dimen.hw_drawable_height);

        // Looks up platform classes through reflection. Any exception is logged and construction
        // continues; fields assigned before the failing step keep their values, and later ones
        // stay null.
        try {
            Class packageParserClass = Class.forName("android.content.pm.PackageParser");
            packageParserClass.getConstructor(new Class[]{String.class});
            packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});
            this.displayMetrics = new DisplayMetrics();
            this.displayMetrics.setToDefaults();
            Class assetManagerClass = Class.forName("android.content.res.AssetManager");
            Constructor<?> assetMagCon = assetManagerClass.getConstructor(new Class[0]);
            this.assetManager = assetMagCon.newInstance(new Object[0]);
            assetManagerClass.getDeclaredMethod("addAssetPath", new Class[] {String.class});
            Class<Resources> resourcesClass = Resources.class;
            Object assetMag = assetMagCon.newInstance(new Object[0]);
            Resources res = this.context.getResources();
            this.resourcesConstructor = resourcesClass.getConstructor(new Class[] {assetMag.getClass(), res.getDisplayMetrics().getClass(), res.getConfiguration().getClass()});
            Object[] conArgs = new Object[] {assetMag, res.getDisplayMetrics(), res.getConfiguration()};
            Resources rs = this.resourcesConstructor.newInstance(conArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("fm", "fail to get method", e);
        }

        // Keys are lower-case extensions without the dot, and every entry of one category shares a
        // single drawable instance.
        this.extensionIcons.put("bmp", this.photoIcon);
        this.extensionIcons.put("jpeg", this.photoIcon);
        this.extensionIcons.put("jpg", this.photoIcon);
        this.extensionIcons.put("png", this.photoIcon);
        this.extensionIcons.put("gif", this.photoIcon);
        Drawable d = context.getResources().getDrawable(R.drawable.ic_music_normal);
        this.extensionIcons.put("mp3", d);
        this.extensionIcons.put("flac", d);
        this.extensionIcons.put("wma", d);
        this.extensionIcons.put("aac", d);
        this.extensionIcons.put("ogg", d);
        this.extensionIcons.put("wav", d);
        this.extensionIcons.put("mid", d);
        this.extensionIcons.put("midi", d);
        this.extensionIcons.put("mpga", d);
        this.extensionIcons.put("mp2", d);
        this.extensionIcons.put("m3u", d);
        this.extensionIcons.put("pls", d);
        this.extensionIcons.put("m4a", d);
        this.extensionIcons.put("m4r", d);
        this.extensionIcons.put("m4b", d);
        this.extensionIcons.put("m4p", d);
        this.extensionIcons.put("xmf", d);
        this.extensionIcons.put("rtttl", d);
        this.extensionIcons.put("smf", d);
        this.extensionIcons.put("imy", d);
        this.extensionIcons.put("rtx", d);
        this.extensionIcons.put("ota", d);
        this.extensionIcons.put("amr", d);
        this.extensionIcons.put("ape", d);
        d = context.getResources().getDrawable(R.drawable.ic_records_normal);
        // 3gpp gets the records icon, while 3gp and 3gpp2 map to the video icon.
        this.extensionIcons.put("3gpp", d);
        this.extensionIcons.put("3gp", this.videoIcon);
        this.extensionIcons.put("rmvb", this.videoIcon);
        this.extensionIcons.put("wmv", this.videoIcon);
        this.extensionIcons.put("wm", this.videoIcon);
        this.extensionIcons.put("3g2", this.videoIcon);
        this.extensionIcons.put("avi", this.videoIcon);
        this.extensionIcons.put("m4u", this.videoIcon);
        this.extensionIcons.put("m4v", this.videoIcon);
        this.extensionIcons.put("mov", this.videoIcon);
        this.extensionIcons.put("mkv", this.videoIcon);
        this.extensionIcons.put("mp4", this.videoIcon);
        this.extensionIcons.put("mpeg", this.videoIcon);
        this.extensionIcons.put("mpg", this.videoIcon);
        this.extensionIcons.put("mpg4", this.videoIcon);
        this.extensionIcons.put("3gpp2", this.videoIcon);
        this.extensionIcons.put("asf", this.videoIcon);
        this.extensionIcons.put("apk", this.apkIcon);
        d = context.getResources().getDrawable(R.drawable.ic_txt_normal);
        this.extensionIcons.put("txt", d);
        d = context.getResources().getDrawable(R.drawable.ic_zip_normal);
        this.extensionIcons.put("zip", d);
        d = context.getResources().getDrawable(R.drawable.ic_pdf_normal);
        this.extensionIcons.put("pdf", d);
        d = context.getResources().getDrawable(R.drawable.ic_ppt_normal);
        this.extensionIcons.put("pps", d);
        this.extensionIcons.put("ppt", d);
        d = context.getResources().getDrawable(R.drawable.ic_doc_normal);
        this.extensionIcons.put("doc", d);
        this.extensionIcons.put("docx", d);
        d = context.getResources().getDrawable(R.drawable.ic_xls_normal);
        this.extensionIcons.put("xls", d);
        this.extensionIcons.put("xlsx", d);
        this.nextIndex = 0;
        // Assigned last, so no parse request can be posted before the constructor finishes.
        this.workHandler = new Handler(this.workerThread.getLooper());
    }

    /**
     * Looks the file up by absolute path and returns its cached thumbnail, or the passed-in
     * fallback while none is ready. A changed modification time clears the slot's drawable and
     * queues parsing again; an unknown path takes the next ring slot. The type is stored only for
     * a new slot.
     */
    public final Drawable fetchDrawable(File file, Drawable drawable, MediaType type) {
        String path = file.getAbsolutePath();
        boolean inCache = false;
        long lastModified = file.lastModified();
        CacheItem[] cached = this.items;
        int length = cached.length;
        int i = 0;
        Drawable cachedDrawable = null;
        while (i < length) {
            CacheItem item = cached[i];
            if (item == null || item.path == null || !item.path.equals(path)) {
                i++;
            } else {
                inCache = true;
                if (item.lastModified == lastModified) {
                    cachedDrawable = item.drawable;
                } else {
                    // The file changed since it was cached: the old thumbnail is dropped, the
                    // fallback is returned this time, and the parser runs again.
                    item.lastModified = lastModified;
                    item.drawable = null;
                    Log.i("fm", "get incache time changed " + path);
                    // Removing before posting keeps at most one parse run queued.
                    this.workHandler.removeCallbacks(this.parseRunnable);
                    this.workHandler.post(this.parseRunnable);
                }
                break;
            }
        }

        if (inCache) {
            return cachedDrawable != null ? cachedDrawable : drawable;
        }
        // Advances the ring with wrap-around: with nextIndex at 29 the item goes into slot 29, and
        // nextIndex becomes 30, which is reset to 0.
        int n = this.nextIndex;
        this.nextIndex = n + 1;
        if (this.nextIndex >= items.length) {
            this.nextIndex = 0;
        }

        CacheItem item = new CacheItem();
        item.path = path;
        item.lastModified = lastModified;
        item.drawable = null;
        item.type = type;
        // Replaces whatever slot was there, even one still waiting to be parsed.
        items[n] = item;
        Log.i("fm", "add item " + path);
        this.workHandler.removeCallbacks(this.parseRunnable);
        this.workHandler.post(this.parseRunnable);
        return drawable;
    }
}
