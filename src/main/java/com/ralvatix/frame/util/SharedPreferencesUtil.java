/*
 * Static helpers that read and write strings and longs in one private preferences file named by
 * BaseConfig.getSpName(). The file is reached through FrameApplication, so
 * FrameApplication.onCreate must have run first. Writes use apply(): reads in the same process see
 * the new value at once, and the disk write happens in the background.
 */
package com.ralvatix.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.config.BaseConfig;

/**
 * 存取名为BaseConfig.getSpName()的SharedPreferences
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sp() {
        // Looked up on every call; Android caches the SharedPreferences instance per file name.
        return FrameApplication.getApp().getSharedPreferences(BaseConfig.getSpName(), Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply() returns without waiting for the disk write.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}
