/*
 * Gathers unrelated static helpers: resource lookups through FrameApplication, text trimming,
 * TextView icon and focus changes, intents for dialing, browsing, custom actions and a chat
 * client, tips dialogs, clipboard access and media path lookup. notificationAuthority builds on
 * showTipsDialog and opens the settings screen that fits the running SDK when the user confirms.
 * The only shared state is lastClickTime, which isFastDoubleClick reads and updates for every
 * caller in the process.
 */
package com.ralvatix.frame.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.R;
import com.ralvatix.frame.base.dialog.TipsDialog;
import com.ralvatix.frame.impl.ITipsDialog;

import java.util.List;

public class OtherUtil {
    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted. It is one static
     * value shared by all screens.
     */
    private static long lastClickTime;

    public static String getResString(@StringRes int id) {
        // Each resource helper reads through FrameApplication.getApp(), so the application has to
        // be set up before these are called.
        return FrameApplication.getApp().getResources().getString(id);
    }

    public static int getResInt(@IntegerRes int id) {
        return FrameApplication.getApp().getResources().getInteger(id);
    }

    public static Drawable getResDrawable(@DrawableRes int id) {
        return FrameApplication.getApp().getResources().getDrawable(id);
    }

    /**
     * 过长字符串裁剪,若字符串不足 len 则返回 原字符串,否则返回裁剪后字符串并加上...
     *
     * @param str 要裁剪的字符串
     * @param len 裁剪长度
     * @return 裁剪后字符串
     */
    public static String splitStrToPoint(String str, int len) {
        // str must be non-null, and an empty string comes back empty. Worked case: ("abcdef", 3)
        // gives abc..., and a len equal to or above the length returns the string unchanged. A
        // negative len makes substring throw for any non-empty string.
        if (!str.isEmpty()) {
            if (str.length() > len) {
                str = str.substring(0, len) + "...";
            }
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Compound drawables. 显示控件图标
     *
     * @param view     the view
     * @param drawableRes drawable 为 0 则清除所有图标
     * @param dir      图标方向
     */
    public static void setCompoundDrawables(@NonNull Object view, @DrawableRes int drawableRes, DrawableDir dir) {
        if (view == null) return;
        if (view instanceof TextView) {
            // A zero resource id clears all four sides and skips the lookup.
            if (drawableRes == 0) {
                ((TextView) view).setCompoundDrawables(null, null, null, null);
                return;
            }

            Drawable drawable = getResDrawable(drawableRes);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here. Without this step the bounds would be empty and the icon would
            // not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // Each branch passes null for the other three sides, so only one icon remains after
            // the call. dir must be non-null here or the switch throws.
            switch (dir) {
                case LEFT:
                    ((TextView) view).setCompoundDrawables(drawable, null, null, null);
                    break;
                case TOP:
                    ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                    break;
                case RIGHT:
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    break;
                case BOTTOM:
                    ((TextView) view).setCompoundDrawables(null, null, null, drawable);
                    break;
            }
        }
    }

    public enum DrawableDir {
        /**
         * LEFT drawable dir.
         */
        LEFT,
        /**
         * TOP drawable dir.
         */
        TOP,
        /**
         * RIGHT drawable dir.
         */
        RIGHT,
        /**
         * BOTTOM drawable dir.
         */
        BOTTOM
    }

    /**
     * 清除控件焦点.
     *
     * @param view the view
     */
    public static void clearWidgetFocus(@NonNull Object view) {
        if (view == null) return;
        // Only TextView and its subclasses such as EditText are changed. The view ends up disabled
        // and not clickable, so it also stops taking input.
        if (view instanceof TextView) {
            ((TextView) view).setFocusableInTouchMode(false);
            ((TextView) view).setFocusable(false);
            ((TextView) view).clearFocus();
            ((TextView) view).setClickable(false);
            ((TextView) view).setEnabled(false);
        }
    }

    /**
     * 打开 QQ 聊天
     *
     * @param context the context
     * @param qq      QQ 号
     */
    public static void intentQQTo(Context context, String qq) {
        // Two checks run in turn: a known client package must be installed, and then the chat url
        // must resolve to an activity. Each failure shows its own toast instead of starting
        // anything.
        if (isQQClientAvailable()) {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (IntentUtils.isIntentAvailable(intent)) {
                context.startActivity(intent);
            } else {
                ToastUtils.showShort("链接客服地址不存在！");
            }

        } else {
            ToastUtils.showShort("请先安装QQ客户端！");
        }
    }

    public static boolean isQQClientAvailable() {
        final PackageManager packageManager = FrameApplication.getApp().getPackageManager();
        // Scans every installed package for any of the three names, ignoring case. A null list
        // counts as not installed.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.tencent.qqlite") || packageName.equalsIgnoreCase("com.tencent.mobileqq") || packageName.equalsIgnoreCase("com.tencent.tim")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Intent dial to.
     * intent 拨打电话
     *
     * @param context the context
     * @param phone   the phone
     */
    public static void intentDialTo(Context context, String phone) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // context should be an Activity, because no new-task flag is set.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Intent action to.
     * intent 打开Action
     *
     * @param context the context
     * @param bundle  the bundle
     * @param action  the action
     */
    public static void intentActionTo(Context context, Bundle bundle, String action) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Intent browsable to.
     * intent 指定页面打开Action
     *
     * @param context the context
     * @param url     the url
     */
    public static void intentBrowsableTo(Context context, String url) {
        // CATEGORY_BROWSABLE limits resolution to activities that accept links from a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * Shows tips dialog.
     * 构建提示对话框
     *
     * @param context    the context
     * @param sureText   the sure text
     * @param cancelText the cancel text
     * @param tips       the tips
     * @param callback   the callback
     */
    public static void showTipsDialog(Context context, String sureText, String cancelText, String tips, ITipsDialog callback) {
        final TipsDialog tipsDialog = new TipsDialog(context);
        tipsDialog.setSureText(sureText);
        tipsDialog.setCancelText(cancelText);
        tipsDialog.setContentTips(tips);
        // One listener covers both buttons and routes by view id. Nothing here dismisses the
        // dialog, so each callback must dismiss it itself, as the callbacks in
        // notificationAuthority do.
        tipsDialog.setOnClickListener(new int[]{R.id.dialog_cancel_tv, R.id.dialog_sure_tv}, (View view) -> {
            if (view.getId() == R.id.dialog_cancel_tv) {
                //取消
                callback.onCancel(tipsDialog);
            } else if (view.getId() == R.id.dialog_sure_tv) {
                //确定
                callback.onSure(tipsDialog);
            }

        });
        tipsDialog.show();
    }

    /**
     * 检测当前通知栏权限是否允许，如果未允许则提示前往设置并开启
     */
    public static void notificationAuthority(Context context) {
        // Nothing happens when notifications are already enabled. Otherwise the dialog asks first,
        // and only onSure leaves the app.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showTipsDialog(context,
                    "去授权",
                    "取消",
                    "检测到你未开启系统通知栏权限，将影响部分功能正常使用，是否前往开启？",
                    new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            // The settings screen is picked by SDK. O and above pass the package
                            // through EXTRA_APP_PACKAGE. Lollipop up to N use the app_package and
                            // app_uid extras on the same action. Older versions open the app
                            // details page.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                            } else {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            }
                            // NEW_TASK lets the settings screen start even when context is not an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * 判断是否是重复点击(拖动双击处理)
     *
     * @return true 表示 重复点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 800 ms of the last accepted one returns true and leaves lastClickTime
        // unchanged, so the window counts from the accepted click. Worked case: clicks at 1000,
        // 1500 and 2000 ms give false, true, false. A zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }



    /**
     * 复制到剪切板
     *
     * @param content 文字
     */
    public static void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) FrameApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with one plain-text item and then always shows the
        // success toast.
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.showShort("复制成功");
    }

    /**
     * 获取剪切板内容
     *
     * @return 剪切板内容
     */
    public static String getClipboardContent() {
        ClipboardManager cmb = (ClipboardManager) FrameApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        // Only the first item is read. No clip, no items or whitespace-only text all give an empty
        // string; otherwise the trimmed text is returned.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            // 非文本内容(如图片、Uri)没有文字
            if (text == null) {
                return "";
            }
            String content = text.toString().trim();
            return content.isEmpty() ? "" : content;
        } else {
            return "";
        }
    }

    public static String getPathByUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};  //指定需要返回那些列的信息
        CursorLoader loader = new CursorLoader(FrameApplication.getApp());
        loader.setUri(uri);
        loader.setProjection(projection);
        Cursor cursor = null;
        try {
            // loadInBackground runs the query on the calling thread, so keep this off the main
            // thread.
            cursor = loader.loadInBackground();   //loadInBackground 获取返回结果
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty result or a null cursor makes the following read throw, and the catch turns
            // that into an empty string. finally closes any cursor that was opened.
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
