/*
 * Keeps the user info as a JSON string under one key of the "user_info" preferences; loading
 * parses it into a UserInfoBean and gives null when nothing is stored.
 */
package com.solsara.app.secretalbum.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.ralvatix.util.JsonUtil;
import com.solsara.app.secretalbum.app.bean.UserInfoBean;

/**
 * 用户信息存储（解锁密码）
 */
public class UserInfoStore {

    private static final String KEY_USER_INFO = "userInfo";

    private static SPUtils sp() {
        return SPUtils.getInstance("user_info");
    }

    /**
     * 读取用户信息，没有时为 null
     */
    public static UserInfoBean loadUserInfo() {
        String json = sp().getString(KEY_USER_INFO, "");
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, UserInfoBean.class);
    }

    /**
     * 保存用户信息，返回是否写入成功
     */
    public static boolean saveUserInfo(String json) {
        sp().put(KEY_USER_INFO, json, true);
        // The value is written with commit and then read back for the comparison; json must not be
        // null, since equals is called on it.
        return json.equals(sp().getString(KEY_USER_INFO, ""));
    }
}
