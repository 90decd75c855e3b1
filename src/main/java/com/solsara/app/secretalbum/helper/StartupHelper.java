/*
 * Runs two start-up steps. ensureLoggedIn posts the device id and info to the login URL when the
 * framework reports no login, stores the returned token, then runs the caller's action. While a
 * request is in flight the signingIn flag drops further calls, whose actions never run; finished
 * clears the flag on success and on failure. checkForUpdates starts a silent update check gated on
 * StartApplication.updateCheckState.
 */
package com.solsara.app.secretalbum.helper;

import android.app.Activity;

import com.ralvatix.frame.base.dialog.LoadingDialog;
import com.ralvatix.frame.impl.IRxRequest;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.util.RxRequestUtil;
import com.ralvatix.frame.util.SPInfoUtil;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.bean.LoginBean;
import com.solsara.app.secretalbum.app.dialog.UpdateVersionDialog;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动时的登录与静默更新检查
 */
public class StartupHelper {

    /**
     * Static and process-wide: set before the request starts and cleared in finished, so a later
     * call can sign in again.
     */
    private static boolean signingIn = false;

    /**
     * Signs this device in when no token is kept, keeps the token, then runs onLoggedIn (also
     * at once when a token is kept). One sign-in at a time.
     */
    public static void ensureLoggedIn(Activity activity, String loadingMsg, boolean showLoading, Runnable onLoggedIn) {
        // When already logged in, the action runs synchronously, with no request and no dialog.
        if (SPInfoUtil.isLogin()) {
            if (onLoggedIn != null) {
                onLoggedIn.run();
            }
            return;
        }
        if (signingIn) {
            return;
        }
        signingIn = true;
        // The dialog exists only when showLoading is true; the callbacks skip it when it is null.
        LoadingDialog loadingDialog = showLoading ? new LoadingDialog(activity) : null;
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", DeviceInfoStore.getDeviceId());
        params.put("deviceInfo", DeviceInfoStore.getDeviceInfo());
        // The activity is cast to RxFragmentActivity, so any other activity type throws
        // ClassCastException.
        RxRequestUtil.create((RxFragmentActivity) activity).postForm(ApiUrls.LOGIN_URL + AppUtil.getRequestSuffix(),
                params, LoginBean.class, new IRxRequest() {
                    @Override
                    public void onStart() {
                        if (loadingDialog != null) {
                            loadingDialog.setMsg(loadingMsg);
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean bean) {
                        finished(loadingDialog);
                        // The token is stored before the action runs.
                        SPInfoUtil.setToken(((LoginBean) bean).data.uToken);
                        if (onLoggedIn != null) {
                            onLoggedIn.run();
                        }
                    }

                    @Override
                    public void onFail(BaseBean bean, boolean isError, Throwable exception) {
                        // On failure the flag is cleared so a later call can retry, and onLoggedIn
                        // is not run.
                        finished(loadingDialog);
                    }
                });
    }

    private static void finished(LoadingDialog loadingDialog) {
        signingIn = false;
        // isShowing guards the case where the dialog was never shown or is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 静默检查更新，本次运行只在未检查或上次失败时发起
     */
    public static void checkForUpdates(Activity activity) {
        // 0 means no check yet; setting 1 before the call stops a second caller from starting
        // another check while this one runs.
        if (StartApplication.updateCheckState == 0) {
            StartApplication.updateCheckState = 1;
            new UpdateVersionDialog(activity).checkUpdate(true);
        }
    }
}
