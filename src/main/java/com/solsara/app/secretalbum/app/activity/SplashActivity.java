/*
 * Shows the cached launch picture for three seconds and then hands over to the password screen, or
 * goes there at once when no picture is cached. A tap on the picture opens the cached launch url
 * in the web screen, flagged as coming from the splash. After that tap, linkOpened stops both a
 * second tap and the timer from opening the password screen.
 */
package com.solsara.app.secretalbum.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.util.RxDelayedUtil;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.web.AgentWebActivity;
import com.solsara.app.secretalbum.app.activity.web.AgentWebFragment;
import com.solsara.app.secretalbum.app.bean.LaunchBean;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;

import java.util.concurrent.TimeUnit;

/**
 * 启动页：有缓存的启动图时展示，点击打开其链接；否则或稍候进入密码页
 */
public class SplashActivity extends FrameActivity {

    /**
     * Set when the launch picture's link was opened: the web screen goes on to the password
     * screen then, not the timer.
     */
    private boolean linkOpened = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this).init();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Null here means no launch picture was saved, so the click and timer setup below are
        // skipped entirely.
        Bitmap image = DeviceInfoStore.getLaunchImage();
        if (image == null) {
            openPwdCheck();
            return;
        }
        ImageView splashIv = findViewById(R.id.splash_iv);
        splashIv.setImageBitmap(image);
        LaunchBean launchBean = DeviceInfoStore.getLaunchBean();
        splashIv.setOnClickListener(v -> {
            // The flag makes repeat taps do nothing; the null checks cover launch data that was
            // never saved, or that has no data block or url.
            if (!linkOpened && launchBean != null && launchBean.data != null && !TextUtils.isEmpty(launchBean.data.url)) {
                linkOpened = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean(AgentWebFragment.splashToHereKey, true);
                AgentWebActivity.start(this, launchBean.data.url, bundle);
            }
        });
        // After three seconds the password screen opens, unless a tap has already opened the link.
        RxDelayedUtil.create(this).start(3, TimeUnit.SECONDS, () -> {
            if (!linkOpened) {
                openPwdCheck();
            }
        });
    }

    private void openPwdCheck() {
        // setFinishCurrent(true) is passed so the splash does not stay behind the password screen.
        new ActivityLauncher.LaunchBuilder(this)
                .setTargetClass(PwdCheckActivity.class)
                .setFinishCurrent(true)
                .launch();
    }
}
