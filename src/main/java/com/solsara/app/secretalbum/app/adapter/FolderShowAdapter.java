/*
 * Fills each folder row of a list from a FolderShowBean. A row shows the decoded name, the size, a
 * thumbnail from the bean's file path or a folder icon, and edit and delete buttons that appear
 * only in edit mode. Tapping a row opens FileShowActivity, and edit opens NewFolderDialog with the
 * folder path and decoded name. Delete goes through a confirm dialog that removes the folder on
 * disk and posts EventBean(5) on EventBus. setEditMode switches between the two display modes and
 * redraws every row.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.FileShowActivity;
import com.solsara.app.secretalbum.app.bean.FolderShowBean;
import com.solsara.app.secretalbum.app.dialog.NewFolderDialog;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.solsara.app.secretalbum.helper.FileVault;
import com.solsara.app.secretalbum.util.ToastUtil;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.impl.ITipsDialog;
import com.ralvatix.frame.mvp.bean.EventBean;
import com.ralvatix.frame.util.GlideImageUtil;
import com.ralvatix.frame.util.OtherUtil;

import java.io.File;

public class FolderShowAdapter extends BaseQuickAdapter<FolderShowBean, FrameQuickHolder> {

    /**
     * Used to start FileShowActivity and to show both the folder dialog and the confirm dialog.
     */
    private Context context;

    /**
     * Read in bindFolderItem. Only setEditMode changes it, and that call rebinds all rows.
     */
    private boolean editMode = false;

    public FolderShowAdapter(Context context) {
        super(R.layout.item_folder_show);
        this.context = context;
    }

    @Override
    protected void convert(FrameQuickHolder holder, FolderShowBean item) {
        bindFolderItem(holder, item);
    }

    protected void bindFolderItem(FrameQuickHolder holder, FolderShowBean item) {
        final int position = holder.getAdapterPosition();
        // The folder whose decoded name equals FileVault.albumName gets a fixed label, and its
        // delete and edit buttons stay hidden whatever editMode is.
        if(FileVault.albumName.equals(AppUtil.decodeFileName(item.getFolderName()))){
            holder.setText(R.id.folderName_tv, "默认文件夹");
            holder.setVisible(R.id.delete_iv, false);
            holder.setGone(R.id.edit_iv, false);
        } else {
            holder.setText(R.id.folderName_tv, AppUtil.decodeFileName(item.getFolderName()));
            if (editMode) {
                holder.setVisible(R.id.delete_iv, true);
                holder.setVisible(R.id.edit_iv, true);
            } else {
                holder.setVisible(R.id.delete_iv, false);
                holder.setVisible(R.id.edit_iv, false);
            }
        }
        // The size is shown as the raw number from getFolderSize, with no unit added.
        holder.setText(R.id.folderSize_tv, String.valueOf(item.getFolderSize()));
        ImageView pic_iv = (ImageView) holder.getView(R.id.file_iv);
        // A null or empty file path means there is no thumbnail, and the folder drawable is shown
        // instead. DiskCacheStrategy.NONE stops Glide from keeping a disk cache of the loaded
        // image.
        if (!TextUtils.isEmpty(item.getFilePath())) {
            GlideImageUtil.showImage(holder.itemView.getContext(), new File(item.getFilePath()), pic_iv, new RequestOptions()
                    .placeholder(R.mipmap.img_loading_error).error(R.mipmap.img_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE));
        } else {
            pic_iv.setImageResource(R.drawable.folder);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder name is passed still encoded here, while the edit dialog below gets
                // the decoded name.
                FileShowActivity.start(context,item.getFolderPath(), item.getFolderName(), 0);
            }
        });

        holder.setOnClickListener(R.id.edit_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFolderDialog dialog = new NewFolderDialog(context);
                dialog.setArgs(false, item.getFolderPath(), AppUtil.decodeFileName(item.getFolderName()));
                dialog.show();
            }
        });
        holder.setOnClickListener(R.id.delete_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDeleteFolder(item.getFolderPath());

            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row is rebound so that the edit and delete buttons follow the new mode.
        notifyDataSetChanged();
    }

    /**
     * Asks before deleting. On confirm the dialog closes first. A true result from
     * FileUtils.delete(folderPath) posts EventBean(5) through EventBus.getDefault().post. A false result shows a failure toast.
     */
    public void confirmDeleteFolder(String folderPath) {
        ITipsDialog tipsDialog = new ITipsDialog() {
            @Override
            public void onSure(Dialog dialog) {
                dialog.dismiss();
                // The adapter's own list is not changed here; the posted EventBean(5) is the only
                // signal of the deletion.
                if (FileUtils.delete(folderPath)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean(5));
                } else {
                    ToastUtil.show("删除失败，请重试!");
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        };
        // The two button labels come first and the message third; the confirm button leads to
        // onSure and the cancel button to onCancel.
        OtherUtil.showTipsDialog(context, "确认", "取消", "删除文件夹会同时删除文件，是否删除?", tipsDialog);
    }


}
