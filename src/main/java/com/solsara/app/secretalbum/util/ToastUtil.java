/*
 * Shows a message as a short toast through utilcode's ToastUtils.
 */
package com.solsara.app.secretalbum.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.showShort(msg);
    }
}
