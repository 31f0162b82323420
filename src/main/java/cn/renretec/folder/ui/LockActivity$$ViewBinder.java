/*
 * Connects a LockActivity to its lock-screen layout. bind looks up each view by resource id
 * through the Finder. It stores the four dot check boxes and the hint text view straight into the
 * activity's fields, and gives fourteen clickable views a listener built from this binder and the
 * target. Each clickable view is also kept in a LockBinderHolder, which bind returns as the
 * Unbinder. Calling unbind on that holder clears the activity's fields and detaches those
 * listeners, so bind must come first and unbind after the views are no longer used.
 */
package cn.renretec.folder.ui;

import android.view.View;
import android.widget.TextView;

import app.click.Finder;
import app.click.ViewBinder;

import app.ui.LockBackViewClickListener;
import app.ui.LockDeleteClickListener;
import app.ui.LockHintViewClickListener;
import app.ui.LockKey0ClickListener;
import app.ui.LockKey1ClickListener;
import app.ui.LockKey2ClickListener;
import app.ui.LockKey3ClickListener;
import app.ui.LockKey4ClickListener;
import app.ui.LockKey5ClickListener;
import app.ui.LockKey6ClickListener;
import app.ui.LockKey7ClickListener;
import app.ui.LockKey8ClickListener;
import app.ui.LockKey9ClickListener;
import app.ui.LockResetClickListener;

import butterknife.Unbinder;

import com.lwc.folder.R;

/**
 * Fills the four dot boxes and the hint field, and gives fourteen views their own listener built
 * from this binder and the target.
 */
public class LockActivity$$ViewBinder<T extends cn.renretec.folder.ui.LockActivity> implements ViewBinder<T> {
    /**
     * The source goes unchanged to every finder.find call, together with an id and a label naming
     * the field or method the view serves. Results are assigned without a cast, so each takes the
     * type of the field it goes into.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is made first so each clickable view can be recorded in it as soon as it is
        // found.
        cn.renretec.folder.ui.LockActivity$$ViewBinder.LockBinderHolder<T> holder = new cn.renretec.folder.ui.LockActivity$$ViewBinder.LockBinderHolder<T>(target);
        View view;
        target.cbLock0 = finder.find(source, R.id.cb_lock_0, "field 'cbLock0'");
        target.cbLock1 = finder.find(source, R.id.cb_lock_1, "field 'cbLock1'");
        target.cbLock2 = finder.find(source, R.id.cb_lock_2, "field 'cbLock2'");
        target.cbLock3 = finder.find(source, R.id.cb_lock_3, "field 'cbLock3'");
        // The hint view is both a field and a click target, so it is found once and then used
        // three ways: cast to TextView for the field, stored in the holder, and given a listener.
        view = finder.find(source, R.id.tv_lock_hint, "field 'tvLockHint' and method 'onClick'");
        target.tvLockHint = (TextView) view;
        holder.hintView = view;
        view.setOnClickListener(new LockHintViewClickListener(this, target));
        // From here on every view is only a click target. Each goes into a holder field of its
        // own, so unbind can remove exactly the listeners set here.
        view = finder.find(source, R.id.iv_back, "method 'onClick'");
        holder.backButton = view;
        view.setOnClickListener(new LockBackViewClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_1, "method 'onClick'");
        holder.digit1Button = view;
        view.setOnClickListener(new LockKey1ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_2, "method 'onClick'");
        holder.digit2Button = view;
        view.setOnClickListener(new LockKey2ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_3, "method 'onClick'");
        holder.digit3Button = view;
        view.setOnClickListener(new LockKey3ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_4, "method 'onClick'");
        holder.digit4Button = view;
        view.setOnClickListener(new LockKey4ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_5, "method 'onClick'");
        holder.digit5Button = view;
        view.setOnClickListener(new LockKey5ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_6, "method 'onClick'");
        holder.digit6Button = view;
        view.setOnClickListener(new LockKey6ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_7, "method 'onClick'");
        holder.digit7Button = view;
        view.setOnClickListener(new LockKey7ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_8, "method 'onClick'");
        holder.digit8Button = view;
        view.setOnClickListener(new LockKey8ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_9, "method 'onClick'");
        holder.digit9Button = view;
        view.setOnClickListener(new LockKey9ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_reset, "method 'onClick'");
        holder.resetButton = view;
        view.setOnClickListener(new LockResetClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_0, "method 'onClick'");
        holder.digit0Button = view;
        view.setOnClickListener(new LockKey0ClickListener(this, target));
        view = finder.find(source, R.id.iv_lock_del, "method 'onClick'");
        holder.deleteButton = view;
        view.setOnClickListener(new LockDeleteClickListener(this, target));
        // The caller keeps this holder to undo the binding later.
        return holder;
    }

    /**
     * Keeps the target and every view that received a listener, so unbind can reverse bind. The
     * view fields are filled by bind, not by the constructor, and stay null until bind has run.
     */
    public static class LockBinderHolder<T extends cn.renretec.folder.ui.LockActivity> implements Unbinder {
        public T target;

        public View hintView,backButton,digit1Button,digit2Button,digit3Button,digit4Button,digit5Button;
        public View digit6Button,digit7Button,digit8Button,digit9Button,resetButton,digit0Button,deleteButton;


        public LockBinderHolder(T target) {
            this.target = target;
        }

        /**
         * Clears the activity's five bound fields first. Then, for each stored view, it removes
         * the listener before dropping the reference. Each view field must already have been set
         * by bind, since setOnClickListener is called on it directly.
         */
        @Override
        public void unbind() {

            target.cbLock0 = null;
            target.cbLock1 = null;
            target.cbLock2 = null;
            target.cbLock3 = null;
            target.tvLockHint = null;
            hintView.setOnClickListener(null);
            hintView = null;
            backButton.setOnClickListener(null);
            backButton = null;
            digit1Button.setOnClickListener(null);
            digit1Button = null;
            digit2Button.setOnClickListener(null);
            digit2Button = null;
            digit3Button.setOnClickListener(null);
            digit3Button = null;
            digit4Button.setOnClickListener(null);
            digit4Button = null;
            digit5Button.setOnClickListener(null);
            digit5Button = null;
            digit6Button.setOnClickListener(null);
            digit6Button = null;
            digit7Button.setOnClickListener(null);
            digit7Button = null;
            digit8Button.setOnClickListener(null);
            digit8Button = null;
            digit9Button.setOnClickListener(null);
            digit9Button = null;
            resetButton.setOnClickListener(null);
            resetButton = null;
            digit0Button.setOnClickListener(null);
            digit0Button = null;
            deleteButton.setOnClickListener(null);
            deleteButton = null;

        }
    }
}
