/*
 * Polls the fragment's file list manager once a second, posting a fresh copy of itself while a
 * scan runs. When the scan ends, it refreshes storage info and the category grid. A null manager
 * stops the chain.
 */
package app.category;

import com.dq.filemanager.providers.FilelistManager;

import org.xutils.common.util.LogUtil;

public class ScanPollRunnable implements Runnable {
    public final CategoryFragment fragment;

    public ScanPollRunnable(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogUtil.d("CategoryFragment.Runnable.run");
        FilelistManager manager = fragment.fileListManager;
        if (manager != null) {
            if (manager.isScaning()) {
                fragment.handler.postDelayed(new ScanPollRunnable(fragment), 1000);
            } else {
                fragment.updateStorageInfo();
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
