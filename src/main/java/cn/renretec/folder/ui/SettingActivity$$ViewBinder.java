/*
 * Connects a SettingActivity to its layout by giving the back button a listener built from this
 * binder and the target. The button is kept in the returned SettingBinderHolder, whose unbind
 * removes that listener and drops the reference. No fields of the activity are bound. unbind must
 * come after bind, since it calls setOnClickListener on backButton directly.
 */
package cn.renretec.folder.ui;

import android.view.View;

import app.click.Finder;
import app.click.ViewBinder;

import app.ui.SettingActivityFinishClick;

import butterknife.Unbinder;

import com.lwc.folder.R;

public class SettingActivity$$ViewBinder<T extends cn.renretec.folder.ui.SettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        cn.renretec.folder.ui.SettingActivity$$ViewBinder.SettingBinderHolder<T> holder = new cn.renretec.folder.ui.SettingActivity$$ViewBinder.SettingBinderHolder<T>(target);
        View view;
        view = finder.find(source, R.id.iv_back, "method 'onClick'");
        holder.backButton = view;
        view.setOnClickListener(new SettingActivityFinishClick(this, target));
        return holder;
    }

    public static class SettingBinderHolder<T extends cn.renretec.folder.ui.SettingActivity> implements Unbinder {
        public T target;

        public View backButton;

        public SettingBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {

            backButton.setOnClickListener(null);
            backButton = null;

        }
    }
}
