/*
 * Base activity for the picture screens. It loads picture options from saved state or the shared
 * instance, applies their theme, and reads the title-bar color and check-number mode from theme
 * attributes to tint the status bar. Permission requests go through requestPermission, which ends
 * in the permissionSuccess or permissionFail hooks for subclasses to override. onResult returns
 * the chosen media to the caller and closes the screen.
 */
package com.ralvatix.pictureselector.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvatix.pictureselector.PictureSelector;
import com.ralvatix.pictureselector.R;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.pictureselector.app.bean.PictureOptionsBean;
import com.ralvatix.pictureselector.util.AttrsUtils;

import java.util.ArrayList;

public class PictureBaseActivity extends FragmentActivity {
    protected PictureOptionsBean optionsBean;
    protected boolean isCheckNumMode = false;
    /**
     * Fallback color, kept when the attribute lookup throws or the activity is neither selector
     * nor preview.
     */
    private int statusBarColor = R.color.picture_color_4D4D4D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Options from saved state take priority, so the bundle written in onSaveInstanceState is
        // reused after the activity is recreated.
        if (savedInstanceState != null) {
            optionsBean = savedInstanceState.getParcelable("PictureOptionsBean");
        } else {
            optionsBean = PictureOptionsBean.getInstance();
        }
        // The theme is set before super.onCreate and initConfig, so the attribute reads in
        // initConfig resolve against this theme.
        setTheme(optionsBean.themeStyleId);
        super.onCreate(savedInstanceState);
        initConfig();
        if (isImmersionbar()) {
            immersionbar();
        }
    }

    private void initConfig() {
        // Lookup failures are only logged, leaving statusBarColor at its default and
        // isCheckNumMode false.
        try {
            if (this instanceof PictureSelectorActivity) {
                statusBarColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_ps_titleBg_color);
            } else if (this instanceof PicturePreviewActivity) {
                statusBarColor = AttrsUtils.getTypeValueColor(this, R.attr.picture_pp_titleBg_color);
            }
            isCheckNumMode = AttrsUtils.getTypeValueBoolean(this, R.attr.picture_checkNumMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要设置沉浸式的Activity可重写此方法判断
     *
     * @return
     */
    public boolean isImmersionbar() {
        // Subclasses return false to skip the immersionbar call in onCreate.
        return true;
    }

    public void immersionbar() {
        try {
            ImmersionBar.with(this)
                    .statusBarColor(statusBarColor)
                    .fitsSystemWindows(true)
                    .autoDarkModeEnable(true)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("PictureOptionsBean", optionsBean);
    }

    /**
     * 返回结果
     *
     * @param images
     */
    protected void onResult(ArrayList<LocalMediaBean> images) {
        // The selected media are packed into the result intent, and the activity finishes right
        // after.
        setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(images));
        finish();
    }

    protected boolean checkPermission(Context context, String[] permissions) {
        // Runtime permissions start at API 23; below that they are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 如果系统版本低于23，直接跳过权限检查
            return true;
        }
        // Returns false at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    protected void requestPermission(Activity activity, String[] permissions) {
        if (checkPermission(activity, permissions)) {
            permissionSuccess(permissions);
        } else {
            // Request code 99 must match the check in onRequestPermissionsResult, which routes the
            // answer to the hooks.
            ActivityCompat.requestPermissions(activity, permissions, 99);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 99) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No results means the request was dismissed and nothing was granted.
                if (grantResults.length == 0) {
                    permissionFail(permissions);
                    return;
                }
                // One denial fails the whole set; for example, grants of GRANTED and DENIED call
                // permissionFail with every requested permission.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionFail(permissions);
                        return;
                    }
                }
                permissionSuccess(permissions);
            } else {
                permissionSuccess(permissions);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to react to a denied or dismissed request.
     */
    public void permissionFail(String[] permissions) {

    }

    public void permissionSuccess(String[] permissions) {

    }
}
