/*
 * Adds a paged RecyclerView list to the swipe-refresh fragment base. initCommon looks up the list
 * by id, installs the subclass adapter with a load-more view, and inflates an empty view for later
 * use. Subclasses pass each response to notifyAdapterStatus, which replaces the rows on refresh or
 * appends them on load more, and keeps page pointing at the next page to ask for. The adapter's
 * load-more callback hands that page to loadMoreListRequest. A pull to refresh turns load-more off
 * until resetRefreshView turns it back on.
 */
package com.ralvatix.frame.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralvatix.frame.R;
import com.ralvatix.frame.base.FrameLoadMoreView;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 带有列表的刷新加载的基类
 */
public abstract class FrameSwipeListFragment<P extends BasePresenter, B extends BaseBean, AB>
        extends FrameSwipeFragment<P, B> {

    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<AB, FrameQuickHolder> mBaseAdapter;
    /**
     * Inflated once in initCommon and reused whenever a refresh comes back empty.
     */
    protected View mEmptyView;
    //当前页号
    protected int page = BaseConfig.ViewPage.START_INDEX;
    //每一页数据的个数
    protected int pageCount = BaseConfig.ViewPage.PAGE_COUNT;

    @Override
    public void initCommon() {
        super.initCommon();
        initRecyclerView();
        initAdapterEmptyView();
    }

    //设置recycleerView
    private void initRecyclerView() {
        mRecyclerView = rootView.findViewById(R.id.frame_recycleView);
        if (mRecyclerView == null) {
            // Stops setup early, because every later step in this class uses the list.
            throw new RuntimeException("布局中必须有RecyclerView，并且RecyclerView中的ID为frame_recycleView");
        }
        mRecyclerView.setLayoutManager(setLayoutManager());
        mRecyclerView.setHasFixedSize(true);
        mBaseAdapter = setAdapter();
        // The footer is set before the adapter is attached, so the list shows the frame's
        // load-more view from the start.
        mBaseAdapter.setLoadMoreView(getLoadMoreView());
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    private void initAdapterEmptyView() {
        // Inflated against the list's parent so it gets matching layout params, but not attached;
        // the adapter shows it only after an empty refresh.
        mEmptyView = LayoutInflater.from(mActivity).inflate(getEmptyView(), (ViewGroup) mRecyclerView.getParent(), false);
    }

    /**
     * 当adapter数据改变时候，处理loadMore
     *
     * @param datas    获取网络请求的数据
     * @param loadMode 当前刷新跟加载更多的模式
     */
    protected void notifyAdapterStatus(List<AB> datas, BaseModel.LoadMode loadMode) {
        notifyAdapterStatus(datas, loadMode, true, true, pageCount);
    }

    /**
     * 当adapter数据改变时候，处理loadMore
     *
     * @param datas    获取网络请求的数据
     * @param loadMode 当前刷新跟加载更多的模式
     * @param perCount 分页时候每页的条数
     */
    protected void notifyAdapterStatus(List<AB> datas, BaseModel.LoadMode loadMode, int perCount) {
        notifyAdapterStatus(datas, loadMode, true, true, perCount);
    }

    /**
     * 当adapter数据改变时候，处理loadMore
     *
     * @param datas            获取网络请求的数据
     * @param loadMode         当前刷新跟加载更多的模式
     * @param shouldAdd        数据为空时是否设置空布局
     * @param isHeaderAndEmpty 显示空布局时是否同时显示头部
     * @param perCount         分页时候每页的条数
     */
    protected void notifyAdapterStatus(List<AB> datas, BaseModel.LoadMode loadMode, boolean shouldAdd, boolean isHeaderAndEmpty, int perCount) {
        // Load more: with perCount 20, a page of 20 bumps page and calls loadMoreComplete so
        // another load can fire. A page of 7, or an empty list, is appended and ends loading. A
        // null list ends loading and leaves page alone.
        if (loadMode == BaseModel.LoadMode.LOAD_MODE) {
            if (datas == null) {
                //没有数据时结束加载更多
                mBaseAdapter.loadMoreEnd(false);
            } else {
                page++;
                mBaseAdapter.addData(datas);
                if (datas.size() < perCount) {
                    mBaseAdapter.loadMoreEnd(false);
                } else {
                    mBaseAdapter.loadMoreComplete();
                }
            }
        } else {
            if (datas == null || datas.isEmpty()) {
                // Clearing first drops the previous rows. With shouldAdd false the list is left
                // blank and no empty view is set.
                mBaseAdapter.setNewData(new ArrayList<>());
                if (shouldAdd) {
                    mBaseAdapter.setHeaderAndEmpty(isHeaderAndEmpty);
                    mBaseAdapter.setEmptyView(mEmptyView);
                }
                return;
            }
            // Refresh restarts paging. With perCount 20, 20 rows install the listener and move
            // page one past the start, so the next scroll to the end requests it. 19 rows remove
            // the listener, because no further page is expected.
            page = BaseConfig.ViewPage.START_INDEX;
            if (datas.size() == perCount) {
                mBaseAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
                page++;
            } else {
                mBaseAdapter.setOnLoadMoreListener(null, mRecyclerView);
            }
            mBaseAdapter.setNewData(datas);
        }
    }

    protected LoadMoreView getLoadMoreView() {
        return new FrameLoadMoreView();
    }

    @Override
    public void onRefresh() {
        //刷新时先结束加载更多
        mBaseAdapter.setEnableLoadMore(false);
        // resetRefreshView turns it back on, also when the parent drops this pull as too soon.
        super.onRefresh();
    }

    @Override
    public void resetRefreshView() {
        super.resetRefreshView();
        //重新开启加载更多
        if (!mBaseAdapter.isLoadMoreEnable()) {
            mBaseAdapter.setEnableLoadMore(true);
        }
    }

    //当加载失败的时候
    @Override
    public void loadMoreFailView() {
        super.loadMoreFailView();
        // Puts the adapter's load-more footer into its failed state after a page request fails.
        mBaseAdapter.loadMoreFail();
    }

    protected RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    protected abstract BaseQuickAdapter<AB, FrameQuickHolder> setAdapter();

    /**
     * Installed only by a refresh that returned a full page. It hands the current page to the
     * subclass.
     */
    private BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // When page has not moved past 1, no request is sent and load-more is switched off
            // instead.
            if (page > 1) {
                loadMoreListRequest(page);
            } else {
                mBaseAdapter.setEnableLoadMore(false);
            }
        }
    };

    //获取加载更多的请求
    protected abstract void loadMoreListRequest(int page);

    /**
     * The new adapter gets a fresh load-more view. Its listener and empty view come from later
     * notifyAdapterStatus calls.
     */
    protected void changeAdapter(BaseQuickAdapter adapter) {
        this.mBaseAdapter = adapter;
        this.mBaseAdapter.setLoadMoreView(new FrameLoadMoreView());
        mRecyclerView.setAdapter(this.mBaseAdapter);
    }
}
