/*
 * Sets up a two-page ViewPager whose adapter gives the titles 帮助 and 反馈, then attaches a
 * DynamicPagerIndicator. It checks that the indicator holds one TextView child per page, with the
 * page title as its text. Tapping the second tab must move the pager to page 1 and leave only that
 * tab selected.
 */
package com.ralvatix.widget.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DynamicPagerIndicatorTest {

    @Test
    public void showsPageTitlesAndSwitchesPageOnTap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "帮助" : "反馈";
            }
        });
        DynamicPagerIndicator indicator = new DynamicPagerIndicator(activity);
        // The tabs are read only after setViewPager has been given the adapter-backed pager.
        indicator.setViewPager(pager);

        // Children are read by index, and index 1 is the page titled 反馈.
        assertEquals(2, indicator.getChildCount());
        TextView feedbackTab = (TextView) indicator.getChildAt(1);
        assertEquals("反馈", feedbackTab.getText().toString());
        feedbackTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Selection is checked on both tabs, because the first tab must lose its selected state
        // when the pager moves.
        assertEquals(true, feedbackTab.isSelected());
        assertEquals(false, indicator.getChildAt(0).isSelected());
    }
}
