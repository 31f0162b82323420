/*
 * Wires EncryActivity's views and clicks: bind stores the RecyclerView and the backup TextView in
 * the target's fields. It also gives both the backup view and the back icon click listeners built
 * from this binder and the target. The unbinder it returns keeps the target and both clicked
 * views.
 */
package cn.renretec.folder.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import app.click.Finder;
import app.click.ViewBinder;

import app.ui.EncryBackClickListener;
import app.ui.EncryResetClickListener;

import com.lwc.folder.R;

public class EncryActivity$$ViewBinder<T extends EncryActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder unbinder = new ViewBinderUnbinder(target);
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.encry_recycler, "field 'mRecyclerView'");
        // A single lookup returns the view that becomes the btnEncryReset field, is recorded in
        // the unbinder and receives the reset click listener.
        View view = finder.findRequiredView(source, R.id.tv_onekey_backup, "field 'btnEncryReset' and method 'onClick'");
        target.btnEncryReset = (TextView) view;
        unbinder.backupView = view;
        view.setOnClickListener(new EncryResetClickListener(this, target));
        // The back icon is looked up only for its click listener; the target has no field for it.
        View view2 = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        unbinder.backView = view2;
        view2.setOnClickListener(new EncryBackClickListener(this, target));
        return unbinder;
    }

    /**
     * Holds the target together with the two views that bind gave click listeners.
     */
    public static class ViewBinderUnbinder<T extends EncryActivity> implements Unbinder {
        public View backupView;
        public T target;
        public View backView;

        public ViewBinderUnbinder(T target) {
            this.target = target;
        }

    }
}
