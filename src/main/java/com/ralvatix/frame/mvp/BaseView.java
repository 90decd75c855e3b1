package com.ralvatix.frame.mvp;

/**
 * 等待对话框
 */
public interface BaseView {
    /**
     * @param tagOrRes 提示语，String或字符串资源id
     */
    void showLoadingDialog(Object tagOrRes, boolean canceDialog);

    void dismissLoadingDialog();
}
