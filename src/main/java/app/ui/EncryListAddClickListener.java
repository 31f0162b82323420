/*
 * Debounced click listener that forwards the view received by onSingleClick to
 * EncryListActivity.onClick, where the activity handles the click; the binder constructor argument
 * is not kept anywhere.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.EncryListActivity;
import cn.renretec.folder.ui.EncryListActivity$$ViewBinder;

public class EncryListAddClickListener extends DebouncedClickListener {
    public final EncryListActivity activity;

    public EncryListAddClickListener(final EncryListActivity$$ViewBinder binder, EncryListActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
