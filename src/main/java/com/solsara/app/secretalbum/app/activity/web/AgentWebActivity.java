/*
 * Opens a web page through the BaseAgentWebActivity base. start puts the URL and an optional
 * caller bundle into the intent. createFragment turns them into the arguments of an
 * AgentWebFragment. initStatusBar sets the status bar to the color_FFFFFF resource.
 */
package com.solsara.app.secretalbum.app.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsara.app.secretalbum.R;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.webview.lib.BaseAgentWebActivity;
import com.ralvatix.webview.lib.BaseAgentWebFragment;

public class AgentWebActivity extends BaseAgentWebActivity {

    /**
     * The bundle may be null; it is stored as a nested bundle under the key bundle and flattened
     * into the fragment arguments later.
     */
    public static void start(Activity activity, String url, Bundle bundle) {
        Bundle extras = new Bundle();
        extras.putString("webUrl", url);
        extras.putBundle("bundle", bundle);
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(activity, AgentWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected BaseAgentWebFragment createFragment() {
        // The URL is passed to the fragment under URL_KEY. The caller's bundle is merged in
        // afterwards, so a URL_KEY inside it replaces this URL.
        String pageUrl = getIntent().getStringExtra("webUrl");
        Bundle args = new Bundle();
        args.putString(BaseAgentWebFragment.URL_KEY, pageUrl);
        // With no nested bundle, args holds only the URL, so each AgentWebFragment flag falls back
        // to its default.
        if (getIntent().getBundleExtra("bundle") != null) {
            args.putAll(getIntent().getBundleExtra("bundle"));
        }
        return AgentWebFragment.newInstance(args);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initStatusBar() {
        ImmersionBarHelper.create(this).setStatusBarColor(R.color.color_FFFFFF);
    }


    @Override
    public String getFragmentTag() {
        return super.getFragmentTag();
    }
}
