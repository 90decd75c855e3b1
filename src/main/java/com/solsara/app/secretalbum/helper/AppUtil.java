package com.solsara.app.secretalbum.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.ralvatix.pictureselector.PictureSelector;
import com.solsara.app.secretalbum.R;

import java.nio.charset.Charset;

/**
 * App helpers: password masks, titles, request parameters, the picker and the vault's name
 * encoding.
 */
public class AppUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int NAME_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * Shows the digit as a dot when mask is true, else as it is.
     */
    public static void setPwdMask(boolean mask, TextView textView) {
        textView.setTransformationMethod(mask ? PasswordTransformationMethod.getInstance()
                : HideReturnsTransformationMethod.getInstance());
    }

    /**
     * 设置页面标题（title_tv）
     */
    public static void handleTitle(Activity activity, String title) {
        TextView titleTv = activity.findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 公共请求参数：版本号与设备号
     */
    public static String getRequestSuffix() {
        return "?version=" + getAppVersion() + "&deviceId=" + EncodeUtils.urlEncode(DeviceInfoStore.getDeviceId());
    }

    /**
     * 版本号（versionCode）的文本
     */
    public static String getAppVersion() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    /**
     * 添加：打开图片选择器（图片和视频，按目录关键字筛选），结果回到 activity 的请求码 88
     */
    public static void startAdd(Activity activity, String keyword) {
        PictureSelector.create(activity).openGallery(true, keyword, 9, 88);
    }

    /**
     * 反馈：最多 3 张图片，结果回到 fragment 的请求码 88
     */
    public static void openPicker(Fragment fragment) {
        PictureSelector.create(fragment).openGallery(false, "", 3, 88);
    }

    /**
     * Encodes a vault name as URL-safe Base64 without padding: a valid file name with no
     * extension, so the gallery does not show it.
     */
    public static String encodeFileName(String name) {
        return Base64.encodeToString(name.getBytes(UTF_8), NAME_FLAGS);
    }

    /**
     * Gives back the name that encodeFileName encoded; a name that is not such an encoding is
     * returned as it is.
     */
    public static String decodeFileName(String encodedName) {
        try {
            return new String(Base64.decode(encodedName, NAME_FLAGS), UTF_8);
        } catch (IllegalArgumentException e) {
            return encodedName;
        }
    }
}
