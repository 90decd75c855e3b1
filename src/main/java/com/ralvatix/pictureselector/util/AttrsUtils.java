/*
 * Resolves a single attribute against the given context's theme, either as a resource id or as a
 * boolean.
 */
package com.ralvatix.pictureselector.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 读取当前主题的属性
 */
public class AttrsUtils {

    /**
     * @return 主题属性所指的颜色资源 id（ImmersionBar.statusBarColor 所用），没有时 0
     */
    public static int getTypeValueColor(Context context, int attr) {
        // Each method asks for a one-element attribute array, so the requested attribute is always
        // at index 0. The TypedArray is recycled once its value has been read.
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // Yields 0 when the attribute is unset or is not a resource reference.
        int colorRes = array.getResourceId(0, 0);
        array.recycle();
        return colorRes;
    }

    public static boolean getTypeValueBoolean(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        boolean value = array.getBoolean(0, false);
        array.recycle();
        return value;
    }
}
