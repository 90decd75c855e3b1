/*
 * Shows vault files as rows with a name, date, size in megabytes and a thumbnail that Glide loads
 * straight from disk. An edit mode, switched by setEditMode, reveals per-row checkboxes and makes
 * clicks toggle membership in selectedFiles. Outside edit mode, clicks go to the listener as plain
 * item clicks. Every click also republishes selectedFiles through StartApplication.selectedVideos,
 * so other screens read the live selection. The listener must be set before the first click.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.util.GlideImageUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class VideoShowAdapter extends BaseQuickAdapter<FileVaultInfoBean, FrameQuickHolder> {
    private boolean editMode = false;
    /**
     * Membership uses FileVaultInfoBean identity, since that class does not override equals or
     * hashCode.
     */
    public Set<FileVaultInfoBean> selectedFiles = new HashSet<>();
    private VideoActionListener listener;
    private Context context;

    public VideoShowAdapter(Context context) {
        super(R.layout.item_video_show);
        this.context = context;
    }

    @Override
    protected void convert(FrameQuickHolder holder, FileVaultInfoBean fileInfo) {
        bindItem(holder, fileInfo);
    }

    protected void bindItem(FrameQuickHolder holder, FileVaultInfoBean fileInfo) {
        // Captured by the click handler, so it reflects the row's place at the time it was last
        // bound.
        int position = holder.getAdapterPosition();

        // The checkbox's visibility follows editMode, and its checked state is refreshed only
        // while editing.
        if (editMode) {
            holder.setGone(R.id.select_cb, true);
            holder.setChecked(R.id.select_cb, selectedFiles.contains(fileInfo));
        } else {
            holder.setGone(R.id.select_cb, false);

        }

        // Keeps the text after the first FILE_TYPE marker in the decoded name, so "aFILE_TYPEb"
        // shows "b". A name without the marker has no index 1 and throws.
        holder.setText(R.id.fileName_tv, AppUtil.decodeFileName(fileInfo.getFileName()).split("FILE_TYPE")[1]);
        holder.setText(R.id.fileTime_tv, fileInfo.getFileTime());
        // getFileSize already converts bytes to megabytes, so only the unit letter is appended
        // here.
        holder.setText(R.id.fileSize_tv, fileInfo.getFileSize() + "M");
        //加载图片
        GlideImageUtil.showImage(holder.itemView.getContext(), new File(fileInfo.getFilePath() + "/" + fileInfo.getFileName()),
                (ImageView) holder.getView(R.id.pic_iv), new RequestOptions().
                        placeholder(R.mipmap.img_loading_error).
                        error(R.mipmap.img_loading_error).
                        diskCacheStrategy(DiskCacheStrategy.NONE).
                        priority(Priority.IMMEDIATE));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    if (selectedFiles.contains(fileInfo)) {
                        selectedFiles.remove(fileInfo);
                    } else {
                        selectedFiles.add(fileInfo);
                    }
                    listener.onSelectionChanged(fileInfo, position);
                    // The payload requests a partial rebind of this one row instead of a full
                    // refresh.
                    notifyItemChanged(position, "payload");
                } else {
                    listener.onItemClick(fileInfo, position);
                }

                // Publishes this same Set object, on every click, so later changes, including
                // clearing it in setEditMode, show through selectedVideos.
                StartApplication.selectedVideos = selectedFiles;
            }
        });
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode always starts from an empty selection, and the full
        // refresh shows or hides every checkbox.
        selectedFiles.clear();
        notifyDataSetChanged();
    }

    public interface VideoActionListener {
        void onItemClick(FileVaultInfoBean file, int position);

        void onSelectionChanged(FileVaultInfoBean file, int position);
    }


}
