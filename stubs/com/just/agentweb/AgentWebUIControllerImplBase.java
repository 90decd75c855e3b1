// Stand-in for AgentWeb's AgentWebUIControllerImplBase: shows the main-frame error layout over the
// web view, and hides it again when a page loads.
package com.just.agentweb;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWebUIControllerImplBase {

    private FrameLayout webParent;
    private int errorLayout;
    private int clickViewId;
    private View errorView;

    void bind(FrameLayout webParent, int errorLayout, int clickViewId) {
        this.webParent = webParent;
        this.errorLayout = errorLayout;
        this.clickViewId = clickViewId;
    }

    /** Shows the error layout; a click on its click view (the whole layout when -1) reloads. */
    public void onMainFrameError(final WebView view, int errorCode, String description, String failingUrl) {
        if (webParent == null || errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(webParent.getContext()).inflate(errorLayout, webParent, false);
            View retry = clickViewId == -1 ? null : errorView.findViewById(clickViewId);
            (retry != null ? retry : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowMainFrame();
                    view.reload();
                }
            });
            webParent.addView(errorView);
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    public void onShowMainFrame() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
