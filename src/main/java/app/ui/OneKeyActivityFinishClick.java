/*
 * Debounced click handler that finishes the target OneKeyActivity when clicked; the binder passed
 * with it is not kept.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.OneKeyActivity;
import cn.renretec.folder.ui.OneKeyActivity$$ViewBinder;

public class OneKeyActivityFinishClick extends DebouncedClickListener {
    public final OneKeyActivity activity;

    public OneKeyActivityFinishClick(OneKeyActivity$$ViewBinder binder, OneKeyActivity target) {
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.finish();
    }
}
