/*
 * Keeps device identity, the move tip switch and launch data in the "device_info" preferences
 * file, and the launch picture as a PNG in the app's files folder. Every accessor reopens the
 * preferences through sp() rather than holding a reference. SplashActivity reads what
 * saveLaunchJson and saveLaunchImage stored.
 */
package com.solsara.app.secretalbum.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.ralvatix.util.JsonUtil;
import com.solsara.app.secretalbum.app.bean.LaunchBean;

import java.io.File;

/**
 * 设备信息存储：设备号与设备信息、移入提示开关、启动页数据与启动图
 */
public class DeviceInfoStore {

    private static final String SP_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_DEVICE_INFO = "deviceInfo";
    private static final String KEY_MOVE_TIPS = "showMoveTips";
    private static final String KEY_LAUNCH_JSON = "launchJson";

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static String getDeviceId() {
        // Empty when none was saved; getRequestSuffix then sends an empty deviceId.
        return sp().getString(KEY_DEVICE_ID, "");
    }

    public static void saveDeviceId(String deviceId) {
        // The third argument true makes SPUtils commit synchronously instead of applying in the
        // background.
        sp().put(KEY_DEVICE_ID, deviceId, true);
    }

    public static String getDeviceInfo() {
        return sp().getString(KEY_DEVICE_INFO, "");
    }

    public static void saveDeviceInfo(String deviceInfo) {
        sp().put(KEY_DEVICE_INFO, deviceInfo, true);
    }

    /**
     * 首次移入提示，关闭前一直显示
     */
    public static boolean isShowMoveTips() {
        // The default true keeps the tip showing until setShowMoveTips(false) is stored.
        return sp().getBoolean(KEY_MOVE_TIPS, true);
    }

    public static void setShowMoveTips(boolean show) {
        sp().put(KEY_MOVE_TIPS, show, true);
    }

    public static void saveLaunchJson(String json) {
        sp().put(KEY_LAUNCH_JSON, json, true);
    }

    /**
     * 缓存的启动数据，没有时为 null
     */
    public static LaunchBean getLaunchBean() {
        String json = sp().getString(KEY_LAUNCH_JSON, "");
        // A missing or empty value gives null without parsing; any other text is parsed by
        // JsonUtil into a LaunchBean.
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, LaunchBean.class);
    }

    public static void saveLaunchImage(Bitmap bitmap) {
        // Each save writes the same file name, replacing the previous picture.
        ImageUtils.save(bitmap, launchImageFile(), Bitmap.CompressFormat.PNG);
    }

    /**
     * 缓存的启动图，没有时为 null
     */
    public static Bitmap getLaunchImage() {
        // The isFile check skips decoding when nothing was saved or a folder sits at that path.
        return launchImageFile().isFile() ? ImageUtils.getBitmap(launchImageFile()) : null;
    }

    private static File launchImageFile() {
        return new File(Utils.getApp().getFilesDir(), "launch_image.png");
    }
}
