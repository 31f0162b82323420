/*
 * On a long press of a backup row, opens a list dialog titled with the backup's name, whose
 * choices come from the dq_items array and go to ItemMenuCallback.
 */
package app.adapter;

import android.view.View;

import app.model.BackupInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import e.a.a.adapter.MaterialDialog;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BackupFromSdAdapter adapter;

    /**
     * The menu's callbacks reach item and holder through ItemMenuCallback.outer, for example to
     * rename or delete the pressed backup.
     */
    public final BackupInfo item;
    public final BaseViewHolder holder;

    public ItemLongClickListener(BackupFromSdAdapter adapter, BackupInfo item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(adapter.getContext());

        builder.title = this.item.name;
        builder.items = builder.context.getResources().getTextArray(R.array.dq_items);

        builder.listCallback = new ItemMenuCallback(this);
        builder.listCallbackSingleChoice = null;
        builder.listCallbackMultiChoice = null;
        MaterialDialog dialog = builder.show();
        dialog.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Returning false leaves the long press unconsumed, as Android defines for this listener.
        return false;
    }
}
