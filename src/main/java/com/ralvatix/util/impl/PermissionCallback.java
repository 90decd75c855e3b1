/*
 * Receives the outcome of a PermissionRequester call: success, or refusal with a flag.
 */
package com.ralvatix.util.impl;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    void permissionSuccess();

    /**
     * @param neverAskAgain 有权限被拒绝且不再询问，只能去设置中开启
     */
    void permissionRefuse(boolean neverAskAgain);
}
