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
        Unbinder unbinder = new ViewBinderUnbinder((SoftwareFragment) target);
        T target2 = target;
        target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, (int) R.id.recyclerView, (String) "field 'mRecyclerView'");
        target2.progressLayout = (LinearLayout) finder.findRequiredView(source, (int) R.id.linear_progress, (String) "field 'progressLayout'");
        target2.mProgressBarText = (TextView) finder.findRequiredView(source, (int) R.id.progressBarText, (String) "field 'mProgressBarText'");
        target2.topText = (TextView) finder.findRequiredView(source, (int) R.id.tv_top, (String) "field 'topText'");
        return unbinder;
    }

    /**
     * Holds no references, so unbinding has nothing to clear.
     */
    public static class ViewBinderUnbinder<T extends SoftwareFragment> implements Unbinder {
        public ViewBinderUnbinder(T target) {
        }
    }
}
