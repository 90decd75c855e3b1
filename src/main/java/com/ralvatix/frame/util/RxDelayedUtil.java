/*
 * Runs a callback on the main thread after a delay, tied to one activity. The timer is bound to
 * that activity's DESTROY event, so it ends without calling back if the activity is destroyed
 * first. Each start() call creates an independent timer.
 */
package com.ralvatix.frame.util;

import com.ralvatix.frame.impl.IRxDelayed;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 延时后在主线程回调，Activity销毁时取消
 */
public class RxDelayedUtil {
    private final RxFragmentActivity mActivity;

    private RxDelayedUtil(RxFragmentActivity activity) {
        mActivity = activity;
    }

    public static RxDelayedUtil create(RxFragmentActivity activity) {
        return new RxDelayedUtil(activity);
    }

    public void start(long delay, TimeUnit unit, final IRxDelayed iRxDelayed) {
        // The timer emits once, on RxJava's computation scheduler; bindUntilEvent completes the
        // stream at DESTROY, and observeOn then moves the callback to the main thread.
        Observable.timer(delay, unit)
                .compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> iRxDelayed.onComplete());
    }
}
