/*
 * Keeps RxJava Disposables grouped by a caller-chosen tag in a lazily created multi-value map, so
 * all requests started under one tag, such as a screen, can be disposed together and their entry
 * dropped.
 */
package com.ralvatix.frame.request;

import io.reactivex.disposables.Disposable;

import com.ralvatix.frame.util.multmap.LinkedMultiValueMap;
import com.ralvatix.frame.util.multmap.MultiValueMap;

/**
 * DESCRIPTION：Rxjava 请求管理器添加、销毁
 */
public class RxAPIManager {
    private static volatile RxAPIManager sInstance;
    private volatile static MultiValueMap<Object, Disposable> maps;

    private RxAPIManager() {
    }

    public static RxAPIManager getManager() {
        if (sInstance == null) {
            synchronized (RxAPIManager.class) {
                if (sInstance == null) {
                    sInstance = new RxAPIManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加到请求队列
     *
     * @param tag
     * @param d
     */
    public void add(Object tag, Disposable d) {
        if (maps == null) {
            maps = new LinkedMultiValueMap<>();
        }
        maps.add(tag, d);
    }

    public int getRequestCount() {
        return maps == null ? 0 : maps.size();
    }

    /**
     * 清除tag对应队列
     *
     * @param tag
     */
    public void cancel(Object tag) {
        // Unknown tags, and calls before any add, return without doing anything.
        if (maps == null || maps.size() <= 0 || !maps.containsKey(tag)) {
            return;
        }
        // Already disposed entries are skipped; the tag's entry is then removed from the map.
        for (Disposable disposable : maps.getValues(tag)) {
            if (!disposable.isDisposed())
                disposable.dispose();
        }
        maps.remove(tag);
    }

    /**
     * 清除全部
     */
    public void cancelAll() {
        if (maps == null || maps.size() <= 0) {
            return;
        }
        for (Object key : maps.keySet()) {
            cancel(key);
        }
    }
}
