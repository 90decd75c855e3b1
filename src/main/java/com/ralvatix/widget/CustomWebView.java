/*
 * Wraps a WebView that fills this layout, with JavaScript and DOM storage on. setup() connects
 * page titles to a TextView and exposes a JavaScript object named "android" whose onAction call is
 * forwarded to a listener on the main thread. release() detaches and destroys the WebView. After
 * that, getWebView returns null and setup must not be called.
 */
package com.ralvatix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 承载WebView的控件：页面标题显示到标题控件，页面的JS调用（window.android.onAction）交给监听
 */
public class CustomWebView extends FrameLayout {

    public interface WebActionListener {
        void onAction(String type, String interUrl, String adId, String adName, long groupId);
    }

    private WebView webView;

    public CustomWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 链接在本控件内打开
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Either argument may be null. Calling setup again replaces the chrome client and the
     * "android" interface, so only the latest listener is called.
     */
    public void setup(final TextView titleView, final WebActionListener listener) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        // Pages reach this as window.android.onAction(type, interUrl, adId, adName, groupId). Only
        // methods marked @JavascriptInterface are visible to them.
        webView.addJavascriptInterface(new Object() {
            // JS线程调用，转到主线程
            @JavascriptInterface
            public void onAction(final String type, final String interUrl, final String adId, final String adName, final long groupId) {
                // The post hands the call to the main thread, so the listener may touch views.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onAction(type, interUrl, adId, adName, groupId);
                    }
                });
            }
        }, "android");
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * A second call does nothing because the field is already null. Removing the view from its
     * parent comes before destroy, so the WebView is no longer in the view tree when it is
     * destroyed.
     */
    public void release() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
