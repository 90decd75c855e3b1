/*
 * Points BaseRecyclerViewAdapterHelper's load-more footer at this module's layout and at the ids
 * of its loading, failed and ended views inside that layout.
 */
package com.ralvatix.frame.base;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralvatix.frame.R;

/**
 * 列表加载更多的底部布局
 */
public class FrameLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids returned below must all exist in this layout.
        return R.layout.frame_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
