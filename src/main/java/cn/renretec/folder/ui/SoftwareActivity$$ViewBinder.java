/*
 * Binds SoftwareActivity's views by id. It looks up the tab strip and pager into the activity's
 * fields, hooks the back icon to a SoftwareActivityFinishClick, and returns an unbinder that
 * undoes this. The unbinder holds the target and the back view. Unbind clears both fields,
 * detaches the listener and drops its own references, so a second call throws.
 */
package cn.renretec.folder.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.SoftwareActivityFinishClick;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.lwc.folder.R;

import app.click.Finder;
import app.click.ViewBinder;

public class SoftwareActivity$$ViewBinder<T extends SoftwareActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ActivityUnbinder<SoftwareActivity> unbinder = new ActivityUnbinder<>(target);
        View view;
        target.tabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
        target.viewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // Kept on the unbinder so unbind can later remove the click listener from this view.
        unbinder.backView = view;
        view.setOnClickListener(new SoftwareActivityFinishClick(this, target));
        return unbinder;
    }

    public static class ActivityUnbinder<T extends SoftwareActivity> implements Unbinder {
        public T target;
        public View backView;

        public ActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Target is set to null at the end of unbind, so this check rejects any second call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tabLayout = null;
            target.viewpager = null;
            backView.setOnClickListener(null);
            backView = null;
            target = null;
        }
    }
}
