/*
 * Hosts an AgentWeb web view under a toolbar with back, finish and more buttons; the more button
 * opens a bottom sheet with a refresh item and a line naming the host of the current page.
 * onViewCreated builds the AgentWeb, binds the toolbar views, then builds the sheet ahead of time.
 * The WebConfig getters (URL, layouts, indicator, title, cache, headers, clients) are the points a
 * subclass overrides. The web view client records the last finished URL in currentUrl, which
 * drives both the finish button and the sheet's source line. Lifecycle and key events are
 * forwarded to AgentWeb.
 */
package com.ralvatix.webview.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.ralvatix.webview.lib.callback.KeyHandler;
import com.ralvatix.webview.lib.callback.SheetItemListener;
import com.ralvatix.webview.lib.callback.WebConfig;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基于AgentWeb的基础Fragment类
 */

public class BaseAgentWebFragment extends RxFragment implements KeyHandler, WebConfig {
    /**
     * Toolbar views are bound by bindViews from ids in getLayoutRes(), so they stay null until
     * onViewCreated has run.
     */
    protected RelativeLayout toolbar;
    protected ImageView backView;
    protected ImageView finishView;
    protected TextView titleView;
    protected ImageView moreView;
    /**
     * Built by showBottomDialog during initView; showSource only shows it, and onDestroyView
     * dismisses it.
     */
    private BottomSheetDialog moreDialog;
    public static final String URL_KEY = "URL_KEY";
    protected AgentWeb agentWeb;
    protected TextView sourceTipsView;
    /**
     * Original URL of the last page that finished loading, set in onPageFinished; while it is null
     * or empty the sheet's source line is not updated.
     */
    private String currentUrl;
    /**
     * Set in onViewCreated and used by onClose, showBottomDialog and getScreenHeight, so those
     * need the view to have been created first.
     */
    protected Activity hostActivity;

    /**
     * The start URL is read from the arguments under URL_KEY. A null bundle leaves no arguments,
     * and getUrl then yields "".
     */
    public static BaseAgentWebFragment newInstance(Bundle bundle) {
        BaseAgentWebFragment fragment = new BaseAgentWebFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from getLayoutRes(). Its root must be a LinearLayout, because setupAgentWeb
        // casts the view to one.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView, which runs below, inflates the dialog and measures the screen through
        // hostActivity, so it must be set before that call.
        hostActivity = getActivity();
        // Order matters. agentWeb must exist before bindViews changes its cache mode. initView
        // then builds the dialog from the bound views.
        setupAgentWeb(view);
        bindViews(view);
        initView();
    }

    /**
     * Each WebConfig getter is called once here for each view creation, so an override must return
     * a usable value by the time onViewCreated runs. STRICT_CHECK security and the ASK way of
     * opening other pages are fixed and cannot be changed through WebConfig.
     */
    private void setupAgentWeb(View view) {
        // getUrl supplies both the URL that go() loads and the URL for the extra headers.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())
                .setAgentWebWebSettings(getAgentWebSettings())
                .setWebViewClient(getWebViewClient())
                .setWebChromeClient(getWebChromeClient())
                .useMiddlewareWebClient(getMiddlewareWebClient())
                .useMiddlewareWebChrome(getMiddlewareWebChrome())
                .setPermissionInterceptor(getPermissionInterceptor())
                .setAgentWebUIController(getUiController())
                .setMainFrameErrorView(getErrorLayoutRes(), getErrorClickViewId())
                .additionalHttpHeader(getUrl(), getHeaders())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());

        // Remote inspection of the pages only in debug builds of the library.
        if (BuildConfig.DEBUG) {
            AgentWebConfig.debug();
        }
    }

    /**
     * The ids must exist in the layout from getLayoutRes(); findViewById would return null
     * otherwise, and the setOnClickListener calls would then throw.
     */
    private void bindViews(View view) {
        this.toolbar = view.findViewById(R.id.rl_toolbar);
        this.backView = view.findViewById(R.id.iv_back);
        this.finishView = view.findViewById(R.id.iv_finish);
        this.titleView = view.findViewById(R.id.tv_title);
        this.moreView = view.findViewById(R.id.iv_more);
        this.backView.setOnClickListener(v -> onBackClick(v));
        this.finishView.setOnClickListener(v -> onFinishClick(v));
        this.moreView.setOnClickListener(v -> onMoreClick(v));
        // The finish button starts hidden; onPageFinished shows it once the loaded page differs
        // from the start URL, and then only if isShowFinishImage allows it.
        setFinishVisibility(View.GONE);
        if (agentWeb != null && isNoCache()) {
            // It is applied after go() has already started the first load.
            agentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void onBackClick(View v) {
        // When AgentWeb reports that it did not step back through the page history, the back
        // button closes the host instead.
        if (agentWeb != null && !agentWeb.back()) {
            onClose();
        }
    }

    private void onFinishClick(View v) {
        onClose();
    }

    private void onMoreClick(View v) {
        showSource();
    }

    private void setFinishVisibility(int visibility) {
        if (finishView != null) {
            // isShowFinishImage is false by default, so the finish button then stays hidden
            // whatever visibility is requested.
            if (isShowFinishImage()) {
                finishView.setVisibility(visibility);
            } else {
                finishView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The loop runs once, giving a single refresh entry. showBottomDialog then pads the list with
     * empty NONE items up to four, so the grid holds one full row.
     */
    private void showMoreDialog() {
        List<WebItem> items = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            items.add(new WebItem(R.mipmap.refresh, "刷新", WebItem.ItemType.REFRESH));
        }
        showBottomDialog(items, new SheetItemListener() {
            @Override
            public void onItemClick(View view, AgentWeb agentWeb, BottomSheetDialog dialog, List<WebItem> items, int position) {
                // Only REFRESH reloads the page, through AgentWeb's URL loader. The dialog is
                // dismissed for any item click that reaches this listener.
                if (items.get(position).type == WebItem.ItemType.REFRESH) {
                    agentWeb.getUrlLoader().reload();
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        // Builds the sheet in advance, so a tap on the more button only has to show it.
        showMoreDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_base_agent_web;
    }

    @Override
    public String getUrl() {
        // A null bundle, a missing key and an empty value all give "", and that same value is both
        // loaded and used as the start URL in onPageFinished.
        return getArguments() == null || TextUtils.isEmpty(getArguments().getString(URL_KEY)) ? "" : getArguments().getString(URL_KEY);
    }

    @Override
    public int getIndicatorColor() {
        return ContextCompat.getColor(getActivity(), R.color.c_000000);
    }

    @Override
    public int getErrorLayoutRes() {
        return R.layout.webview_error_page;
    }

    @Override
    public void onClose() {
        // Relies on hostActivity, which onViewCreated sets.
        hostActivity.finish();
    }

    @Override
    public AgentWebUIControllerImplBase getUiController() {
        // A new controller on each call; setupAgentWeb asks for one for each view it builds.
        return new ActivityWebUiController(getActivity());
    }

    @Override
    public PermissionInterceptor getPermissionInterceptor() {
        return new PermissionInterceptor() {
            @Override
            public boolean intercept(String url, String[] permissions, String action) {
                // Returns false for every request, so no permission request is intercepted here.
                return false;
            }
        };
    }

    @Override
    public IAgentWebSettings getAgentWebSettings() {
        return new AbsAgentWebSettings() {
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Log.i("onDownloadStart", url + "--->" + userAgent + "--->" + contentDisposition + "--->" + mimetype + "--->" + contentLength);
                    }
                });
                return this;
            }

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // isShowTitle is false by default, so the title is only updated in subclasses that
                // enable it. A non-empty getTitle() is shown in place of the page title. Text longer
                // than getTitleMaxLength() is cut: with 10, "ABCDEFGHIJKLMN" becomes "ABCDEFGHIJ...".
                if (isShowTitle() && titleView != null) {
                    if (TextUtils.isEmpty(getTitle())) {
                        if (TextUtils.isEmpty(title)) {
                            return;
                        }
                        String shownTitle = title.length() > getTitleMaxLength() ? title.substring(0, getTitleMaxLength()).concat("...") : title;
                        titleView.setText(shownTitle);
                    } else {
                        String fixedTitle = getTitle();
                        String shownTitle = fixedTitle.length() > getTitleMaxLength() ? fixedTitle.substring(0, getTitleMaxLength()).concat("...") : fixedTitle;
                        titleView.setText(shownTitle);
                    }
                }
            }
        };
    }

    @Override
    public WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @SuppressLint("LongLogTag")
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Intent URLs that contain that package name are consumed: returning true stops
                // the web view from loading them and from passing them on.
                if (url.startsWith("intent://") && url.contains("com.youku.phone")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = view.getOriginalUrl();
                if (!TextUtils.isEmpty(currentUrl)) {
                    if (currentUrl.equals(getUrl())) {
                        setFinishVisibility(View.GONE);
                    } else {
                        setFinishVisibility(View.VISIBLE);
                    }
                } else {
                    setFinishVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
    }

    @Override
    public MiddlewareWebClientBase getMiddlewareWebClient() {
        return new MiddlewareWebClientBase() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returns exactly what the next middleware in the chain decided, so this link adds
                // no rule of its own.
                if (!super.shouldOverrideUrlLoading(webView, url)) {
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public MiddlewareWebChromeBase getMiddlewareWebChrome() {
        return new MiddlewareWebChromeBase() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Alerts and progress are passed straight on to the next middleware in the chain.
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        };
    }

    private void openExternalUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public boolean isShowFinishImage() {
        return false;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public int getIndicatorHeight() {
        // Indicator height handed to useDefaultIndicator, together with the colour from
        // getIndicatorColor.
        return 3;
    }

    @Override
    public int getErrorClickViewId() {
        // Passed to setMainFrameErrorView, together with getErrorLayoutRes, as the id of the
        // clickable view.
        return -1;
    }

    @Override
    public boolean isNoCache() {
        // When true, bindViews switches the web view's cache mode to LOAD_NO_CACHE.
        return true;
    }

    private void clearCache() {
        // Clears AgentWeb's disk cache, but only once agentWeb has been built.
        if (this.agentWeb != null) {
            AgentWebConfig.clearDiskCache(getContext());
        }
    }

    private void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as plain text with a null label, replacing the current primary clip.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public int getTitleMaxLength() {
        // Upper limit on the title length used by onReceivedTitle; longer titles are cut to this
        // many characters, and "..." is added.
        return 10;
    }

    @Override
    public String getTitle() {
        // null makes onReceivedTitle show the page's own title, when titles are enabled.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers sent with the start URL through additionalHttpHeader in setupAgentWeb.
        return null;
    }

    @Override
    public void onResume() {
        // AgentWeb's web view is resumed before the fragment's own onResume, and onPause below
        // pauses it before super in the same way. agentWeb is null only if no view was ever
        // created.
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        if (this.agentWeb != null) {
            // BaseAgentWebActivity.onKeyDown falls back to the default key handling only when this
            // returns false, so a true from AgentWeb, for example after it has gone back a page,
            // consumes the key.
            return this.agentWeb.handleKeyEvent(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (this.agentWeb != null) {
            // Tears down the web view together with the fragment's view.
            this.agentWeb.getWebLifeCycle().onDestroy();
        }
        // The more sheet goes with the view, so its window does not outlive the activity.
        if (this.moreDialog != null) {
            this.moreDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * Pads the caller's list in place when it holds one to three entries, so a single REFRESH item
     * becomes REFRESH plus three NONE items. Empty lists and lists of four or more are left as
     * they are. Each call builds a new dialog and replaces moreDialog, and it needs hostActivity
     * to be set.
     */
    public void showBottomDialog(List<WebItem> items, SheetItemListener listener) {
        int len = items.size();
        if (len < 4 && len > 0) {
            for (int i = 0; i < 4 - len; i++) {
                items.add(new WebItem(0, "", WebItem.ItemType.NONE));
            }
        }
        // The sheet's root view is made half the screen height, and a tap on its background closes
        // the dialog.
        final View screenView = View.inflate(hostActivity, R.layout.bottomdialog_more, null);
        screenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moreDialog is assigned further down in this method, before the dialog can be
                // shown, so by the time of any click it holds the dialog.
                moreDialog.dismiss();
            }
        });
        screenView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight() / 2));

        // Kept in a field so that showSource can fill in the host text each time the sheet opens.
        sourceTipsView = screenView.findViewById(R.id.webSourceTips_tv);
        GridLayout more_Gl = screenView.findViewById(R.id.more_gl);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.item_gridlayout_more, null);
            ImageView img_iv = linearLayout.findViewById(R.id.img_iv);
            TextView title_tv = linearLayout.findViewById(R.id.title_tv);

            // Items go into a four-column grid: index i goes to row i / 4 and column i % 4, so
            // index 5 lands in row 1, column 1. Weight 1f spreads the cells evenly.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.bottomMargin = 40;
            more_Gl.addView(linearLayout, params);
            // NONE entries keep their cell so the grid stays aligned, but they show nothing and
            // are disabled.
            if (items.get(i).type != WebItem.ItemType.NONE) {
                linearLayout.setEnabled(true);
                img_iv.setImageResource(items.get(i).iconRes);
                title_tv.setText(items.get(i).title);
            } else {
                linearLayout.setEnabled(false);
                img_iv.setVisibility(View.INVISIBLE);
                title_tv.setVisibility(View.INVISIBLE);
            }

            // A local copy, so that each click listener reports its own index rather than the loop
            // variable.
            int position = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before agentWeb exists are ignored. The listener receives the shared
                    // dialog so it can dismiss it.
                    if (agentWeb != null) {
                        listener.onItemClick(v, agentWeb, moreDialog, items, position);
                    }
                }
            });
        }

        moreDialog = new BottomSheetDialog(hostActivity);
        moreDialog.setContentView(screenView);
        // design_bottom_sheet is the sheet container inside BottomSheetDialog. A transparent
        // background there leaves only the inflated layout's own background, and
        // setHideable(false) keeps the sheet from being swiped away.
        View view = moreDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(hostActivity.getApplicationContext(), android.R.color.transparent));
            BottomSheetBehavior.from(view).setHideable(false);
        }
    }


    //展示网页来源信息
    private void showSource() {
        // The host text is refreshed each time the sheet opens. Until a page has finished loading
        // it keeps its previous or layout text.
        if (sourceTipsView != null && !TextUtils.isEmpty(currentUrl)) {
            sourceTipsView.setText("网页由 " + extractHost(currentUrl) + " 提供");
        }
        if (moreDialog != null) {
            moreDialog.show();
        }
    }

    private String extractHost(String url) {
        String host;
        if (url.startsWith("http://")) {
            host = url.replaceAll("http://", "").split("/")[0];
        } else if (url.startsWith("https://")) {
            host = url.replaceAll("https://", "").split("/")[0];
        } else {
            host = url.split("/")[0];
        }
        return host;
    }

    /**
     * Physical display height in pixels, or -1 when no window manager is found. showBottomDialog
     * halves it, and -1 / 2 is 0 in integer division, which gives a zero-height sheet.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) hostActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (null == wm) {
            return -1;
        }
        Point point = new Point();
        // getRealSize needs API 17 and includes the system bars; older devices fall back to
        // getSize, which can report less than the full height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }
}
