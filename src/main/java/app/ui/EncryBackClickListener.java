/*
 * Debounced click listener that passes each view reaching onSingleClick to EncryActivity.onClick,
 * so the activity handles the click itself; the binder argument is not stored.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.EncryActivity;
import cn.renretec.folder.ui.EncryActivity$$ViewBinder;

public class EncryBackClickListener extends DebouncedClickListener {
    public final EncryActivity activity;

    public EncryBackClickListener(EncryActivity$$ViewBinder binder, EncryActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
