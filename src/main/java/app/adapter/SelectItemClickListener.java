/*
 * Header-row click handler that toggles the group's level in the adapter's selectedIds: it adds
 * the level if absent and removes it if present. It neither redraws nor touches the checkbox.
 */
package app.adapter;

import android.view.View;

import app.model.GroupItem;

public class SelectItemClickListener implements View.OnClickListener {
    public final EncryAddAdapter adapter;
    public final GroupItem item;

    public SelectItemClickListener(EncryAddAdapter adapter, GroupItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int type = item.level;
        if (!adapter.selectedIds.contains(type)) {
            adapter.selectedIds.add(type);
        } else {
            adapter.selectedIds.remove(type);
        }
    }
}
