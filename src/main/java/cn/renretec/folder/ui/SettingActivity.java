/*
 * Shows the settings layout and does no setup of its own, since initData is empty.
 */
package cn.renretec.folder.ui;

import android.os.Bundle;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

//设置
public class SettingActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_setting;
    }

}
