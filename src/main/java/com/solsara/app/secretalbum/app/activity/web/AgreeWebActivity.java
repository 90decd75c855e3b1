/*
 * Shows a web page from a title and a URL that start passes as extras. init hands the title to
 * AppUtil.handleTitle, and initData loads the URL into the CustomWebView. The back key walks the
 * web history and finishes the activity once none is left. onDestroy releases the web view before
 * the base teardown.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.BindView;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.widget.CustomWebView;

public class AgreeWebActivity extends FrameActivity {

    private String pageTitle = "";
    private String pageUrl = "";

    @BindView(R.id.web_cwv)
    CustomWebView webCwv;

    public static void start(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webTitle", title);
        bundle.putString("webUrl", url);
        new ActivityLauncher.LaunchBuilder(activity).setTargetClass(AgreeWebActivity.class)
                .setFinishCurrent(false)
                .setExtras(bundle).launch();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        pageTitle = getIntent().getStringExtra("webTitle");
        pageUrl = getIntent().getStringExtra("webUrl");
        // handleTitle gets the title as read from the extras, which is null if the extra was never
        // set.
        AppUtil.handleTitle(mContext, pageTitle);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this).setStatusBarColor(R.color.color_FFFFFF);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        // Unlike AdvertWebActivity, null is passed where the title view would go, so the title is
        // handled only through handleTitle.
        webCwv.setup(null, new CustomWebView.WebActionListener() {
            @Override
            public void onAction(String type, String interUrl, String adId, String adName, long groupId) {

            }
        });
        webCwv.getWebView().loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        webCwv.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webCwv.getWebView().canGoBack()) {
                webCwv.getWebView().goBack();
                return true;
            }
            // With no history left, finish() runs and the key still goes on to super.onKeyDown
            // instead of being consumed here.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
