/*
 * Gives AgentWeb a UI controller bound to the given activity, and hands main-frame errors to the
 * base implementation unchanged.
 */
package com.ralvatix.webview.lib;

import android.app.Activity;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class ActivityWebUiController extends AgentWebUIControllerImplBase {
    private Activity activity;
    public ActivityWebUiController(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        super.onMainFrameError(view, errorCode, description, failingUrl);
    }
}
