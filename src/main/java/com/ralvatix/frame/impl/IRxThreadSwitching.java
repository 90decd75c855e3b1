/*
 * Callbacks used by RxThreadSwitchingUtil. NoReturnValue does work on an io thread without
 * producing a value, while ReturnValue maps an input to a result. Both then receive the result or
 * the error on the main thread.
 */
package com.ralvatix.frame.impl;

/**
 * 子线程执行、主线程回调
 */
public interface IRxThreadSwitching {

    interface NoReturnValue {
        void onIoThread();

        /**
         * Receives the timer's tick value, 0L, not a result of onIoThread.
         */
        void onMainThread(Object value);

        void onThrowable(Throwable throwable);
    }

    interface ReturnValue {
        Object onIoThread(Object value);

        void onMainThread(Object value);

        void onThrowable(Throwable throwable);
    }
}
