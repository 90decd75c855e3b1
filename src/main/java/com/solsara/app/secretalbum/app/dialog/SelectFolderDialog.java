/*
 * Lets the user pick a folder from the vault's photo folder and then either moves picked media
 * into it or relocates vault files into it, chosen by moveMode. Callers supply the items with
 * setMediaList or setVaultFiles and call configure before the confirm button is pressed.
 * initFolderList fills the list, and its listener writes folderPath and folderName. On confirm a
 * LoadingDialog is shown and the file work runs in onIoThread, which writes its counts into
 * fields. onMainThread then reads those fields to show a toast, post EventBus events and dismiss
 * the dialog.
 */
package com.solsara.app.secretalbum.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.FileShowActivity;
import com.solsara.app.secretalbum.app.adapter.SelectFolderAdapter;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.app.bean.FolderShowBean;
import com.solsara.app.secretalbum.app.bean.event.EventDataBean;
import com.solsara.app.secretalbum.helper.AdLinkTracker;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.base.dialog.FrameDialog;
import com.ralvatix.frame.base.dialog.LoadingDialog;
import com.ralvatix.frame.impl.IRxThreadSwitching;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.LogUtil;
import com.ralvatix.frame.util.RxThreadSwitchingUtil;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.pictureselector.helper.PictureHelper;
import com.ralvatix.widget.CustomShapeTextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class SelectFolderDialog extends FrameDialog {

    @BindView(R.id.folder_rv)
    RecyclerView folderRv;
    @BindView(R.id.sure_cstv)
    CustomShapeTextView sureCstv;
    @BindView(R.id.cancel_cstv)
    CustomShapeTextView cancelCstv;

    private Context context;
    /**
     * Empty until a folder row is tapped, and confirm does nothing but show a toast while it is
     * empty. Once set, it is the destination directory for both modes.
     */
    private String folderPath = "";
    private String folderName = "";
    /**
     * When true, a run with at least one moved item opens FileShowActivity for the folder. When
     * false, it only posts event 4 with the folder data.
     */
    private boolean openFileShow = true;
    private boolean moveMode = false; // false=加密模式(默认), true=移动模式
    private boolean callbackOnMove = false; // 移动完成后是否通过回调通知
    /**
     * Set by configure, then overwritten in the background loop by the last item whose media type
     * is 1 (false) or 2 (true). It decides the 1 or 0 passed to FileShowActivity.start.
     */
    private boolean lastIsVideo = false;
    /**
     * True only when the moved count equals the list size, so an empty mediaList gives 0 == 0 and
     * counts as all moved.
     */
    private boolean allEncrypted = false;
    /**
     * Written by encryptFiles during the background step and read afterwards on the main
     * thread.
     */
    private int encryptedCount = 0;
    /**
     * Computed as the list size minus the moved count. For example, 5 items with 3 moved gives 2.
     */
    private int failedCount = 0;
    /**
     * Incremented once per item of media type 2. It splits the tracking event into image and video
     * counts.
     */
    private int videoCount = 0;

    /**
     * Created on first use and set back to null after each dismissal, so the next run builds a new
     * one.
     */
    private LoadingDialog loadingDialog;

    private ArrayList<LocalMediaBean> mediaList;     // 加密模式：待加密的图片/视频
    private ArrayList<FileVaultInfoBean> vaultFiles; // 移动模式：待移动的保险箱文件
    private MoveFinishedCallback moveCallback;      // 移动完成后的回调
    private SelectFolderAdapter adapter;
    /**
     * These three are written from the FileVault result callback during the IO step and read in
     * onMainThread.
     */
    private boolean moveSucceeded = false;
    private int moveSuccessCount = 0;
    private int moveFailCount = 0;

    /**
     * Called only after a move where every file succeeded and callbackOnMove was set through
     * configure.
     */
    public interface MoveFinishedCallback {
        void onMoveFinished();
    }

    /**
     * The context is also cast to FragmentActivity when a run finishes, so it must be one.
     */
    public SelectFolderDialog(@NonNull Context context) {
        super(context, R.style.DialogStyleBg);
        this.context = context;
    }

    /** 设置加密模式的待加密文件列表 */
    public void setMediaList(@NonNull ArrayList<LocalMediaBean> list) {
        this.mediaList = list;
    }

    /** 设置移动模式的待移动文件列表 */
    public void setVaultFiles(@NonNull ArrayList<FileVaultInfoBean> files) {
        this.vaultFiles = files;
    }

    /**
     * 配置对话框行为
     * @param openFileShow 是否完成后打开 FileShowActivity
     * @param moveMode 是否为移动模式（false=加密模式）
     * @param lastIsVideo 是否为视频
     */
    public void configure(boolean openFileShow, boolean moveMode, boolean lastIsVideo, boolean callbackOnMove) {
        this.openFileShow = openFileShow;
        this.moveMode = moveMode;
        this.lastIsVideo = lastIsVideo;
        this.callbackOnMove = callbackOnMove;
    }

    /**
     * 设置移动完成后的回调
     */
    public void setMoveCallback(MoveFinishedCallback callback) {
        this.moveCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_folder;
    }

    @Override
    protected void initView(Dialog dialog, View rootView) {
        // The folder list is loaded once, when the dialog's view is created.
        initFolderList();
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int setGravity() {
        return Gravity.CENTER;
    }

    @OnClick({R.id.sure_cstv, R.id.cancel_cstv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_cstv:
                dismiss();
                break;
            case R.id.sure_cstv:
                // With no folder in the list, none is selected and there is nowhere to put files.
                if (TextUtils.isEmpty(folderPath)) {
                    ToastUtil.show("请选择文件夹");
                    break;
                }
                if (moveMode) {
                    // A null or empty vaultFiles leaves the dialog open and does nothing.
                    if (vaultFiles != null && vaultFiles.size() > 0) {
                        // Only the first file's getFilePath() is compared with the chosen folder
                        // path. The move starts only when they differ; otherwise a warning toast
                        // is shown.
                        if (!vaultFiles.get(0).getFilePath().equals(folderPath)) {
                            moveFiles();
                        } else {
                            ToastUtil.show("请不要移动到同一文件夹哦!");
                        }
                    }
                } else {
                    // The background step reads the mediaList field, while this argument supplies
                    // the paths scanned afterwards.
                    encryptFiles(mediaList);
                }
                break;
        }
    }

    public void initFolderList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        folderRv.setLayoutManager(layoutManager);
        adapter = new SelectFolderAdapter(context);
        folderRv.setAdapter(adapter);
        Vector<FolderShowBean> folders = FileVault.listFolders(FileVault.getPhotoFolder());
        adapter.setNewData(folders);
        // Each tap overwrites both fields, so the most recently tapped folder is the one used on
        // confirm.
        adapter.setListener(new SelectFolderAdapter.FolderSelectListener() {
            @Override
            public void onFolderSelected(FolderShowBean folder) {
                folderPath = folder.getFolderPath();
                folderName = folder.getFolderName();
            }
        });
    }

    /**
     * 加密流程：移入所选文件夹 → 扫描 → 通知刷新或打开文件列表
     */
    private void encryptFiles(List<LocalMediaBean> files) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMsg("加密中...");
        loadingDialog.setCancelDialog(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Runs encryptFiles() off the main thread with a 100 ms start. onMainThread reports the
        // result and onThrowable handles errors.
        RxThreadSwitchingUtil.start(100, TimeUnit.MILLISECONDS,
                new IRxThreadSwitching.NoReturnValue() {
                    @Override
                    public void onIoThread() {
                        encryptFiles();
                    }

                    @Override
                    public void onMainThread(Object val) {
                        // Whatever reached the vault is scanned and shown; a shortfall is told.
                        if (allEncrypted || encryptedCount > 0) {
                            // These are each item's original source paths, taken before the move,
                            // and they are handed to FileVault.scanFiles.
                            String[] paths = new String[files.size()];
                            for (int i = 0; i < files.size(); i++) {
                                paths[i] = files.get(i).getPath();
                            }
                            FileVault.scanFiles(context, paths, null);
                            // Posts event 6 with the folder path before opening the folder screen.
                            // The other branch posts event 4 instead.
                            if (openFileShow) {
                                EventBus.getDefault().post(new EventBean(6, folderPath));
                                FileShowActivity.start(context, folderPath, folderName, lastIsVideo ? 1 : 0);
                            } else {
                                EventBus.getDefault().post(new EventBean(4,
                                        new EventDataBean(folderPath, folderName, lastIsVideo)));
                            }
                        }
                        // A full run shows no toast here. For example, 5 items with 3 moved shows
                        // "3成功2失败", and 0 moved shows the retry message.
                        if (!allEncrypted) {
                            int alreadyEncrypted = encryptedCount;
                            ToastUtil.show(alreadyEncrypted == 0 ? "加密失败，请重试!"
                                    : "加密结果：" + alreadyEncrypted + "成功" + failedCount + "失败");
                        }
                        // The image count is the list size minus videoCount. For example, 5 items
                        // with 2 videos reports 3 images and 2 videos.
                        AdLinkTracker.onEvent(context, "USER_001", "图片数量：" + (files.size() - videoCount) + ">>>视频数量：" + videoCount);
                        // The loading dialog is dismissed only while the host activity is not
                        // finishing. This dialog itself is dismissed in both cases.
                        if (!((FragmentActivity) context).isFinishing()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        // The selector dialog stays open here, so the user can confirm again.
                        ToastUtil.show("加密失败，请重试!");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });
    }

    /** 将文件加密移入所选文件夹并统计结果 */
    private void encryptFiles() {
        // Counts only moves that FileUtils.move reported as successful.
        int count = 0;
        for (LocalMediaBean media : mediaList) {
            try {
                String path = media.getPath();
                // The new name is encodeFileName applied to the media type, then "FILE_TYPE", then
                // the base name. For example, "/a/IMG_1.jpg" of type 1 gives "1FILE_TYPEIMG_1.jpg"
                // before encoding. A path with no slash is used whole, because lastIndexOf returns
                // -1.
                String fileName = AppUtil.encodeFileName(PictureHelper.getMediaType(media.getPictureType()) + "FILE_TYPE" + path.substring(path.lastIndexOf("/") + 1));
                String dest = folderPath + "/" + fileName;
                // A false return just leaves the item uncounted. An exception is logged and the
                // loop goes on with the next item.
                if (FileUtils.move(media.getPath(), dest)) {
                    count++;
                }
                // Types other than 1 and 2 leave lastIsVideo and videoCount unchanged.
                if (PictureHelper.getMediaType(media.getPictureType()) == 1) {
                    lastIsVideo = false;
                } else if (PictureHelper.getMediaType(media.getPictureType()) == 2) {
                    lastIsVideo = true;
                    videoCount++;
                }
            } catch (Exception e) {
                LogUtil.e("removeFile", e.getMessage());
            }
        }
        encryptedCount = count;
        failedCount = mediaList.size() - encryptedCount;
        allEncrypted = encryptedCount == mediaList.size();
    }

    /**
     * 开始移动选中的保险箱文件
     */
    private void moveFiles() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMsg("移动中...");
        loadingDialog.setCancelDialog(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        RxThreadSwitchingUtil.start(100, TimeUnit.MILLISECONDS,
                new IRxThreadSwitching.NoReturnValue() {
                    @Override
                    public void onIoThread() {
                        performMove();
                    }

                    @Override
                    public void onMainThread(Object val) {
                        // There are three outcomes: all succeeded, none succeeded, or a partial
                        // result that shows both counts.
                        if (moveSucceeded) {
                            ToastUtil.show("移动成功");
                            if (callbackOnMove) {
                                EventBus.getDefault().post(new EventBean(6, ""));
                                // Expects setMoveCallback to have been called whenever
                                // callbackOnMove is true.
                                moveCallback.onMoveFinished();
                            } else {
                                EventBus.getDefault().post(new EventBean(4,
                                        new EventDataBean(folderPath, folderName, lastIsVideo)));
                            }
                        } else if (moveSuccessCount == 0) {
                            ToastUtil.show("移动失败，请重试!");
                        } else {
                            ToastUtil.show("移动结果：" + moveSuccessCount + "成功" + moveFailCount + "失败");
                        }
                        if (!((FragmentActivity) context).isFinishing()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        ToastUtil.show("移动失败，请重试!");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                });
    }

    /** 执行文件移动操作 */
    private void performMove() {
        // A HashSet built from vaultFiles is passed, so entries equal by equals() collapse into
        // one. The callback copies its three results into fields for onMainThread.
        FileVault.moveFiles(new HashSet<>(vaultFiles), folderPath, new FileVault.OperationCallback() {
            @Override
            public void onResult(boolean allSuccess, int successCount, int failCount) {
                moveSucceeded = allSuccess;
                moveSuccessCount = successCount;
                moveFailCount = failCount;
            }
        });
    }
}
