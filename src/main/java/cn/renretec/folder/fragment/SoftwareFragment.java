/*
 * Shows one list of installed apps in a RecyclerView, chosen by the "position" argument. Position
 * 0 lets rows start a system uninstall and keeps a header with a count and total size, while other
 * positions show a fixed message. The fragment stays on the EventBus from layout setup until
 * onDestroy. Its main-thread handlers update the progress label, redraw rows whose size changed
 * and drop removed packages. Each of those changes goes through updateSummary, which sums sizes on
 * a worker and writes the header back afterwards.
 */
package cn.renretec.folder.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.MediaScanHelper;

import butterknife.BindView;

import com.lwc.folder.R;

import app.adapter.SoftwareAdapter;
import app.fragment.BaseFragment;
import app.model2.EventMessage;
import app.model2.AppSizeEvent;
import app.model2.ScanStatusEvent;
import app.model2.PackageRemovedEvent;
import app.common.task.Operation;
import app.common.task.Task;
import app.model3.AppInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 软件管理
 */
public class SoftwareFragment extends BaseFragment implements SoftwareAdapter.SoftwareActionListener {

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.linear_progress)
    public LinearLayout progressLayout;
    @BindView(R.id.progressBarText)
    public TextView mProgressBarText;
    @BindView(R.id.tv_top)
    public TextView topText;

    public SoftwareAdapter adapter;
    /**
     * Written by the background sum in updateSummary and read when its result is shown.
     */
    public long totalSize = 0;
    /**
     * Shown in the header and lowered by one for each removed package row.
     */
    public int count = 0;
    /**
     * Selects the list: 0 is the uninstallable list with a summary header, and any other value is
     * the read-only list.
     */
    public int position;
    public Context context;


    @Override
    public int getLayoutId() {
        // Registration is tied to the layout request and undone only in onDestroy, so events can
        // arrive as soon as the base class asks for the layout.
        EventBus.getDefault().register(this);
        return R.layout.dq_fragment_software;
    }

    @Override
    public void initView() {
        context = getBaseActivity();
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without "position"
        // acts as the uninstallable list.
        position = getArguments().getInt("position");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        if (position == 0) {
            topText.setText("");
        } else {
            topText.setText(getString(R.string.dq_msg_unload));
        }

        // The adapter starts with an empty list. Only position 0 registers this fragment as the
        // action listener, so only that list's rows reach onAction.
        adapter = new SoftwareAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        if (position == 0) {
            adapter.setSoftwareActionListener(this);
        }
        // The progress layout stays visible until setProgressVisible(false) fades it out.
        setProgressVisible(true);

    }

    @Override
    public void onAction(AppInfo appInfo) {
        //卸载事件
        Intent intent = new Intent();
        // For packname x the data URI is "package:x". EXTRA_RETURN_RESULT asks the uninstaller to
        // return a result with request code 0, which onActivityResult passes straight to super.
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + appInfo.packname));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventMessage message) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setAction(Intent.ACTION_DELETE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // no package name is available here, so this handler always ends in a NullPointerException
        new StringBuilder().append("package:");
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ScanStatusEvent event) {
        // The scan status text goes straight to the label inside the progress layout.
        mProgressBarText.setText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(AppSizeEvent event) {
        // Events for every list share the bus. list is matched against this fragment's position,
        // so each list only takes its own rows.
        if (event.list == position) {
            // event.index is a row in this fragment's adapter, so only that row is redrawn before
            // the header is recomputed.
            adapter.notifyItemChanged(event.index);
            updateSummary();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PackageRemovedEvent event) {

        // The loop compares every row's package name with event.text and removes each match,
        // lowering count and refreshing the header for each removal.
        for (int index = 0; index < adapter.getData().size(); index++) {
            AppInfo appInfo = adapter.getItem(index);
            if (appInfo.packname.equals(event.text)) {
                adapter.removeAt(index);
                count--;
                updateSummary();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration made in getLayoutId, so the bus drops its
        // reference to the fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Showing the layout takes effect at once. Hiding plays the fade-out animation and schedules
     * GONE with a 400 delay, so the layout stays in place while the animation runs.
     */
    public final void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.dq_progress_fade_out);
            progressLayout.startAnimation(animation);
            MediaScanHelper.runTaskDelayed(new Task() {
                @Override
                public void execute() {
                    progressLayout.setVisibility(View.GONE);
                }
            }, 400l);
        }
    }

    public final void updateSummary() {
        // Only position 0 has a summary header; for other lists this method does nothing.
        if (position == 0) {
            // start recomputes the total from zero on each call, so repeated updates do not
            // accumulate. It sums a copy of the rows taken here on the main thread, into its own
            // total, so rows changed meanwhile or another update running at once cannot upset it.
            // stop writes count and the formatted total into the header.
            final List<AppInfo> apps = new ArrayList<>(adapter.getData());
            Operation acc = new Operation() {
                @Override
                public void start() {
                    long total = 0;
                    for (AppInfo appInfo : apps) {
                        total += appInfo.pkgSize;
                    }
                    totalSize = total;
                }

                @Override
                public void stop() {
                    // The header is formatted from the dq_software_top_text resource with count
                    // and the size text from FileUtils.formatSize(totalSize).
                    topText.setText(getString(R.string.dq_software_top_text, count, app.filedialog.FileUtils.formatSize(totalSize)));
                }
            };
            MediaScanHelper.runAsync(acc);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Uninstall results are not examined here; rows are removed only when a
        // PackageRemovedEvent names the package.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
