package app.adapter;

import android.widget.CompoundButton;

import app.model.FileItem;
import app.model.GroupItem;

public class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EncryAddAdapter adapter;
    public final GroupItem item;

    public SelectAllCheckListener(EncryAddAdapter adapter, GroupItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * The group checkbox sets the group's checked flag and every child's selected flag to match,
     * then refreshes. Children must be FileItem. Null or empty children update only the flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.checked=isChecked;
        if (item.children!=null&&item.children.size()>0){
            for (FileItem child:item.children){
                child.selected=isChecked;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
