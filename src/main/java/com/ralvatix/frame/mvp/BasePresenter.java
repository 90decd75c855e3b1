/*
 * Presenter base that stores the page passed to its constructor, for use by subclasses.
 */
package com.ralvatix.frame.mvp;

/**
 * Presenter基类，持有页面
 */
public class BasePresenter<V extends BaseRequestView> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }
}
