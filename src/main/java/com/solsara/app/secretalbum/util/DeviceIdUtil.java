package com.solsara.app.secretalbum.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;

/**
 * 设备标识与设备信息
 */
public class DeviceIdUtil {

    /**
     * The phone's id when the phone-state permission is granted and the system gives one, else
     * utilcode's unique device id (kept by utilcode once made).
     */
    public static String getDeviceId(Context context) {
        String id = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                id = PhoneUtils.getDeviceId();
            } catch (Exception e) {
            }
        }
        return TextUtils.isEmpty(id) ? DeviceUtils.getUniqueDeviceId() : id;
    }

    public static String getDeviceInfo(Context context) {
        return DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel() + " Android " + DeviceUtils.getSDKVersionName();
    }
}
