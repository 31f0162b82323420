/*
 * Adapter showing each EncryEntry's icon and name. Tapping a row goes to EncryItemClickListener,
 * which picks the next screen by whether a password is stored.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lwc.folder.R;

import java.util.List;

import app.model.EncryEntry;

public class EncryAdapter extends BaseQuickAdapter<EncryEntry, BaseViewHolder> {
    public EncryAdapter(List<EncryEntry> data) {
        super(R.layout.dq_itm_encry,data);
    }

    @Override
    public void convert(BaseViewHolder helper, EncryEntry encryEntry) {
        helper.setImageResource(R.id.iv_encry_icon,encryEntry.iconRes);
        helper.setText(R.id.tv_encry_name,encryEntry.name);
        helper.itemView.setOnClickListener(new EncryItemClickListener(this,encryEntry));
    }
}
