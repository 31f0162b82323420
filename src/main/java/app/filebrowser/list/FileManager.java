/*
 * Provides the browsing model behind a file list. It keeps one lister per storage volume, lets the
 * user step into a volume, lists and sorts the folder shown, and runs copy, move and delete jobs
 * on worker threads. VolumeManager holds the current FileLister: either the RootLister, which
 * shows one entry per known volume, or a FolderLister, which lists a folder inside one volume and
 * watches it with a FileObserver. Listing and file jobs run off the main thread and hand their
 * results back through the Handler created at construction, which then calls the registered
 * Refreshable views or the OperationCallback. The sort order and the hidden-file choice are read
 * from private preferences at startup, and a busy flag makes new copy, move or delete requests
 * return false until the running job clears it.
 */
package app.filebrowser.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dq.filemanager.activities.GetContextActivity;
import com.lwc.folder.R;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

import app.filebrowser.list.FileOperations.ProgressListener;
import app.filebrowser.list.NavigationFragment.SelectMode;
import app.filedialog.SortableFile;
import app.filedialog.FileUtils;
import app.filedialog.FileSystemHelper;
import app.filedialog.FileActionListener;
import app.fileopen.FileOpener;

public class FileManager {

    // 不可见文件过滤器
    public final FileFilter visibleFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            return !pathname.isHidden();
        }

    };

    // //////////////////////////////////////////////////////////////////////////////
    // inner classes
    public static enum SortOrder {
        /**
         * The constant names are saved as strings under "FileOrder" and parsed back with valueOf
         * in init, so renaming a constant makes an already saved value fail to parse.
         */
        name, size, date, type
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // properties
    public String rootPath = null;
    public Context context;
    public Handler handler;
    public SortOrder sortOrder;
    public boolean showHidden;
    public static final String defaultOrder = SortOrder.name.toString();
    /**
     * Set by cancel() and reset to false when a job starts. The copy and delete loops read it
     * after each file, so the file in progress is always finished first.
     */
    public boolean cancelled;
    /**
     * Set by copyFiles, moveFiles and deleteFiles and cleared by the worker thread when it ends or
     * gives up early; while it is true, new requests return false.
     */
    public boolean busy;
    /**
     * Replaced by every new job. Workers poll its isCancelled before each file and post onProgress
     * and onFinished to the handler thread.
     */
    public OperationCallback callback;
    public ThumbnailCache thumbnailCache;
    public VolumeManager volumeManager;
    /**
     * When set, onActionStart and onActionFinish bracket listing and copy planning; both calls are
     * made from worker threads, not the main thread.
     */
    public FileActionListener viewBlocker;
    /**
     * When non-null, FolderOpenTask opens activity.rootPath once the chosen volume is current, and
     * then clears the request.
     */
    public GetContextActivity activity;
    /**
     * The copy and delete threads call instance.resume() when they stop because the callback is
     * missing or cancelled, so this must be set before such a job runs.
     */
    public static FileManager instance;
    /**
     * Keyed by absolute path lowercased with the default locale. FolderOpenTask fills it from a
     * database and displayName() reads it; a path with no entry gives null.
     */
    public HashMap<String, String> displayNames = new HashMap<String, String>();

    public static final void logInfo(String message) {
        Log.i("fm", message);
    }

    public static final void logError(String message, Throwable t) {
        Log.e("fm", message, t);
    }

    public interface FileSelectListener {
        void onFileSelected(File file);
    }

    /**
     * 按当前排序方式对数组原地排序并返回
     *
     */
    public static File[] sortFiles(final FileManager inst, File[] list) {

        SortOrder type = FileUtils.getFileSortOrder(inst.context);
        int order = FileUtils.sortTypeIndex(type);

        ArrayList<SortableFile> items = new ArrayList<SortableFile>();

        for (File f : list) {
            items.add(new SortableFile(f));
        }

        Collections.sort(items, new ItemComparator(inst, order));

        for (int i = 0, len = list.length; i < len; i++) {
            list[i] = items.get(i).file;
        }

        items.clear();

        return list;
    }

    /**
     * With no app root, rootPath stays null, so onUpdate builds listers from the system storage
     * volumes.
     */
    public FileManager(Context context) {
        this.context = context;
        init();
    }

    public FileManager(Context context, String appRoot) {
        this.rootPath = appRoot;
        this.context = context;
        init();
    }

    /**
     * The handler and rootPath must be in place before the VolumeManager is built, because its
     * constructor runs onUpdate, which reads rootPath and can post refreshes. new Handler() binds
     * to the Looper of the constructing thread, so a FileManager has to be created on a thread
     * that has one, such as the main thread.
     */
    private void init() {
        this.handler = new Handler();
        SharedPreferences sp = this.context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE);
        // valueOf throws IllegalArgumentException if the saved string is not the name of a
        // constant; when nothing is saved, "name" is used.
        this.sortOrder = SortOrder.valueOf(sp.getString("FileOrder", defaultOrder));
        this.showHidden = sp.getBoolean("ShowHidden", false);
        volumeManager = new VolumeManager(rootPath);
        thumbnailCache = new ThumbnailCache(context);
    }

    /**
     * Lowercases with the default locale so that the key matches the one FolderOpenTask writes.
     * For example, "/storage/X/DCIM" looks up "/storage/x/dcim".
     */
    public String displayName(File file) {
        String path = file.getAbsolutePath().toLowerCase(Locale.getDefault());
        return displayNames.get(path);
    }

    /**
     * For a FolderLister this is the array from its last reload, which is still null until the
     * first reload has finished.
     */
    public File[] getFiles() {
        return volumeManager.currentLister.listFiles();
    }

    /**
     * Returns to the volume list. switchLister pauses the current lister's observer and has the
     * RootLister post a view refresh.
     */
    public void refresh() {
        volumeManager.switchLister(volumeManager.rootLister);
    }

    public boolean goUp() {
        return volumeManager.currentLister.goUp();
    }

    /**
     * Compares by identity, so this is true only while the RootLister itself is current.
     */
    public boolean isAtRoot() {
        return volumeManager.currentLister == volumeManager.rootLister;
    }

    public File getCurrentDirectory() {
        return volumeManager.getDirectory();
    }

    /**
     * Only a FolderLister is paused; stopping its observer keeps file events from starting reloads
     * while the view is away.
     */
    public void pause() {
        if (volumeManager != null && volumeManager.currentLister instanceof VolumeManager.FolderLister) {
            VolumeManager.FolderLister lister = (VolumeManager.FolderLister) volumeManager.currentLister;
            if (lister != null && !lister.paused) {
                lister.onPause();
            }
        }
    }

    /**
     * Restarting a paused FolderLister also starts a fresh reload on a new thread, so changes made
     * while paused show up.
     */
    public void resume() {
        if (volumeManager != null && volumeManager.currentLister instanceof VolumeManager.FolderLister) {
            VolumeManager.FolderLister lister = (VolumeManager.FolderLister) volumeManager.currentLister;
            if (lister != null && lister.paused) {
                lister.onResume();
            }
        }
    }

    /**
     * Anything that is not a regular file, including folders, gets unknownIcon, and so does a file
     * with no extension. Otherwise the extension picks an icon, falling back to fileIcon. Photo,
     * video and apk icons are matched by identity and handed to fetchDrawable with the icon as
     * placeholder; any other icon is returned as is. Example: "Clip.MP4" gives "mp4", and if the
     * table maps that to videoIcon, a video thumbnail is requested.
     */
    public Drawable getIcon(String name, File path) {
        ThumbnailCache cache = thumbnailCache;
        String ext = null;
        Drawable icon = null;
        if (!path.isFile()) {
            return cache.unknownIcon;
        }
        // index > 0 skips a leading dot. "a.txt" has its dot at 1 and gives "txt", while
        // ".nomedia" has its dot at 0 and counts as having no extension.
        int index = name.lastIndexOf(".");
        if (index > 0) {
            ext = name.substring(index + 1).toLowerCase(Locale.getDefault());
        }
        if (ext != null) {
            icon = cache.extensionIcons.get(ext);
            if (icon == null) {
                icon = cache.fileIcon;
            }
        } else {
            return cache.unknownIcon;
        }
        ThumbnailCache.MediaType type;
        // Identity checks work because the extension table hands out these same Drawable objects.
        if (icon == cache.photoIcon) {
            type = ThumbnailCache.MediaType.bitmap;
        } else if (icon == cache.videoIcon) {
            type = ThumbnailCache.MediaType.video;
        } else if (icon == cache.apkIcon) {
            type = ThumbnailCache.MediaType.apk;
        } else {
            return icon;
        }
        return cache.fetchDrawable(path, icon, type);
    }

    /**
     * 由当前lister打开文件夹
     */
    public boolean openFolder(File folder) {
        return volumeManager.currentLister.openFolder(folder);
    }

    /**
     * 打开文件夹，或用关联程序打开文件
     */
    public boolean open(Context context, File file) {
        if(file == null)
            return false;

        if (file.isDirectory()) {
            volumeManager.currentLister.openFolder(file);
            return true;
        } else {
            // 非文件夹点击后打开相关文件
            FileOpener.openFile(context, FileSystemHelper.fromFile(file));
            return false;
        }
    }

    public boolean createFolder(String name) {
        return volumeManager.currentLister.createFolder(name);
    }

    /**
     * Does nothing when the order is unchanged. commit() writes the preference synchronously
     * before refresh() re-sorts the current listing on a worker thread.
     */
    public void setSortOrder(SortOrder order) {
        if (order == this.sortOrder) {
            return;
        }
        this.sortOrder = order;
        SharedPreferences sp = this.context.getSharedPreferences("MyFileManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("FileOrder", sortOrder.toString());
        e.commit();
        volumeManager.currentLister.refresh();
    }

    /**
     * Posts to the handler so that worker threads such as CopyThread and createFolder can show a
     * toast.
     */
    public final void showToast(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Marker type. FolderLister keeps one as its listener and casts it back to VolumeManager to
     * post refreshes.
     */
    public static interface ChangeListener {

    }

    /**
     * The contract between VolumeManager and its listers. switchLister calls onPause on the
     * outgoing lister and onResume on the incoming one.
     */
    public static interface FileLister {

        public boolean openFolder(File folder);

        public boolean createFolder(String name);

        public File[] listFiles();

        public void refresh();

        public void reload();

        public boolean goUp();

        public String getTitle();

        public String getPath();

        public File getDirectory();

        public void onPause();

        public void onResume();
    }

    /**
     * Implemented by the views stored in primaryRefresher and secondaryRefresher; refresh() is
     * called on the handler thread.
     */
    public static interface Refreshable {

        public void refresh();

    }

    // Manage all volumes
    public class VolumeManager implements ChangeListener, FileLister {
        public StorageManager storageManager;
        public Method getVolumeListMethod;
        public Method getVolumeStateMethod;
        /**
         * One lister per known volume. The RootLister shows them in this order, which onUpdate
         * sorts; onUpdate and findFolderLister add and remove entries.
         */
        public LinkedList<FolderLister> folderListers = new LinkedList<FolderLister>();
        /**
         * Changed by switchLister, and also assigned directly by FolderLister.goUp and
         * FolderOpenTask.
         */
        public FileLister currentLister;
        public final RootLister rootLister;
        /**
         * refreshIfCurrent posts only while this is set, so a secondaryRefresher on its own is
         * never called.
         */
        public Refreshable primaryRefresher;
        public Refreshable secondaryRefresher;

        /**
         * rootLister is created and made current first, so switchLister always has a lister to
         * return to; loadVolumes then fills folderListers.
         */
        public VolumeManager(String root) {
            rootLister = new RootLister(root);
            switchLister(rootLister);
            loadVolumes();
        }

        /**
         * getVolumeList and getVolumeState are looked up by reflection on the StorageManager. If
         * either lookup throws, the error is logged and onUpdate does not run here.
         */
        public void loadVolumes() {
            try {
                storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                // get method getVolumeList()
                getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
                // get method getVolumeState()
                getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                this.onUpdate();
            } catch (Exception e) {
                logError("fail in get volume ", e);
            }
        }

        /**
         * With a nonzero id, a lister matching both id and path is returned. A lister matching
         * only one of them is stale: it is released and removed, and if it was current the view
         * goes back to the volume list. With id 0 the match is on path alone. Example: a volume
         * with id 5 now at /storage/B drops an old id-5 lister at /storage/A, and null is returned
         * so that the caller builds a new one.
         */
        public final FolderLister findFolderLister(String rootPath, int volumeDescId) {
            // A copy is walked, because stale listers are removed from the list on the way.
            for (FolderLister fl : new ArrayList<FolderLister>(this.folderListers)) {
                if (volumeDescId != 0) {// 通过ID查找卷
                    if (fl.volumeId == volumeDescId && fl.rootPath.equals(rootPath)) {
                        return fl;
                    } else if (fl.volumeId == volumeDescId || fl.rootPath.equals(rootPath)) {
                        if (this.currentLister == fl) {
                            this.switchLister(this.rootLister);
                        }
                        fl.release();
                        this.folderListers.remove(fl);
                    }
                } else {// 通过路径查找卷
                    if (fl.rootPath.equals(rootPath)) {
                        return fl;
                    }
                }
            }
            return null;
        }

        public final void onUpdate() {
            logInfo("onUpdate ---");
            if (FileManager.this.rootPath != null) {
                File rootFile = new File(FileManager.this.rootPath);
                // When rootPath names an existing folder, only a lister for that folder, tagged
                // with the app_name resource id as its volume id, is handled here, and the system
                // volumes are not read.
                if (rootFile.exists() && rootFile.isDirectory()) {// 检查一下根文件夹是否有效
                    FolderLister fl = this.findFolderLister(FileManager.this.rootPath, R.string.app_name);
                    if (fl != null) {
                        if (this.currentLister == fl) {
                            this.switchLister(this.rootLister);
                        }
                        fl.release();
                        this.folderListers.remove(fl);
                    }

                    if (fl == null) {
                        FolderLister newFl = new FolderLister(FileManager.this.rootPath);
                        newFl.volumeId = R.string.app_name;
                        this.folderListers.add(newFl);
                        newFl.listener = this;
                    }
                    this.refreshIfCurrent(this.currentLister);
                    return ;
                }
            }

            try {
                // Each volume's path comes from a reflective getPath and its state from
                // getVolumeState; only the MEDIA_MOUNTED state counts as mounted.
                StorageVolume[] volumes = (StorageVolume[]) getVolumeListMethod.invoke(storageManager);
                for (StorageVolume v : volumes) {
                    try {
                        String path = "";
                        try {
                            Method getPath = v.getClass().getMethod("getPath");
                            path = (String) getPath.invoke(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.d("onUpdate | path:" + path);
                        String state = (String) getVolumeStateMethod.invoke(storageManager, path);
                        // 检查一下文件夹是否存在
                        boolean isMounted = Environment.MEDIA_MOUNTED.equals(state);
                        File f = new File(path);
                        // This check comes before the lister lookup, so a path that is not a
                        // directory is skipped and any lister already kept for it stays.
                        if (!f.isDirectory()) {
                            logInfo("got failed path: " + path + " is not a directory");
                            continue;
                        }

                        // Stays 0 when getDescriptionId is missing or fails, and findFolderLister
                        // then matches by path only.
                        int volumeDescId = 0;
                        try {
                            Method volDescIdMethod = v.getClass().getMethod("getDescriptionId");
                            volDescIdMethod.setAccessible(true);
                            volumeDescId = (Integer) volDescIdMethod.invoke(v);
                        } catch (Exception e) {
                        }
                        FolderLister fl = this.findFolderLister(path, volumeDescId);
                        // An existing lister for an unmounted volume is dropped and a mounted
                        // volume without a lister gets one; in every other case the list is left
                        // as it is.
                        if (fl != null && !isMounted) {
                            if (this.currentLister == fl) {
                                this.switchLister(this.rootLister);
                            }
                            fl.release();
                            this.folderListers.remove(fl);
                        } else if (fl == null && isMounted) {
                            FolderLister newFl = new FolderLister(path);
                            newFl.volumeId = volumeDescId;
                            LogUtil.d("onUpdate | fl.id:" + newFl.volumeId);
                            // getDescription needs API 24. On older systems title stays null and
                            // VolumeFile.getName relies on the volume id as a string resource.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newFl.title = v.getDescription(context);
                            }
                            this.folderListers.add(newFl);
                            newFl.listener = this;

                        }

                    } catch (Exception e) {
                        logError("fail in onUpdate ", e);
                    }
                }
                // 根据设置添加OTG卷
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(x.app());
                int otgOpen = sp.getInt("sp_key_otg_show", 0);
                if (otgOpen == 1) {
                    String[] otgPaths = {
                            "/mnt/media_rw",
                    };
                    for (int i = 0; i < otgPaths.length; i++) {
                        String otgPath = otgPaths[i];
                        LogUtil.d("onUpdate | path:" + otgPath);
                        int id = 10 + i;
                        FolderLister oldFL = findFolderLister(otgPath, id);
                        if (oldFL != null) {
                            continue;
                        }
                        FolderLister newFl = new FolderLister(otgPath);
                        newFl.volumeId = id;
                        newFl.title = "OTG";
                        this.folderListers.add(newFl);
                        newFl.listener = this;

                        //只保留恰有一个子项且该子项路径不含sdcard的otg目录
                        File f = new File(otgPath);
                        if (f != null && f.isDirectory()) {
                            File[] files = f.listFiles();
                            if (files != null && files.length > 0) {
                                int length = files.length;
                                if (length == 1) {
                                    for (int j = 0; j < length; j++) {
                                        File tempFile = files[j];
                                        if (tempFile != null) {
                                            String tempPath = tempFile.getAbsolutePath();
                                            if (!TextUtils.isEmpty(tempPath)) {
                                                if (tempPath.indexOf("sdcard") >= 0) {
                                                    folderListers.remove(newFl);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    folderListers.remove(newFl);
                                }
                            } else {
                                folderListers.remove(newFl);
                            }
                        } else {
                            folderListers.remove(newFl);
                        }
                    }
                }

                // Sorts by rootPath in descending character order. For example,
                // "/storage/emulated/0" comes before "/storage/ABCD" because 'e' sorts after 'A'.
                // RootLister.listFiles keeps this order when there are several volumes and the
                // first lister sits at its root.
                Collections.sort(this.folderListers, new Comparator() {
                    @Override
                    public int compare(Object arg0, Object arg1) {
                        FolderLister fl0 = (FolderLister) arg0;
                        FolderLister fl1 = (FolderLister) arg1;
                        if (fl0.equals(fl1)) {
                            return 0;
                        }
                        return fl1.rootPath.compareTo(fl0.rootPath);
                    }

                });
                this.refreshIfCurrent(this.currentLister);
            } catch (Exception e) {
                logError("fail in onUpdate ", e);
            }
        }

        /**
         * Posts only when l is the current lister and primaryRefresher is set. removeCallbacks
         * runs first, so a burst of reloads collapses into one pending refresh.
         */
        public void refreshIfCurrent(FileLister l) {
            if (l == this.currentLister) {
                if (this.primaryRefresher != null) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.post(refreshRunnable);
                }
            }
        }

        /**
         * Runs on the handler thread and calls each registered view in turn.
         */
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (primaryRefresher != null) {
                    primaryRefresher.refresh();
                }
                if (secondaryRefresher != null) {
                    secondaryRefresher.refresh();
                }
            }
        };

        @Override
        public boolean openFolder(File file) {
            return this.currentLister.openFolder(file);
        }

        @Override
        public boolean createFolder(String name) {
            return this.currentLister.createFolder(name);
        }

        @Override
        public File[] listFiles() {
            return this.currentLister.listFiles();
        }

        @Override
        public void refresh() {
            this.currentLister.refresh();
        }

        /**
         * Reads currentLister once on the new thread, so a lister switch that happens after the
         * read does not affect this reload.
         */
        @Override
        public void reload() {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileLister lister = currentLister;
                    if (lister != null) {
                        lister.reload();
                    }
                }
            }.start();
        }

        @Override
        public boolean goUp() {
            return this.currentLister.goUp();
        }

        @Override
        public String getTitle() {
            return this.currentLister.getTitle();
        }

        @Override
        public String getPath() {
            return this.currentLister.getPath();
        }

        @Override
        public File getDirectory() {
            return this.currentLister.getDirectory();
        }

        /**
         * Re-scans the volumes, so media mounted or removed while paused is picked up; onPause has
         * nothing to stop.
         */
        @Override
        public void onResume() {
            try {
                this.onUpdate();
            } catch (Exception e) {
                logError("fail in onResume ", e);
            }
        }

        @Override
        public void onPause() {

        }

        /**
         * Null is ignored. The old lister is paused before the new one resumes, so at most one of
         * them keeps its observer running through the switch. Passing the current lister pauses
         * and resumes it, which for a FolderLister triggers a new reload.
         */
        public void switchLister(FileLister lister) {
            if (lister != null) {
                if (this.currentLister != null) {
                    this.currentLister.onPause();
                }
                this.currentLister = lister;
                this.currentLister.onResume();
            }
        }

        /**
         * Gives nested classes and FolderOpenTask access to the enclosing FileManager.
         */
        final FileManager getExplorer() {
            return FileManager.this;
        }

        /**
         * folder is the directory shown inside the volume rooted at rootPath. files holds the last
         * sorted listing, written by worker threads and read by the view. paused decides whether
         * startWatching actually starts the observer.
         */
        public class FolderLister implements FileLister {
            public File folder;
            public File[] files;
            public final String rootPath;
            public FileObserver observer;
            public String title;
            /**
             * -1 until onUpdate sets the volume's description id, the app_name id for the app
             * root, or 10 + i for OTG.
             */
            public int volumeId = -1;
            public ChangeListener listener;
            /**
             * Starts as true, so startWatching before the first onResume only builds the observer
             * without starting it.
             */
            public boolean paused = true;

            /**
             * If the path is not a directory, the view is sent back to the volume list, but the
             * lister is still built.
             */
            public FolderLister(String rootPath) {
                this.rootPath = rootPath;
                this.folder = new File(this.rootPath);
                if (!this.folder.isDirectory()) {
                    logInfo("got path is not dirctory, path: " + this.rootPath);
                    switchLister(rootLister);
                }
            }

            @Override
            public boolean openFolder(final File f) {
                Log.d("fm", "MyFileLister openFolder");
                if (!f.isDirectory()) {
                    logInfo("openFolder not folder: " + f.getAbsolutePath());
                    return false;
                }
                if (!f.getAbsolutePath().startsWith(this.rootPath)) {
                    logInfo("openFolder got root: " + this.rootPath + ", file: " + f.getAbsolutePath());
                    switchLister(getVolumeManager().rootLister);
                    return false;
                }

                this.folder = f;
                startWatching();

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        reload();
                    }
                };
                t.start();
                return true;
            }

            /**
             * An existing folder, an illegal name and a failed mkdir each end in a toast and a
             * false result. On success, the common path is recomputed from the parent and a scan
             * is broadcast. The listing is not reloaded here; the observer's CREATE event does
             * that while the lister is watching.
             */
            public boolean createFolder(String name) {
                int text = 0;
                boolean success = false;
                File createFile = new File(this.folder.getAbsolutePath() + File.separator + name);
                if (createFile.exists() && createFile.isDirectory()) {
                    text = R.string.ali_dirIsExist;
                } else if (FileOperations.isIllegalName(name)) {
                    text = R.string.notice_illegal_file_name;
                } else {
                    success = new File(this.folder.getAbsolutePath() + File.separator + name).mkdir();
                    File parent = new File(this.folder.getAbsolutePath());
                    if (!success) {
                        // The free space picks the message: more than 0 bytes shows the name
                        // message, and 0 shows the not-enough-space message.
                        long freeSpace = parent.getFreeSpace();
                        if (freeSpace > 0) {
                            text = R.string.ali_dirNameEmtpy;
                        } else {
                            text = R.string.ali_NotEnoughSpace;
                        }
                    } else {
                        FileUtils.commonPath = null;
                        FileUtils.updateCommonPath(parent);
                        FileUtils.broadcastDeleteScan(context, false);
                    }
                }
                if (text != 0) {
                    showToast(text);
                }
                return success;
            }

            /**
             * Null until the first reload finishes; the RootLister's VolumeFile entries are built
             * separately and never come from here.
             */
            public File[] listFiles() {
                return this.files;
            }

            /**
             * Re-sorts the listing already held, without reading the disk, as needed after a
             * sort-order change. It runs on a new thread and posts a refresh when done.
             */
            public void refresh() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (viewBlocker != null) {
                            viewBlocker.onActionStart();
                        }
                        this.updateFiles();
                        if (viewBlocker != null) {
                            viewBlocker.onActionFinish();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // listener is set only by onUpdate, to the VolumeManager, and
                                // release() clears it, so a dropped lister stops posting
                                // refreshes.
                                if (listener != null) {
                                    ((VolumeManager) listener).refreshIfCurrent(FolderLister.this);
                                }
                            }
                        });

                    }

                    // Private to the anonymous thread; this is what this.updateFiles() above
                    // calls.
                    private void updateFiles() {
                        File[] nf = files;
                        // Nothing is listed before the first reload, so there is nothing to sort.
                        if (nf == null) {
                            return;
                        }
                        nf = sortFiles(getVolumeManager().getExplorer(), nf);
                        files = nf;
                    }

                }.start();

            }

            /**
             * Reads the folder, filtered by visibleFilter while showHidden is false, turns a null
             * listing from an unreadable folder into an empty array, sorts it, publishes it to
             * files and posts a refresh. Callers run it off the main thread. Example of the
             * fallback: if /storage/X/DCIM is deleted while shown, folder becomes /storage/X, the
             * observer moves there and the root is listed by one recursive call.
             */
            public void reload() {
                // The current folder was removed or unmounted, so fall back to the volume root and
                // list from there. A root that is gone itself lists as empty.
                if (!folder.isDirectory() && !this.rootPath.equals(this.folder.getAbsolutePath())) {
                    folder = new File(this.rootPath);
                    this.startWatching();
                    this.reload();
                } else {
                    if (viewBlocker != null) {
                        Log.d("fm", "zhangsan:blockMainView1");
                        viewBlocker.onActionStart();
                    }
                    File[] nf;
                    if (!showHidden) {
                        nf = this.folder.listFiles(visibleFilter);
                    } else {
                        nf = this.folder.listFiles();
                    }
                    if (nf == null) {
                        nf = new File[0];
                    }
                    nf = sortFiles(getVolumeManager().getExplorer(), nf);
                    this.files = nf;
                    if (viewBlocker != null) {
                        viewBlocker.onActionFinish();
                        Log.d("fm", "zhangsan:cancelBlockMainView1");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                ((VolumeManager) listener).refreshIfCurrent(FolderLister.this);
                            }
                        }
                    });
                }
            }

            /**
             * Inside the volume, moves to the parent folder, or to the volume root if there is no
             * parent, then re-watches and reloads on a new thread. At the volume root it makes the
             * RootLister current and posts a refresh. It returns true in both cases.
             */
            public boolean goUp() {
                // 回到根目录内
                if (!this.rootPath.equals(this.folder.getAbsolutePath())) {
                    File f = this.folder.getParentFile();
                    if (f == null) {
                        f = new File(this.rootPath);
                    }
                    this.folder = f;
                    this.startWatching();
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            reload();
                        }
                    };
                    t.start();
                } else {
                    VolumeManager manager = this.getVolumeManager();
                    manager.refreshIfCurrent(manager.currentLister = manager.rootLister);
                }
                return true;
            }

            @Override
            public String getTitle() {
                // The app-root lister is titled by the last path segment, for example
                // "/sdcard/MyApp" gives "MyApp". Other listers return title, which is null when no
                // description was read.
                if (this.volumeId == R.string.app_name) {
                    // 取最后一个分隔符之后的部分
                    int index = this.rootPath.lastIndexOf(File.separator);
                    if (index < this.rootPath.length() + 1) {
                        return this.rootPath.substring(index + 1);
                    }

                    return this.rootPath;
                }

                return this.title;
            }

            @Override
            public String getPath() {
                return this.rootPath;
            }

            @Override
            public File getDirectory() {
                return this.folder;
            }

            /**
             * Any previous observer is stopped first. The new one is bound to the folder's path at
             * this moment and is not started here. Each matching event starts its own reload
             * thread, so a burst of changes causes several reloads.
             */
            public final void createObserver() {
                if (this.observer != null) {
                    this.observer.stopWatching();
                    this.observer = null;
                }
                this.observer = new FileObserver(folder.getAbsolutePath()) {
                    @Override
                    public void onEvent(int event, String path) {
                        // 目录内容有增删或移动时重新加载
                        if ((event & (FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
                                | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF)) != 0) {
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    reload();
                                }
                            };
                            t.start();
                        }
                    }
                };
            }

            /**
             * A FileObserver watches one fixed path, so this must run after every change to
             * folder. The observer starts only while the lister is not paused.
             */
            public final void startWatching() {
                this.createObserver();
                if (!this.paused) {
                    this.observer.startWatching();
                }
            }

            /**
             * Called before a lister is removed from folderListers. Clearing listener makes later
             * reloads of this lister skip the refresh post.
             */
            public void release() {
                if (this.observer != null) {
                    this.observer.stopWatching();
                    this.observer = null;
                }
                this.listener = null;
            }

            final FileManager getExplorer() {
                return FileManager.this;
            }

            final VolumeManager getVolumeManager() {
                return VolumeManager.this;
            }

            @Override
            public void onPause() {
                // Stops the observer but keeps it, so onResume can restart the same one.
                this.paused = true;
                if (this.observer != null) {
                    this.observer.stopWatching();
                }
            }

            @Override
            public void onResume() {
                this.paused = false;

                if (this.observer == null) {
                    this.createObserver();
                }
                this.observer.startWatching();

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        reload();
                    }
                };
                t.start();
            }

        }

        /**
         * The top level of the browser. It lists one VolumeFile per FolderLister and opens a
         * volume through a FolderOpenThread. root is the app root when that is a valid folder, and
         * an EmptyRootFile otherwise.
         */
        public class RootLister implements FileLister {

            /**
             * Used as root when no valid app root is given. It points at File.separator and
             * reports every permission as false, so the top level is not read, written or
             * executed.
             */
            public class EmptyRootFile extends File {
                public EmptyRootFile() {
                    super(File.separator);
                }

                @Override
                public boolean canExecute() {
                    return false;
                }

                @Override
                public boolean canRead() {
                    return false;
                }

                @Override
                public boolean canWrite() {
                    return false;
                }

            }

            public final File root;
            public boolean hasRoot = false;

            /**
             * A File at a volume's root path that carries the lister's volumeId and title, so
             * openFolder can find the lister again. With an app root every entry shows the root
             * folder's name. Otherwise the id is looked up as a string resource, and when
             * getString throws, title is used instead.
             */
            public class VolumeFile extends File {
                public VolumeFile(FolderLister l) {
                    super(l.rootPath);
                    this.volumeId = l.volumeId;
                    this.title = l.getTitle();
                }

                @Override
                public String getName() {
                    if (hasRoot) {
                        return root.getName();
                    } else {
                        try {
                            return getVolumeManager().getExplorer().context.getResources().getString(this.volumeId);
                        } catch (Exception e) {
                            return title;
                        }
                    }
                }

                @Override
                public boolean canExecute() {
                    return false;
                }

                @Override
                public boolean canRead() {
                    return false;
                }

                @Override
                public boolean canWrite() {
                    return false;
                }

                public int volumeId;
                public String title;
            }

            /**
             * A null path, a missing path or a path that is not a folder all give an EmptyRootFile
             * with hasRoot false.
             */
            public RootLister(String top_path) {
                Log.v("lisi", "root:" + top_path);
                File rootFile = null;
                if (top_path != null) {
                    rootFile = new File(top_path);
                }
                Log.v("lisi", "rootfFile:" + rootFile);
                // 根目录无效时使用空的根文件
                if (rootFile == null || (!rootFile.exists() || !rootFile.isDirectory())) {
                    hasRoot = false;
                    root = new EmptyRootFile();
                } else {
                    hasRoot = true;
                    root = rootFile;
                }

                Log.v("lisi", "TOP_PATH:" + root);

            }

            @Override
            public boolean openFolder(File file) {
                Log.d("fm", "RootFileLister openFolder file:" + file);
                if (file instanceof VolumeFile) {
                    VolumeFile f = (VolumeFile) file;
                    FolderLister fl = null;

                    Log.v("fm", "mFileListers:" + getVolumeManager().folderListers.size());
                    for (FolderLister fl1 : getVolumeManager().folderListers) {
                        Log.v("fm", "fl :" + fl1);
                        Log.v("fm", "fl.id :" + fl1.volumeId);
                        Log.v("fm", "fl.mRootPath :" + fl1.folder.getAbsolutePath());
                        Log.v("fm", "getAbsolutePath() :" + f.getAbsolutePath());
                        Log.v("fm", "id :" + f.volumeId);
                        if (fl1.volumeId == f.volumeId && fl1.rootPath.equals(f.getAbsolutePath())) {
                            fl = fl1;
                            break;
                        }
                    }
                    Log.d("fm", "openFolder fl:" + fl);
                    if (fl != null) {
                        FolderOpenThread ot = new FolderOpenThread(this, fl);
                        ot.start();
                    }
                }
                return false;
            }

            @Override
            public boolean createFolder(String name) {
                return false;
            }

            /**
             * Builds VolumeFiles in folderListers order. With more than one volume and the first
             * lister sitting at its root, that order from onUpdate is kept. Otherwise the array
             * goes through sortFiles using the user's sort order.
             */
            @Override
            public File[] listFiles() {
                int count = getVolumeManager().folderListers.size();
                File[] files = new File[count];
                for (int i = 0; i < count; ++i) {
                    files[i] = new VolumeFile(getVolumeManager().folderListers.get(i));
                }
                // sort
                if (count > 1) {
                    FolderLister first = getVolumeManager().folderListers.get(0);
                    if (first.rootPath.equals(first.folder.getAbsolutePath())) {
                        return files;
                    }
                }
                files = FileManager.sortFiles(getVolumeManager().getExplorer(), files);
                return files;
            }

            /**
             * The volume list is built on demand in listFiles, so refresh and reload only post a
             * view refresh.
             */
            @Override
            public void refresh() {
                refreshIfCurrent(this);
            }

            @Override
            public String getPath() {
                if (hasRoot) {// 检查一下根文件夹是否有效
                    return root.getAbsolutePath();
                }
                return File.separator;
            }

            @Override
            public void reload() {
                refreshIfCurrent(this);
            }

            @Override
            public boolean goUp() {
                return false;
            }

            @Override
            public String getTitle() {
                // Empty when there is no valid app root, since EmptyRootFile has no meaningful
                // name to show.
                if (hasRoot) {
                    return root.getName();
                } else {
                    return "";
                }

            }

            @Override
            public File getDirectory() {
                return root;
            }

            final VolumeManager getVolumeManager() {
                return VolumeManager.this;
            }

            /**
             * Nothing to stop; the RootLister has no observer.
             */
            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {
                refreshIfCurrent(this);
            }

        }
    }

    /**
     * onAction and onProgress arrive on the handler thread; isCancelled is polled from the worker
     * thread before each file. onProgress(f, done, total) carries counts, or a percent with total
     * 1 for single-file copies and moves.
     */
    public static interface OperationCallback {
        void onAction(SelectMode mode);

        void onProgress(File f, int percent, int num);

        void onFinished();

        boolean isCancelled();

    }

    /**
     * Returns false when a job is running or the list is null or empty. Otherwise it marks busy,
     * stores the callback, clears cancelled and starts a CopyThread into the directory shown at
     * this moment.
     */
    public boolean copyFiles(final LinkedList<File> files, OperationCallback callback) {
        synchronized (this) {
            if (busy) {
                return false;
            }
        }

        if (files == null || files.size() == 0) {
            return false;
        }
        synchronized (this) {
            busy = true;
            this.callback = callback;
            cancelled = false;
            CopyThread ct = new CopyThread(files, volumeManager.getDirectory());
            ct.start();
        }
        Log.i("fm", "begin copy");
        return true;
    }

    /**
     * Same gate as copyFiles. The target is the directory shown now, and the MoveThread does not
     * check the cancelled flag.
     */
    public boolean moveFiles(LinkedList<File> files, OperationCallback callback) {
        synchronized (this) {
            if (busy) {
                return false;
            }
        }
        if (files == null || files.size() == 0) {
            return false;
        }
        synchronized (this) {
            busy = true;
            this.callback = callback;
            cancelled = false;
            MoveThread mt = new MoveThread(files, volumeManager.getDirectory());
            mt.start();
        }
        Log.i("fm", "begin copy");
        return true;
    }
    /**
     * Same gate as copyFiles; the DeleteThread deletes the listed files and their expansion.
     */
    public boolean deleteFiles(final LinkedList<File> files, OperationCallback callback) {
        synchronized (this) {
            if (busy) {
                return false;
            }
        }
        if (files == null || files.size() == 0) {
            return false;
        }
        synchronized (this) {
            busy = true;
            this.callback = callback;
            cancelled = false;
            DeleteThread t = new DeleteThread(files);
            t.start();
        }
        Log.i("fm", "begin delete");
        return true;
    }

    /**
     * The copy and delete loops stop after the current file, and a copy's onProgress returns false
     * from then on; a move runs to the end.
     */
    public void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    // ////////////文件删除内部类
    public class DeleteThread extends Thread {

        public DeleteThread(LinkedList<File> files) {
            this.files = files;
            this.deletedCount = 0;
        }

        /**
         * Reads currentFile and deletedCount when it runs on the handler thread, so it shows the
         * latest values rather than those at posting time.
         */
        public Runnable progressNotifier = new Runnable() {
            @Override
            public void run() {
                OperationCallback callback = getExplorer().callback;
                if (callback != null) {
                    callback.onProgress(currentFile, deletedCount, totalCount);
                }

            }
        };

        public LinkedList<File> files;
        public File currentFile;
        public int totalCount;
        public int deletedCount;

        // 删除的线程
        @Override
        public void run() {
            // Checked under the FileManager lock. These early exits clear busy without calling
            // onFinished.
            synchronized (FileManager.this) {
                if (files == null || files.size() == 0) {
                    logInfo("DeleteThread param fail");
                    busy = false;
                    return;
                }
                if (cancelled) {
                    logInfo("DeleteThread cancel before run");
                    busy = false;
                    return;
                }
            }
            // From here on, files and totalCount refer to the expanded list, not to the selection
            // passed in.
            files = FileOperations.expandFiles(files);
            totalCount = files.size();
            int fileCount = files.size();
            handler.post(new DeleteTask(this));
            FileUtils.commonPath = null;
            long lastTime = System.currentTimeMillis();
            for (File f : files) {
                // Stops when the callback is missing or reports cancel: busy is cleared and
                // instance.resume() runs, but no scan broadcast, onFinished or finishOperation
                // follows.
                if (callback == null || callback.isCancelled()) {
                    busy = false;
                    instance.resume();
                    return;
                }
                deletedCount++;
                long currentTime = System.currentTimeMillis();

                // Throttles progress to once per 100 ms. With deletes at 0, 50 and 120 ms after
                // lastTime, only the third one posts. The count at the very end is not posted
                // here.
                if (currentTime - lastTime > 100) {
                    currentFile = f;
                    handler.removeCallbacks(progressNotifier);
                    handler.post(progressNotifier);
                    lastTime = currentTime;
                }
                FileUtils.updateCommonPath(f);
                // f.delete() is called after deleteFileAndMedia in every case, and its result is
                // not checked.
                FileUtils.deleteFileAndMedia(f, context, false);
                FileManager.logInfo("delete " + f.getAbsolutePath());
                f.delete();
                // Checked after the delete, so the file in progress is always removed before the
                // loop stops.
                if (cancelled) {
                    FileManager.logInfo("got cancel");
                    break;
                }
            }
            // broadcast notify

            FileUtils.broadcastDeleteScan(context, false);
            // busy is cleared and onFinished posted under the lock; finishOperation runs after
            // both.
            synchronized (FileManager.this) {
                busy = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OperationCallback callback = getExplorer().callback;
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }

            FileOperations.finishOperation();

        }

        final FileManager getExplorer() {
            return FileManager.this;
        }

    }

    // //////////复制文件内部类
    public class CopyThread extends Thread implements ProgressListener {
        public CopyThread(LinkedList<File> files, File targetDir) {
            this.files = files;
            this.targetDir = targetDir;
        }

        public boolean singleFile = false;
        public LinkedList<File> files;
        public File targetDir;

        public int totalCount;
        public int processedCount;
        public long totalBytes;
        public long copiedBytes;
        public int lastPercent;
        public File currentFile;

        @Override
        public boolean onProgress(long processed) {
            if (currentFile != null) {
                copiedBytes += processed;
                int percent = (int) (copiedBytes * 100 / totalBytes);
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                    percent = 100;
                }
                if (lastPercent != percent) {
                    lastPercent = percent;
                    handler.removeCallbacks(progressNotifier);
                    handler.post(progressNotifier);
                }
                return cancelled == false;
            }
            return true;
        }

        public Runnable progressNotifier = new Runnable() {
            @Override
            public void run() {
                OperationCallback callback = getExplorer().callback;
                if (callback != null) {
                    if (!singleFile) {
                        callback.onProgress(currentFile, processedCount, totalCount);
                    } else {
                        callback.onProgress(currentFile, lastPercent, 1);
                    }
                }
            }
        };

        @Override
        public void run() {
            synchronized (FileManager.this) {
                // The target must be an existing writable folder; otherwise busy is cleared and no
                // callback is made.
                if (files == null || files.size() == 0 || targetDir == null || !targetDir.isDirectory()
                        || !targetDir.canWrite()) {
                    busy = false;
                    Log.i("fm", "CopyThread param fail");
                    return;
                }
                if (cancelled) {
                    Log.i("fm", "CopyThread got cancel before run");
                    busy = false;
                    return;
                }
            }
            // Planning may walk whole folder trees, so the view is blocked around it.
            if (viewBlocker != null) {
                viewBlocker.onActionStart();
            }

            FileOperations.CopyPlan plan = FileOperations.planCopy(files, targetDir);
            if (viewBlocker != null) {
                viewBlocker.onActionFinish();
            }
            // -1 makes the first computed percent, even 0, count as a change and get posted.
            lastPercent = -1;
            copiedBytes = 0;
            totalBytes = plan.totalBytes;
            totalCount = plan.size();
            // With exactly one entry, progressNotifier sends the percent with a total of 1 instead
            // of file counts.
            if (plan.size() == 1) {
                singleFile = true;
            }
            processedCount = 0;
            handler.post(new CopyTask(this));

            FileUtils.commonPath = null;
            for (FileOperations.CopyEntry job : plan) {
                if (callback == null || callback.isCancelled()) {
                    busy = false;
                    instance.resume();
                    return;
                }
                File source = job.source;
                File target = job.target();
                currentFile = source;
                boolean fail = false;
                // 0 means success. 1 stops the loop without a message, and any other code also
                // shows the not-enough-space toast before stopping.
                int result = FileOperations.copyFile(source, target, this);
                if (result != 0) {
                    if (result != 1) {
                        FileManager.logInfo("fail in copy " + source.getAbsolutePath() + ", to " + target.getAbsolutePath());
                        showToast(R.string.ali_NotEnoughSpace);
                    }
                    fail = true;
                }
                if (fail) {
                    Log.v("fm", "processFile fail");
                    break;
                }
                FileUtils.updateCommonPath(target);

                processedCount++;
                handler.post(progressNotifier);
                // Checked only after the file is done, so a copy in progress completes unless
                // onProgress has already asked copyFile to stop.
                if (cancelled) {
                    Log.i("fm", "CopyThread got cancel");
                    break;
                }
            }
            FileUtils.broadcastDeleteScan(context, false);
            Log.i("fm", "copy done");
            FileOperations.finishOperation();
            // A break from the loop still gets here, so onFinished is posted after a failure or
            // cancel; only the early callback check returns without it.
            synchronized (FileManager.this) {
                busy = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OperationCallback callback = getExplorer().callback;
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
            }
        }

        final FileManager getExplorer() {
            return FileManager.this;
        }
    }

    // ////////////文件移动内部类
    public class MoveThread extends Thread implements ProgressListener {

        @Override
        public boolean onProgress(long processed) {
            if (currentFile != null && singleFile) {
                doneBytes += processed;
                int percent = (int) (doneBytes * 100 / totalBytes);
                if (percent < 0) {
                    percent = 0;
                } else if (percent > 100) {
                    percent = 100;
                }
                handler.removeCallbacks(progressNotifier);
                handler.post(progressNotifier);
            }
            // 移动操作不允许取消
            return true;
        }

        public LinkedList<File> files;
        /**
         * Fixed at construction from the list passed in; the count progress is reported against
         * it.
         */
        public int fileCount;
        public int movedCount = 0;
        public File targetDir;
        public boolean singleFile;

        /** 当前移动的文件 */
        public File currentFile;
        /** 已移动的byte长度 */
        public long doneBytes;
        /** 本次移动的总byte长度 */
        public long totalBytes;
        /**
         * Runs on the handler thread. Count mode sends movedCount of fileCount; single mode sends
         * a clamped percent with total 1, for example 300 of 1,200 bytes gives 25.
         */
        public Runnable progressNotifier = new Runnable() {

            @Override
            public void run() {
                OperationCallback callback = getExplorer().callback;
                if (callback != null) {
                    if (!singleFile) {
                        callback.onProgress(currentFile, movedCount, fileCount);
                    } else {
                        int percent = (int) (doneBytes * 100 / totalBytes);
                        if (percent < 0) {
                            percent = 0;
                        } else if (percent > 100) {
                            percent = 100;
                        }
                        getExplorer().callback.onProgress(currentFile, percent, 1);
                    }
                }
            }
        };

        public MoveThread(LinkedList<File> files, File targetDir) {
            this.files = files;
            this.fileCount = files.size();
            this.targetDir = targetDir;
        }

        /**
         * Does not check busy or cancelled. It posts onAction(cut) and an initial 0-of-n progress,
         * and busy is cleared on the handler thread at the end rather than under the lock.
         */
        @Override
        public void run() {
            FileUtils.commonPath = null;
            // files.get(0) relies on moveFiles having refused an empty list.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAction(SelectMode.cut);
                        getExplorer().callback.onProgress(files.get(0), movedCount, fileCount);
                    }
                }
            });

            // Byte progress applies only to exactly one non-empty regular file. A single folder
            // or empty file reports counts.
            if (this.files.size() == 1 && this.files.get(0).isFile()) {
                this.totalBytes = this.files.get(0).length();
                this.singleFile = this.totalBytes > 0;
            }

            for (File f : this.files) {
                // The target keeps the source's name inside targetDir. Where another file holds
                // that name, the first free numbered name is taken, as a copy does.
                File tf = new File(this.targetDir.getPath() + File.separator + f.getName());
                // When the source already sits in targetDir, tf equals f and the name is kept, so
                // no numbered name is taken.
                if (!tf.equals(f)) {
                    tf = FileOperations.uniqueTarget(this.targetDir, f.getName(), f.isDirectory(), new ArrayList<String>());
                }
                this.currentFile = f;
                // 尝试同盘快速移动
                if (!f.renameTo(tf)) {
                    // 跨盘移动先复制，再删除
                    copyAndDelete(f, tf);
                }
                // Asks the media scanner to rescan the source path after the move.
                MediaScannerConnection.scanFile(context, new String[]{f.getPath()}, null, null);
                this.movedCount++;
                handler.post(this.progressNotifier);
                FileUtils.updateCommonPath(f);
                FileUtils.updateCommonPath(tf);
            }
            //手动更新传入的文件夹路径
            MediaScannerConnection.scanFile(context, new String[]{targetDir.getPath()}, null, null);
            FileUtils.broadcastDeleteScan(context, false);
            handler.post(new Runnable() {
                public void run() {
                    busy = false;
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });

            FileOperations.finishOperation();

        }

        // 跨盘拷贝删除

        public final void copyAndDelete(File source, File target) {
            if (source == null || target == null) {
                return;
            }
            // 复制单个文件
            if (FileOperations.copyFile(source, target, this) != 0) {
                Log.w("fm", "failed to copy file from " + source.getAbsolutePath() + " to " + target.getAbsolutePath());
                return;
            }
            if (source.isDirectory()) {// 复制整个文件夹的内容
                File[] fs = source.listFiles();
                if (fs != null) {
                    for (File f : fs) {
                        // Each child keeps its name under the new target folder.
                        File file = new File(target, f.getName());
                        copyAndDelete(f, file);
                    }
                }
            }
            // 删除源文件
            source.delete();

        }

        final FileManager getExplorer() {
            return FileManager.this;
        }
    }


}
