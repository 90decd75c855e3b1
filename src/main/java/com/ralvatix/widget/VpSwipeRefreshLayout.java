/*
 * Keeps SwipeRefreshLayout from taking a gesture that starts out horizontal, so a nested ViewPager
 * can page. The decision is made per gesture from the down point and the touch slop. Once a
 * gesture is judged horizontal, interception is refused until the next down.
 */
package com.ralvatix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动交给内部的ViewPager，不触发下拉刷新
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Stays true from the first horizontal move until up or cancel. Later moves in the same
     * gesture skip the distance check.
     */
    private boolean horizontalDragging;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Reset on every down so the previous gesture's choice is not carried over. The
                // down event still goes to the parent class so it can track the gesture.
                horizontalDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Both conditions are needed. For example, with a slop of 16 px, a move of dx 20
                // and dy 5 counts as horizontal, while dx 10 is below the slop and is left to the
                // parent class.
                if (dx > touchSlop && dx > dy) {
                    horizontalDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDragging = false;
                break;
            default:
                break;
        }
        // Once the parent class intercepts for a vertical pull, later events go to onTouchEvent
        // rather than here. This check therefore only matters before interception.
        return super.onInterceptTouchEvent(ev);
    }
}
