/*
 * Sends user feedback to the server as one multipart upload through the framework's BaseModel,
 * with a loading dialog during the request. Results reach the view tagged "postFeedBack", so it
 * can tell this request apart from others. The URL carries the common version and deviceId query
 * suffix.
 */
package com.solsara.app.secretalbum.app.presenter;

import com.ralvatix.frame.mvp.BaseModel;
import com.ralvatix.frame.mvp.BasePresenter;
import com.ralvatix.frame.mvp.BaseRequestView;
import com.ralvatix.frame.mvp.bean.BaseBean;
import com.ralvatix.frame.mvp.bean.FileInfoBean;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.helper.AppUtil;

import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackPresenter extends BasePresenter<BaseRequestView> {

    public FeedbackPresenter(BaseRequestView view) {
        super(view);
    }

    /**
     * 上传反馈内容与图片（files[0..2]），请求标识 "postFeedBack"
     */
    public void submitFeedback(String content, String contact, String versionName, String versionCode, List<FileInfoBean> files) {
        // Text fields go as form parameters and the images under the multi-file key "files"; the
        // reply is parsed as a plain BaseBean.
        new BaseModel.Builder(mView)
                .setLoadStyle(BaseModel.LoadStyle.DIALOG)
                .setMsgType("提交中...")
                .putParam("content", content)
                .putParam("contact", contact)
                .putParam("versionName", versionName)
                .putParam("versionCode", versionCode)
                .setMultiFileKey("files")
                .setFileInfoBeans(files)
                .setRequestTag("postFeedBack")
                .create()
                .uploadFile(ApiUrls.FEEDBACK_URL + AppUtil.getRequestSuffix(), BaseBean.class);
    }
}
