/*
 * Gives the menu dialogs' callbacks access to the long-pressed row through outer.
 */
package app.adapter;

import e.a.a.adapter.MaterialDialog;

public class ItemMenuCallback implements MaterialDialog.ListCallback {
    public final ItemLongClickListener outer;

    public ItemMenuCallback(ItemLongClickListener outer) {
        this.outer = outer;
    }
}
