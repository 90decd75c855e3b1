/*
 * Collects a folder name and, depending on what setArgs was given, either creates a folder or
 * renames an existing one. The sure button checks that the text is non-empty and matches the
 * allowed-character pattern, then requests storage read and write permission. Only when permission
 * is granted is the folder created or renamed, and on success an EventBean with code 5 is posted
 * on EventBus. A refusal closes this dialog and opens a tips dialog that leads either to app
 * settings or to a new request. The context is cast to FragmentActivity and Activity, so it must
 * be an activity of that kind.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.base.dialog.FrameDialog;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.util.impl.PermissionCallback;
import com.ralvatix.util.PermissionSettings;
import com.ralvatix.util.PermissionRequester;
import com.ralvatix.util.EditTextUtils;
import com.ralvatix.widget.CustomShapeTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建或重命名文件夹
 */
public class NewFolderDialog extends FrameDialog {

    @BindView(R.id.input_et)
    EditText inputEt;
    @BindView(R.id.dialog_cancel_tv)
    CustomShapeTextView dialogCancelTv;
    @BindView(R.id.dialog_sure_tv)
    CustomShapeTextView dialogSureTv;
    private Context context;
    /**
     * Defaults to create mode; folderPath is read only in rename mode.
     */
    private boolean creating = true;
    private String folderPath = "";
    private String currentName = "";

    public NewFolderDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    /**
     * Touches inputEt, so call it only after the views are bound. In rename mode currentName must
     * be non-null, since its length puts the cursor at the end of the prefilled text.
     */
    public void setArgs(boolean creating, String folderPath, String currentName) {
        this.creating = creating;
        this.folderPath = folderPath;
        this.currentName = currentName;
        if (creating) {
            inputEt.setHint("请输入新建文件夹名称");
        } else {
            inputEt.setHint("请输入修改文件夹名称");
            inputEt.setText(currentName);
            inputEt.setSelection(currentName.length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_folder;
    }

    @Override
    protected void initView(Dialog dialog, View view) {
    }

    @Override
    public int setGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @OnClick({R.id.dialog_cancel_tv, R.id.dialog_sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel_tv:
                dismiss();
                break;
            case R.id.dialog_sure_tv:
                // Empty text is rejected first. Whitespace-only text is not empty, so it reaches
                // the pattern, which rejects it because a space is not in the character class.
                if (TextUtils.isEmpty(EditTextUtils.getText(inputEt))) {
                    ToastUtil.show("请输入文件夹名称");
                } else {
                    // matches() needs the whole name to be ASCII letters, digits, underscore,
                    // hyphen, CJK ideographs from U+4E00 to U+9FA5, or Unicode punctuation.
                    // "旅行_01" passes, "my photos" fails on the space, and "a+b" fails because + is
                    // a math symbol, not punctuation.
                    String regex = "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(EditTextUtils.getText(inputEt));
                    if (!m.matches()) {
                        ToastUtil.show("文件夹名称不能包含特殊符号");
                    } else {
                        requestPermissionAndSave();
                    }
                }
                break;
        }
    }

    private void requestPermissionAndSave() {
        // Both storage permissions are requested together; the callback picks the save path or the
        // refusal path.
        PermissionRequester.requestPermissions((FragmentActivity) context, new PermissionCallback() {
            @Override
            public void permissionSuccess() {
                KeyboardUtils.hideSoftInput((Activity) context);
                if (creating) {
                    // The typed name goes through AppUtil.encodeFileName before FileVault resolves
                    // the folder path. createOrExistsDir also returns true when the directory
                    // already exists, so an existing name reports success.
                    if (FileUtils.createOrExistsDir(FileVault.getFolderPath(AppUtil.encodeFileName(EditTextUtils.getText(inputEt))))) {
                        ToastUtil.show("创建成功");
                        EventBus.getDefault().post(new EventBean(5));
                    } else {
                        ToastUtil.show("创建失败，请重试!");
                    }
                } else {
                    // Rename gives the folder at folderPath the encoded name; on failure no event
                    // is posted.
                    if (FileUtils.rename(folderPath, AppUtil.encodeFileName(EditTextUtils.getText(inputEt)))) {
                        EventBus.getDefault().post(new EventBean(5));
                        ToastUtil.show("重命名成功");
                    } else {
                        ToastUtil.show("重命名失败，请重试!");
                    }
                }
                // The dialog closes after either outcome.
                dismiss();
            }

            @Override
            public void permissionRefuse(boolean forever) {
                // This dialog is dismissed before the tips dialog opens, in both refusal cases.
                dismiss();
                // When forever is true, the tips dialog's confirm button opens the app settings
                // page. Otherwise confirm calls requestPermissionAndSave again, which re-reads the
                // text still held in inputEt.
                if (forever) {
                    OtherUtil.showTipsDialog(context, "去授权", "取消", "为了您的使用，请授权相应权限哦！", new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            PermissionSettings.openAppSettings(context, true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    OtherUtil.showTipsDialog(context, "确认", "取消", "为了您的使用，请授权相应权限哦！", new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            requestPermissionAndSave();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
