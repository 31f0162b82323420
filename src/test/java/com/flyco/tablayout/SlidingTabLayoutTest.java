/*
 * Puts a ViewPager and a SlidingTabLayout in one activity and binds two blank fragments with two
 * titles. It checks there is one tab per title and that the adapter returns the titles. It also
 * checks that clicking the second tab moves the pager there and marks that tab selected.
 */
package com.flyco.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    @Test
    public void tabClickSelectsItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragment adapter adds its pages into the container with this id, so the pager needs
        // one that nothing else in the layout uses.
        pager.setId(android.R.id.content + 1);
        SlidingTabLayout tabLayout = new SlidingTabLayout(activity);
        ViewGroup root = new android.widget.LinearLayout(activity);
        root.addView(tabLayout);
        root.addView(pager);
        activity.setContentView(root);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment());
        fragments.add(new Fragment());

        tabLayout.setViewPager(pager, new String[]{"one", "two"}, activity, fragments);
        // The tab row is the scroll view's only child, a LinearLayout holding one view per title.
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("two", pager.getAdapter().getPageTitle(1));

        // The click goes through the tab's listener, and selection is then updated by the pager's
        // page-change callback.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
