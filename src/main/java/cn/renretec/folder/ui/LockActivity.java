/*
 * Runs a four-digit keypad lock that checks the stored code, changes it, or sets a new one.
 * initData reads the stored code and the launch extras and picks the mode. Every digit key goes to
 * passwordClick, which appends to psw, redraws the dots and acts on the fourth digit. A new code
 * is entered twice, with the first entry held in oldPsw, and save writes it only when both entries
 * match.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.common.CacheStore;

import app.helper.MediaScanHelper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LockActivity extends BaseActivity {

    /**
     * Stored code read in initData. It is cleared in memory once the old code is confirmed in
     * change mode, which sends later entries down the new-code path.
     */
    public String password = "";
    /**
     * MainActivity passes 10086 here when opening this screen from its encrypt entry; a correct
     * code then also opens EncryActivity.
     */
    public int requestFlag;
    /**
     * Dot boxes in entry order, cbLock0 to cbLock3; refreshLockNum checks the first psw.length()
     * of them.
     */
    public List<CheckBox> checkBoxes;

    public String psw = "";
    /**
     * First entry of a new code awaiting confirmation; empty while none is held.
     */
    public String oldPsw = "";
    public boolean editPsw = false;

    /**
     * Set by LockActivity$$ViewBinder and set back to null by its unbind, as are the other bound
     * views.
     */
    @BindView
    public CheckBox cbLock0;
    @BindView
    public CheckBox cbLock1;
    @BindView
    public CheckBox cbLock2;
    @BindView
    public CheckBox cbLock3;
    @BindView
    public TextView tvLockHint;

    @Override
    public void initData(Bundle savedInstanceState) {
        int position = getIntent().getIntExtra("position", 0);
        requestFlag = getIntent().getIntExtra("flag", 0);
        password = CacheStore.instance.getString("password");
        checkBoxes = new ArrayList<>();
        checkBoxes.add(cbLock0);
        checkBoxes.add(cbLock1);
        checkBoxes.add(cbLock2);
        checkBoxes.add(cbLock3);
        // Change mode needs position 1 and a stored code of exactly four characters. Otherwise the
        // hint asks for a new code when none is stored, or for the current code.
        if (position == 1 && password.length() == 4) {
            editPsw = true;
            tvLockHint.setText(getString(R.string.dq_input_old_psw));
        } else {
            tvLockHint.setText(password.equals("") ? getString(R.string.dq_input_new_psw) : getString(R.string.dq_input_psw));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_lock;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_lock_0:
                passwordClick(0);
                break;
            case R.id.iv_lock_1:
                passwordClick(1);
                break;
            case R.id.iv_lock_2:
                passwordClick(2);
                break;
            case R.id.iv_lock_3:
                passwordClick(3);
                break;
            case R.id.iv_lock_4:
                passwordClick(4);
                break;
            case R.id.iv_lock_5:
                passwordClick(5);
                break;
            case R.id.iv_lock_6:
                passwordClick(6);
                break;
            case R.id.iv_lock_7:
                passwordClick(7);
                break;
            case R.id.iv_lock_8:
                passwordClick(8);
                break;
            case R.id.iv_lock_9:
                passwordClick(9);
                break;
            case R.id.iv_lock_del:
                int length = psw.length();
                // A one-digit or empty entry becomes empty, so deleting never fails on an empty
                // entry.
                psw = length > 1 ? psw.substring(0, length - 1) : "";
                refreshLockNum();
                break;
            case R.id.iv_lock_reset://重置
                resetClick();
                break;
        }
    }

    /**
     * size is read before the digit is appended, so size == 3 means this press made the fourth
     * digit. Pressing 1, 2, 3, 4 gives sizes 0, 1, 2, 3, and the check runs with psw "1234".
     */
    public final void passwordClick(int num) {
        int size = psw.length();
        psw += num;
        refreshLockNum();
        if (size == 3) {
            if (editPsw) {
                // Correct old code: clearing password and editPsw sends the next four digits to
                // the set-new-code branch.
                if (password.equals(psw)) {
                    password = "";
                    tvLockHint.setText(getString(R.string.dq_input_new_psw));
                    editPsw = false;
                    resetClick();
                } else {
                    MediaScanHelper.showToast(getString(R.string.dq_input_psw_failed));
                    resetClick();
                }
            } else {
                if (!password.equals("")) {
                    if (psw.equals(password)) {//密码相同
                        MediaScanHelper.showToast(getString(R.string.dq_input_psw_right));
                        finish();
                        if (requestFlag == 10086)
                            startActivity(new Intent(this, EncryActivity.class));
                    } else {
                        MediaScanHelper.showToast(getString(R.string.dq_input_psw_failed));
                        resetClick();
                    }
                } else {
                    if (oldPsw.equals("")) {
                        oldPsw = psw;
                        psw = "";
                        refreshLockNum();
                        tvLockHint.setText(getString(R.string.dq_confirm_psw));
                    } else {
                        if (oldPsw.equals(psw)) {
                            MediaScanHelper.showToast(getString(R.string.dq_setting_psw_right));
                            finish();
                            // Only a matching second entry reaches storage. A mismatch clears
                            // oldPsw, so the user starts over from the first entry.
                            save("password",oldPsw);
                        } else {//两次密码不一致
                            MediaScanHelper.showToast(getString(R.string.dq_input_psw_differ));
                            oldPsw = "";
                            resetClick();
                            tvLockHint.setText(getString(R.string.dq_input_new_psw));
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes data as the whole content of the file that CacheStore's storage gives for key, then
     * passes that file to CacheStore.fileUtil.saveFile. That call sits in finally, so it runs even
     * when the write failed. The key "password" is the same one initData and MainActivity read
     * with getString.
     */
    private void save(String key, String data) {
        CacheStore store = CacheStore.instance;
        File file = store.storage.getFile(key);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file), 1024);
            writer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            CacheStore.fileUtil.saveFile(store.storage, file);
        }
    }


    //刷新密码灯
    public final void refreshLockNum() {
        // Example with psw "12": boxes 0 and 1 are checked and boxes 2 and 3 unchecked. Every box
        // is rewritten, so removing a digit also clears its dot.
        int size = psw.length();
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox box = checkBoxes.get(i);
            if (i < size) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        }
    }

    //重置
    public final void resetClick() {
        // Clears only the current entry; oldPsw and the mode flags are kept.
        psw = "";
        refreshLockNum();
    }

}
