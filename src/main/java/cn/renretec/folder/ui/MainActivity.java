/*
 * Runs the main screen: a one-page pager holding a MemoryFragment, a menu that opens other
 * screens, and the background file scan. initData loads the encrypted and collected file lists
 * from CacheStore into Constant, then starts a scan through fileQueryStart. fileQueryStart is also
 * an EventBus subscriber, so a later FileQueryStartEvent starts another scan. Constant.running
 * keeps scans from overlapping. The activity registers with the bus in getLayoutId and unregisters
 * in onDestroy.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.backup2.MemoryFragment;
import app.common.CacheStore;
import app.common.task.Task;
import app.config.Constant;
import app.model2.FileQueryStartEvent;
import app.model2.MainResumedEvent;
import app.model2.ScanFinishedEvent;

import app.helper.MediaScanHelper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renretec.folder.base.BaseActivity;

import com.dq.filemanager.FileManagerAppFrame;
import com.dq.filemanager.providers.FilelistManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lwc.folder.R;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {


    @BindView
    public ViewPager viewPager;
    @BindView
    public SlidingTabLayout tabLayout;
    @BindView
    public ImageView ivTabLeft;
    @BindView
    public ImageView ivTabRight;

    public ArrayList<Fragment> fragments;
    public int currentPage;

    public FilelistManager fileManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        homeFragment = new MemoryFragment();

        fragments.add(homeFragment);
        // One page with an empty title. The arrows are hidden, and the enabled states set here are
        // the ones for page 0.
        String[] titles = {""};
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        ivTabLeft.setEnabled(true);
        ivTabRight.setEnabled(false);
        ivTabLeft.setVisibility(View.INVISIBLE);
        ivTabRight.setVisibility(View.INVISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arrow states change only for positions 0 and 1; any other position leaves them
                // as they were.
                currentPage = position;
                switch (position) {
                    case 0:
                        ivTabLeft.setEnabled(true);
                        ivTabRight.setEnabled(false);
                        break;
                    case 1:
                        ivTabLeft.setEnabled(false);
                        ivTabRight.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // encryptedFiles is refilled in place, so the existing list object is kept. paths is
        // replaced by the object CacheStore returns. Each get is given an empty collection as its
        // default.
        Constant.encryptedFiles.clear();
        Constant.encryptedFiles.addAll((ArrayList) CacheStore.instance.get("encryFileList", new ArrayList<>()));
        Constant.paths = (HashSet<String>) CacheStore.instance.get("collectFileList",new HashSet<String>());
        fileQueryStart(new FileQueryStartEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fileQueryStart(FileQueryStartEvent event) {
        // A scan already in progress makes this a no-op, whether it is called from initData or by
        // an event.
        if (Constant.running) return;
        fileManager = FilelistManager.getInstance(this);
        // Searches for a backup volume only until one is found. Each volume other than the one at
        // Constant.externalPath has its path written to Constant.sdCardPath and tested with
        // isWritable. The loop stops at the first writable one, leaving backupEnabled true so
        // later scans skip the search. If none is writable, sdCardPath holds the last volume tried
        // and backupEnabled stays false.
        if (!Constant.backupEnabled) {
            for (StorageVolume volume : fileManager.mVolumes) {
                if (!Constant.externalPath.equals(fileManager.getVolumePath(volume)) && (Constant.backupEnabled = MediaScanHelper.isWritable(Constant.sdCardPath = fileManager.getVolumePath(volume)))) {
                    break;
                }
            }
        }
        // Set before StartRun so a FileQueryStartEvent posted during the scan is ignored.
        Constant.running = true;
        fileManager.StartRun(new FilelistManager.ScanListener() {
            @Override
            public void scanFinish() {
                MediaScanHelper.runTask(new Task() {
                    @Override
                    public void execute() {
                        Constant.refreshFileLists(MainActivity.this);
                        // Cleared only after the lists are refreshed, and ScanFinishedEvent is posted last so
                        // subscribers see the new lists.
                        Constant.running = false;
                        EventBus.getDefault().post(new ScanFinishedEvent());
                    }
                });
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        Intent intent = null;
        // Each case only picks the Intent; default returns early, so startActivity is never called
        // with null.
        switch (view.getId()) {
            case R.id.iv_menu:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.tv_menu_manager:
                intent = new Intent(this, FileManagerAppFrame.class);
                break;
            case R.id.tv_menu_encry:
                // With no stored code the encrypt screen opens directly. Otherwise LockActivity
                // opens in check mode (position 0) with flag 10086, which makes it open
                // EncryActivity after a correct entry.
                String psw = CacheStore.instance.getString("password");
                if (psw.equals("")) {//没有设置过
                    intent = new Intent(this, EncryActivity.class);
                } else {//密码输入
                    intent = new Intent(this, LockActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("flag", 10086);
                }
                break;
            case R.id.tv_menu_onekey:
                intent = new Intent(this, OneKeyActivity.class);
                break;
            case R.id.tv_menu_app_manager:
                intent = new Intent(this, SoftwareActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // EventBus throws if the same object registers twice, so this must run only once per
        // instance; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.dq_activity_main;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including the first after creation.
        EventBus.getDefault().post(new MainResumedEvent());
    }

    public MemoryFragment homeFragment;

}
