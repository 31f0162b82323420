/*
 * Connects RubbishFragment to its layout. bind looks up the wave view and the face image by id
 * through the Finder, stores them in the fragment's fields, and returns a RubbishBinder.
 */
package cn.renretec.folder.fragment;

import android.widget.ImageView;

import butterknife.Unbinder;

import app.click.Finder;
import app.click.ViewBinder;

import cn.renretec.folder.widget.WaveLoadingView;

import com.lwc.folder.R;

public class RubbishFragment$$ViewBinder<T extends RubbishFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        RubbishBinder unbinder = new RubbishBinder<>(target);
        target.waveLoadingView = (WaveLoadingView) finder.findRequiredView(source,
                R.id.waveLoadingView, "field 'waveLoadingView'");

        target.ivFace = (ImageView) finder.findRequiredView(source,
                R.id.iv_face, "field 'ivFace'");

        return unbinder;
    }

    /**
     * Keeps no views and no reference to the target.
     */
    public static class RubbishBinder<T extends RubbishFragment> implements Unbinder {
        public RubbishBinder(T target) {
        }
    }
}
