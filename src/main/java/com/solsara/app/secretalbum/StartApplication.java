/*
 * Application subclass that, on start, sets the shared FrameOptions: app folder name, success and
 * token-error response codes, debug flag and the token-error handler. It also holds static state
 * for one run of the process: channel, update-check state and the album selections that activities
 * and fragments share.
 */
package com.solsara.app.secretalbum;

import android.content.pm.ApplicationInfo;

import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.FrameOptions;
import com.ralvatix.frame.util.SPInfoUtil;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.helper.StartupHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用入口：初始化工具库与框架配置，保存本次运行的共享状态
 */
public class StartApplication extends FrameApplication {

    /**
     * 渠道号，随启动请求发送
     */
    public static String channel = "official";
    /**
     * 本次运行的静默更新检查：0 未检查或失败，1 检查中，2 服务端已应答
     */
    public static int updateCheckState = 0;
    /**
     * 相册页当前选中的图片、视频
     */
    public static Set<FileVaultInfoBean> selectedPhotos = new HashSet<>();
    /**
     * Both sets use FileVaultInfoBean's equals and hashCode to judge duplicates.
     */
    public static Set<FileVaultInfoBean> selectedVideos = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        FrameOptions options = FrameOptions.getInstance();
        options.appFolderName = "SecretAlbum";
        options.successCode = 200;
        options.tokenErrorCode = 401;
        // debug follows the debuggable flag of the installed build, so no separate switch has to
        // be kept in sync.
        options.debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The server no longer knows the token: drop it and sign this device in again.
        options.iTokenError = (activity, code, tag) -> {
            // The token is cleared first, so the rejected value is no longer stored when sign-in
            // starts. The code and tag arguments are not used.
            SPInfoUtil.setToken("");
            StartupHelper.ensureLoggedIn(activity, "登录中...", true, null);
        };
    }
}
