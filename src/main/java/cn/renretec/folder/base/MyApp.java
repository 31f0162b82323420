/*
 * Sets up the app once per process, before any activity. It starts xUtils and creates the static
 * singletons DeviceInfo, CacheStore, FileManager and Bootstrap, then works out cacheDir and
 * encryptDir. Last, it fills Constant with the primary storage path, the SD card path and whether
 * backup is possible. To find the SD card it first asks MediaScanHelper; if that gives an
 * empty-looking path, it parses the output of the mount command instead. Other classes read these
 * static fields, so their values rely on this onCreate having run.
 */
package cn.renretec.folder.base;

import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import app.common.CacheStore;
import app.common.DeviceInfo;
import app.config.Constant;
import app.core.Bootstrap;
import app.filebrowser.list.FileManager;
import app.core.util.CoreUtils;
import app.helper.MediaScanHelper;

import com.dq.filemanager.FileManagerAppFrame;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 需要在 AndroidManifest.xml 中注册
 */
public class MyApp extends MultiDexApplication {

    /**
     * app缓存目录
     */
    public static String cacheDir;

    /**
     * 加密的路径
     */
    public static String encryptDir;

    /**
     * 本app 的实例
     */
    public static MyApp instance;

    public static FileManagerAppFrame fileManagerFrame;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so that code reached later in onCreate can already use MyApp.instance.
        instance = this;

        // Xutils 3 标准模式
        x.Ext.init(this);
        x.Ext.setDebug(true);// 是否输出debug日志

        // Each singleton is created only when it is absent, so a repeated onCreate keeps the
        // existing instances.
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo(x.app());
        }

        // Uses the external cache when it exists and storage is mounted, and the internal cache
        // otherwise. encryptDir is its encry subfolder, which BaseActivity deletes on resume.
        cacheDir = (getApplicationContext().getExternalCacheDir() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ? getApplicationContext().getExternalCacheDir().toString() : getApplicationContext().getCacheDir().toString();
        encryptDir = cacheDir + "/encry";

        if (MediaScanHelper.appContext == null) {
            MediaScanHelper.appContext = this;
        }
        // 按路径和进程号缓存 CacheStore 实例
        if (CacheStore.instance == null) {
            File file = new File(this.getCacheDir(), "ACache");
            // The key is the ACache path plus "_" plus the process id, so each process keeps its
            // own CacheStore for the same folder.
            CacheStore cacheStore = CacheStore.instanceMap.get(file.getAbsoluteFile() + "_" + android.os.Process.myPid());
            if (cacheStore == null) {
                cacheStore = new CacheStore(file, 50000000L, Integer.MAX_VALUE);
                CacheStore.instanceMap.put(file.getAbsolutePath() + "_" + android.os.Process.myPid(), cacheStore);
            }
            CacheStore.instance = cacheStore;
        }

        CoreUtils.init();

        if (FileManager.instance == null) {
            FileManager.instance = new FileManager(this);
        }
        Bootstrap.context = this;
        Bootstrap.instance = new Bootstrap();

        Constant.externalPath = MediaScanHelper.getPrimaryStoragePath();
        MediaScanHelper.getStoragePath(this, false);
        Constant.sdCardPath = MediaScanHelper.getStoragePath(this, true);
        // A null answer becomes an empty string, which isEmpty then treats as missing so the mount
        // fallback runs.
        if (Constant.sdCardPath == null) {
            Constant.sdCardPath = "";
        }
        // 通过 mount 信息查找 sd 卡路径
        if (isEmpty(Constant.sdCardPath)) {
            // Fallback: collect candidate mount points from the mount output, add the primary
            // path, then keep the first entry that is not the primary path.
            List<String> sds = new ArrayList<String>();
            String pPath = MediaScanHelper.getPrimaryStoragePath();
            String line;
            try {
                Process process = Runtime.getRuntime().exec("mount");
                InputStream is = process.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                // Lines naming secure, asec, media or system areas are dropped before the
                // filesystem test.
                while (null != (line = br.readLine())) {
                    // 数据格式为:"/dev/block/vold/179:32 /mnt/sdcard2
                    // vfat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0002,dmask=0002,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0"
                    if (line.contains("secure"))
                        continue;
                    if (line.contains("asec"))
                        continue;
                    if (line.contains("media"))
                        continue;
                    if (line.contains("system") || line.contains("cache") || line.contains("sys")
                            || line.contains("data") || line.contains("tmpfs") || line.contains("shell")
                            || line.contains("root") || line.contains("acct") || line.contains("proc")
                            || line.contains("misc") || line.contains("obb")) {
                        continue;
                    }
                    // For the sample line above, vfat matches fat and column 1 is /mnt/sdcard2; it
                    // contains sd, so it is added once, and later duplicates are skipped.
                    if (line.contains("fat") || line.contains("fuse") || line.contains("ntfs")) {
                        String columns[] = line.split(" ");
                        if (columns != null && columns.length > 1) {
                            String path = columns[1];
                            if (path != null && !sds.contains(path)) {
                                if (path.toLowerCase().contains("sd")) {
                                    sds.add(columns[1]);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trace: sds [/mnt/sdcard2] becomes [/mnt/sdcard2, primary], size 2, so sdPath is
            // /mnt/sdcard2. With no matches sds holds only the primary path and sdPath stays null.
            if (!sds.contains(pPath))
                sds.add(pPath);
            String sdPath = null;
            if (sds.size() >= 2) {
                for (String sdItem : sds) {
                    if (sdItem != null && !sdItem.equals(MediaScanHelper.getPrimaryStoragePath())) {
                        sdPath = sdItem;
                        break;
                    }
                }
            }
            Constant.sdCardPath = sdPath;
        }
        // Ensures later readers get a non-null, possibly empty sdCardPath; it also makes the null
        // test in backupEnabled always true.
        Constant.sdCardPath = (Constant.sdCardPath == null ? "" : Constant.sdCardPath);
        Constant.storageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //判断上一级目录是否可写
        //是否支持备份
        Constant.backupEnabled = Constant.sdCardPath != null && MediaScanHelper.isWritable(Constant.sdCardPath + File.separator);
    }

    /**
     * Treats null, whitespace-only text and the literal words null or NULL as no path; for example
     * " " or "null" both trigger the mount fallback.
     */
    private boolean isEmpty(String sdCardPath) {
        return sdCardPath == null || "".equals(sdCardPath.trim()) || sdCardPath.equals("null")
                || sdCardPath.equals("NULL");
    }

    @Override
    public void onTerminate() {
        // Drops the FileManager callback and then the singleton. It reads FileManager.instance
        // without a null check, so it relies on onCreate having set it.
        FileManager manager = FileManager.instance;
        manager.callback = null;
        FileManager.instance = null;

        super.onTerminate();
    }

}
