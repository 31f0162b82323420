package app.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import cn.renretec.folder.ui.EncryListActivity;
import cn.renretec.folder.ui.EncryListActivity$$ViewBinder;

/**
 * Debounced listener that hands every click to EncryListActivity.onClick; the binder argument is
 * not stored.
 */
public class EncryListSecondClickHandler extends DebouncingOnClickListener {
    public final EncryListActivity activity;

    public EncryListSecondClickHandler(EncryListActivity$$ViewBinder binder, EncryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        this.activity.onClick(v);
    }
}
