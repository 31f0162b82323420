/*
 * Looks up the views of EncryAddActivity inside source through the finder and stores the title,
 * list, buttons and progress layout into the target's public fields. It also gives the start,
 * select and back views a click listener built from this binder and the target. The returned
 * unbinder keeps the target and those three clickable views.
 */
package cn.renretec.folder.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.Finder;
import app.click.ViewBinder;

import com.lwc.folder.R;

import app.ui.EncryAddBackClickListener;
import app.ui.EncryAddSelectClickListener;
import app.ui.EncryAddStartClickListener;

public class EncryAddActivity$$ViewBinder<T extends EncryAddActivity> implements ViewBinder<T> {

    /**
     * Holds the bound target and the three views that received click listeners.
     */
    public static class AddViewUnbinder<T extends EncryAddActivity> implements Unbinder {
        public T activity;
        public View addButton;
        public View selectButton;
        public View backButton;

        public AddViewUnbinder(T activity) {
            this.activity = activity;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Created before any lookup so that each clickable view can be recorded on it as soon as
        // it is found.
        AddViewUnbinder<EncryAddActivity> unbinder = new AddViewUnbinder<>(target);

        View view;
        target.tvActionbarTitle = (TextView) finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'tvActionbarTitle'");
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.encry_add_recycler, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'btnEncryAdd' and method 'onClick'");
        target.btnEncryAdd = (TextView) view;
        unbinder.addButton = view;
        view.setOnClickListener(new EncryAddStartClickListener(this, target));
        view = finder.findRequiredView(source, R.id.tv_select, "field 'btnEncrySelect' and method 'onClick'");
        target.btnEncrySelect = (TextView) view;
        unbinder.selectButton = view;
        view.setOnClickListener(new EncryAddSelectClickListener(this, target));
        target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_progress, "field 'progressLayout'");
        // The back view gets a listener and is kept on the unbinder, but it is not stored in any
        // field of the activity.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        unbinder.backButton = view;
        view.setOnClickListener(new EncryAddBackClickListener(this, target));

        return unbinder;
    }
}
