/*
 * Tab strip for a ViewPager. setViewPager builds one equal-width TextView per adapter page, using
 * the page titles. As a page-change listener, it records the scroll position and offset, and
 * onDraw uses them to draw a 2 dp line under the current tab that slides toward the next one.
 * onPageSelected recolors the tabs. The strip has no tabs until setViewPager is called after the
 * pager has its adapter.
 */
package com.ralvatix.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标题，选中项下方显示指示线，点击切换页面，滑动时指示线跟随
 */
public class DynamicPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF6DC281;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private ViewPager viewPager;
    private int scrollPosition;
    private float scrollOffset;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default. Turning this flag off is what lets the indicator
        // line be drawn.
        setWillNotDraw(false);
        linePaint.setColor(COLOR_SELECTED);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // The listener is removed from any earlier pager, so an old pager no longer moves this
            // strip.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives no tabs. onDraw then finds no child and draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int position = i;
            // The click uses the viewPager field, not the local pager, so it targets whichever
            // pager is set when the tab is tapped.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(this);
        // Colors the tabs and places the line for the pager's current item at once, because
        // selecting a page before this point sent no callback here.
        onPageSelected(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(scrollPosition + 1);
        // The line's edges are interpolated between the current tab and the next one. Example: tab
        // 0 spans 0–100, tab 1 spans 100–200, and an offset of 0.5 gives a line from 50 to 150. On
        // the last tab there is no next tab, so no interpolation happens.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position is the page at the left of the visible pair, and the offset runs from 0 up to
        // just under 1 as the next page comes in.
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // 无滑动的切换（点击、setCurrentItem）不回调onPageScrolled
        scrollPosition = position;
        scrollOffset = 0;
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
