/*
 * Copies a FileSelectAdapter row's checkbox state into the matching SelectableFileItem.selected.
 * It looks the item up by the holder's current adapter position, so it follows the row after
 * recycling.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.model.SelectableFileItem;

public class BackupItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FileSelectAdapter adapter;
    public final BaseViewHolder holder;

    public BackupItemCheckListener(FileSelectAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // adapter.items is the list given to the base class, so adapter positions index it
        // directly.
        SelectableFileItem fileItem = adapter.items.get(holder.getAdapterPosition());
        fileItem.selected=isChecked;
    }
}
