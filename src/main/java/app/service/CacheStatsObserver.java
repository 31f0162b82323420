/*
 * Collects per-package cache statistics during a scan of allPackages. Each callback advances the
 * ScanTask's progress. A package whose cache is non-zero becomes an AppItem and adds its cache to
 * the service total. cacheList serves as the lock for the counter, the list and the total, and
 * doneLatch is counted down once per callback so a waiting thread can resume.
 */
package app.service;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import app.model3.AppItem;

import cn.renretec.folder.service.CleanerService;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheStatsObserver extends IPackageStatsObserver.Stub {
    
    public final CleanerService.ScanTask scanTask;
    public final List cacheList;
    public final List allPackages;
    public final CountDownLatch doneLatch;
    
    public CacheStatsObserver(CleanerService.ScanTask scanTask, List cacheList, List allPackages, CountDownLatch doneLatch) {
        this.scanTask = scanTask;
        this.cacheList = cacheList;
        this.allPackages = allPackages;
        this.doneLatch = doneLatch;
    }

    /**
     * 获取指定包的缓存信息完成后回调，缓存大于0时将其加入列表
     */
    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // Updates scanCount, cacheList and totalCacheSize under one lock. Progress is reported
        // before the success check, so failed and empty packages still advance it: with 40
        // packages, the third callback reports {3, 40}.
        synchronized (cacheList) {
            CleanerService.ScanTask.updateProgress(scanTask, new Integer[]{++scanTask.scanCount, allPackages.size()});
            
            if (succeeded && pStats.cacheSize > 0) {
                try {
                    // 构建一个缓存对象并加到列表中
                    cacheList.add(new AppItem(pStats.packageName, scanTask.cleanerService.getPackageManager().getApplicationLabel(scanTask.cleanerService.getPackageManager().getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(), scanTask.cleanerService.getPackageManager().getApplicationIcon(pStats.packageName), pStats.cacheSize));
                    
                    // 更新当前缓存的总和
                    scanTask.cleanerService.totalCacheSize += pStats.cacheSize;
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can't be resolved is skipped, but the latch below is still
                    // counted down for it.
                    e.printStackTrace();
                }
            }
        }

        // 通知等待的线程本包已处理
        synchronized (doneLatch) {
            doneLatch.countDown();
        }
    }
}
