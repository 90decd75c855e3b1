/*
 * Request page that can also reset its pull-to-refresh state and show a failed load-more footer.
 */
package com.ralvatix.frame.mvp;

import com.ralvatix.frame.mvp.bean.BaseBean;

/**
 * 下拉刷新与加载更多页面
 */
public interface BaseSwipeView<B extends BaseBean> extends BaseRequestView<B> {

    void resetRefreshView();

    void loadMoreFailView();
}
