/*
 * Watches OneKeyActivity's ViewPager and logs each selected position. When the page at index 1 is
 * selected, it sends a PageSelectedEvent to backUpFromSdFragment, and the scroll callbacks do
 * nothing.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import app.model2.PageSelectedEvent;

import cn.renretec.folder.ui.OneKeyActivity;

import org.xutils.common.util.LogUtil;

public class OneKeyPageChangeListener implements ViewPager.OnPageChangeListener {

    public final OneKeyActivity activity;

    public OneKeyPageChangeListener(OneKeyActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.d("onPageSelected.position:" + position);
        // Only index 1, the second page, triggers the event; any other page just logs.
        if (position == 1) {
            activity.backUpFromSdFragment.event(new PageSelectedEvent());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
