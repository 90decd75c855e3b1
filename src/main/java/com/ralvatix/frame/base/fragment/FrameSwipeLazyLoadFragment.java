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
 * desc   : 下拉刷新的延时加载基类
 */
public abstract class FrameSwipeLazyLoadFragment<P extends BasePresenter, B extends BaseBean>
        extends FrameRequestLazyLoadFragment<P, B> implements SwipeRefreshLayout.OnRefreshListener, BaseSwipeView<B> {

    protected VpSwipeRefreshLayout mSwipeRefreshLayout;
    private long MIN_PULL_DELAY_TIME = 1000;
    private long lastRefreshTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The content view from the parent becomes the only child of this refresh layout, and the
        // layout is what gets returned as the fragment's view.
        mSwipeRefreshLayout = new VpSwipeRefreshLayout(mActivity);
        mSwipeRefreshLayout.setColorSchemeColors(OtherUtil.getResInt(FrameOptions.getInstance().swipeRefreshColor));
        mSwipeRefreshLayout.addView(contentView);
        mSwipeRefreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return mSwipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Throttles pulls. With the 1000 ms default, if the last accepted pull was at 5000, a pull
        // at 5800 is dropped and one at 6001 runs. lastRefreshTime starts at 0, so the first pull
        // always passes.
        if (nowTime - lastRefreshTime > refreshRequestInterval()) {
            onRefreshRequest();
            lastRefreshTime = nowTime;
        } else {
            // No request starts here, so nothing else would stop the spinner
            // or let subclasses undo what they did for the refresh.
            resetRefreshView();
        }
    }

    /**
     * 下拉刷新的时间间隔，单位毫秒
     */
    protected long refreshRequestInterval() {
        return MIN_PULL_DELAY_TIME;
    }

    protected abstract void onRefreshRequest();

    @Override
    public void resetRefreshView() {
        // Guards calls made before onCreateView has built the layout.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadMoreFailView() {

    }
}
