/*
 * Debounced click listener that hands the view given to onSingleClick on to
 * EncryAddActivity.onClick, which then handles the click itself; the binder constructor argument
 * is not stored.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.EncryAddActivity;
import cn.renretec.folder.ui.EncryAddActivity$$ViewBinder;

public class EncryAddStartClickListener extends DebouncedClickListener {
    public final EncryAddActivity activity;

    public EncryAddStartClickListener(EncryAddActivity$$ViewBinder binder, EncryAddActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
