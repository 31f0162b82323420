package app.adapter;

import e.a.a.adapter.ProgressDialog;

public class ItemMenuCallback implements ProgressDialog.ListCallback {
    public final ItemLongClickListener outer;

    public ItemMenuCallback(ItemLongClickListener outer) {
        this.outer = outer;
    }
}
