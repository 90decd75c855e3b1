/*
 * Shows a web page in its own activity. start puts a title and a URL into the extras, and init
 * reads them back. initData then sets up the CustomWebView with the title view and a listener, and
 * loads the URL. Leaving opens PwdCheckActivity and finishes this activity; this happens from the
 * back arrow, or from the back key once the web history is used up. onDestroy releases the web
 * view before the base teardown.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.PwdCheckActivity;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.widget.CustomWebView;

public class AdvertWebActivity extends FrameActivity {

    private String pageTitle = "";
    private String pageUrl = "";

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.web_cwv)
    CustomWebView webCwv;

    /**
     * The extras keys webTitle and webUrl must match the keys that init reads back.
     */
    public static void start(Activity activity, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webTitle", title);
        bundle.putString("webUrl", url);
        new ActivityLauncher.LaunchBuilder(activity).setTargetClass(AdvertWebActivity.class)
                .setFinishCurrent(false)
                .setExtras(bundle).launch();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra gives null here, which replaces the empty-string default.
        pageTitle = getIntent().getStringExtra("webTitle");
        pageUrl = getIntent().getStringExtra("webUrl");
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
        // The title view is found by id and handed to setup, and the URL is loaded only after
        // setup has run.
        webCwv.setup(findViewById(R.id.title_tv), new CustomWebView.WebActionListener() {
            @Override
            public void onAction(String type, String interUrl, String adId, String adName, long groupId) {

            }
        });
        webCwv.getWebView().loadUrl(pageUrl);
    }

    @OnClick({R.id.back_iv})
    public void onViewClicked(View view) {
        // Only the back arrow is bound to this handler, so the id check matches each call the
        // binding makes.
        if (view.getId() == R.id.back_iv) {
            new ActivityLauncher.LaunchBuilder(mContext)
                    .setTargetClass(PwdCheckActivity.class).setFinishCurrent(false).launch();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears down the activity.
        webCwv.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the web history: each press that finds history pops one page and
            // consumes the key by returning true.
            if (webCwv.getWebView().canGoBack()) {
                webCwv.getWebView().goBack();
                return true;
            } else {
                // With no history left, back acts like the back arrow: PwdCheckActivity opens,
                // this activity finishes, and false is returned without calling super.
                new ActivityLauncher.LaunchBuilder(mContext)
                        .setTargetClass(PwdCheckActivity.class).setFinishCurrent(false).launch();
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
