/*
 * Shows the about screen: the back icon closes the activity, and a text view shows the app's
 * version name read from the PackageManager. The version text is empty whenever it cannot be read.
 */
package cn.renretec.folder.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The back icon only closes this activity.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取本地的版本
        TextView appversion = (TextView) findViewById(R.id.app_version);
        String versionText = "";
        try {
            String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            if (version != null && version.length() > 0) {
                versionText = version;
            }
        } catch (Exception e) {
            versionText = "";
        }
        appversion.setText(versionText);

    }

    public void yinsi(View view) {

    }

    public void xieyi(View view) {

    }
}
