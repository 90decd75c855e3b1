package com.ralvatix.frame.impl;

/**
 * DialogFragment配置
 */

public interface IDialogFragment {

    /**
     * 自定义DialogFragment风格
     */
    int setStyle();

    /**
     * DialogFragment主题
     */
    int setTheme();

    /**
     * True if the dialog is cancelable when touched outside the window
     */
    boolean setCanceledOnTouchOutside();

    /**
     * True if the dialog is cancelable
     */
    boolean setCancelable();
}
