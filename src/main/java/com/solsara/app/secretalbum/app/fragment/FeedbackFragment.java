/*
 * Collects feedback text, an optional contact and up to three pictures, then hands them to
 * FeedbackPresenter. Picked pictures come back through onActivityResult. Each one is compressed,
 * kept in uploadFiles and shown as a removable thumbnail in uploadListLl. Submission checks the
 * text first. If the server reports the sign-in as gone, needResertLogin signs in again and reruns
 * submitFeedback. A success callback tagged "postFeedBack" shows a toast, reports the same fields
 * to AdLinkTracker and closes the hosting activity.
 */
package com.solsara.app.secretalbum.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import id.zelory.compressor.Compressor;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.presenter.FeedbackPresenter;
import com.solsara.app.secretalbum.helper.AdLinkTracker;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.StartupHelper;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.FrameApplication;
import com.ralvatix.frame.base.fragment.FrameRequestFragment;
import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.mvp.bean.FileInfoBean;
import com.ralvatix.frame.util.GlideImageUtil;
import com.ralvatix.frame.util.SPInfoUtil;
import com.ralvatix.pictureselector.PictureSelector;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.util.EditTextUtils;
import com.ralvatix.widget.CustomShapeTextView;
import com.ralvatix.widget.CustomShapeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends FrameRequestFragment {

    @BindView(R.id.addPic_csv)
    CustomShapeView addPicCsv;
    @BindView(R.id.uploadList_ll)
    LinearLayout uploadListLl;
    @BindView(R.id.submit_cstv)
    CustomShapeTextView submitCstv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.contact_et)
    EditText contactEt;
    /**
     * Pictures in the order they were added. Thumbnails are inserted at the top of uploadListLl,
     * so the screen shows them in reverse order. The list is null until initData runs.
     */
    private List<FileInfoBean> uploadFiles;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter setPresenter() {
        // submitFeedback casts mPresenter back to FeedbackPresenter, so createPresenter must keep
        // returning one.
        return createPresenter();
    }

    @Override
    protected void initData() {
        uploadFiles = new ArrayList<>();

        try {
            // Empties Compressor's default output folder under the cache directory, which removes
            // compressed copies left by an earlier visit. Any failure is swallowed so the screen
            // still opens.
            CleanUtils.cleanCustomDir(FrameApplication.getApp().getCacheDir().getPath() + File.separator + "images");
        } catch (Exception e) {
        }
    }

    @Override
    protected void reRequest() {

    }

    @OnClick({R.id.addPic_csv, R.id.submit_cstv})
    public void onViewClicked(View view) {
        // Both bound buttons arrive here and are told apart by view id. Any other id does nothing.
        switch (view.getId()) {
            case R.id.addPic_csv:
                AppUtil.openPicker(this);
                break;
            case R.id.submit_cstv:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // The text must be non-empty and at least 10 characters long. For example, an 8-character
        // text passes this check and is stopped by the next one. The contact field is never
        // checked and may be sent empty.
        if (TextUtils.isEmpty(EditTextUtils.getText(contentEt))) {
            ToastUtil.show("请输入反馈内容");
            return;
        }
        if (EditTextUtils.getText(contentEt).length() < 10) {
            ToastUtil.show("请输入至少10字及以上的反馈内容");
            return;
        }
        ((FeedbackPresenter) mPresenter).submitFeedback(EditTextUtils.getText(contentEt), EditTextUtils.getText(contactEt), AppUtils.getAppVersionName(), AppUtil.getAppVersion(), uploadFiles);
    }

    /**
     * The server no longer knows the token: this device signs in again, then the same form
     * contents and pictures are sent again.
     */
    @Override
    public void needResertLogin(int code, Object tag) {
        // The token is blanked before signing in again. submitFeedback re-reads both fields when
        // it runs as the callback, so text edited in between is what gets sent.
        SPInfoUtil.setToken("");
        StartupHelper.ensureLoggedIn(mActivity, "登录中...", true, this::submitFeedback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 88 is handled; cancelled or other results are ignored.
        if (Activity.RESULT_OK != resultCode || 88 != requestCode) {
            return;
        }
        // Every returned picture is added, so a result with more than three adds them all. The
        // limit is kept only by hiding the add button.
        ArrayList<LocalMediaBean> result = PictureSelector.obtainMultipleResult(data);
        for (int i = 0; i < result.size(); i++) {
            addImageItem(new File(result.get(i).getPath()));
        }
    }

    /**
     * 添加图片
     */
    private void addImageItem(File file) {
        file = compressImage(file);
        FileInfoBean imageItem = new FileInfoBean("", file);
        uploadFiles.add(imageItem);
        LinearLayout itemLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.item_upload, null);
        ImageView photoImageView = itemLinearLayout.findViewById(R.id.photo_iv);
        ImageView closeImageView = itemLinearLayout.findViewById(R.id.delete_iv);
        // The same bean is stored on the delete button, so removeImageItem can take that exact
        // object out of uploadFiles.
        closeImageView.setTag(imageItem);
        closeImageView.setOnClickListener(v -> removeImageItem(itemLinearLayout, v));
        //加入数据集到视图内容
        uploadListLl.addView(itemLinearLayout, 0);
        // The thumbnail is decoded at 60 by 60 pixels with no disk cache. The loading-error image
        // also serves as the placeholder.
        GlideImageUtil.showImage(mActivity, file, photoImageView,
                new RequestOptions().placeholder(R.mipmap.img_loading_error)
                        .error(R.mipmap.img_loading_error).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.IMMEDIATE).override(60, 60));

        // The add button disappears after the third picture and comes back once one of them is
        // deleted.
        if (uploadFiles.size() >= 3) {
            addPicCsv.setVisibility(View.GONE);
        } else {
            addPicCsv.setVisibility(View.VISIBLE);
        }
    }

    private void removeImageItem(LinearLayout linearLayout, View view) {
        // Removing the delete button's parent works only while delete_iv is a direct child of the
        // inflated item root.
        linearLayout.removeView((View) view.getParent());
        uploadFiles.remove(view.getTag());
        if (uploadFiles.size() >= 3) {
            addPicCsv.setVisibility(View.GONE);
        } else {
            addPicCsv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 压缩图片，失败或压缩后的文件不存在时返回原文件
     */
    private File compressImage(File file) {
        try {
            File compressedFile = new Compressor(FrameApplication.getApp()).compressToFile(file);
            if (compressedFile.exists()) {
                return compressedFile;
            } else {
                return file;
            }
        } catch (Exception e) {
            return file;
        }
    }

    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void requestSuccess(BaseBean baseBean, BaseModel.LoadMode loadMode, Object tag, int pageCount) {
        // The tag must match the one the presenter used for the feedback request. Other tags are
        // ignored.
        switch (tag.toString()) {
            case "postFeedBack":
                ToastUtil.show("反馈成功，感谢您的参与!");
                // The fields are read again here, after the request has finished.
                AdLinkTracker.track(mActivity, EditTextUtils.getText(contentEt), EditTextUtils.getText(contactEt), AppUtils.getAppVersionName(), AppUtil.getAppVersion());
                mActivity.finish();
                break;
            default:
        }
    }
}
