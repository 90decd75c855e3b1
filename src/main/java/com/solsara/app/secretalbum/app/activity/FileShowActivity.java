/*
 * Shows an album's files in a ViewPager with a photo page and a video page, plus a tab strip. It
 * talks to those pages through EventBus codes: 1 enters edit mode, 2 leaves it, 3 selects all, and
 * 6 with the folder path asks for a reload. Selections live in the StartApplication sets, and the
 * current tab decides which set is used. Delete and move-out run through FileVault off the main
 * thread. Move opens SelectFolderDialog. A PictureSelector result with request code 88 opens
 * SelectFolderDialog to place the picked media, and the sticky event 4 then switches this screen
 * to the target album.
 */
package com.solsara.app.secretalbum.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.impl.IRxThreadSwitching;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.frame.util.RxThreadSwitchingUtil;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.pictureselector.PictureSelector;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.widget.CustomShapeTextView;
import com.ralvatix.widget.tablayout.DynamicPagerIndicator;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.adapter.TabLayoutFragmentPagerAdapter;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.bean.event.EventDataBean;
import com.solsara.app.secretalbum.app.dialog.SelectAddTypeDialog;
import com.solsara.app.secretalbum.app.dialog.SelectFolderDialog;
import com.solsara.app.secretalbum.app.dialog.TipsUserDialog;
import com.solsara.app.secretalbum.app.fragment.PhotoShowFragment;
import com.solsara.app.secretalbum.app.fragment.VideoShowFragment;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * An album: photo and video tabs, edit mode with select all, delete, move out and move; add
 * puts picked files into an album and shows it here.
 */
public class FileShowActivity extends FrameActivity {

    ImageView backIv;
    TextView selectAllTv;
    TextView editTv;
    TextView titleTv;
    ViewPager fileShowVp;
    CustomShapeTextView addCstv;
    LinearLayout operationLl;
    DynamicPagerIndicator fileShowTab;

    /**
     * Taken from the launching intent and replaced when event 4 arrives. Every event 6 this screen
     * posts carries the current value.
     */
    private String folderPath = "";
    private boolean editMode = false;
    /**
     * Checkbox state of the move tips dialog. It is reset each time the dialog opens.
     */
    private boolean rememberChoice = false;
    /**
     * Number of files that succeeded in the latest operate run. It is reset at the start of that
     * run's IO work and compared with the file count on the main thread.
     */
    private int doneCount = 0;

    /**
     * @param tab 0 图片，1 视频
     */
    public static void start(Context context, String folderPath, String folderName, int tab) {
        Bundle bundle = new Bundle();
        bundle.putString("folderPath", folderPath);
        bundle.putString("folderName", folderName);
        bundle.putInt("tab", tab);
        // The context must be an Activity; the cast fails for any other context. The caller stays
        // open because setFinishCurrent is false.
        new ActivityLauncher.LaunchBuilder((Activity) context)
                .setTargetClass(FileShowActivity.class)
                .setExtras(bundle)
                .setFinishCurrent(false)
                .launch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_show;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this).setStatusBarColor(R.color.color_F0F2F5);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        folderPath = getIntent().getStringExtra("folderPath");
    }

    @Override
    protected void initData() {
        showTitle(getIntent().getStringExtra("folderName"));
        operationLl.setVisibility(View.GONE);
        selectAllTv.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PhotoShowFragment.newInstance(folderPath));
        fragments.add(VideoShowFragment.newInstance(folderPath));
        // A limit equal to the page count keeps both pages created, so neither is torn down when
        // the user switches tabs.
        fileShowVp.setOffscreenPageLimit(fragments.size());
        // Titles are in the same order as the fragments: index 0 is photos and index 1 is videos.
        // isVideoTab relies on this order.
        fileShowVp.setAdapter(new TabLayoutFragmentPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList("图片", "视频")));
        fileShowVp.setCurrentItem(getIntent().getIntExtra("tab", 0));
        // Bound last, after the adapter and current item are set, so the strip builds its tabs
        // from the adapter and highlights the requested tab.
        fileShowTab.setViewPager(fileShowVp);
    }

    private void showTitle(String folderName) {
        titleTv.setText(AppUtil.decodeFileName(folderName));
    }

    /**
     * Event 4 (files added or moved into another album) shows that album.
     */
    @Override
    public void receiveStickyEvent(EventBean eventBean) {
        super.receiveStickyEvent(eventBean);
        // Other codes, or data of another type, are ignored. Only the title, the stored path and
        // the tab change; the page fragments themselves are not recreated here.
        if (eventBean.getCode() == 4 && eventBean.getData() instanceof EventDataBean) {
            EventDataBean data = (EventDataBean) eventBean.getData();
            folderPath = data.getFolderPath();
            showTitle(data.getFolderName());
            fileShowVp.setCurrentItem(data.isVideo() ? 1 : 0);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.edit_tv:
                toggleEditMode();
                break;
            case R.id.selectAll_tv:
                // Select-all is only broadcast; this screen does not change the selection sets
                // itself.
                EventBus.getDefault().post(new EventBean(3));
                break;
            case R.id.add_cstv:
                // The warning is shown until the user confirms with "remember" ticked. After that,
                // the add type dialog opens directly.
                if (DeviceInfoStore.isShowMoveTips()) {
                    showMoveTipsDialog();
                } else {
                    new SelectAddTypeDialog(mContext).show();
                }
                break;
            case R.id.delete_cstv:
                if (hasSelection()) {
                    // Delete asks for confirmation first because deleted files cannot be
                    // recovered. Move-out and move run without this step.
                    OtherUtil.showTipsDialog(mContext, "确认", "取消", "删除后文件将无法找回，是否删除?", new ITipsDialog() {
                        @Override
                        public void onSure(Dialog dialog) {
                            dialog.dismiss();
                            operate(true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.remove_cstv:
                if (hasSelection()) {
                    operate(false);
                }
                break;
            case R.id.move_cstv:
                if (hasSelection()) {
                    SelectFolderDialog dialog = new SelectFolderDialog(mContext);
                    // The dialog gets a copy, so later clearing of the shared set does not change
                    // the list it moves.
                    dialog.setVaultFiles(new ArrayList<>(selection()));
                    dialog.configure(false, true, isVideoTab(), true);
                    // After a successful move, event 6 asks the pages to reload this album.
                    dialog.setMoveCallback(() -> EventBus.getDefault().post(new EventBean(6, folderPath)));
                    dialog.show();
                }
                break;
        }
    }

    private void toggleEditMode() {
        editMode = !editMode;
        // Both sets are cleared on entering and on leaving edit mode, so each session starts with
        // nothing selected on either tab.
        StartApplication.selectedPhotos.clear();
        StartApplication.selectedVideos.clear();
        EventBus.getDefault().post(new EventBean(editMode ? 1 : 2));
        editTv.setText(editMode ? "完成" : "编辑");
        operationLl.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectAllTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        addCstv.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    private boolean isVideoTab() {
        return fileShowVp.getCurrentItem() == 1;
    }

    private Set<FileVaultInfoBean> selection() {
        return isVideoTab() ? StartApplication.selectedVideos : StartApplication.selectedPhotos;
    }

    private boolean hasSelection() {
        if (selection().isEmpty()) {
            ToastUtil.show(isVideoTab() ? "请选择视频" : "请选择图片");
            return false;
        }
        return true;
    }

    /**
     * Deletes the shown tab's selection, or moves it out of the vault (then rescans the gallery);
     * both lists reload through event 6.
     */
    private void operate(boolean delete) {
        // A snapshot of the current tab's selection is taken, so the loop and the final count are
        // unaffected if the shared set changes meanwhile.
        List<FileVaultInfoBean> files = new ArrayList<>(selection());
        List<String> movedOut = new ArrayList<>();
        showLoadingDialog(delete ? "删除中..." : "移出中...", false);
        RxThreadSwitchingUtil.start(100, TimeUnit.MILLISECONDS, new IRxThreadSwitching.NoReturnValue() {
            @Override
            public void onIoThread() {
                doneCount = 0;
                for (FileVaultInfoBean file : files) {
                    FileVault.OperationCallback callback = (success, successCount, failCount) -> {
                        if (success) {
                            doneCount++;
                            if (!delete) {
                                // For a file moved out, the decoded name is split on "FILE_TYPE"
                                // and the second part is appended to the app folder path. For
                                // example, "xFILE_TYPE/a.jpg" becomes the app folder path followed
                                // by "/a.jpg". These paths are the ones rescanned afterwards.
                                movedOut.add(BaseConfig.getAppFolderPath() + AppUtil.decodeFileName(file.getFileName()).split("FILE_TYPE")[1]);
                            }
                        }
                    };
                    if (delete) {
                        FileVault.deleteFile(file, callback);
                    } else {
                        FileVault.removeFile(file, callback);
                    }
                }
            }

            @Override
            public void onMainThread(Object value) {
                // Only moved-out files need a media scan. Deleted files add nothing to the list.
                if (!movedOut.isEmpty()) {
                    FileVault.scanFiles(mContext, movedOut.toArray(new String[0]), null);
                }
                EventBus.getDefault().post(new EventBean(6, folderPath));
                // Success is reported only when every file succeeded. For example, with 3 selected
                // and 2 done, the failure toast is shown, although the successful files are
                // already gone and the reload reflects that.
                if (doneCount == files.size()) {
                    ToastUtil.show(delete ? "删除成功" : "移出成功");
                } else {
                    ToastUtil.show(delete ? "删除失败，请重试!" : "移出失败，请重试!");
                }
                dismissLoadingDialog();
            }

            @Override
            public void onThrowable(Throwable ex) {
                // On an exception, no event 6 is posted, so the pages are not told to reload.
                dismissLoadingDialog();
                ToastUtil.show(delete ? "删除失败，请重试!" : "移出失败，请重试!");
            }
        });
    }

    private void showMoveTipsDialog() {
        rememberChoice = false;
        TipsUserDialog dialog = new TipsUserDialog(mContext);
        dialog.setContent("移入会删除原文件，\n是否移入?");
        ((CheckBox) dialog.findViewById(R.id.select_cb)).setOnCheckedChangeListener((buttonView, isChecked) -> rememberChoice = isChecked);
        dialog.setOnClickListener(new int[]{R.id.dialog_cancel_tv, R.id.dialog_sure_tv}, view -> {
            dialog.dismiss();
            // Cancel just closes the dialog. Confirm may turn the tip off and then continues to
            // the add type dialog.
            if (view.getId() == R.id.dialog_sure_tv) {
                if (rememberChoice) {
                    DeviceInfoStore.setShowMoveTips(false);
                }
                new SelectAddTypeDialog(mContext).show();
            }
        });
        dialog.show();
    }

    /**
     * 选择图片后，选择相册移入，完成后由事件 4 切换到该相册
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 88 is handled. Cancelled picks and other codes
        // reach only the parent class.
        if (resultCode == RESULT_OK && requestCode == 88) {
            SelectFolderDialog selectFolderDialog = new SelectFolderDialog(mContext);
            selectFolderDialog.setMediaList(PictureSelector.obtainMultipleResult(data));
            selectFolderDialog.configure(false, false, false, false);
            selectFolderDialog.show();
        }
    }
}
