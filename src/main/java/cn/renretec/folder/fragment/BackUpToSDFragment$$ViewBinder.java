package cn.renretec.folder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.b_2;
import app.click.c_2;

import app.backup2.BackupClickListener;

import com.lwc.folder.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BackUpToSDFragment$$ViewBinder<T extends BackUpToSDFragment> implements c_2 {
    @Override
    public Unbinder a(final b_2 finder, final Object object, Object source) {
        // Each lookup below needs its id in dq_fragment_backuptosd; the string names the field for
        // the lookup's message.
        BackUpToSDFragment target = (BackUpToSDFragment) object;
        BackUpBinder unbinder = new BackUpBinder<>(target);
        View view;
        target.mRecyclerView = (RecyclerView) (View) finder.a(source, R.id.recyclerView, "field 'mRecyclerView'");
        view = (View) finder.a(source, R.id.tv_onekey_backup, "field 'tvOnKeyBackup' and method 'onClick'");
        target.tvOnKeyBackup = (TextView) view;
        // rootView holds the one-key backup button, not the layout root.
        unbinder.rootView = view;
        // The only click handler bound here; it gets both the binder and the fragment.
        view.setOnClickListener(new BackupClickListener(this,target));

        target.progressBar = (MaterialProgressBar) (View) finder.a(source,
                R.id.progressBar, "field 'progressBar'");

        target.progressBarText = (TextView) (View) finder.a(source, R.id.progressBarText, "field 'progressBarText'");

        target.progressLayout = (LinearLayout) (View) finder.a(source, R.id.linear_progress, "field 'progressLayout'");

        target.tvBootom = (TextView) (View) finder.a(source, R.id.tv_bottom, "field 'tvBootom'");
        return unbinder;
    }

    public static class BackUpBinder<T extends BackUpToSDFragment> implements Unbinder {
        public View rootView;

        /**
         * The target is not stored, so this binder keeps no reference to the fragment.
         */
        public BackUpBinder(T target) {
        }
    }
}
