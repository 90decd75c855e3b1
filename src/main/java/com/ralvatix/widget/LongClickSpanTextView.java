/*
 * Stops a touch that was held for at least the long-press timeout from ending in a normal release.
 * Such a release is replaced by a cancel, so a ClickableSpan is not clicked after a long press
 * while short taps behave as usual.
 */
package com.ralvatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * ClickableSpan只响应点击，长按后抬起不触发
 */
@SuppressLint("AppCompatCustomView")
public class LongClickSpanTextView extends TextView {

    public LongClickSpanTextView(Context context) {
        super(context);
    }

    public LongClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The held time is measured from the gesture's down event to this up event. For example,
        // 700 ms with a 500 ms timeout is treated as a long press.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
            // A copy with the action set to CANCEL is passed to TextView, so its pressed and span
            // state is reset instead of firing a click. The copy is recycled because
            // MotionEvent.obtain takes it from a pool.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            // Returning true reports the up event as handled even though the cancel went to the
            // parent class.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
