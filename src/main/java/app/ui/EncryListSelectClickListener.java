/*
 * Passes each single click delivered by DebouncedClickListener on to EncryListActivity.onClick
 * with the same view; the binder argument is accepted but never stored or used.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;
import cn.renretec.folder.ui.EncryListActivity;
import cn.renretec.folder.ui.EncryListActivity$$ViewBinder;

public class EncryListSelectClickListener extends DebouncedClickListener {
    public final EncryListActivity activity;

    public EncryListSelectClickListener(EncryListActivity$$ViewBinder binder, EncryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        this.activity.onClick(v);
    }
}
