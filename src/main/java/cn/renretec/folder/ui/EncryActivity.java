/*
 * Presents the file encryption screen: a list of four entries, each pairing a label and icon from
 * resource arrays with a file type code, plus a button that opens LockActivity. On every resume
 * the button label is rechosen from the "password" value in CacheStore, showing set when it is
 * empty and reset otherwise. Clicks on the button or the back icon go through onClick.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

import app.adapter.EncryAdapter;
import app.common.CacheStore;
import app.model.EncryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件加密
 */
public class EncryActivity extends BaseActivity {

    @BindView(R.id.tv_onekey_backup)
    public TextView btnEncryReset;
    @BindView(R.id.encry_recycler)
    public RecyclerView mRecyclerView;
    public EncryAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();

        // Because this check runs in onResume, the label also updates after returning from
        // LockActivity.
        if (CacheStore.instance.getString("password").equals("")) {
            btnEncryReset.setText(getString(R.string.dq_setting_psw));
        } else {
            btnEncryReset.setText(getString(R.string.dq_reset_psw));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_encry;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Resources resources = this.getResources();
        // getResourceId returns 0 for an entry that is not a resource. recycle returns the
        // TypedArray once its ids have been copied into image.
        TypedArray typedArray = resources.obtainTypedArray(R.array.dq_file_encrypt_icon_array);
        int[] image = new int[typedArray.length()];
        for (int i = 0; i < image.length; i++) {
            image[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();

        String[] text = getResources().getStringArray(R.array.dq_file_encrypt_text_array);
        // Entry i pairs text[i] and image[i] with fileType[i]. Both resource arrays need at least
        // four entries, or the loop throws ArrayIndexOutOfBoundsException.
        int[] fileType = new int[]{1005, 1003, 1001, 1002};
        List<EncryEntry> mData = new ArrayList<>();
        for (int i = 0; i < fileType.length; i++) {
            mData.add(new EncryEntry(text[i], image[i], fileType[i]));
        }

        adapter = new EncryAdapter(mData);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 视图绑定文件加加密
     */
    @OnClick({R.id.tv_onekey_backup, R.id.iv_back})
    public void onClick(View v) {
        // The back icon closes the screen, and the button opens LockActivity with "position" 1.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_onekey_backup://增加密码
                Intent intent = new Intent(EncryActivity.this, LockActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;

        }
    }
}
