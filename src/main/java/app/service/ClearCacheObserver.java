/*
 * Counts doneLatch down once for each finished cache removal, whether or not it succeeded, so a
 * thread waiting on the latch resumes once it reaches zero.
 */
package app.service;

import android.content.pm.IPackageDataObserver;

import cn.renretec.folder.service.CleanerService;

import java.util.concurrent.CountDownLatch;

public class ClearCacheObserver extends IPackageDataObserver.Stub {
        
        public final CountDownLatch doneLatch;
        
        public ClearCacheObserver(CleanerService.CleanTask cleanTask,CountDownLatch doneLatch) {
            this.doneLatch = doneLatch;
        }
        
        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) {
            // 缓存清理完成后，通知等待的线程
            doneLatch.countDown();
        }
    }
