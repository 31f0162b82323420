/*
 * Runs once after a layout pass of the tab indicator. It unregisters itself, copies the view
 * pager's current page into the selected position, and scrolls the tab strip to that child with
 * offset 0.
 */
package app.tabindicator;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

import tornevik.widget.indicator.HWTabPageSimpleIndicator;

public class TabIndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final HWTabPageSimpleIndicator indicator;

    public TabIndicatorLayoutListener(HWTabPageSimpleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // Removing the listener first stops later layout passes from scrolling the strip again.
        indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        indicator.selectedPosition = indicator.viewPager.getCurrentItem();// 修改显示的起始item位置
        HWTabPageSimpleIndicator.scrollToChild(indicator, indicator.selectedPosition, 0);
    }
}
