/*
 * Reads an EditText's current content as a String without leading or trailing whitespace.
 */
package com.ralvatix.util;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    /**
     * 去掉首尾空白的文本
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
