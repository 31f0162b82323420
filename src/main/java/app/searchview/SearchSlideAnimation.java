/*
 * Slides the search view's header up by lowering its top margin on each frame until the margin
 * reaches minus the header's height. mPreviousTime keeps the last interpolated time, so each frame
 * moves only by the time passed since the previous frame. The field is never reset, so a reused
 * instance starts from its old value.
 */
package app.searchview;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import tornevik.widget.searchview.SearchView;

public class SearchSlideAnimation extends Animation {
    public final SearchView searchView;

    public float mPreviousTime = 0;

    public SearchSlideAnimation(SearchView searchView) {
        super();
        this.searchView = searchView;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchView.headerLayout
                .getLayoutParams();
        // Once the margin has been clamped to minus the header height, later frames change
        // nothing.
        if (layoutParams.topMargin >= -searchView.headerLayout.getHeight()) {
            // The margin moves 1.1 times the header height per unit of time, so it reaches the end
            // before the time does. For example, with a height of 100 and time going from 0.2 to
            // 0.3, the margin moves from 0 to -11.
            layoutParams.topMargin = (int) (layoutParams.topMargin - (searchView.headerLayout
                    .getHeight() * 1.1F) * (interpolatedTime - mPreviousTime));
            // Clamps any overshoot so the header stops exactly at minus its height.
            if (layoutParams.topMargin < -searchView.headerLayout.getHeight()) {
                layoutParams.topMargin = -searchView.headerLayout.getHeight();
            }
            searchView.headerLayout.setLayoutParams(layoutParams);
            mPreviousTime = interpolatedTime;
        }
    }
}
