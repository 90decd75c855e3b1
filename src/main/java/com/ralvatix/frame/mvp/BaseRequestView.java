/*
 * Contract for a page that shows request results, adding success, fail, error and re-login
 * callbacks and view states (net error, empty, loading, refresh) to BaseView's loading dialog.
 */
package com.ralvatix.frame.mvp;

import com.ralvatix.frame.mvp.bean.BaseBean;

/**
 * BaseModel请求的回调与页面状态
 */
public interface BaseRequestView<B extends BaseBean> extends BaseView {

    void requestSuccess(B bean, BaseModel.LoadMode loadMode, Object tag, int pageCount);

    void requestFail(B bean, Object tag);

    void requestError(Throwable exception, Object tag);

    void needResertLogin(int code, Object tag);

    void refreshView();

    void showNetErrorView(Object tag);

    void showEmptyView(boolean isRoot);

    void showLoadingView(boolean isRoot);
}
