/*
 * Hosts two tabs of installed apps, user apps first and system apps second, each shown by a
 * SoftwareFragment that gets its tab index through its arguments. Setup looks up the package-size
 * method by reflection and starts a SoftwareScanTask once the pager has laid out. It also
 * registers a receiver that turns package-removal broadcasts into EventBus events. onDestroy
 * unregisters that receiver and cancels the scan.
 */
package cn.renretec.folder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.model2.PackageRemovedEvent;
import app.model3.AppInfo;
import app.ui.SoftwareScanTask;

import butterknife.BindView;

import cn.renretec.folder.base.BaseActivity;
import cn.renretec.folder.fragment.SoftwareFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.lwc.folder.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用软件
 */
public class SoftwareActivity extends BaseActivity{

    @BindView(R.id.tabLayout)
    public SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;

    /**
     * The list order fixes the tab order. Index 0 is userFragment and index 1 is systemFragment,
     * the same order as the title array given to the tab layout.
     */
    public ArrayList<Fragment> fragments;
    public SoftwareFragment systemFragment, userFragment;
    public PackageChangeReceiver receiver;
    public AsyncTask<Void, Integer, List<AppInfo>> loadTask;
    /**
     * Stays null if the reflective lookup in initData fails.
     */
    public Method packageSizeMethod;


    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_software;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        fragments = new ArrayList<>();
        Bundle systemArgs = new Bundle();
        Bundle userArgs = new Bundle();
        // Each fragment's position equals its index in fragments: user is added first, so 0, and
        // system second, so 1.
        systemArgs.putInt("position", 1);
        userArgs.putInt("position", 0);
        systemFragment = new SoftwareFragment();
        systemFragment.setArguments(systemArgs);
        userFragment = new SoftwareFragment();
        userFragment.setArguments(userArgs);
        fragments.add(userFragment);
        fragments.add(systemFragment);
        tabLayout.setViewPager(viewpager, new String[]{getString(R.string.dq_user_software), getString(R.string.dq_system_software)}, this, fragments);
        //getPackageSizeInfo 不能直接调用，需要通过反射获取
        try {
            packageSizeMethod = PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            packageSizeMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // On failure the error is only printed and setup goes on, so the scan and the receiver
            // are still started.
            e.printStackTrace();
        }

        //加载所有应用软件
        loadTask = new SoftwareScanTask(this);
        // Started from the pager's queue, which runs after its first layout has made both fragments' lists.
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                loadTask.execute();
            }
        });

        //广播接收者 监听应用软件 增减变化
        receiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    public class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The URI's scheme-specific part is the bare package name; for example,
            // package:com.example.app yields com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();
            // Only a removal passes this test: an ADDED broadcast fails the first half, and any
            // other action fails the second.
            if (!intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    && intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // 监听到应用卸载
                EventBus.getDefault().post(new PackageRemovedEvent(packageName));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so it is called only when one was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Passing true lets the scan's worker thread be interrupted if it is still running.
        loadTask.cancel(true);
    }
}
