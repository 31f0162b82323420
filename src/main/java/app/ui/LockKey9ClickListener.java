/*
 * Forwards the single-click callback of DebouncedClickListener to LockActivity.onClick with the
 * clicked view; the ViewBinder argument is taken but never kept.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;
import cn.renretec.folder.ui.LockActivity;
import cn.renretec.folder.ui.LockActivity$$ViewBinder;

public class LockKey9ClickListener extends DebouncedClickListener {
    public final LockActivity activity;

    public LockKey9ClickListener(LockActivity$$ViewBinder binder, LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        this.activity.onClick(v);
    }
}
