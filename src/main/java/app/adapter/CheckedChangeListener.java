/*
 * Copies a checkbox's state into the uploaded flag of the backup shown in that row, then redraws
 * the list.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final BackupFromSdAdapter adapter;
    private final BaseViewHolder holder;

    public CheckedChangeListener(BackupFromSdAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row is found by the holder's layout position at the moment of the change, not by a
        // position saved when the row was bound.
        adapter.backups.get(holder.getLayoutPosition()).uploaded = isChecked;
        adapter.notifyDataSetChanged();
    }
}
