/*
 * Callback that RxDelayedUtil runs on the main thread when its timer fires, unless the activity
 * was destroyed first.
 */
package com.ralvatix.frame.impl;

/**
 * 延时完成回调，主线程
 */
public interface IRxDelayed {
    void onComplete();
}
