/*
 * Shows three pages (a BackUpToSDFragment, a BackUpFromSDFragment and a RubbishFragment) and asks
 * for SMS and contacts read permission on creation. When both permissions are granted for the
 * first time in the process, it starts a fresh copy of itself and finishes this one. The static
 * relaunchCount limits that relaunch to once. Each resume calls Constant.loadBackupList.
 */
package cn.renretec.folder.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.config.Constant;
import app.ui.OneKeyPageChangeListener;

import app.helper.MediaScanHelper;

import butterknife.BindView;

import cn.renretec.folder.base.BaseActivity;
import cn.renretec.folder.fragment.BackUpFromSDFragment;
import cn.renretec.folder.fragment.BackUpToSDFragment;
import cn.renretec.folder.fragment.RubbishFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.lwc.folder.R;

import java.util.ArrayList;

public class OneKeyActivity extends BaseActivity {

    @BindView
    public SlidingTabLayout tabLayout;
    @BindView
    public ViewPager viewpager;
    public ArrayList<Fragment> fragments;

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        String[] titles = {getString(R.string.dq_backup_to_SD),getString(R.string.dq_backup_from_SD),getString(R.string.b_rubbish_clean)};
        backUpToSdFragment = new BackUpToSDFragment();
        backUpFromSdFragment = new BackUpFromSDFragment();
        fragments.add(backUpToSdFragment);
        fragments.add(backUpFromSdFragment);
        fragments.add(new RubbishFragment());
        tabLayout.setViewPager(viewpager, titles, this, fragments);
        // all three pages keep their views: the backup pages register with the bus when their view is made
        viewpager.setOffscreenPageLimit(2);
        viewpager.setOnPageChangeListener(new OneKeyPageChangeListener(this));

        int smsPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS);
        int contactPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. A single denial gives -1 and triggers the request.
        int result = smsPermission + contactPermission;
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS,Manifest.permission.READ_CONTACTS}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1000:
                // Both results must be present and granted; a partial grant only shows the toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // relaunchCount is static, so it survives this instance finishing. Only the
                    // first grant in the process starts a new instance; later grants just finish
                    // this one.
                    if (relaunchCount == 0) {
                        relaunchCount++;
                        Intent intent = new Intent(getApplicationContext(), OneKeyActivity.class);
                        // NEW_TASK is needed because the start comes from the application context,
                        // not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                    finish();
                } else {
                    MediaScanHelper.showToast("Unfortunately,you have denied to grant permission to My files. Please go to settings and allow the permissions.");
                }

                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_onkey;
    }


    @Override
    public void onResume() {
        super.onResume();
        Constant.loadBackupList();
    }

    /**
     * Both backup page fields are set in initData and stay null before it runs.
     */
    public BackUpFromSDFragment backUpFromSdFragment;
    public BackUpToSDFragment backUpToSdFragment;
    public static int relaunchCount = 0;
}
