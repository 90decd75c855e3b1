/*
 * Shows a two-page screen: a help web page and a feedback form, switched with a ViewPager and a
 * DynamicPagerIndicator. initData fills the parallel titles and fragments lists first. setupPager
 * then reads their size, gives both lists to a TabLayoutFragmentPagerAdapter and links the
 * indicator to the pager. The back icon only finishes the activity.
 */
package com.solsara.app.secretalbum.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.app.activity.web.AgentWebFragment;
import com.solsara.app.secretalbum.app.adapter.TabLayoutFragmentPagerAdapter;
import com.solsara.app.secretalbum.app.fragment.FeedbackFragment;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.webview.lib.BaseAgentWebFragment;
import com.ralvatix.widget.tablayout.DynamicPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class HelpAndFeedbackActivity extends FrameActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.help_tab)
    DynamicPagerIndicator helpTab;
    @BindView(R.id.help_vp)
    ViewPager helpVp;

    /**
     * Parallel lists, so the title at index i labels fragment i. Both stay null until loadTabs
     * runs, and setupPager depends on that.
     */
    private List<Fragment> fragments = null;
    private List<String> titles = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this)
                .setStatusBarColor(R.color.color_F0F2F5);
    }

    @Override
    protected void initData() {
        loadTabs();
        setupPager();
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void loadTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("帮助");
        titles.add("反馈");
        // Arguments for the web page: the help URL, plus a flag that creates the fragment with its
        // toolbar turned off.
        Bundle bundle = new Bundle();
        bundle.putString(BaseAgentWebFragment.URL_KEY, ApiUrls.WebUrls.HELP_URL);
        bundle.putBoolean(AgentWebFragment.showToolBarKey, false);
        fragments.add(AgentWebFragment.newInstance(bundle));
        fragments.add(new FeedbackFragment());
    }

    private void setupPager() {
        // The limit equals the page count (2), so the pager keeps both pages alive when the user
        // switches tabs. The loaded web page and any typed feedback are not rebuilt.
        helpVp.setOffscreenPageLimit(fragments.size());
        helpVp.setAdapter(new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        helpVp.setCurrentItem(0);
        // The indicator is linked last, after the pager has its adapter and starting page.
        helpTab.setViewPager(helpVp);
    }
}
