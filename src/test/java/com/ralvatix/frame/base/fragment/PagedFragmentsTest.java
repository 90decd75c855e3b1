package com.ralvatix.frame.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.R;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.bean.BaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class PagedFragmentsTest {

    public static class ListPage extends FrameSwipeListFragment<BasePresenter, BaseBean, String> {
        int refreshes;
        final List<Integer> pagesAsked = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            RecyclerView list = new RecyclerView(mActivity);
            list.setId(R.id.frame_recycleView);
            ((ViewGroup) rootView).addView(list);
            return view;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.frame_view_page_empty;
        }

        @Override
        protected BaseQuickAdapter<String, FrameQuickHolder> setAdapter() {
            return new BaseQuickAdapter<String, FrameQuickHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(FrameQuickHolder helper, String item) {
                }
            };
        }

        @Override
        protected void loadMoreListRequest(int page) {
            pagesAsked.add(page);
        }

        @Override
        protected void onRefreshRequest() {
            refreshes++;
        }

        @Override
        protected BasePresenter setPresenter() {
            return null;
        }

        @Override
        protected void init(Bundle savedInstanceS) {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void reRequest() {
        }

        @Override
        public void requestSuccess(BaseBean bean, BaseModel.LoadMode loadMode, Object tag, int pageCount) {
        }
    }

    public static class LazyPage extends FrameLazyLoadFragment {
        int loads;

        @Override
        protected void lazyLoad() {
            loads++;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.frame_view_page_empty;
        }

        @Override
        protected void init(Bundle savedInstanceS) {
        }

        @Override
        protected void initData() {
        }
    }

    private static void add(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFullPageOpensLoadMoreAShortPageEndsItAndRefreshIsThrottled() {
        ListPage page = new ListPage();
        add(page);
        page.notifyAdapterStatus(new ArrayList<>(Collections.nCopies(15, "a")), BaseModel.LoadMode.FIRST);
        layOut(page.mRecyclerView);
        assertEquals(List.of(2), page.pagesAsked);

        page.notifyAdapterStatus(Collections.nCopies(9, "b"), BaseModel.LoadMode.LOAD_MODE);
        layOut(page.mRecyclerView);
        assertEquals(24, page.mBaseAdapter.getData().size());
        assertEquals(List.of(2), page.pagesAsked);

        page.onRefresh();
        page.onRefresh();
        assertEquals(1, page.refreshes);
        assertFalse(page.mSwipeRefreshLayout.isRefreshing());

        page.notifyAdapterStatus(new ArrayList<>(), BaseModel.LoadMode.FIRST);
        assertEquals(0, page.mBaseAdapter.getData().size());
        assertNotNull(page.mEmptyView.getParent());
    }

    @Test
    public void lazyLoadRunsOnceWhenThePageFirstShows() {
        LazyPage page = new LazyPage();
        page.setUserVisibleHint(false);
        add(page);
        assertEquals(0, page.loads);
        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
    }
}
