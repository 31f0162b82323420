/*
 * Connects a BackUpToSDFragment to its layout. bind looks up each required view by id through the
 * Finder, casts it, and stores it in the matching public field of the fragment. The one-key backup
 * text view also gets a BackupClickListener and is recorded as the returned binder's rootView.
 */
package cn.renretec.folder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.Finder;
import app.click.ViewBinder;

import app.backup2.BackupClickListener;

import com.lwc.folder.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BackUpToSDFragment$$ViewBinder<T extends BackUpToSDFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        BackUpBinder unbinder = new BackUpBinder<>(target);
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        View view = finder.findRequiredView(source, R.id.tv_onekey_backup, "field 'tvOnKeyBackup' and method 'onClick'");
        target.tvOnKeyBackup = (TextView) view;
        unbinder.rootView = view;
        // The listener is built from this binder and the target fragment, so a tap on the one-key
        // backup view is handled by BackupClickListener.
        view.setOnClickListener(new BackupClickListener(this,target));

        target.progressBar = (MaterialProgressBar) finder.findRequiredView(source,
                R.id.progressBar, "field 'progressBar'");

        target.progressBarText = (TextView) finder.findRequiredView(source, R.id.progressBarText, "field 'progressBarText'");

        target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_progress, "field 'progressLayout'");

        target.tvBootom = (TextView) finder.findRequiredView(source, R.id.tv_bottom, "field 'tvBootom'");
        return unbinder;
    }

    /**
     * Keeps only the rootView assigned in bind, and its constructor stores nothing from the
     * target.
     */
    public static class BackUpBinder<T extends BackUpToSDFragment> implements Unbinder {
        public View rootView;

        public BackUpBinder(T target) {
        }
    }
}
