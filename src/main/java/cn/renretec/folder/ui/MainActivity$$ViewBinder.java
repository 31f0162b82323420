/*
 * Connects a MainActivity to its layout. bind fills the pager, tab strip and two arrow image
 * fields, and gives the menu button and four menu entries each a listener built from this binder
 * and the target. Those five views are kept in a MainBinderHolder, returned as the Unbinder. Its
 * unbind nulls the four fields and removes the five listeners.
 */
package cn.renretec.folder.ui;

import android.view.View;

import app.click.Finder;
import app.click.ViewBinder;

import app.ui.MainEncryClick;
import app.ui.MainFileManagerClick;
import app.ui.MainMenuClick;
import app.ui.MainOneKeyClick;
import app.ui.MainSoftwareManagerClick;

import butterknife.Unbinder;

import com.lwc.folder.R;

public class MainActivity$$ViewBinder<T extends cn.renretec.folder.ui.MainActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        cn.renretec.folder.ui.MainActivity$$ViewBinder.MainBinderHolder<T> holder = new cn.renretec.folder.ui.MainActivity$$ViewBinder.MainBinderHolder<T>(target);
        View view;
        // Found views are assigned without a cast, so each takes the type of its field.
        target.viewPager = finder.find(source, R.id.viewpager, "field 'viewPager'");
        target.tabLayout = finder.find(source, R.id.tabLayout, "field 'tabLayout'");
        target.ivTabLeft = finder.find(source, R.id.iv_tab_left, "field 'ivTabLeft'");
        target.ivTabRight = finder.find(source, R.id.iv_tab_right, "field 'ivTabRight'");
        // Click-only views go into the holder rather than the activity, as only unbind needs them
        // again.
        view = finder.find(source, R.id.iv_menu, "method 'onClick'");
        holder.menuButton = view;
        view.setOnClickListener(new MainMenuClick(this, target));
        view = finder.find(source, R.id.tv_menu_manager, "method 'onClick'");
        holder.menuManagerButton = view;
        view.setOnClickListener(new MainFileManagerClick(this, target));
        view = finder.find(source, R.id.tv_menu_encry, "method 'onClick'");
        holder.menuEncryButton = view;
        view.setOnClickListener(new MainEncryClick(this, target));
        view = finder.find(source, R.id.tv_menu_onekey, "method 'onClick'");
        holder.menuOnekeyButton = view;
        view.setOnClickListener(new MainOneKeyClick(this, target));
        view = finder.find(source, R.id.tv_menu_app_manager, "method 'onClick'");
        holder.menuAppManagerButton = view;
        view.setOnClickListener(new MainSoftwareManagerClick(this, target));
        return holder;
    }

    /**
     * Holds the target and the five clicked views between bind and unbind. Its view fields are
     * null until bind sets them, and unbind calls setOnClickListener on each one directly.
     */
    public static class MainBinderHolder<T extends cn.renretec.folder.ui.MainActivity> implements Unbinder {
        public T target;

        public View menuButton,menuManagerButton,menuEncryButton,menuOnekeyButton,menuAppManagerButton;

        public MainBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {

            target.viewPager = null;
            target.tabLayout = null;
            target.ivTabLeft = null;
            target.ivTabRight = null;
            menuButton.setOnClickListener(null);
            menuButton = null;
            menuManagerButton.setOnClickListener(null);
            menuManagerButton = null;
            menuEncryButton.setOnClickListener(null);
            menuEncryButton = null;
            menuOnekeyButton.setOnClickListener(null);
            menuOnekeyButton = null;
            menuAppManagerButton.setOnClickListener(null);
            menuAppManagerButton = null;

        }
    }
}
