/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone.
 */
package com.ralvatix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String format(long millis, String pattern) {
        // A new formatter is made for each call, so no formatter object is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
