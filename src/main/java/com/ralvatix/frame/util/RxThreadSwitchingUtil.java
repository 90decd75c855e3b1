/*
 * Runs work on an io-scheduler thread and sends its result, or any error, to the main thread. One
 * form runs a delayed void task; the other maps an input value to a result.
 */
package com.ralvatix.frame.util;

import com.ralvatix.frame.impl.IRxThreadSwitching;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 子线程执行，主线程回调结果，异常回调onThrowable
 */
public class RxThreadSwitchingUtil {

    /**
     * 延时后在子线程执行onIoThread，再在主线程回调onMainThread
     */
    public static void start(long delay, TimeUnit unit, final IRxThreadSwitching.NoReturnValue callback) {
        // Scheduling the timer on io makes the following map, and so onIoThread, run on an io
        // thread; an exception thrown there goes to onThrowable.
        Observable.timer(delay, unit, Schedulers.io())
                .map(t -> {
                    callback.onIoThread();
                    return t;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onMainThread, callback::onThrowable);
    }

    /**
     * 在子线程以value执行onIoThread，其返回值在主线程回调onMainThread（返回null视为异常）
     */
    public static void start(Object value, final IRxThreadSwitching.ReturnValue callback) {
        // Observable.just throws NullPointerException at once for a null value, so value must not
        // be null; this failure does not go to onThrowable.
        Observable.just(value)
                .observeOn(Schedulers.io())
                .map(callback::onIoThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onMainThread, callback::onThrowable);
    }
}
