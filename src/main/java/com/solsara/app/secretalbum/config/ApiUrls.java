/*
 * Builds every server URL once, at class load, from one base address, so the values stay fixed for
 * the life of the process. The nested WebUrls holds the page addresses and reads the same SERVER
 * constant.
 */
package com.solsara.app.secretalbum.config;

/**
 * 服务端接口地址。所有地址都拼在同一个服务器地址上：取自系统属性 secretalbum.server，
 * 未设置时为本机 http://127.0.0.1:8080/。属性须在本类加载前设置。
 */
public class ApiUrls {

    /**
     * 服务器地址的系统属性名
     */
    public static final String SERVER_KEY = "secretalbum.server";

    /**
     * 服务器地址，以 "/" 结尾
     */
    public static final String SERVER = withSlash(System.getProperty(SERVER_KEY, "http://127.0.0.1:8080/"));

    /**
     * 设备登录（表单：deviceId, deviceInfo）
     */
    public static final String LOGIN_URL = SERVER + "api/login";

    /**
     * 启动信息：最新版本和启动图（表单：channel）
     */
    public static final String LAUNCH_URL = SERVER + "api/launch";

    /**
     * 意见反馈上传（表单：content, contact, versionName, versionCode；图片 files[0..2]）
     */
    public static final String FEEDBACK_URL = SERVER + "api/feedback";

    /**
     * 网页地址
     */
    public static class WebUrls {
        /**
         * 软件许可协议
         */
        public static final String AGREEMENT_URL = SERVER + "web/agreement.html";
        /**
         * 帮助
         */
        public static final String HELP_URL = SERVER + "web/help.html";
    }

    /**
     * Appends a slash only when it is absent, so a base already ending in "/" is kept as it is and
     * appended paths such as "api/login" never lack a separator.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
