package com.ralvatix.webview.lib.callback;

import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.Map;

/**
 * Everything one web page needs: layout, URL, headers, loading visuals, and the AgentWeb clients,
 * settings and interceptors to install. The int getters ending in Res hand back resource ids, not
 * pixel or color values.
 */
public interface WebConfig {
    /**
     * 获取当前布局
     */
    int getLayoutRes();

    /**
     * 刷新时触发
     */
    void onRefresh();

    /**
     * 最大进度，等于0时进度条不显示
     */
    int getMaxHeight();

    /**
     * 加载时默认文字
     */
    String getTitle();

    /**
     * 加载时默认字号
     */
    int getTextSize();

    /**
     * 加载时默认图标
     */
    int getIconRes();

    /**
     * 加载失败图标
     */
    int getErrorRes();

    /**
     * 获取页面地址
     */
    String getUrl();

    /**
     * 获取当前主题
     */
    int getTheme();

    /**
     * 加载网络耗时自定义
     */
    boolean isLoadingEnabled();

    /**
     * 进度条是否显示
     */
    boolean isProgressEnabled();

    /**
     * 去除padding
     */
    boolean isCompact();

    /**
     * 恢复状态
     */
    void onReset();

    /**
     * headers
     */
    Map<String, String> getHeaders();

    /**
     * 状态自定义显示
     */
    AgentWebUIControllerImplBase getUiController();

    /**
     * 权限设置
     */
    PermissionInterceptor getPermissionInterceptor();

    /**
     * 高级设置
     */
    IAgentWebSettings getWebSettings2();

    /**
     * webChromeClient
     */
    WebChromeClient getWebChromeClient();

    /**
     * webViewClient
     */
    WebViewClient getWebViewClient();

    /**
     * MiddlewareWebClientBase
     */
    MiddlewareWebClientBase getMiddlewareWebClient();

    /**
     * MiddlewareWebChromeBase
     */
    MiddlewareWebChromeBase getMiddlewareWebChrome();

}
