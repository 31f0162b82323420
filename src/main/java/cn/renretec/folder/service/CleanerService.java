/*
 * The work runs in two AsyncTask steps chained through onPostExecute, so scanning always finishes
 * before cleaning starts and the stop comes last. Both steps reach hidden PackageManager methods
 * by reflection and wait on a CountDownLatch with a time limit, so neither blocks forever if a
 * callback never arrives. ServiceBinder exposes the service instance to bound clients and to
 * StopServiceTask, and totalCacheSize is the one field the steps share.
 */
package cn.renretec.folder.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import app.model3.AppItem;
import app.service.CacheStatsObserver;
import app.service.ClearCacheObserver;
import app.service.StopServiceTask;

import cn.renretec.folder.event.RubbishCleanEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cleans the apps' caches on a RubbishCleanEvent: ScanTask measures each installed package's
 * cache, CleanTask frees it, then the service stops itself. RubbishFragment starts the service and
 * posts the event sticky, so a service created after the post still receives it.
 */
public class CleanerService extends Service {
    /**
     * CleanTask resets this to 0 once the clean has finished.
     */
    public long totalCacheSize;
    public final ServiceBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate makes EventBus deliver any sticky RubbishCleanEvent already
        // posted, which is how a freshly started service picks up its request.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void event(RubbishCleanEvent event) {
        // Removing the sticky event stops a later registration, such as the next time the service
        // is created, from running the clean again for the same post.
        EventBus.getDefault().removeStickyEvent(event);
        // The subscriber runs on the main thread, where AsyncTask.execute is meant to be called.
        new ScanTask(this).execute();
    }

    public class ServiceBinder extends Binder {
        public final CleanerService cleanerService = CleanerService.this;
    }

    public static class ScanTask extends AsyncTask<Void, Integer, List<AppItem>> {
        public final CleanerService cleanerService;
        public int scanCount;

        public ScanTask(CleanerService cleanerService) {
            this.cleanerService = cleanerService;
        }

        /**
         * publishProgress is protected, so this static helper lets code outside ScanTask report
         * progress through the task.
         */
        public static void updateProgress(ScanTask task, Integer[] values) {
            task.publishProgress(values);
        }

        @Override
        protected List<AppItem> doInBackground(Void... params) {
            List<AppItem> cacheList = new ArrayList<>();
            PackageManager packageManager = cleanerService.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // One count per installed package; await ends when the count reaches zero or the
            // timeout passes, and with zero packages it returns at once.
            CountDownLatch latch = new CountDownLatch(packages.size());
            try {
                // If the method cannot be found or invoked, the catch below logs the error and the
                // list returned is whatever was collected so far.
                Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                for (PackageInfo info : packages) {
                    method.invoke(packageManager, info.packageName, new CacheStatsObserver(this, cacheList, packages, latch));
                }
                // The result of await is ignored, so after 10 seconds the task goes on even if
                // some packages were never counted down.
                latch.await(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheList;
        }

        @Override
        protected void onPostExecute(List<AppItem> cacheList) {
            // CleanTask is an inner class, so it is created through the service instance; it runs
            // whatever the scan found.
            cleanerService.new CleanTask().execute();
        }
    }

    public class CleanTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            CountDownLatch latch = new CountDownLatch(1);
            try {
                Method method = PackageManager.class.getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                // Long.MAX_VALUE bytes is the largest amount that can be requested, so the call
                // asks the system to free as much as it can.
                method.invoke(getPackageManager(), Long.MAX_VALUE, new ClearCacheObserver(this, latch));
                latch.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The size is cleared before the service is stopped through the binder.
            totalCacheSize = 0;
            new StopServiceTask(binder).run();
        }
    }
}
