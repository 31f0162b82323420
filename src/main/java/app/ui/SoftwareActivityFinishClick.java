/*
 * Debounced click handler that finishes the target SoftwareActivity on a click; the binder passed
 * alongside it is not kept.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.SoftwareActivity;
import cn.renretec.folder.ui.SoftwareActivity$$ViewBinder;

public class SoftwareActivityFinishClick extends DebouncedClickListener {
    public final SoftwareActivity activity;

    public SoftwareActivityFinishClick(SoftwareActivity$$ViewBinder binder, SoftwareActivity target) {
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.finish();
    }
}
