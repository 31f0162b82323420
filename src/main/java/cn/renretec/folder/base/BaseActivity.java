/*
 * Base class for activities. onCreate inflates the subclass's layout, binds views with ButterKnife
 * and only then calls initData, so initData can use bound fields. It then paints the status bar
 * black. Each onResume queues a task through MediaScanHelper that deletes the encryption cache
 * folder unless FileUtils.keepSource is set.
 */
package cn.renretec.folder.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.common.FileUtils;
import app.common.task.Action;
import app.helper.MediaScanHelper;

import butterknife.ButterKnife;

import java.io.File;

/**
 * 一般activity父类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 获取页面展示的layout的id
     *
     * @return 页面布局的id（R.layout.xxx）
     */
    public abstract int getLayoutId();

    //初始化一些数据
    public abstract void initData(Bundle savedInstanceState);

    /**
     * onCreate——逻辑
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        setContentView(getLayoutId());
        //ButterKnife 绑定 view
        ButterKnife.bind(this);
        //初始化数据
        initData(savedInstanceState);

        //状态栏颜色设为黑色
        try {
            // setStatusBarColor needs API 21 or later; any exception is logged and the screen
            // keeps its default bar.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaScanHelper.runTask(new Action() {
            @Override
            public void execute() {
                // Removes the whole MyApp.encryptDir tree, so MyApp.onCreate must have set that
                // path before any activity resumes.
                if (!FileUtils.keepSource) {
                    FileUtils.deleteRecursively(new File(MyApp.encryptDir));
                    FileUtils.keepSource = false;
                }
            }
        });
    }
}
