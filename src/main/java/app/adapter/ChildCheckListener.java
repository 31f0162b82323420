/*
 * Check-change handler that writes a file row's checkbox state into its FileItem.selected flag;
 * the adapter argument is not kept.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.model.FileItem;

public class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FileItem item;

    public ChildCheckListener(EncryAddAdapter adapter, FileItem item) {
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
    }
}
