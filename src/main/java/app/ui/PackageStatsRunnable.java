/*
 * Requests a size for every app in the scan task's user and system lists, one request per app.
 * Each request carries an IPackageStatsObserver whose callback stores the total in that app's
 * pkgSize and posts an AppSizeEvent with the list and index. Callbacks arrive asynchronously, so
 * events may come in any order.
 */
package app.ui;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.util.Log;

import app.model2.AppSizeEvent;
import app.model3.AppInfo;
import com.alibaba.fastjson.JSON;
import org.greenrobot.eventbus.EventBus;

public class PackageStatsRunnable implements Runnable {
    /**
     * Scan task whose userApps and systemApps lists are read here; it is started from
     * onPostExecute after both lists are filled.
     */
    public final SoftwareScanTask task;

    public PackageStatsRunnable(SoftwareScanTask task) {this.task = task;}

    @Override
    public void run() {
        // Sizes are requested through the activity's reflected package-size method
        for (int i = 0; i < task.userApps.size(); i++) {
            try {
                // The loop position is copied to a final local so the anonymous observer can
                // capture the index it reports.
                final int index = i;
                final AppInfo appInfo = task.userApps.get(i);
                // The package manager is the invoke target and the package name and observer are
                // the arguments; a failure for one app is printed and the loop goes on.
                task.activity.packageSizeMethod.invoke(
                        task.activity.getPackageManager(),
                        appInfo.packname,
                        new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) {
                                // Locking on the AppInfo keeps the size write and event post for
                                // one app together.
                                synchronized (appInfo) {
                                    Log.e("wcxxx", succeeded + " = succeeded " + JSON.toJSONString(pStats));
                                    // Example: cache 1,000, code 20,000 and data 5,000 bytes give
                                    // pkgSize 26,000.
                                    appInfo.pkgSize = (pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                    EventBus.getDefault().post(new AppSizeEvent(0, index));
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // System apps take the same steps and post list 1, but exceptions here are caught without
        // printing.
        for (int i = 0; i < task.systemApps.size(); i++) {
            try {
                final int index = i;
                final AppInfo appInfo = task.systemApps.get(i);
                task.activity.packageSizeMethod.invoke(
                        task.activity.getPackageManager(),
                        appInfo.packname,
                        new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) {
                                synchronized (appInfo) {
                                    Log.e("wcxxx", succeeded + " = succeeded " + JSON.toJSONString(pStats));
                                    appInfo.pkgSize = (pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                    EventBus.getDefault().post(new AppSizeEvent(1, index));
                                }
                            }
                        });
            } catch (Exception e) {
            }
        }
    }
}
