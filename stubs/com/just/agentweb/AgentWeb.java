// Stand-in for AgentWeb 4.x (com.just.agentweb): puts a WebView with a progress indicator into a
// parent view, chains the web view and chrome clients (middleware first, then the page's, then
// AgentWeb's own), loads URLs with their extra headers and handles back, reload and the lifecycle.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public final class AgentWeb {

    /** Only matters for JavaScript interfaces, which nobody adds here. */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity activity;
    private final FrameLayout webParent;
    private final WebView webView;
    private final IAgentWebSettings settings;
    private final Map<String, Map<String, String>> headers;

    private AgentWeb(AgentBuilder builder) {
        activity = builder.activity;
        headers = builder.headers;
        webView = new WebView(activity);
        webParent = new FrameLayout(activity);
        webParent.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setIndeterminate(false);
        indicator.setMax(100);
        indicator.setProgressDrawable(new ClipDrawable(new ColorDrawable(builder.indicatorColor), Gravity.START, ClipDrawable.HORIZONTAL));
        indicator.setVisibility(View.GONE);
        int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
        webParent.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        if (builder.parentIndex < 0) {
            builder.parent.addView(webParent, builder.parentParams);
        } else {
            builder.parent.addView(webParent, builder.parentIndex, builder.parentParams);
        }

        AgentWebUIControllerImplBase uiController = builder.uiController != null ? builder.uiController : new AgentWebUIControllerImplBase();
        uiController.bind(webParent, builder.errorLayout, builder.errorClickViewId);

        android.webkit.WebViewClient client = new DefaultWebClient(activity, uiController, builder.interceptUnknownUrl);
        client = chain(builder.webViewClient, client);
        client = chain(builder.middlewareWebClient, client);
        webView.setWebViewClient(client);

        android.webkit.WebChromeClient chrome = new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        };
        chrome = chain(builder.webChromeClient, chrome);
        chrome = chain(builder.middlewareWebChrome, chrome);
        webView.setWebChromeClient(chrome);

        settings = builder.settings != null ? builder.settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        settings.toSetting(webView);
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).setDownloader(webView, null);
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }
    }

    private static android.webkit.WebViewClient chain(WebViewClient front, android.webkit.WebViewClient next) {
        if (front == null) {
            return next;
        }
        front.setDelegate(next);
        return front;
    }

    private static android.webkit.WebChromeClient chain(WebChromeClient front, android.webkit.WebChromeClient next) {
        if (front == null) {
            return next;
        }
        front.setDelegate(next);
        return front;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    /** Goes back a page when the web view can; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back a page; true when it did. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public final class UrlLoader {
        /** Loads the URL with the extra headers given for it. */
        public void loadUrl(String url) {
            Map<String, String> extra = headers.get(url);
            if (extra == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, extra);
            }
        }

        public void reload() {
            webView.reload();
        }
    }

    public final class WebCreator {
        /** The layout around the web view, its indicator and its error view. */
        public FrameLayout getWebParentLayout() {
            return webParent;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int parentIndex;
        private ViewGroup.LayoutParams parentParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private MiddlewareWebClientBase middlewareWebClient;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayout;
        private int errorClickViewId = -1;
        private final Map<String, Map<String, String>> headers = new HashMap<>();
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** index -1 adds the web view after the parent's children. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.parentIndex = index;
            this.parentParams = params;
            return this;
        }

        /** A progress bar of this colour and height (dp) along the top while a page loads. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            middlewareWebClient = client;
            return this;
        }

        public AgentBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase client) {
            middlewareWebChrome = client;
            return this;
        }

        /** This stand-in asks for no permissions for pages, so the interceptor is not consulted. */
        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public AgentBuilder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            uiController = controller;
            return this;
        }

        /** The layout shown over a page that failed; clickViewId reloads (-1: the whole layout). */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickViewId = clickViewId;
            return this;
        }

        /** Headers sent when url is loaded; a null map adds none. */
        public AgentBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            if (headers != null) {
                this.headers.put(url, headers);
            }
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** Links of other schemes are asked about before another app opens them. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            // The ways argument is ignored here, while the library asks, opens directly or
            // disallows according to it.
            return this;
        }

        /** Links of other schemes that no app opens are dropped. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            // Returns this and does nothing more, because the AgentWeb constructor has already set
            // the web view up; the library defers that setup to ready().
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }
}
