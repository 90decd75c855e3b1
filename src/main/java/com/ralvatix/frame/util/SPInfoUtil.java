package com.ralvatix.frame.util;

import android.text.TextUtils;

/**
 * Wraps SharedPreferencesUtil. Every key used is listed in SPKey.
 */
public class SPInfoUtil {

  /**
   * String类型SP. sets str sp
   *
   * @param key   the key
   * @param value the value
   */
  private static void setStrSP(String key, String value) {
    SharedPreferencesUtil.putString(key, value);
  }

  /**
   * Gets str sp.
   *
   * @param key      the key
   * @param defaultV the default v
   * @return the str sp
   */
  private static String getStrSP(String key, String defaultV) {
    return SharedPreferencesUtil.getString(key, defaultV);
  }

  /**
   * Set long sp.
   *
   * @param key   the key
   * @param value the value
   */
  private static void setLongSP(String key, long value) {
    SharedPreferencesUtil.putLong(key, value);
  }

  /**
   * Gets long sp.
   *
   * @param key      the key
   * @param defaultV the default v
   * @return the long sp
   */
  private static long getLongSP(String key, long defaultV) {
    return SharedPreferencesUtil.getLong(key, defaultV);
  }

  /**
   * These strings are the stored keys. Changing one makes previously saved values unreadable.
   */
  private interface SPKey {
    String TOKEN = "TOKEN";
    String CURRENT_TIME = "CURRENT_TIME";
  }

  /**
   * 是否已经登录
   *
   * @return boolean
   */
  public static boolean isLogin() {
    // Logged in means a non-empty token, so a stored null or "" both count as logged out.
    return !TextUtils.isEmpty(getToken());
  }

  /**
   * 存入token
   *
   * @param token token
   */
  public static void setToken(String token) {
    SPInfoUtil.setStrSP(SPKey.TOKEN, token);
  }

  /**
   * 读取token
   *
   * @return token
   */
  public static String getToken() {
    return SPInfoUtil.getStrSP(SPKey.TOKEN, "");
  }

  /**
   * Sets current time mill.
   * 存入服务器当前时间
   *
   * @param time the time
   */
  public static void setCurrentTimeMill(long time) {
    // Stored as given. Nothing converts or checks the value.
    LogUtil.i("当前服务器时间", time + "");
    SPInfoUtil.setLongSP(SPKey.CURRENT_TIME, time);
  }

  /**
   * Gets current time mill. 获取服务器当前时间
   *
   * @return the current time mill
   */
  public static long getCurrentTimeMill() {
    // Returns 0 when no time has been stored yet, so callers can treat 0 as unknown.
    return SPInfoUtil.getLongSP(SPKey.CURRENT_TIME, 0L);
  }
}
