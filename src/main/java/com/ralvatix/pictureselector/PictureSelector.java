/*
 * Entry point for the picture selector. create binds to an activity or fragment. openGallery
 * writes the options into the shared PictureOptionsBean instance and starts
 * PictureSelectorActivity for a result from that fragment or activity, so the result comes back to
 * its onActivityResult. Results travel as a Serializable ArrayList under one extra key:
 * putIntentResult writes it and obtainMultipleResult reads it. Because the options are global,
 * each openGallery call overwrites the previous one.
 */
package com.ralvatix.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralvatix.pictureselector.app.activity.PictureSelectorActivity;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.pictureselector.app.bean.PictureOptionsBean;

import java.util.ArrayList;

/**
 * 图片选择器入口：
 * PictureSelector.create(activity 或 fragment).openGallery(withVideo, keyword, maxSelectNum, requestCode)，
 * 结果在 onActivityResult 中用 obtainMultipleResult(data) 读取
 */
public final class PictureSelector {
    /**
     * The single extra key shared by putIntentResult and obtainMultipleResult.
     */
    private static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        // The fragment must be attached here, because getActivity() supplies the Context that
        // openGallery uses to build the intent.
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * 打开相册，选择结果返回给 create 时的 Activity 或 Fragment 的 onActivityResult
     *
     * @param withVideo    true 图片和视频，false 只有图片
     * @param keyword      路径须包含的目录关键字，如 "WeiXin"、"QQ"，"" 为全部
     * @param maxSelectNum 最多可选数量
     * @param requestCode  请求码
     */
    public void openGallery(boolean withVideo, String keyword, int maxSelectNum, int requestCode) {
        // The shared options are written before the activity starts, so the selector reads these
        // values.
        PictureOptionsBean options = PictureOptionsBean.getInstance();
        options.withVideo = withVideo;
        options.keyword = keyword;
        options.maxSelectNum = maxSelectNum;
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        if (fragment != null) {
            // Starting from the fragment routes the result to the fragment's onActivityResult
            // rather than the activity's.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 读取选择结果
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<LocalMediaBean> obtainMultipleResult(Intent data) {
        if (data == null) {
            // A null Intent gives an empty list, but a non-null Intent without this extra gives
            // null from getSerializableExtra.
            return new ArrayList<>();
        }
        return (ArrayList<LocalMediaBean>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
    }

    /**
     * 装入选择结果
     */
    public static Intent putIntentResult(ArrayList<LocalMediaBean> data) {
        return new Intent().putExtra(EXTRA_RESULT_SELECTION, data);
    }
}
