package app.adapter;

import e.a.a.adapter.g_2;

public class ItemMenuCallback implements g_2.d_2 {
    public final ItemLongClickListener outer;

    public ItemMenuCallback(ItemLongClickListener outer) {
        this.outer = outer;
    }
}
