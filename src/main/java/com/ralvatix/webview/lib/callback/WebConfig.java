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
 * settings and interceptors to install. The int getters ending in Res hand back resource ids.
 */
public interface WebConfig {
    /**
     * 进度条颜色
     */
    int getIndicatorColor();

    /**
     * 视图绑定后初始化（更多菜单等）
     */
    void initView();

    /**
     * 错误页中点击重新加载的控件id，-1为整个错误页
     */
    int getErrorClickViewId();

    /**
     * 获取页面地址
     */
    String getUrl();

    /**
     * 进度条高度，单位dp
     */
    int getIndicatorHeight();

    /**
     * 加载失败布局
     */
    int getErrorLayoutRes();

    /**
     * 标题最大长度，超出部分以...结尾
     */
    int getTitleMaxLength();

    /**
     * 固定标题，为空时显示网页标题
     */
    String getTitle();

    /**
     * 获取当前布局
     */
    int getLayoutRes();

    /**
     * 是否不使用缓存
     */
    boolean isNoCache();

    /**
     * 关闭按钮是否显示
     */
    boolean isShowFinishImage();

    /**
     * 是否显示标题
     */
    boolean isShowTitle();

    /**
     * 关闭页面
     */
    void onClose();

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
    IAgentWebSettings getAgentWebSettings();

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
