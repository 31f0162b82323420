/*
 * Shows the files of one media category so the user can check some of them, then starts encrypting
 * the checked ones. initData reads the category code from the intent extra "type", shows the
 * progress layout and calls initAdapter. While Constant.running is set, initAdapter returns at
 * once; a ScanFinishedEvent then calls it again on the main thread, and it builds the adapter,
 * fills items through loadFiles and fades the progress out. onResume refills the list, and the
 * start button sends a copy of the checked files to an EncryTask and keeps the resulting
 * Disposable. The static helpers pass messages, progress and success notices to tasks run through
 * MediaScanHelper.
 */
package cn.renretec.folder.ui;

import app.helper.MediaScanHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import app.model2.ScanFinishedEvent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FileSelectAdapter;
import app.common.FileUtils;
import d.a.a.l.crypto.DecryptHelper;
import app.common.task.Task;
import app.config.Constant;
import app.model.SelectableFileItem;
import app.ui.EncryAddFinishRunnable;
import app.ui.EncryPercentTask;
import app.ui.EncrySuccessTask;
import app.ui.EncryTask;
import app.ui.StartEncryTask;


import butterknife.BindView;
import butterknife.OnClick;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

import e.a.a.adapter.MaterialDialog;

import app.filedialog.FileItem;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加加密文件
 */
public class EncryAddActivity extends BaseActivity {

    public DecryptHelper fileManager;
    /**
     * The same list instance is handed to every adapter and is cleared and refilled in place by
     * loadFiles.
     */
    public ArrayList<SelectableFileItem> items;
    public FileSelectAdapter adapter;
    @BindView(R.id.tv_actionbar_title)
    public TextView tvActionbarTitle;
    @BindView(R.id.encry_add_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_add)
    public TextView btnEncryAdd;
    @BindView(R.id.tv_select)
    public TextView btnEncrySelect;
    /**
     * A category code from 1001 to 1006; any other value, including the default 0, makes loadFiles
     * produce an empty list.
     */
    public int type = 0;
    public String title;
    /**
     * True means the next select tap checks every row. The flag flips on each tap, so taps
     * alternate between checking all and unchecking all.
     */
    public Boolean allSelected = true;
    /**
     * Built on the first start tap and reused by later taps.
     */
    public MaterialDialog progressDialog;

    public Disposable disposable;
    /**
     * Cleared at the start of every start tap and rebuilt from the checked rows.
     */
    public List<FileItem> selectedFiles = new ArrayList<>();
    @BindView(R.id.linear_progress)
    public LinearLayout progressLayout;

    @Override
    public int getLayoutId() {
        // Registers this activity for ScanFinishedEvent; onDestroy unregisters it. EventBus rejects a
        // second register of the same subscriber, so this must run only once per instance.
        EventBus.getDefault().register(this);
        return R.layout.dq_activity_encry_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // For example, the title is the add label, a space, and the label of the category.
        tvActionbarTitle.setText(getString(R.string.dq_add) + " " + FileUtils.getTypeLabel(this, type));
        btnEncryAdd.setText(getString(R.string.dq_encrypt_start));
        btnEncrySelect.setText(getString(R.string.dq_encrypt_select));
        fileManager = DecryptHelper.getInstance();
        items = new ArrayList<>();
        // The layout is shown before initAdapter runs; if a scan is still running it stays visible
        // until ScanFinishedEvent rebuilds the list.
        showProgress(true);
        initAdapter();
    }

    /**
     * With true the layout is only made visible. With false a fade-out is played and the view is
     * set to GONE 400 ms later.
     */
    public final void showProgress(boolean showProgress) {
        if (showProgress) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dq_progress_fade_out));
            // hide the progress layout once the fade-out animation has run
            MediaScanHelper.runTaskDelayed(new Task() {
                @Override
                public void execute() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 400L);
        }
    }

    /**
     * Delivered on the main thread because initAdapter changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScanFinishedEvent event) {
        initAdapter();
    }

    public final void initAdapter() {
        // while files are still being scanned the adapter is not created yet
        if (Constant.running) {
            return;
        }
        // Every call replaces the adapter. loadFiles then recreates each entry unchecked, so any
        // earlier checks are lost.
        adapter = new FileSelectAdapter(items);
        mRecyclerView.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.dq_layout_empty, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.setEmptyView(view);
        // Runs after the adapter field is set, so that loadFiles' adapter != null branch pushes
        // the new items into it.
        loadFiles();
        showProgress(false);
    }

    public final void loadFiles() {
        // The shared Constant lists are refreshed before one of them is chosen below.
        Constant.refreshFileLists(this);
        items.clear();
        List<FileItem> lst;
        switch (type) {
            case 1001: {
                lst = Constant.images;
                break;
            }
            case 1002: {
                lst = Constant.audios;
                break;
            }
            case 1003: {
                lst = Constant.videos;
                break;
            }
            case 1004: {
                lst = Constant.documents;
                break;
            }
            case 1005: {
                lst = Constant.apks;
                break;
            }
            case 1006: {
                lst = Constant.archives;
                break;
            }
            default: {
                lst = new ArrayList<>();
                break;
            }
        }
        // Copies the chosen list into items, wrapping each file as unchecked.
        for (FileItem fi : lst) {
            String path = fi.getPath();
            // Only the exact lower-case and upper-case endings are skipped, so "a.avi" is dropped
            // but "a.Avi" is kept. A null or empty path passes this filter and is added.
            if (!TextUtils.isEmpty(path)
                    && (path.endsWith(".avi") || path.endsWith(".AVI")
                    || path.endsWith(".xls") || path.endsWith(".XLS")
                    || path.endsWith(".xlsx") || path.endsWith(".XLSX"))) {
                continue;
            }
            // Audio is filtered a second time by the extension of the file name; the other
            // categories take every file that is left.
            if (type == 1002) {
                if (FileUtils.isAudioExtension(MediaScanHelper.getExtension(fi.getName()))) {
                    items.add(new SelectableFileItem(fi, false));
                }
            } else {
                items.add(new SelectableFileItem(fi, false));
            }
        }
        // The adapter is null if no adapter has been built yet, for example when onResume runs
        // during a scan. In that case items is refilled but nothing is displayed.
        if (adapter != null) {
            adapter.setNewInstance(items);
        }
    }

    /**
     * The static helpers let code that holds only the activity reference post work to the UI
     * thread or to MediaScanHelper.
     */
    public static void refreshOnMain(final EncryAddActivity activity) {
        activity.runOnUiThread(new EncryAddFinishRunnable(activity));
    }

    public static void showMessage(final EncryAddActivity activity, String message) {
        MediaScanHelper.runTask(new StartEncryTask(activity, message));
    }

    public static void postNotice(final EncryAddActivity activity, String path) {
        MediaScanHelper.runTask(new EncrySuccessTask(activity, path));
    }

    public static void postMessage(final EncryAddActivity activity, String path, int progress) {
        MediaScanHelper.runTask(new EncryPercentTask(activity, progress, path));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_select})
    public void onClick(View view) {
        String textString;
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.tv_select: {
                if (adapter != null) {
                    // The first tap checks every row and the next unchecks them. Nothing happens
                    // while the adapter has not been built.
                    if (allSelected) {
                        adapter.setAllChecked(true);
                        allSelected = false;
                    } else if (!allSelected) {
                        adapter.setAllChecked(false);
                        allSelected = true;
                    }
                }
            }
            break;
            case R.id.tv_add: {
                selectedFiles.clear();
                if (adapter != null) {
                    for (SelectableFileItem item : adapter.getData()) {
                        if (item.selected) {
                            selectedFiles.add(item.fileInfo);
                        }
                    }
                    if (selectedFiles.size() > 0) {
                        // The dialog cannot be cancelled by a tap or by the back key. A later run
                        // shows the same dialog again and resets its message.
                        if (progressDialog == null) {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                            builder.title = getString(R.string.dq_encrypt_loading);
                            builder.content = getString(R.string.dq_encrypt_loading) + "...";
                            builder.cancelable = false;
                            builder.canceledOnTouchOutside = false;
                            progressDialog = builder.show();
                            TextView textView = progressDialog.contentView;
                            if (textView != null) {
                                textView.setMaxLines(3);
                                progressDialog.contentView.setGravity(Gravity.TOP);
                            }
                        } else {
                            progressDialog.show();
                            progressDialog.setMessage(getString(R.string.dq_encrypt_loading) + "...");
                        }
                        // fromArray takes a copied array, so a later clear of selectedFiles does
                        // not change what is emitted. The work is subscribed on the io scheduler
                        // and the files are delivered to EncryTask on a new thread, not on the
                        // main thread.
                        disposable = Observable.fromArray(selectedFiles.toArray(new FileItem[selectedFiles.size()])).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribeWith(new EncryTask(this));
                        // Returns so that the toast below is shown only when nothing was started.
                        return;
                    }
                    // The adapter exists but no row is checked.
                    textString = getString(R.string.dq_pls_choose_file);
                } else {
                    // With no adapter the file list has not been built yet, so a scanning message
                    // is shown instead.
                    textString = getString(R.string.dq_scan_loading) + "...";
                }
                MediaScanHelper.showToast(textString);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in getLayoutId.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
