/*
 * Holds framework-wide settings in one eagerly created instance. The app sets the public fields at
 * startup and other framework code reads them directly, with no validation or locking.
 */
package com.ralvatix.frame;

import com.ralvatix.frame.impl.ITokenError;

import okhttp3.Interceptor;

/**
 * 框架配置，由应用在启动时设置
 */
public class FrameOptions {
    /**
     * Built when the class loads; the private constructor makes getInstance() the only way to
     * reach it.
     */
    private static final FrameOptions INSTANCE = new FrameOptions();

    /**
     * 是否打印日志与请求内容
     */
    public boolean debug = false;
    /**
     * OkHttp超时，单位秒
     */
    public long okhttpConnTimeout = 30;
    /**
     * Seconds, like okhttpConnTimeout.
     */
    public long okhttpReadTimeout = 30;
    public long okhttpWriteTimeout = 30;
    /**
     * 替换默认HttpInterceptor的拦截器，为空时使用HttpInterceptor
     */
    public Interceptor interceptor;
    /**
     * 服务端成功code、token失效code
     */
    public int successCode = 200;
    /**
     * The default 401 is the HTTP Unauthorized status code.
     */
    public int tokenErrorCode = 401;
    /**
     * token失效回调
     */
    public ITokenError iTokenError;
    /**
     * 下拉刷新颜色资源
     */
    public int swipeRefreshColor = R.color.color_999999;
    /**
     * 存储卡上的程序文件夹名
     */
    public String appFolderName = "frame";

    private FrameOptions() {
    }

    public static FrameOptions getInstance() {
        return INSTANCE;
    }
}
