package cn.renretec.folder.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import app.click.b_2;
import app.click.c_2;

import cn.renretec.folder.widget.WaveLoadingView;

import com.lwc.folder.R;

public class RubbishFragment$$ViewBinder<T extends RubbishFragment> implements c_2 {
    @Override
    public Unbinder a(final b_2 finder, final Object object, Object source) {
        RubbishFragment target = (RubbishFragment) object;
        RubbishBinder unbinder = new RubbishBinder<>(target);
        // Both ids must exist in dq_fragment_rubbish; the string names the field for the lookup's
        // message.
        target.waveLoadingView = (WaveLoadingView) (View) finder.a(source,
                R.id.waveLoadingView, "field 'waveLoadingView'");

        target.ivFace = (ImageView) (View) finder.a(source,
                R.id.iv_face, "field 'ivFace'");

        return unbinder;
    }

    public static class RubbishBinder<T extends RubbishFragment> implements Unbinder {
        /**
         * The target is not stored, so this binder keeps no reference to the fragment.
         */
        public RubbishBinder(T target) {
        }
    }
}
