/*
 * Loading-dialog contract for pages; FrameActivity implements it.
 */
package com.ralvatix.frame.mvp;

/**
 * 等待对话框
 */
public interface BaseView {
    /**
     * @param msgOrRes 提示语，String或字符串资源id
     */
    void showLoadingDialog(Object msgOrRes, boolean cancelable);

    void dismissLoadingDialog();
}
