/*
 * Debounced click listener that hands each view received by onSingleClick to LockActivity.onClick,
 * which handles the click itself; the binder constructor argument is not stored.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.LockActivity;
import cn.renretec.folder.ui.LockActivity$$ViewBinder;

public class LockKey7ClickListener extends DebouncedClickListener {
    public final LockActivity activity;

    public LockKey7ClickListener(LockActivity$$ViewBinder binder, LockActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
