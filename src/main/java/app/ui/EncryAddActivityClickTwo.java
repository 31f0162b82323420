package app.ui;

import android.view.View;

import app.click.DebouncedClickListener;

import cn.renretec.folder.ui.EncryAddActivity;
import cn.renretec.folder.ui.EncryAddActivity$$ViewBinder;

public class EncryAddActivityClickTwo extends DebouncedClickListener {
    public final EncryAddActivity activity;

    public EncryAddActivityClickTwo(EncryAddActivity$$ViewBinder finder, EncryAddActivity target) {
        super();
        this.activity = target;
    }

    @Override
    public void onSingleClick(View view) {
        activity.onClick(view);
    }
}
