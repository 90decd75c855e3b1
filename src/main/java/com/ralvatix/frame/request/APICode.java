/*
 * Reads the success and expired-token result codes from the FrameOptions singleton at each call,
 * so later option changes apply.
 */
package com.ralvatix.frame.request;

import com.ralvatix.frame.FrameOptions;

/**
 * DESCRIPTION：接口返回的code定义，取自FrameOptions配置，业务无关
 */
public class APICode {

    /**
     * 服务端请求成功code
     */
    public static int SUCCESS() {
        return FrameOptions.getInstance().successCode;
    }

    /**
     * token过期
     */
    public static int TOKEN_ERROR() {
        return FrameOptions.getInstance().tokenErrorCode;
    }

}
