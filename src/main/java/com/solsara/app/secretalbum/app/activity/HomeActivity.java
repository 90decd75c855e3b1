/*
 * Main screen that lists album folders in a two-column grid, with toolbar actions to create a
 * folder, open a more menu, toggle edit mode and add media. initData makes sure the default album
 * folder exists, then fills a FolderShowAdapter from the photo folder. Sticky events with codes 4
 * to 6 reload that same list. Adding media shows a warning that moving deletes the originals until
 * the user opts out, then opens the add-type dialog. A picker result under request code 88 opens a
 * folder chooser for the picked media. Every onStart runs login and update checks, and back exits
 * the whole app.
 */
package com.solsara.app.secretalbum.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.adapter.FolderShowAdapter;
import com.solsara.app.secretalbum.app.dialog.NewFolderDialog;
import com.solsara.app.secretalbum.app.dialog.SelectAddTypeDialog;
import com.solsara.app.secretalbum.app.dialog.SelectFolderDialog;
import com.solsara.app.secretalbum.app.dialog.TipsUserDialog;
import com.solsara.app.secretalbum.app.popup.MorePopup;
import com.solsara.app.secretalbum.helper.DeviceInfoStore;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.helper.StartupHelper;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.pictureselector.PictureSelector;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.util.ActivityStack;
import com.ralvatix.widget.CustomShapeTextView;

import java.util.ArrayList;

public class HomeActivity extends FrameActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.newFolder_iv)
    ImageView newFolderIv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.folder_rv)
    RecyclerView folderRv;
    @BindView(R.id.add_cstv)
    CustomShapeTextView addCstv;
    @BindView(R.id.edit_tv)
    TextView editTv;

    // 编辑文件夹列表 状态
    private boolean editMode = false;


    /**
     * Null until loadFolders runs. receiveStickyEvent and toggleEditMode both use it without a
     * null check.
     */
    private FolderShowAdapter folderAdapter = null;
    /**
     * Mirrors the "don't show again" checkbox in the move warning. It is reset on every showing
     * and read only when the sure button is clicked.
     */
    private boolean rememberChoice = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public boolean isRegisterEventBus() {
        // 注册 eventbus
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this)
                .setStatusBarColor(R.color.color_F0F2F5);
    }

    @Override
    protected void initData() {
        // createOrExistsDir leaves an existing directory alone, so this is harmless on every
        // launch.
        FileUtils.createOrExistsDir(FileVault.getDefaultAlbumFolder());
        loadFolders();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, so the checks repeat after returning
        // from other screens, not only at launch.
        super.onStart();
        // 登录与更新检查
        runStartupChecks();
    }

    private void runStartupChecks() {
        StartupHelper.ensureLoggedIn(this, null, false, null);
        StartupHelper.checkForUpdates(this);
    }

    @Override
    public void receiveStickyEvent(EventBean eventBean) {
        super.receiveStickyEvent(eventBean);
        // Codes 4, 5 and 6 share one branch, and every other code is ignored.
        switch (eventBean.getCode()) {
            // 文件夹列表变化，重新加载
            case 4:
            case 5:
            case 6:
                // Replaces the data in the existing adapter instead of calling loadFolders, so the
                // layout manager and the adapter's edit state are kept.
                folderAdapter.setNewData(FileVault.listFolders(FileVault.getPhotoFolder()));
                break;
        }
    }

    @OnClick({R.id.newFolder_iv, R.id.more_iv, R.id.add_cstv, R.id.edit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newFolder_iv:
                NewFolderDialog newFolderDialog = new NewFolderDialog(mContext);
                newFolderDialog.setArgs(true, "", "");
                newFolderDialog.show();
                break;
            case R.id.more_iv:
                MorePopup morePopup = new MorePopup(mContext);
                morePopup.showAsDropDown(moreIv, 30, 0);
                break;
            case R.id.add_cstv:
                // While the stored flag is true, the warning appears first, and its sure button
                // opens the add-type dialog afterwards.
                if (DeviceInfoStore.isShowMoveTips()) {
                    // 首次移入提示
                    showMoveTipsDialog();
                } else {
                    new SelectAddTypeDialog(mContext).show();
                }
                break;
            case R.id.edit_tv:
                // 编辑文件夹列表
                toggleEditMode();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then ActivityStack's exitApp is called as well. Back from this
        // screen therefore leaves the app.
        super.onBackPressed();
        ActivityStack.getInstance().exitApp();
    }

    /**
     * Each call builds a fresh layout manager and adapter, so any state held by the previous
     * adapter is dropped.
     */
    public void loadFolders() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        folderRv.setLayoutManager(gridLayoutManager);
        // 初始化适配器
        folderAdapter = new FolderShowAdapter(mContext);
        folderRv.setAdapter(folderAdapter);
        // 加载目录
        folderAdapter.setNewData(FileVault.listFolders(FileVault.getPhotoFolder()));
    }

    /**
     * Flips editMode and pushes it to the adapter. While editing, the label reads "完成", the more
     * icon is hidden and the new-folder icon is shown. Leaving edit mode reverses all three.
     */
    private void toggleEditMode() {
        if (editMode) {
            editTv.setText("编辑");
            editMode = false;
            folderAdapter.setEditMode(editMode);
            moreIv.setVisibility(View.VISIBLE);
            newFolderIv.setVisibility(View.GONE);
        } else {
            editTv.setText("完成");
            editMode = true;
            folderAdapter.setEditMode(editMode);
            moreIv.setVisibility(View.GONE);
            newFolderIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @explain 选择图片后，弹出选择目录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request code 88 open the folder chooser. Cancelled picks and
        // other requests go no further than super.
        if (resultCode == RESULT_OK && requestCode == 88) {
            ArrayList<LocalMediaBean> mediaList = PictureSelector.obtainMultipleResult(data);
            SelectFolderDialog selectFolderDialog = new SelectFolderDialog(mContext);
            selectFolderDialog.setMediaList(mediaList);
            selectFolderDialog.configure(true, false, false, false);
            selectFolderDialog.show();
        }
    }

    private void showMoveTipsDialog() {
        // Reset so that a tick from an earlier showing of the dialog does not carry over.
        rememberChoice = false;
        TipsUserDialog dialog = new TipsUserDialog(mContext);
        dialog.setContent("移入会删除原文件，\n是否移入?");
        ((CheckBox) dialog.findViewById(R.id.select_cb))
                .setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> rememberChoice = isChecked);
        // Both buttons share one handler, which tells them apart by view id.
        dialog.setOnClickListener(new int[]{R.id.dialog_cancel_tv, R.id.dialog_sure_tv}, view -> {
            onTipsDialogClick(dialog, view);
        });
        dialog.show();
    }

    /**
     * @explain 提示弹窗的点击处理
     */
    private void onTipsDialogClick(TipsUserDialog dialog, View view) {
        // 以下为点击事件
        dialog.dismiss();
        // Cancel only closes the dialog. The flag is not saved even if the box was ticked, so the
        // warning appears again next time.
        if (view.getId() == R.id.dialog_cancel_tv) {
            return;
        } else if (view.getId() == R.id.dialog_sure_tv) {
            if (rememberChoice) {
                // 下次不再提示
                DeviceInfoStore.setShowMoveTips(false);
            }
            new SelectAddTypeDialog(mContext).show();
        }
    }
}
