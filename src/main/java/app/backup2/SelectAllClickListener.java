/*
 * A toggle that flips the fragment's allSelected flag and copies the new value into every entry's
 * uploaded flag, the flag that RecoverClickListener reads to pick which entries to restore.
 */
package app.backup2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import app.click.DebouncedClickListener;

import app.adapter.BackupFromSdAdapter;
import app.model.BackupInfo;
import cn.renretec.folder.fragment.BackUpFromSDFragment;
import cn.renretec.folder.fragment.BackUpFromSDFragment$$ViewBinder;

import java.util.Iterator;

public class SelectAllClickListener extends DebouncedClickListener {
    public final BackUpFromSDFragment fragment;

    public SelectAllClickListener(BackUpFromSDFragment$$ViewBinder binder, BackUpFromSDFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        BackUpFromSDFragment backUpFromSDFragment = this.fragment;
        // The flag flips even when the adapter is null, so the next press restores the earlier
        // value.
        backUpFromSDFragment.allSelected = !backUpFromSDFragment.allSelected;
        BackupFromSdAdapter multiAdapter = backUpFromSDFragment.adapter;
        if (multiAdapter != null) {
            Iterator<BackupInfo> iterator = multiAdapter.getData().iterator();
            while (iterator.hasNext()) {
                // Every entry is set to the same value, so entries selected one by one are
                // overwritten.
                iterator.next().uploaded = backUpFromSDFragment.allSelected;
            }
            multiAdapter.notifyDataSetChanged();
        }
    }
}
