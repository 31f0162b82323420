/*
 * Debounced click listener that passes the view given to onSingleClick on to MainActivity.onClick,
 * which handles the click itself; the binder constructor argument is not stored.
 */
package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.MainActivity;
import cn.renretec.folder.ui.MainActivity$$ViewBinder;

public class MainOneKeyClick extends DebouncedClickListener {
    public final MainActivity activity;

    public MainOneKeyClick(MainActivity$$ViewBinder binder, MainActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
