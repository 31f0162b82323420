/*
 * Debounced click handler that finishes the target SettingActivity when clicked; the binder passed
 * with it is not kept.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.SettingActivity;
import cn.renretec.folder.ui.SettingActivity$$ViewBinder;

public class SettingActivityFinishClick extends DebouncedClickListener {
    public final SettingActivity activity;

    public SettingActivityFinishClick(SettingActivity$$ViewBinder binder, SettingActivity target) {
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.finish();
    }
}
