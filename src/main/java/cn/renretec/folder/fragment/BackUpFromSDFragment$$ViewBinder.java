/*
 * Binds BackUpFromSDFragment's views. It looks up each required view in the source by id and
 * assigns it to the target's fields. The one-key button gets a RecoverClickListener and the
 * select-all view a SelectAllClickListener, each built with this binder and the target. The Holder
 * it returns keeps the two clickable views.
 */
package cn.renretec.folder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.Finder;
import app.click.ViewBinder;
import app.backup2.RecoverClickListener;
import app.backup2.SelectAllClickListener;

import butterknife.Unbinder;

import com.lwc.folder.R;

public class BackUpFromSDFragment$$ViewBinder<T extends BackUpFromSDFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        Holder holder = new Holder<T>(target);
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView,
                "field 'mRecyclerView'");

        target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_progress,
                "field 'progressLayout'");

        View view = finder.findRequiredView(source, R.id.tv_onekey_backup,
                "field 'tvOneKeyBackup' and method 'onClick'");//一键备份
        target.tvOneKeyBackup = (TextView) view;
        holder.oneKeyBackupView = view;//一键备份
        view.setOnClickListener(new RecoverClickListener(this, target));

        // The select-all view is not stored on the fragment; only the Holder keeps a reference to
        // it.
        View allView = finder.findRequiredView(source, R.id.tv_onekey_all, "method 'onClick2'");
        holder.oneKeyAllView = allView;
        allView.setOnClickListener(new SelectAllClickListener(this, target));//选择所有
        return holder;
    }

    /**
     * 被注解的 view
     */
    public static class Holder<T extends BackUpFromSDFragment> implements Unbinder {

        public View oneKeyBackupView;
        public View oneKeyAllView;

        public Holder(final T target) {

        }
    }
}
