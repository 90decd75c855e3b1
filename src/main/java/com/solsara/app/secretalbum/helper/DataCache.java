/*
 * One process-wide map handed out by getInstance, letting screens pass objects by key without
 * putting them in an intent. Each access is synchronized on the instance. Entries stay until
 * remove is called, and get gives null for an absent key.
 */
package com.solsara.app.secretalbum.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，在页面间传递大数据
 */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    private final Map<String, Object> cache = new HashMap<>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    public synchronized Object get(String key) {
        return cache.get(key);
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }
}
