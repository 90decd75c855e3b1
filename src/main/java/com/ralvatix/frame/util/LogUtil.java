/*
 * Logs at info or error level only while FrameOptions.debug is true; otherwise each call does
 * nothing.
 */
package com.ralvatix.frame.util;

import android.util.Log;

import com.ralvatix.frame.FrameOptions;

/**
 * 日志，仅在FrameOptions.debug时输出
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        if (FrameOptions.getInstance().debug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (FrameOptions.getInstance().debug) Log.e(tag, String.valueOf(msg));
    }
}
