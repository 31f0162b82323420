/*
 * Connects a OneKeyActivity to its layout. bind fills the tab strip and pager fields and gives the
 * back button a listener built from this binder and the target, keeping that button in the
 * returned OneKeyBinderHolder. unbind nulls both fields and removes the listener. It needs bind to
 * have run first, since it calls setOnClickListener on backButton directly.
 */
package cn.renretec.folder.ui;

import android.view.View;

import app.click.Finder;
import app.click.ViewBinder;

import app.ui.OneKeyActivityFinishClick;

import butterknife.Unbinder;

import com.lwc.folder.R;

public class OneKeyActivity$$ViewBinder<T extends cn.renretec.folder.ui.OneKeyActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        cn.renretec.folder.ui.OneKeyActivity$$ViewBinder.OneKeyBinderHolder<T> holder = new cn.renretec.folder.ui.OneKeyActivity$$ViewBinder.OneKeyBinderHolder<T>(target);
        View view;
        target.tabLayout = finder.find(source, R.id.tabLayout, "field 'tabLayout'");
        target.viewpager = finder.find(source, R.id.viewpager, "field 'viewpager'");
        view = finder.find(source, R.id.iv_back, "method 'onClick'");
        holder.backButton = view;
        view.setOnClickListener(new OneKeyActivityFinishClick(this, target));
        return holder;
    }

    public static class OneKeyBinderHolder<T extends cn.renretec.folder.ui.OneKeyActivity> implements Unbinder {
        public T target;

        public View backButton;

        public OneKeyBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {

            target.tabLayout = null;
            target.viewpager = null;
            backButton.setOnClickListener(null);
            backButton = null;

        }
    }
}
