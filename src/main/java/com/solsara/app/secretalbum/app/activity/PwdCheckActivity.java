/*
 * Drives a four-digit lock screen in three modes, chosen by refreshTitleState: unlock when a saved
 * password exists, set when none exists and the intent has no "pwd" extra, and confirm when that
 * extra is present. A twelve-key grid adapter collects taps, and each selection change calls
 * refreshPwdDots, which fills the four cells. On the fourth digit it joins them into inputPwd
 * after a short delay and asks for storage permission. Only a grant reaches handlePwdInput, which
 * checks the MD5 form against the stored hash, opens a confirm instance of this same screen, or
 * saves the hash and opens HomeActivity.
 */
package com.solsara.app.secretalbum.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.web.AgreeWebActivity;
import com.solsara.app.secretalbum.app.adapter.PwdCheckAdapter;
import com.solsara.app.secretalbum.app.bean.PwdCheckBean;
import com.solsara.app.secretalbum.app.bean.UserInfoBean;
import com.solsara.app.secretalbum.config.ApiUrls;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.helper.UserInfoStore;
import com.solsara.app.secretalbum.util.DeviceIdUtil;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.solsara.app.secretalbum.widget.RecycleViewDivider;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.impl.IRxDelayed;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.frame.util.RxDelayedUtil;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.util.ActivityStack;
import com.ralvatix.util.JsonUtil;
import com.ralvatix.util.PermissionRequester;
import com.ralvatix.util.PermissionSettings;
import com.ralvatix.util.impl.PermissionCallback;
import com.ralvatix.widget.LongClickSpanTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PwdCheckActivity extends FrameActivity {

    /**
     * Puts the first entry in the "pwd" extra and opens another instance of this screen without
     * finishing the caller. The new instance sees the extra in refreshTitleState and switches to
     * confirm mode, and handlePwdInput compares the second entry against it.
     */
    public static void startConfirm(Activity from, String pwd) {
        Intent intent = new Intent();
        intent.putExtra("pwd", pwd);
        intent.setClass(from, PwdCheckActivity.class);
        from.startActivity(intent);
    }

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.pwd1_tv)
    TextView pwd1Tv;
    @BindView(R.id.pwd2_tv)
    TextView pwd2Tv;
    @BindView(R.id.pwd3_tv)
    TextView pwd3Tv;
    @BindView(R.id.pwd4_tv)
    TextView pwd4Tv;
    @BindView(R.id.pwd_ll)
    LinearLayout pwdLl;

    @BindView(R.id.back_tv)
    TextView backTv;
    @BindView(R.id.next_tv)
    TextView nextTv;

    @BindView(R.id.number_rv)
    RecyclerView numberRv;

    @BindView(R.id.select_cb)
    CheckBox selectCb;
    @BindView(R.id.text_tvnlc)
    LongClickSpanTextView textTvnlc;

    @BindView(R.id.agree_ll)
    LinearLayout agreeLl;

    /**
     * True when a stored password was found at startup. It selects unlock handling in
     * handlePwdInput and onViewClicked, and decides whether cancelling a permission dialog exits
     * the app or only finishes this screen.
     */
    private boolean pwdSet = false;
    /**
     * Holds the stored MD5 string in unlock mode and stays empty in the other two modes.
     */
    private String savedPwd = "";

    /**
     * Digits joined after the fourth selection, e.g. taps 1, 9, 0, 5 give "1905". It stays empty
     * until a first full entry, and onViewClicked treats empty as no input.
     */
    private String inputPwd = "";

    private PwdCheckAdapter numberAdapter;

    /**
     * Starts true and changes only when the checkbox listener fires, so it follows the box only
     * after the box's first toggle.
     */
    private boolean agreeChecked = true;

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this)
                .setStatusBarColor(R.color.color_FFFFFF);
    }

    @Override
    protected void onStart() {
        // Runs on every start, not only on creation, so a vault folder that disappears while the
        // screen is in the background is caught on return. Confirming relaunches the app, and
        // cancelling exits it.
        super.onStart();
        boolean folderExists = FileVault.checkFolderExists();
        if (!folderExists) {
            OtherUtil.showTipsDialog(mContext, "重启应用", "知道了",
                    "检测到您的应用文件目录结构被损坏，无法正常使用哦！",
                    new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();

                            AppUtils.relaunchApp(true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();

                            ActivityStack.getInstance().exitApp();
                        }
                    });
        }
    }

    private void requestPhoneState() {
        // Returns early once a device id is stored, so later launches do not ask for the
        // phone-state permission again.
        if (!TextUtils.isEmpty(DeviceInfoStore.getDeviceId())) {
            return;
        }
        // The grant path and the refusal path both call saveDeviceInfo, so the device id and info
        // are stored whichever answer the user gives.
        PermissionRequester.requestPermissions((FragmentActivity) mContext,
                new PermissionCallback() {
                    @Override
                    public void permissionSuccess() {
                        saveDeviceInfo();
                    }

                    @Override
                    public void permissionRefuse(boolean toSettings) {
                        saveDeviceInfo();
                    }
                }, Manifest.permission.READ_PHONE_STATE);
    }

    private void saveDeviceInfo() {
        String id = DeviceIdUtil.getDeviceId(mContext);
        String info = DeviceIdUtil.getDeviceInfo(mContext);

        DeviceInfoStore.saveDeviceId(id);
        DeviceInfoStore.saveDeviceInfo(info);
    }

    @Override
    protected void initData() {
        // The pad and its adapter are built first because refreshPwdDots and handlePwdInput read
        // numberAdapter. refreshTitleState runs last, once the views are wired, to pick the title,
        // buttons and masks for the mode.
        setupNumberPad();
        selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeChecked = isChecked;
            }
        });
        setupAgreement();

        // 请求获取手机串号
        requestPhoneState();

        refreshTitleState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd_check;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        // System back finishes this screen and then calls exitApp. back_tv is different: it only
        // finishes this confirm instance and returns to the set screen beneath it.
        super.onBackPressed();

        ActivityStack.getInstance().exitApp();
    }

    @OnClick({R.id.back_tv, R.id.next_tv, R.id.pwd_ll})
    public void onViewClicked(View view) {
        // pwd_ll is bound to this handler but falls to default and does nothing. In unlock mode
        // next_tv does nothing either, because the unlock check starts by itself from
        // refreshPwdDots.
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.next_tv:
                if (TextUtils.isEmpty(inputPwd)) {
                    ToastUtil.show("请输入4位数字密码!");
                } else {
                    if (!pwdSet) {
                        // inputPwd keeps the last full entry even after a digit is later removed,
                        // so the live selection count is checked again. Only exactly four selected
                        // digits go on to confirm.
                        if (numberAdapter.selectedBeans.size() != 4) {
                            ToastUtil.show("请输入4位数字密码!");
                        } else {
                            startConfirm(mContext, inputPwd);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setupAgreement() {
        // The plain prefix is set first and the clickable title is appended after it, so only the
        // title text responds to taps.
        textTvnlc.setText("我已同意");
        SpannableString spanStr = new SpannableString("《软件许可协议》");
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreeWebActivity.start(mContext, "软件许可协议", ApiUrls.WebUrls.AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Removes the default underline and applies the theme color to the link text.
                ds.setUnderlineText(false);
                ds.setColor(OtherUtil.getResInt(R.color.theme_color));
            }
        };
        spanStr.setSpan(clickSpan, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap flash. LinkMovementMethod routes touches to the
        // ClickableSpan; without it, tapping the title would not open the agreement page.
        textTvnlc.setHighlightColor(Color.TRANSPARENT);
        textTvnlc.append(spanStr);
        textTvnlc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void refreshTitleState() {
        // A missing user record and a record with an empty password both count as no password. Set
        // mode passes false to setPwdMask, shows next and hides back and the agreement row.
        // Confirm mode shows back and the agreement row. Unlock mode hides all three, so only the
        // cells and the pad remain.
        UserInfoBean infoBean = UserInfoStore.loadUserInfo();
        if (infoBean == null || TextUtils.isEmpty(infoBean.getPassword())) {
            pwdSet = false;
            savedPwd = "";

            /**
             * 首次输入密码，判断只有自身有值
             * 再次输入密码，判断有值且与上次相同
             */
            if (TextUtils.isEmpty(getIntent().getStringExtra("pwd"))) {
                titleTv.setText("请设置解锁密码");

                backTv.setVisibility(View.GONE);
                nextTv.setVisibility(View.VISIBLE);

                agreeLl.setVisibility(View.GONE);

                AppUtil.setPwdMask(false, pwd1Tv);
                AppUtil.setPwdMask(false, pwd2Tv);
                AppUtil.setPwdMask(false, pwd3Tv);
                AppUtil.setPwdMask(false, pwd4Tv);
            } else {
                titleTv.setText("请再次输入密码");

                backTv.setVisibility(View.VISIBLE);
                nextTv.setVisibility(View.GONE);

                agreeLl.setVisibility(View.VISIBLE);

                AppUtil.setPwdMask(true, pwd1Tv);
                AppUtil.setPwdMask(true, pwd2Tv);
                AppUtil.setPwdMask(true, pwd3Tv);
                AppUtil.setPwdMask(true, pwd4Tv);
            }
        } else {
            pwdSet = true;
            savedPwd = infoBean.getPassword();

            titleTv.setText("输入解锁密码");

            backTv.setVisibility(View.GONE);
            nextTv.setVisibility(View.GONE);

            agreeLl.setVisibility(View.GONE);

            AppUtil.setPwdMask(true, pwd1Tv);
            AppUtil.setPwdMask(true, pwd2Tv);
            AppUtil.setPwdMask(true, pwd3Tv);
            AppUtil.setPwdMask(true, pwd4Tv);
        }
    }

    public void setupNumberPad() {
        // 3 columns, vertical, 2 px by 2 px dividers, no header or footer rows.
        setupGrid(numberRv,
                3, GridLayoutManager.VERTICAL, "#F0F2F5",
                2, 2,
                0, 0);
        // Both listener callbacks redraw from the adapter's selectedBeans list, so the cells
        // always mirror that list instead of tracking taps on their own.
        numberAdapter = new PwdCheckAdapter(mContext);
        numberAdapter.setNewData(buildNumberKeys());
        numberRv.setAdapter(numberAdapter);
        numberAdapter.setListener(new PwdCheckAdapter.PwdSelectListener() {
            @Override
            public void onSelected(PwdCheckBean.DataBean item) {
                refreshPwdDots(numberAdapter);
            }

            @Override
            public void onRemoved(PwdCheckBean.DataBean item) {
                refreshPwdDots(numberAdapter);
            }
        });
    }

    // 密码点亮显示规则
    private void refreshPwdDots(final PwdCheckAdapter adapter) {
        // Cell i shows the content of the i-th selected key and the cells after it are blanked.
        // For example, with selections 7 and 3, cells one and two show 7 and 3 and cells three and
        // four are empty. A count above four hits default and leaves the cells unchanged.
        int size = adapter.selectedBeans.size();
        switch (size) {
            case 0:
                pwd1Tv.setText("");
                pwd2Tv.setText("");
                pwd3Tv.setText("");
                pwd4Tv.setText("");
                break;
            case 1:
                pwd1Tv.setText(numberAdapter.selectedBeans.get(0).content);
                pwd2Tv.setText("");
                pwd3Tv.setText("");
                pwd4Tv.setText("");
                break;
            case 2:
                pwd1Tv.setText(numberAdapter.selectedBeans.get(0).content);
                pwd2Tv.setText(numberAdapter.selectedBeans.get(1).content);
                pwd3Tv.setText("");
                pwd4Tv.setText("");
                break;
            case 3:
                pwd1Tv.setText(numberAdapter.selectedBeans.get(0).content);
                pwd2Tv.setText(numberAdapter.selectedBeans.get(1).content);
                pwd3Tv.setText(numberAdapter.selectedBeans.get(2).content);
                pwd4Tv.setText("");
                break;
            case 4:
                pwd1Tv.setText(numberAdapter.selectedBeans.get(0).content);
                pwd2Tv.setText(numberAdapter.selectedBeans.get(1).content);
                pwd3Tv.setText(numberAdapter.selectedBeans.get(2).content);
                pwd4Tv.setText(numberAdapter.selectedBeans.get(3).content);

                // The digits are joined in RxDelayedUtil's callback 10 ms after the fourth cell is
                // set. They are read from adapter, which is the same object as numberAdapter for
                // every call in this class. Any exception is swallowed, leaving inputPwd unchanged
                // and skipping the check.
                RxDelayedUtil.create(this)
                        .start(10, TimeUnit.MILLISECONDS, new IRxDelayed() {
                            @Override
                            public void onComplete() {
                                try {
                                    StringBuffer buffer = new StringBuffer();
                                    for (int i = 0; i < adapter.selectedBeans.size(); i++) {
                                        PwdCheckBean.DataBean data = adapter.selectedBeans.get(i);
                                        buffer.append(data.content);
                                    }

                                    inputPwd = buffer.toString();
                                    requestStorage();
                                } catch (Exception e) {
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    private void requestStorage() {
        // Both storage permissions must be granted before any password is checked or saved, since
        // only the grant path reaches handlePwdInput.
        PermissionRequester.requestPermissions((FragmentActivity) mContext, new PermissionCallback() {
            @Override
            public void permissionSuccess() {
                handlePwdInput(inputPwd);
            }

            @Override
            public void permissionRefuse(boolean toSettings) {
                // When toSettings is true, the dialog sends the user to the app settings page
                // instead of asking again in place.
                if (toSettings) {
                    OtherUtil.showTipsDialog(mContext, "去授权", "取消", "为了您的使用，请授权相应权限哦！",
                            new ITipsDialog() {
                                @Override
                                public void onSure(Dialog dialog) {
                                    dialog.dismiss();

                                    PermissionSettings.openAppSettings(mContext, true);
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();

                                    // Cancelling either dialog leaves without checking the password:
                                    // an unlock screen closes the app, as back does, so the
                                    // screens below it stay locked.
                                    if (pwdSet) {
                                        ActivityStack.getInstance().exitApp();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                } else {
                    OtherUtil.showTipsDialog(mContext, "确认", "取消", "为了您的使用，请授权相应权限哦！",
                            new ITipsDialog() {
                                @Override
                                public void onSure(Dialog dialog) {
                                    dialog.dismiss();

                                    // Confirming calls requestStorage again, so the system prompt
                                    // and this dialog can repeat until the user grants or cancels.
                                    requestStorage();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();

                                    if (pwdSet) {
                                        ActivityStack.getInstance().exitApp();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void handlePwdInput(String pwdString) {
        // pwdString is the four joined digits from refreshPwdDots.
        if (pwdSet) {
            // The stored value is the MD5 form of the input, as written in the confirm branch.
            // Both sides must go through MD5 or a correct password never matches.
            if (EncryptUtils.encryptMD5ToString(pwdString).equals(savedPwd)) {
                // If HomeActivity is already on the stack, finishing this screen uncovers it.
                // Otherwise HomeActivity is launched first and this screen is finished explicitly,
                // because the launcher is told not to finish it.
                if (ActivityStack.getInstance().isActivityExist(HomeActivity.class)) {
                    finish();
                } else {
                    new ActivityLauncher.LaunchBuilder(mContext)
                            .setTargetClass(HomeActivity.class)
                            .setFinishCurrent(false)
                            .launch();
                    finish();
                }
            } else {
                // Clearing the selection and redrawing with size 0 blanks all four cells for a new
                // attempt.
                numberAdapter.selectedBeans.clear();
                refreshPwdDots(numberAdapter);

                ToastUtil.show("密码错误，请重新输入!");
            }
        } else {
            // No extra means this is the first entry in set mode. The entry goes to a new confirm
            // instance, and this instance stays beneath it with its selection intact.
            if (TextUtils.isEmpty(getIntent().getStringExtra("pwd"))) {
                startConfirm(mContext, pwdString);
            } else {
                if (pwdString.equals(getIntent().getStringExtra("pwd"))) {
                    // The agreement box is checked only after the two entries match. An unchecked
                    // box discards the entry and saves nothing.
                    if (!agreeChecked) {
                        numberAdapter.selectedBeans.clear();
                        refreshPwdDots(numberAdapter);

                        ToastUtil.show("请阅读并勾选软件许可协议！");

                        return;
                    }

                    UserInfoBean infoBean = new UserInfoBean();
                    // Only the MD5 form is persisted, never the raw digits. createTime is in whole
                    // seconds.
                    infoBean.setPassword(EncryptUtils.encryptMD5ToString(pwdString));
                    // Integer division truncates, e.g. 5999 ms becomes 5.
                    infoBean.setCreateTime(System.currentTimeMillis() / 1000);
                    boolean result = UserInfoStore.saveUserInfo(JsonUtil.toJson(infoBean));
                    // On a failed save the selection is kept, so the four digits stay shown until
                    // one is removed.
                    if (result) {
                        new ActivityLauncher.LaunchBuilder(mContext)
                                .setTargetClass(HomeActivity.class)
                                .setFinishCurrent(false)
                                .launch();
                        finish();
                    } else {
                        ToastUtil.show("密码保存失败，请重试!");
                    }
                } else {
                    numberAdapter.selectedBeans.clear();
                    refreshPwdDots(numberAdapter);

                    ToastUtil.show("前后两次输入的密码不一致，请重新输入!");
                }
            }
        }
    }

    /**
     * Builds twelve keys in row order for the three-column grid: 1 to 3, 4 to 6, 7 to 9, then C, 0
     * and X. Each key's content is the text that refreshPwdDots shows and joins.
     */
    private List<PwdCheckBean.DataBean> buildNumberKeys() {
        String[] content = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "X"};
        List<PwdCheckBean.DataBean> resultList = new ArrayList<>();
        for (int i = 0; i < content.length; i++) {
            PwdCheckBean.DataBean dataBean = new PwdCheckBean.DataBean(content[i]);
            resultList.add(dataBean);
        }

        return resultList;
    }

    private void setupGrid(RecyclerView recyclerView,
                           int spanCount, int orientation, String divideColor,
                           int divideHeight, int divideWidth,
                           int headerCount, int footerCount) {
        // Any orientation other than VERTICAL becomes HORIZONTAL, and items are never laid out in
        // reverse. divideColor goes through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,
                spanCount, orientation == GridLayoutManager.VERTICAL ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(RecycleViewDivider
                .builder()
                .color(Color.parseColor(divideColor))
                .height(divideHeight)
                .width(divideWidth)
                .headerCount(headerCount)
                .footerCount(footerCount)
                .build());
    }
}
