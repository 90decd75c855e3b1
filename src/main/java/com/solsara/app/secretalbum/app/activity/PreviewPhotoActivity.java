/*
 * Shows a swipeable full-screen preview of vault files and lets the user delete the file on
 * screen, move it to another folder, or move it out of the vault. start() puts the file list in
 * DataCache under "fileList" and passes the start index, folder path and video flag as extras.
 * initData() reads them back, builds the pager and keeps position in step with page changes, and
 * onDestroy() drops the cached entry. Tapping an item toggles selection mode, which shows or hides
 * the cancel and action bars. Delete and move-out run FileVault work off the main thread after a
 * 100 ms delay, then read a flag set by the callback, post event code 6 with the folder path and
 * drop the current item through removeCurrentFile().
 */
package com.solsara.app.secretalbum.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.adapter.PreviewPhotoAdapter;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.dialog.SelectFolderDialog;
import com.solsara.app.secretalbum.helper.AdLinkTracker;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.DataCache;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.frame.config.BaseConfig;
import com.ralvatix.frame.impl.IRxThreadSwitching;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.OtherUtil;
import com.ralvatix.frame.util.RxThreadSwitchingUtil;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.ralvatix.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 预览大图
 */

public class PreviewPhotoActivity extends FrameActivity {

    @BindView(R.id.photo_vp)
    PreviewViewPager photoVp;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.cancel_ll)
    LinearLayout cancelLl;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    @BindView(R.id.remove_tv)
    TextView removeTv;
    @BindView(R.id.move_tv)
    TextView moveTv;
    @BindView(R.id.deleteRemove_ll)
    LinearLayout deleteRemoveLl;

    private PreviewPhotoAdapter adapter;
    private ArrayList<FileVaultInfoBean> fileBeans;
    /**
     * Index of the shown page in fileBeans; replaced by the "current" extra in initData, updated
     * by onPageSelected and reset to 0 after every removal.
     */
    private int position = 1;
    private boolean isVideo = false;
    private boolean selectionMode = false;
    /**
     * Written by the FileVault callback in deleteVaultFile and read in onMainThread; it keeps the
     * last reported result until the next callback writes it.
     */
    private boolean deleteSucceeded = false;
    private boolean moveSucceeded = false;
    /**
     * Set by moveOutVaultFile so onMainThread can build the scan path from the file that was moved
     * out.
     */
    private FileVaultInfoBean currentFile = null;

    /** 启动Activity */
    public static void start(Context context, ArrayList<FileVaultInfoBean> fileList, int current,
                                   String folderPath, boolean isVideo) {
        // The list is handed over through the shared DataCache, not the Bundle; initData reads it
        // back under the same key and onDestroy removes it.
        DataCache.getInstance().put("fileList", fileList);
        Bundle bundle = new Bundle();
        bundle.putInt("current", current);
        bundle.putString("folderPath", folderPath);
        bundle.putBoolean("isVideo", isVideo);
        // Callers must pass an Activity, since context is cast to one here.
        new ActivityLauncher.LaunchBuilder((Activity) context)
                .setTargetClass(PreviewPhotoActivity.class)
                .setExtras(bundle)
                .setFinishCurrent(false)
                .launch();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this).init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_photo;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // Unchecked cast of whatever start() stored under "fileList".
        fileBeans = (ArrayList<FileVaultInfoBean>) DataCache.getInstance().get("fileList");

        // With no cached list, only an empty list is kept and no adapter is set, so the action
        // buttons do nothing and the tracking event below is skipped.
        if (fileBeans == null) {
            fileBeans = new ArrayList<>();
            return;
        } else {
            position = getIntent().getIntExtra("current", 0);
            isVideo = getIntent().getBooleanExtra("isVideo", false);

            // The counter is 1-based: current 0 in a list of 5 shows "1/5".
            positionTv.setText((position+1) + "/"+fileBeans.size());

            adapter = new PreviewPhotoAdapter(mContext, fileBeans, isVideo);
            photoVp.setAdapter(adapter);
            photoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The listener parameter shadows the field, so the outer field is named
                    // explicitly.
                    PreviewPhotoActivity.this.position = position;
                    positionTv.setText((PreviewPhotoActivity.this.position + 1) + "/"+fileBeans.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            photoVp.setCurrentItem(position);

            adapter.setOnItemClickListener(new PreviewPhotoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, FileVaultInfoBean fileVaultInfoBean) {
                    // Each tap flips selection mode; the cancel bar and the action bar are always
                    // shown or hidden together.
                    if (selectionMode) {
                        selectionMode = false;
                        cancelLl.setVisibility(View.GONE);
                        deleteRemoveLl.setVisibility(View.GONE);
                    } else {
                        selectionMode = true;
                        cancelLl.setVisibility(View.VISIBLE);
                        deleteRemoveLl.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Reached only when a cached list was found.
        AdLinkTracker.onEvent(mContext, "USER_002", "浏览图片");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the shared cache entry so the list is not kept after this screen is destroyed.
        DataCache.getInstance().remove("fileList");
        fileBeans = null;
    }

    @OnClick({R.id.delete_tv, R.id.cancel_tv, R.id.remove_tv, R.id.move_tv})
    public void onViewClicked(View view) {
        // Every action works on fileBeans at position and does nothing when the list is empty;
        // cancel just closes the screen.
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.delete_tv:
                if (fileBeans.size() > 0) {
                    confirmDelete();
                }
                break;
            case R.id.move_tv:
                if (fileBeans.size() > 0) {
                    showMoveFolderDialog();
                }
                break;
            case R.id.remove_tv:
                if (fileBeans.size() > 0) {
                    moveOutCurrentFile();
                }
                break;
        }
    }

    private void showMoveFolderDialog() {
        SelectFolderDialog dialog = new SelectFolderDialog(mContext);
        // The dialog gets a one-item list holding only the file on screen.
        ArrayList<FileVaultInfoBean> files = new ArrayList<>();
        files.add(fileBeans.get(position));
        dialog.setVaultFiles(files);
        dialog.configure(false, true, false, true);
        // After the dialog reports the move, the file is dropped from this preview; unlike delete
        // and move-out, no event is posted here.
        dialog.setMoveCallback(new SelectFolderDialog.MoveFinishedCallback() {
            @Override
            public void onMoveFinished() {
                removeCurrentFile();
            }
        });
        dialog.show();
    }

    private void removeCurrentFile() {
        // Removes by index, so position must still point at the item acted on. Example: with 3
        // files at position 2, the list shrinks to 2, position resets to 0 and the counter reads
        // "1/2".
        fileBeans.remove(position);
        // Closing once the list is empty keeps later actions from indexing into it.
        if (fileBeans.size() == 0) {
            finish();
        } else {
            position = 0;
            positionTv.setText((position+1) + "/"+fileBeans.size());
            adapter.notifyDataSetChanged();
            // Setting the adapter again rebuilds the pages from the shortened list.
            photoVp.setAdapter(adapter);
        }
    }

    // 删除图片
    private void confirmDelete(){
        // Stops on a null entry at the current index; the message wording depends on isVideo.
        if(fileBeans.get(position) == null){
            if (!isVideo) {
                ToastUtil.show("请选择需要删除的图片");
            } else {
                ToastUtil.show("请选择需要删除的视频");
            }
            return;
        }

        OtherUtil.showTipsDialog(mContext, "确认", "取消", "删除后文件讲无法找回，是否删除?", new ITipsDialog() {
            @Override
            public void onSure(Dialog dialog) {
                dialog.dismiss();
                showLoadingDialog("删除中...", false);
                // onIoThread runs the deletion, and onMainThread then decides success from
                // deleteSucceeded, the flag written by the deleteFile callback.
                RxThreadSwitchingUtil.start(100, TimeUnit.MILLISECONDS, new IRxThreadSwitching.NoReturnValue() {
                    @Override
                    public void onIoThread() {
                        // position is read when this runs on the worker thread, not when the
                        // dialog was confirmed.
                        deleteVaultFile(fileBeans.get(position));
                    }

                    @Override
                    public void onMainThread(Object value) {
                        if (deleteSucceeded) {
                            // Posts code 6 with the folder path that start() stored as
                            // "folderPath".
                            EventBus.getDefault().post(new EventBean(6, getIntent().getStringExtra("folderPath")));
                            removeCurrentFile();
                            ToastUtil.show("删除成功");
                        } else {
                            ToastUtil.show("删除失败，请重试!");
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onThrowable(Throwable ex) {
                        // On an exception the same failure message is shown and the list is left
                        // unchanged.
                        ToastUtil.show("删除失败，请重试!");
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void deleteVaultFile(FileVaultInfoBean file){
        FileVault.deleteFile(file, new FileVault.OperationCallback() {
            @Override
            public void onResult(boolean success, int successCount, int failCount) {
                // Only the success flag is kept; the success and fail counts are ignored.
                deleteSucceeded = success;
            }
        });
    }

    // 移出图片
    private void moveOutCurrentFile(){
        if(fileBeans.get(position) == null){
            if (!isVideo) {
                ToastUtil.show("请选择需要移出的图片");
            } else {
                ToastUtil.show("请选择需要移出的视频");
            }
            return;
        }
        // Unlike delete, move-out asks for no confirmation.
        showLoadingDialog("移出中...", false);
        RxThreadSwitchingUtil.start(100, TimeUnit.MILLISECONDS, new IRxThreadSwitching.NoReturnValue() {
            @Override
            public void onIoThread() {
                moveOutVaultFile(fileBeans.get(position));
            }

            @Override
            public void onMainThread(Object value) {
                if (moveSucceeded) {
                    // 扫描移出后的文件路径
                    String fileName = AppUtil.decodeFileName(currentFile.getFileName());
                    // The decoded name is split on the marker "FILE_TYPE"; only with exactly two
                    // parts is the part after it appended to the app folder path and scanned.
                    // Example: "xFILE_TYPE/a.jpg" gives the app folder path followed by "/a.jpg",
                    // while "xFILE_TYPE" yields one part, since split drops trailing empty
                    // strings, and nothing is scanned.
                    if (fileName.split("FILE_TYPE").length == 2) {
                        String destFilePath = BaseConfig.getAppFolderPath() + fileName.split("FILE_TYPE")[1];
                        FileVault.scanFiles(mContext,
                                new String[] { destFilePath }, null);
                    }

                    // Same event as after a delete, so listeners get code 6 with the folder path
                    // for either change.
                    EventBus.getDefault().post(new EventBean(6, getIntent().getStringExtra("folderPath")));
                    removeCurrentFile();
                    ToastUtil.show("移出成功");
                } else {
                    ToastUtil.show("移出失败，请重试!");
                }
                dismissLoadingDialog();
            }

            @Override
            public void onThrowable(Throwable ex) {
                ToastUtil.show("移出失败，请重试!");
                dismissLoadingDialog();
            }
        });
    }

    private void moveOutVaultFile(FileVaultInfoBean file){
        // Recorded before removal so onMainThread can still read the file's name after the work is
        // done.
        currentFile = file;
        FileVault.removeFile(file, new FileVault.OperationCallback() {
            @Override
            public void onResult(boolean success, int successCount, int failCount) {
                moveSucceeded = success;
            }
        });
    }
}
