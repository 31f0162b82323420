/*
 * Scans installed packages on a background thread, turning each into an AppInfo with icon, label,
 * package name, version, uid, storage UUID, and flags for system and external storage. Scan status
 * and m-of-n progress go out as ScanStatusEvent posts. On the main thread, onPostExecute splits
 * the results into user and system lists and hands each to its SoftwareFragment. It then fills
 * pkgSize for every app, through StorageStatsManager on Android O and later or through
 * PackageStatsRunnable on a new thread before that, posting an AppSizeEvent for each size found.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import app.model2.AppSizeEvent;
import app.model2.ScanStatusEvent;
import app.model3.AppInfo;
import cn.renretec.folder.fragment.SoftwareFragment;
import cn.renretec.folder.ui.SoftwareActivity;

import com.alibaba.fastjson.JSON;
import com.lwc.folder.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SoftwareScanTask extends AsyncTask {
    public final SoftwareActivity activity;
    /**
     * Counts packages already converted; it is the m in the progress text.
     */
    public int scannedCount = 0;
    /**
     * Filled only in onPostExecute and read by PackageStatsRunnable, so both lists stay empty
     * until the scan finishes.
     */
    public List<AppInfo> userApps = new ArrayList<>();
    public List<AppInfo> systemApps = new ArrayList<>();

    @Override
    public void onPreExecute() {
        EventBus.getDefault().post(new ScanStatusEvent(activity.getString(R.string.dq_scanning)));
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] params) {
        PackageManager packageManager = this.activity.getPackageManager();

        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        // A first update of 0 out of n is published before any package is read; with 120 packages
        // it carries 0 and 120.
        publishProgress(new Integer[]{0, packageInfoList.size()});
        ArrayList<AppInfo> appList = new ArrayList<>();
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            // The count rises before the entry is built, so the last update reads n of n, for
            // example 120 of 120.
            this.scannedCount++;
            publishProgress(new Integer[]{this.scannedCount, packageInfoList.size()});
            AppInfo appInfo = new AppInfo();
            Drawable appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
            appInfo.appIcon = appIcon;
            int flags = packageInfo.applicationInfo.flags;
            appInfo.uid = packageInfo.applicationInfo.uid;
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.userApp = false;
            } else {
                appInfo.userApp = true;
            }
            // inRom is true unless the app is installed on external storage.
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.inRom = false;
            } else {
                appInfo.inRom = true;
            }
            appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            appInfo.packname = packageInfo.packageName;
            appInfo.version = packageInfo.versionName;
            appInfo.uuid = packageInfo.applicationInfo.storageUuid;
            appList.add(appInfo);
        }
        return appList;
    }

    @Override
    @SuppressLint("WrongThread")
    public void onPostExecute(Object apps) {
        super.onPostExecute(apps);
        // The unchecked cast holds because doInBackground returns an ArrayList of AppInfo.
        for (AppInfo appInfo : (List<AppInfo>) apps) {
            if (appInfo.userApp) {
                userApps.add(appInfo);
            } else {
                systemApps.add(appInfo);
            }
        }
        // Each fragment gets its count, its list through setNewInstance, a summary refresh and its
        // progress hidden.
        SoftwareFragment userFragment = activity.userFragment;
        userFragment.count = userApps.size();
        userFragment.adapter.setNewInstance(userApps);
        userFragment.updateSummary();
        userFragment.setProgressVisible(false);
        SoftwareFragment systemFragment = activity.systemFragment;
        systemFragment.count = systemApps.size();
        systemFragment.adapter.setNewInstance(systemApps);
        systemFragment.updateSummary();
        systemFragment.setProgressVisible(false);

        StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getApplication().getSystemService(Context.STORAGE_STATS_SERVICE);

        StorageManager storageManager = (StorageManager) activity.getApplication().getSystemService(Context.STORAGE_SERVICE);
        // On O and later the sizes are queried here on the main thread; older versions use the
        // reflected observer in a background thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The system apps follow the user apps in one count, so i past userApps names a system app.
            for (int i = 0; i < userApps.size() + systemApps.size(); i++) {
                try {
                    // Example: with 30 user apps, i = 32 reads systemApps.get(2).
                    final AppInfo appInfo = i < userApps.size() ? userApps.get(i) : systemApps.get(i - userApps.size());
                    List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();

                    // The body repeats for each volume, yet every pass queries the same uuid and
                    // package, so with two volumes the size is stored and posted twice.
                    for (StorageVolume storageVolume : storageVolumes) {
                        storageVolume.getUuid();
                        UUID id = appInfo.uuid;
                        int uid = appInfo.uid;

                        Log.e("wcxxx", id.toString() + "   " + uid);

                        // queryStatsForPackage throws for an unknown package or denied access; the
                        // catch below then leaves pkgSize unchanged for that app.
                        final StorageStats stats = storageStatsManager.queryStatsForPackage(appInfo.uuid, appInfo.packname, UserHandle.getUserHandleForUid(appInfo.uid));
                        Log.e("wcxxx", appInfo.packname + JSON.toJSONString(stats));
                        // The sum of cache, app and data bytes matches the sum
                        // PackageStatsRunnable takes from PackageStats.
                        appInfo.pkgSize = (stats.getCacheBytes() + stats.getAppBytes() + stats.getDataBytes());
                        // List marker 0 is the user list and 1 the system list, with the app's place in it.
                        EventBus.getDefault().post(i < userApps.size() ? new AppSizeEvent(0, i) : new AppSizeEvent(1, i - userApps.size()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The runnable reads userApps and systemApps, which are complete at this point.
            Thread thread = new Thread(new PackageStatsRunnable(this));
            thread.start();
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // values holds the Integer array given to publishProgress: index 0 is the scanned count
        // and index 1 the total, formatted into dq_scanning_m_of_n.
        Integer[] progress = (Integer[]) values;
        EventBus.getDefault().post(new ScanStatusEvent(this.activity.getString(R.string.dq_scanning_m_of_n, progress[0], progress[1])));
    }

    /**
     * The activity supplies the package manager, strings, fragments and system services used in
     * every phase.
     */
    public SoftwareScanTask(SoftwareActivity softwareActivity) {
        this.activity = softwareActivity;
    }
}
