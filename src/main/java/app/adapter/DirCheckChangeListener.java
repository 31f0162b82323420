/*
 * Check-change handler for a FileAdapter row that copies the checkbox state into two places. One
 * is the FileEntry stored as the button's tag, the other is the data item at the holder's layout
 * position.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.model.FileEntry;

public class DirCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FileAdapter adapter;
    public final BaseViewHolder holder;

    public DirCheckChangeListener(FileAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is cast unchecked, so the button's tag must be a FileEntry.
        FileEntry fileEntry = (FileEntry) buttonView.getTag();
        fileEntry.selected = isChecked;
        adapter.getData().get(holder.getLayoutPosition()).selected=isChecked;
    }
}
