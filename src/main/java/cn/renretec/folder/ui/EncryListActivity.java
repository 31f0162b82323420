/*
 * Lists the encrypted files of one category and decrypts the rows the user checks. initData labels
 * the screen from the intent extra "type", shows the progress layout and runs EncryListLoadTask
 * off the UI thread; tasks can toggle the progress through the static setProgress. The add button
 * opens EncryAddActivity with the same type under request code 10000, and a RESULT_OK reply runs
 * the load task again. The decrypt button gathers the checked rows into adapter.selectedItems and
 * sends their keys to a DecryptTask built on the adapter, which also holds the dialog, counter and
 * subscription for the run.
 */
package cn.renretec.folder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DecryptTask;
import app.adapter.FileAdapter;
import app.common.FileUtils;
import app.common.task.Task;
import app.model.FileEntry;
import app.ui.EncryListLoadTask;

import app.helper.MediaScanHelper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renretec.folder.base.BaseActivity;

import com.lwc.folder.R;

import e.a.a.adapter.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EncryListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_actionbar_title)
    public TextView tvActionbarTitle;
    @BindView(R.id.encrylist_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_add)
    public TextView btnEncrylist;
    @BindView(R.id.tv_decrypt)
    public TextView btnDecrypt;
    @BindView(R.id.tv_select)
    public TextView btnDecryptSelect;
    @BindView(R.id.linear_progress)
    public LinearLayout progressLayout;
    public List<FileEntry> items;
    public FileAdapter adapter;
    public int type = 0;
    /**
     * True means the next select tap checks every row. The flag flips on each tap.
     */
    public Boolean selectAll = true;

    @Override
    public int getLayoutId() {
        return R.layout.dq_activity_encrylist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        String language = getResources().getConfiguration().locale.getLanguage();
        // For a language code ending in "zh" the parts are joined with no space; otherwise a space
        // separates the base label and the category label.
        if (language.endsWith("zh")) {
            tvActionbarTitle.setText(getString(R.string.dq_encrypt) + FileUtils.getTypeLabel(this, type));
            btnEncrylist.setText(getString(R.string.dq_add) + FileUtils.getTypeLabel(this, type));
        } else {
            tvActionbarTitle.setText(getString(R.string.dq_encrypt) + " " + FileUtils.getTypeLabel(this, type));
            btnEncrylist.setText(getString(R.string.dq_add) + " " + FileUtils.getTypeLabel(this, type));
        }
        btnDecrypt.setText(getString(R.string.dq_encrypt_decrypt));
        btnDecryptSelect.setText(getString(R.string.dq_encrypt_select));
        showProgress(true);
        MediaScanHelper.runAsync(new EncryListLoadTask(this));
    }

    /**
     * Lets code that holds only the activity reference show or hide the progress layout.
     */
    public static void setProgress(final EncryListActivity activity, boolean showProgress) {
        activity.showProgress(showProgress);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used by the add button, so only a successful return from that
        // screen reloads the list.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            showProgress(true);
            MediaScanHelper.runAsync(new EncryListLoadTask(this));
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_decrypt, R.id.tv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            // Alternates between checking and unchecking every row of the adapter.
            case R.id.tv_select: {
                // 全选
                if (selectAll) {
                    adapter.setAllChecked(true);
                    selectAll = false;
                } else if (!selectAll) {
                    adapter.setAllChecked(false);
                    selectAll = true;
                }

            }
            break;
            case R.id.tv_add: {
                Intent intent = new Intent(this, EncryAddActivity.class);
                // Passes the same category on so that the add screen lists files of this type.
                intent.putExtra("type", type);
                startActivityForResult(intent, 10000);
            }
            break;
            case R.id.tv_decrypt: {
                // Rebuilt on every decrypt tap. Each checked row is keyed by its position as a
                // string, so the third row is stored under "2".
                adapter.selectedItems.clear();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).selected) {
                        adapter.selectedItems.put("" + i, adapter.getData().get(i));
                    }
                }

                if (adapter.selectedItems.size() > 0) {
                    // The dialog cannot be cancelled by a tap or by the back key. A later run
                    // shows it again and resets its message.
                    if (adapter.progressDialog == null) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.getContext());
                        builder.title = adapter.getContext().getString(R.string.dq_decrypt_loading);
                        builder.content = adapter.getContext().getString(R.string.dq_decrypt_loading) + "...";
                        builder.cancelable = false;
                        builder.canceledOnTouchOutside = false;
                        adapter.progressDialog = builder.show();
                        TextView textView = adapter.progressDialog.contentView;
                        if (textView != null) {
                            textView.setMaxLines(3);
                            adapter.progressDialog.contentView.setGravity(Gravity.TOP);
                        }
                    } else {
                        adapter.progressDialog.show();
                        adapter.progressDialog.setMessage(adapter.getContext().getString(R.string.dq_decrypt_loading) + "...");
                    }
                    // The counter is reset to 0 before each run, since the adapter is reused
                    // across runs.
                    adapter.taskCounter = 0;
                    // Emits the position keys, not the entries, so DecryptTask looks the entries
                    // up through the adapter it was given. The keys are delivered on a new thread
                    // after subscribing on the io scheduler.
                    adapter.task = Observable.fromArray(adapter.selectedItems.keySet().toArray()).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribeWith(new DecryptTask(adapter));
                } else {
                    // Shown when no row is checked, so no dialog or task is started.
                    MediaScanHelper.showToast(adapter.getContext().getString(R.string.dq_pls_choose_file));
                }
            }
            break;
        }
    }

}
