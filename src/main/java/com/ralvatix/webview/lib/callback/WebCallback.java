package com.ralvatix.webview.lib.callback;

/**
 * Per-page hooks: an identifying name, an intercept flag and a cleanup call.
 */
public interface WebCallback {

    /**
     * 初始化标识
     */
    String getName();

    /**
     * 页面自定义拦截监听，true---拦截
     */
    boolean shouldIntercept();

    /**
     * 资源等回收
     */
    void onDismiss();

}
