/*
 * Binds SoftwareFragment's views by resource id: bind looks up four views in source through the
 * Finder and stores each in the matching public field of the target. The description string passed
 * with each lookup names the field it fills. The returned unbinder is built from the target but
 * keeps nothing.
 */
package cn.renretec.folder.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import app.click.Finder;
import app.click.ViewBinder;

import com.lwc.folder.R;

public class SoftwareFragment$$ViewBinder<T extends SoftwareFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        Unbinder unbinder = new ViewBinderUnbinder(target);
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.progressLayout = (LinearLayout) finder.findRequiredView(source, R.id.linear_progress, "field 'progressLayout'");
        target.mProgressBarText = (TextView) finder.findRequiredView(source, R.id.progressBarText, "field 'mProgressBarText'");
        target.topText = (TextView) finder.findRequiredView(source, R.id.tv_top, "field 'topText'");
        return unbinder;
    }

    /**
     * The unbinder's constructor ignores its target and the class declares no members, so it holds
     * no reference to the bound fields.
     */
    public static class ViewBinderUnbinder<T extends SoftwareFragment> implements Unbinder {
        public ViewBinderUnbinder(T target) {
        }
    }
}
