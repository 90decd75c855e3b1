/*
 * Robolectric tests of the framework's paged fragments. A swipe list page opens and closes load
 * more by page size and throttles refresh, and a lazy page runs lazyLoad once on first visibility.
 * Two swipe pages fetch from a MockWebServer on pull to refresh and switch between empty, error
 * and toast feedback. Each fragment is added to its own FragmentActivity, and storage is mounted
 * before every test. The request pages share the static url, which the request test sets before
 * any load, and the load helper, which requests it with the root-view load style.
 */
package com.ralvatix.frame.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.FrameTestSupport;
import com.ralvatix.frame.R;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.BaseRequestView;
import com.ralvatix.frame.mvp.bean.BaseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameApplication.class)
public class PagedFragmentsTest {

    /**
     * Records each load-more page number and each refresh instead of making any request.
     */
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
            // A bare adapter: the test only counts its data, so convert draws nothing.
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
        protected void init(Bundle savedInstanceState) {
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

    /**
     * Counts lazyLoad calls; the test drives visibility through setUserVisibleHint.
     */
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
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * Shared by the request pages' load; it is set from the mock server at the start of the
     * request test.
     */
    static String url;

    @Before
    public void setUp() {
        // Each test starts with the storage volume mounted and a fresh default EventBus.
        FrameTestSupport.mountStorage();
    }

    /** The request pages' content: the view their VaryViewHelperController swaps. */
    static View withRootView(View page, View rootView) {
        View content = new View(rootView.getContext());
        content.setId(R.id.frame_root_view);
        ((ViewGroup) rootView).addView(content);
        return page;
    }

    static void load(BaseRequestView view) {
        // Every call reads the static url, so that url must be set before the first load.
        new BaseModel.Builder(view).setLoadStyle(BaseModel.LoadStyle.ROOT_VIEW).create().get(url, BaseBean.class);
    }

    /**
     * A pull to refresh runs load on the static url, with this page as the view that gets the
     * result.
     */
    public static class SwipePage extends FrameSwipeFragment<BasePresenter, BaseBean> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return withRootView(super.onCreateView(inflater, container, savedInstanceState), rootView);
        }

        @Override
        protected void onRefreshRequest() {
            load(this);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.frame_view_page_loading;
        }

        @Override
        protected BasePresenter setPresenter() {
            return null;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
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

    /**
     * The same as SwipePage but on the lazy swipe base class, so a single loop can check that both
     * behave alike.
     */
    public static class LazySwipePage extends FrameSwipeLazyLoadFragment<BasePresenter, BaseBean> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return withRootView(super.onCreateView(inflater, container, savedInstanceState), rootView);
        }

        @Override
        protected void onRefreshRequest() {
            load(this);
        }

        @Override
        protected void lazyLoad() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.frame_view_page_loading;
        }

        @Override
        protected BasePresenter setPresenter() {
            return null;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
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

    private static void add(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view before returning, so the tests can
        // use its fields at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private static void layOut(RecyclerView list) {
        // A tall exact size lets the rows be laid out in one pass; idling the main looper then
        // runs work posted during layout before pagesAsked is checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFullPageOpensLoadMoreAShortPageEndsItAndRefreshIsThrottled() {
        ListPage page = new ListPage();
        add(page);
        // A first page of 15 items counts as full, so after layout load more asks for page 2.
        page.notifyAdapterStatus(new ArrayList<>(Collections.nCopies(15, "a")), BaseModel.LoadMode.FIRST);
        layOut(page.mRecyclerView);
        assertEquals(List.of(2), page.pagesAsked);

        // 9 items, fewer than 15, end load more: 15 + 9 = 24 items, and no further page is asked.
        page.notifyAdapterStatus(Collections.nCopies(9, "b"), BaseModel.LoadMode.LOAD_MODE);
        layOut(page.mRecyclerView);
        assertEquals(24, page.mBaseAdapter.getData().size());
        assertEquals(List.of(2), page.pagesAsked);

        // The first pull counts as a refresh. The second, made right after resetRefreshView, is
        // dropped as too soon, so refreshes stays 1 and the spinner is off.
        page.onRefresh();
        page.notifyAdapterStatus(new ArrayList<>(Collections.nCopies(15, "c")), BaseModel.LoadMode.FIRST);
        page.resetRefreshView();
        page.onRefresh();
        assertEquals(1, page.refreshes);
        assertFalse(page.mSwipeRefreshLayout.isRefreshing());
        // the pull dropped as too soon leaves load more open
        layOut(page.mRecyclerView);
        // The refreshed first page of 15 is full again, so page 2 is asked for a second time.
        assertEquals(List.of(2, 2), page.pagesAsked);

        // An empty first page clears the data and puts the empty view into the hierarchy.
        page.notifyAdapterStatus(new ArrayList<>(), BaseModel.LoadMode.FIRST);
        assertEquals(0, page.mBaseAdapter.getData().size());
        assertNotNull(page.mEmptyView.getParent());
    }

    @Test
    public void lazyLoadRunsOnceWhenThePageFirstShows() {
        LazyPage page = new LazyPage();
        // Hidden when added, so adding alone must not load.
        page.setUserVisibleHint(false);
        add(page);
        assertEquals(0, page.loads);
        page.setUserVisibleHint(true);
        // Hiding and then showing again does not repeat the load.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
    }

    @Test
    public void pullToRefreshLoadsShowsEmptyAndErrorViewsAndHandsOnFailures() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        url = server.url("/list").toString();
        List<String> tokenErrors = new ArrayList<>();
        // Records each token error as activity class name, code and tag joined; the tag turns out
        // to be the url, as a later assertion shows.
        FrameOptions.getInstance().iTokenError = (activity, code, tag) -> tokenErrors.add(activity.getClass().getSimpleName() + code + tag);
        try {
            // Both swipe page kinds run the same four exchanges against the same server.
            for (Fragment page : new Fragment[]{new SwipePage(), new LazySwipePage()}) {
                add(page);
                // The page's root view is the SwipeRefreshLayout itself.
                SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView();
                // Set refreshing by hand so that the end of the request shows as the spinner
                // stopping.
                swipe.setRefreshing(true);
                // Code 200 with no data shows the empty tips view.
                server.enqueue(new MockResponse().setBody("{\"code\":200}"));
                ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
                // await idles the main looper until the response arrives from another thread and
                // stops the spinner.
                FrameTestSupport.await(() -> !swipe.isRefreshing());
                assertNotNull(swipe.findViewById(R.id.emptyTips_tv));

                // Cleared so that await waits for this request's toast, not an older one.
                ShadowToast.reset();
                // Code 500 shows its msg as a toast.
                server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
                load((BaseRequestView) page);
                FrameTestSupport.await(() -> ShadowToast.getLatestToast() != null);
                assertEquals("busy", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

                tokenErrors.clear();
                // Code 401 goes to the FrameOptions token-error handler along with the host
                // activity.
                server.enqueue(new MockResponse().setBody("{\"code\":401}"));
                load((BaseRequestView) page);
                FrameTestSupport.await(() -> !tokenErrors.isEmpty());
                assertEquals("FragmentActivity401" + url, tokenErrors.get(0));

                // A body that is not JSON shows the net error view in place of the empty view.
                server.enqueue(new MockResponse().setBody("not json"));
                load((BaseRequestView) page);
                FrameTestSupport.await(() -> swipe.findViewById(R.id.neterrorTips_tv) != null);
                assertNull(swipe.findViewById(R.id.emptyTips_tv));
            }
        } finally {
            // Reset because FrameOptions is a shared instance that would otherwise carry the
            // handler into later tests.
            FrameOptions.getInstance().iTokenError = null;
            server.shutdown();
        }
    }
}
