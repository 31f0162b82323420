package app.adapter;

import android.view.View;

import app.model.BackupInfo;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import e.a.a.adapter.g_2;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final BackupFromSdAdapter adapter;

    public final BackupInfo item;
    public final BaseViewHolder holder;

    public ItemLongClickListener(BackupFromSdAdapter adapter, BackupInfo item, BaseViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        g_2.a builder = new g_2.a(adapter.b());

        builder.b_4 = this.item.name;
        builder.l = builder.a_4.getResources().getTextArray(R.array.dq_items);

        builder.z = new ItemMenuCallback(this);
        builder.A = null;
        builder.B = null;
        g_2 dialog = builder.a();
        dialog.e_4.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return false;
    }
}
