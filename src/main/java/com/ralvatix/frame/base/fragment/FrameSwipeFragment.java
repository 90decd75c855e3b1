/*
 * Request fragment that wraps the inflated page in a pull-to-refresh layout and throttles refresh
 * gestures. onCreateView lets the base build rootView, then places it inside a new
 * VpSwipeRefreshLayout coloured from FrameOptions, with this fragment as its listener. onRefresh
 * forwards to onRefreshRequest only when more than refreshRequestInterval() milliseconds have
 * passed since the last accepted refresh. Otherwise it stops the spinner at once.
 */
package com.ralvatix.frame.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.BaseSwipeView;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.widget.VpSwipeRefreshLayout;

import java.util.Calendar;

/**
 * 基类
 */

public abstract class FrameSwipeFragment<P extends BasePresenter, B extends BaseBean> extends FrameRequestFragment<P, B> implements SwipeRefreshLayout.OnRefreshListener, BaseSwipeView<B> {
    protected VpSwipeRefreshLayout mSwipeRefreshLayout;
    //下拉刷新间距不得少于1秒
    private long MIN_PULL_DELAY_TIME = 1000;
    private long lastRefreshTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs the base inflation first, which also sets mActivity, needed by the wrapper's
        // constructor next.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mSwipeRefreshLayout = new VpSwipeRefreshLayout(mActivity);
        mSwipeRefreshLayout.setColorSchemeColors(OtherUtil.getResInt(FrameOptions.getInstance().swipeRefreshColor));
        mSwipeRefreshLayout.addView(contentView);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The wrapper is what the fragment shows, while rootView still points at the inflated
        // content, so view lookups in initCommon keep working.
        return mSwipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        // Refresh throttle with a strict ">": after one accepted at 10000 ms, a pull at 10800 or
        // 11000 ms is stopped and one at 11001 ms goes through. lastRefreshTime starts at 0, so the
        // first pull always passes.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        //防快速调用
        if ((nowTime - lastRefreshTime) > refreshRequestInterval()) {
            //下拉刷新
            onRefreshRequest();
            // Updated only for accepted refreshes, so rejected pulls do not push the window
            // forward.
            lastRefreshTime = nowTime;
        } else {
            //结束刷新
            resetRefreshView();
        }
    }

    /**
     * Override to change the throttle window in milliseconds; the default is 1000.
     */
    protected long refreshRequestInterval() {
        return MIN_PULL_DELAY_TIME;
    }

    protected abstract void onRefreshRequest();

    /**
     * 停止下拉刷新的动画
     */
    @Override
    public void resetRefreshView() {
        // Checks isRefreshing, so a call with no active spinner, or before the view exists, does
        // nothing.
        if (null != mSwipeRefreshLayout && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 上拉加载更多时，服务器返回失败的操作，
     */
    @Override
    public void loadMoreFailView() {
    }
    /*********************************************************************************/
    /*************************************end类**************************************/
}
