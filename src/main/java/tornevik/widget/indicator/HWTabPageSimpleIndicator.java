/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter inside a horizontally
 * scrolling strip, and keeps selectedPosition in step with the pager. A tab click calls
 * setCurrentItem, which moves the pager. The pager's callbacks then record the selection, recolour
 * the tabs, scroll the selected tab into place and forward the event to the listener set by
 * setOnPageChangeListener. setViewPager needs the pager to have its adapter already, and it must
 * run again when the page count changes, since tabs are built only there.
 */
package tornevik.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tabindicator.TabIndicatorLayoutListener;

/**
 * A tab strip for a ViewPager: one title tab per page, the selected tab in its own colour. A tab
 * click selects its page; page changes are passed on to the listener set here.
 */
public class HWTabPageSimpleIndicator extends HorizontalScrollView {

    public int selectedTextColor;
    public int unselectedTextColor;
    public int selectedPosition;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public final LinearLayout tabLayout;

    public HWTabPageSimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower, so
        // the weights share the whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Scrolls so the child's left edge plus offset sits at the strip's left edge, and
     * HorizontalScrollView clamps this to its range. Example: a tab at left 240 with offset 0
     * scrolls to 240. A position with no tab is ignored.
     */
    public static void scrollToChild(HWTabPageSimpleIndicator indicator, int position, int offset) {
        View child = indicator.tabLayout.getChildAt(position);
        if (child != null) {
            indicator.scrollTo(child.getLeft() + offset, 0);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Read on each forwarded callback, so it can be set before or after setViewPager.
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The selection is recorded before recolouring, so updateTabs marks the new page.
                selectedPosition = position;
                updateTabs();
                scrollToChild(HWTabPageSimpleIndicator.this, position, 0);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Old tabs are dropped before rebuilding from the adapter, so calling again does not add
        // duplicate tabs.
        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Syncs with the page already shown, for which no onPageSelected arrives.
        selectedPosition = pager.getCurrentItem();
        updateTabs();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabIndicatorLayoutListener(this));
    }

    public void setCurrentItem(int item) {
        // The strip updates at once; if the page actually changes, the pager's onPageSelected
        // repeats the update and also scrolls.
        viewPager.setCurrentItem(item);
        selectedPosition = item;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // Each child is a tab TextView added in setViewPager; a selectedPosition outside the
            // tab range leaves every tab unselected.
            tab.setSelected(i == selectedPosition);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : unselectedTextColor);
        }
    }
}
