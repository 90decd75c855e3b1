/*
 * Shows the help page. initData sets up the CustomWebView with a listener that ignores every
 * action and loads WebUrls.HELP_URL. onDestroy releases the web view before the fragment goes
 * away.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.config.ApiUrls.WebUrls;
import com.ralvatix.frame.base.fragment.FrameFragment;
import com.ralvatix.widget.CustomWebView;

/**
 * 帮助
 */
public class HelpFragment extends FrameFragment {
    @BindView(R.id.web_cwv)
    CustomWebView webCwv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        webCwv.setup(null, new CustomWebView.WebActionListener() {
            @Override
            public void onAction(String event, String module, String moduleFlag, String imgPath, long requestId) {
            }
        });
        webCwv.getWebView().loadUrl(WebUrls.HELP_URL);
    }

    @Override
    public void onDestroy() {
        // release runs before super.onDestroy, while webCwv is still bound.
        webCwv.release();
        super.onDestroy();
    }
}
