package com.ralvatix.webview.lib.callback;

/**
 * Per-page hooks: the fragment's tag and the status bar set-up.
 */
public interface WebCallback {

    /**
     * 页面Fragment的标识
     */
    String getFragmentTag();

    /**
     * 是否初始化状态栏，true---初始化
     */
    boolean shouldInitStatusBar();

    /**
     * 初始化状态栏
     */
    void initStatusBar();

}
