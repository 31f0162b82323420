/*
 * Shows two storage cards: the first for Constant.externalPath when storage is mounted, the second
 * for Constant.sdCardPath when backup is enabled. Each card either shows its "no card" text or
 * runs an Operation that reads total and usable bytes in start() and writes the formatted numbers
 * in stop(). The refresh runs once at view setup and again on every FileQueryStartEvent. The
 * fragment registers with EventBus when the layout is requested and unregisters in onDestroy.
 */
package app.backup2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.task.Operation;
import app.config.Constant;
import app.fragment.BaseFragment;
import app.helper.MediaScanHelper;
import app.model2.FileQueryStartEvent;
import app.model3.SdCardInfo;
import app.model3.StorageItem;

import com.lwc.folder.R;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemoryFragment extends BaseFragment {
    /**
     * The first* fields belong to the externalPath card and the second* fields to the sdCardPath
     * card. Both cards use the same child view ids, so each group is looked up inside its own
     * layout.
     */
    public LinearLayout firstContentLayout;
    public LinearLayout firstSdLayout;
    public TextView firstSizeUnitView;
    public TextView firstTotalSizeView;
    public TextView firstNoSdView;
    public TextView firstUsableSizeView;
    public LinearLayout secondContentLayout;
    public LinearLayout secondSdLayout;
    public TextView secondSizeUnitView;
    public TextView secondTotalSizeView;
    public TextView secondNoSdView;
    public TextView secondUsableSizeView;

    @Override
    public int getLayoutId() {
        // register here is paired with unregister in onDestroy; keep both calls in step.
        EventBus.getDefault().register(this);
        return R.layout.dq_fragment_memory;
    }

    @Override
    public void initView() {
        this.firstSdLayout = (LinearLayout) findView(R.id.layout_first_sd);
        this.firstUsableSizeView = (TextView) this.firstSdLayout.findViewById(R.id.tv_usable_size);
        this.firstSizeUnitView = (TextView) this.firstSdLayout.findViewById(R.id.tv_size_unit);
        this.firstTotalSizeView = (TextView) this.firstSdLayout.findViewById(R.id.tv_total_size);
        this.firstNoSdView = (TextView) this.firstSdLayout.findViewById(R.id.tv_sd_null);
        this.firstContentLayout = (LinearLayout) this.firstSdLayout.findViewById(R.id.linear_content);
        this.secondSdLayout = (LinearLayout) findView(R.id.layout_second_sd);
        this.secondUsableSizeView = (TextView) this.secondSdLayout.findViewById(R.id.tv_usable_size);
        this.secondSizeUnitView = (TextView) this.secondSdLayout.findViewById(R.id.tv_size_unit);
        this.secondTotalSizeView = (TextView) this.secondSdLayout.findViewById(R.id.tv_total_size);
        this.secondNoSdView = (TextView) this.secondSdLayout.findViewById(R.id.tv_sd_null);
        this.secondContentLayout = (LinearLayout) this.secondSdLayout.findViewById(R.id.linear_content);
        // initView must find every view before this call, because updateStorageInfo writes to all
        // of them.
        updateStorageInfo();
    }

    public void updateStorageInfo() {
        // When storage is not mounted, only the visibility changes and no space is read.
        if (Constant.storageMounted) {
            this.firstNoSdView.setVisibility(View.GONE);
            this.firstContentLayout.setVisibility(View.VISIBLE);
            final File file = new File(Constant.externalPath);
            // space is read in the background, then shown on the first card
            MediaScanHelper.runAsync(new Operation<SdCardInfo>() {
                @Override
                public void start() {
                    // getUsableSpace gives the bytes this app can write, which may be less than
                    // the free space.
                    long freeSpace = file.getUsableSpace();
                    long totalSpace = file.getTotalSpace();
                    // The SdCardInfo constructor takes total first and free second; stop() reads
                    // them back as value.total and value.free.
                    this.value = new SdCardInfo(totalSpace, freeSpace);
                }

                @Override
                public void stop() {
                    long total = this.value.total;
                    // getStorageItem turns a byte count into the number shown (progress) and its
                    // unit label.
                    StorageItem storageItem = MediaScanHelper.getStorageItem(this.value.free);
                    // The ".00" pattern always prints two decimals but no forced integer digit, so
                    // 12.3 shows as "12.30" and 0.5 shows as ".50".
                    DecimalFormat decimalFormat = new DecimalFormat(".00");
                    MemoryFragment.this.firstUsableSizeView.setText(decimalFormat.format(storageItem.progress));
                    MemoryFragment.this.firstSizeUnitView.setText(storageItem.label);
                    StorageItem storageItem2 = MediaScanHelper.getStorageItem(total);
                    TextView textView = MemoryFragment.this.firstTotalSizeView;
                    StringBuilder sb = new StringBuilder();
                    // The total line is the "all" label, a space, the formatted number, a space
                    // and the unit label, for example "<all> 64.00 <unit>".
                    sb.append(MemoryFragment.this.getString(R.string.dq_all));
                    sb.append(" ");
                    sb.append(decimalFormat.format(storageItem2.progress));
                    sb.append(" ");
                    sb.append(storageItem2.label);
                    textView.setText(sb.toString());
                }
            });
        } else {
            this.firstNoSdView.setVisibility(View.VISIBLE);
            this.firstContentLayout.setVisibility(View.GONE);
        }
        // The second card depends on backupEnabled rather than a mount flag, so it hides whenever
        // backup is disabled.
        if (Constant.backupEnabled) {
            this.secondNoSdView.setVisibility(View.GONE);
            this.secondContentLayout.setVisibility(View.VISIBLE);
            // Same read as the first card, but on sdCardPath; the results go only to the second*
            // views.
            final File file2 = new File(Constant.sdCardPath);
            // space is read in the background, then shown on the second card
            MediaScanHelper.runAsync(new Operation<SdCardInfo>() {
                @Override
                public void start() {
                    long freeSpace = file2.getUsableSpace();
                    long totalSpace = file2.getTotalSpace();
                    this.value = new SdCardInfo(totalSpace, freeSpace);
                }

                @Override
                public void stop() {
                    long total = this.value.total;
                    StorageItem storageItem = MediaScanHelper.getStorageItem(this.value.free);
                    DecimalFormat decimalFormat = new DecimalFormat(".00");
                    MemoryFragment.this.secondUsableSizeView.setText(decimalFormat.format(storageItem.progress));
                    MemoryFragment.this.secondSizeUnitView.setText(storageItem.label);
                    StorageItem storageItem2 = MediaScanHelper.getStorageItem(total);
                    TextView textView = MemoryFragment.this.secondTotalSizeView;
                    StringBuilder sb = new StringBuilder();
                    sb.append(MemoryFragment.this.getString(R.string.dq_all));
                    sb.append(" ");
                    sb.append(decimalFormat.format(storageItem2.progress));
                    sb.append(" ");
                    sb.append(storageItem2.label);
                    textView.setText(sb.toString());
                }
            });
        } else {
            this.secondNoSdView.setVisibility(View.VISIBLE);
            this.secondContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the visibility changes and the new reads start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fileQueryStart(FileQueryStartEvent event) {
        updateStorageInfo();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy matches the register in getLayoutId. Without it
        // EventBus would keep the destroyed fragment and call fileQueryStart on it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
