/*
 * Receives the start, success and failure of a request; a failure carries the response bean, an
 * isError flag and the exception.
 */
package com.ralvatix.frame.impl;

import com.ralvatix.frame.mvp.bean.BaseBean;

/**
 * RxRequestUtil请求回调；isError为true表示连接或解析异常
 */
public interface IRxRequest {
    void onStart();

    void onSuccess(BaseBean bean);

    void onFail(BaseBean bean, boolean isError, Throwable exception);
}
