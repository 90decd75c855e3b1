/*
 * Shows vault photos in a grid whose margins assume three items per row. Each image is loaded from
 * its folder path and file name joined by a slash. In select mode every cell shows a checkbox, and
 * a tap toggles the item in selectedItems, which is then published as
 * StartApplication.selectedPhotos. Outside select mode a tap goes to the listener as a plain
 * click. setSelectMode switches modes, empties the selection and redraws the grid.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.StartApplication;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.ralvatix.frame.base.FrameQuickHolder;
import com.ralvatix.frame.util.GlideImageUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PhotoShowAdapter extends BaseQuickAdapter<FileVaultInfoBean, FrameQuickHolder> {

    private Context context;
    private boolean selectMode = false;
    private PhotoShowAdapter.PhotoActionListener listener;
    /**
     * Membership uses FileVaultInfoBean's equals and hashCode. After the first tap this same set
     * is also reachable as StartApplication.selectedPhotos.
     */
    public Set<FileVaultInfoBean> selectedItems = new HashSet<>();

    public interface PhotoActionListener {
        void onPhotoClick(FileVaultInfoBean fileVaultInfoBean, int position);    // 单击图片
        void onPhotoSelectToggle(FileVaultInfoBean fileVaultInfoBean, int position);// 选中/取消选中
    }

    public PhotoShowAdapter(Context context) {
        super(R.layout.item_photo_show);
        this.context = context;
    }

    @Override
    protected void convert(FrameQuickHolder holder, FileVaultInfoBean item) {
        bindPhotoItem(holder, item);
    }

    protected void bindPhotoItem(FrameQuickHolder holder, FileVaultInfoBean item) {
        final int position = holder.getAdapterPosition();
        if (selectMode) {
            holder.setVisible(R.id.select_cb, true);
            holder.setChecked(R.id.select_cb, selectedItems.contains(item));
        } else {
            holder.setVisible(R.id.select_cb, false);
        }
        // The column comes from position % 3. Remainder 0 is the left column (12dp left, 6dp
        // right), 2 is the right column (6dp, 12dp), and 1 is the middle (6dp each side). Example:
        // position 7 gives 7 % 3 = 1, so the cell is in the middle.
        if (position == 0 || position % 3 == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = SizeUtils.dp2px(12);
            params.rightMargin = SizeUtils.dp2px(6);
        } else if (position % 3 == 2) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = SizeUtils.dp2px(6);
            params.rightMargin = SizeUtils.dp2px(12);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.leftMargin = SizeUtils.dp2px(6);
            params.rightMargin = SizeUtils.dp2px(6);
        }

        // The file is built from the folder path, a slash and the stored file name. Glide keeps no
        // disk cache for it.
        GlideImageUtil.showImage(holder.itemView.getContext(), new File(item.getFilePath() + "/" + item.getFileName()), (ImageView) holder.getView(R.id.pic_iv), new RequestOptions()
                .placeholder(R.mipmap.img_loading_error).error(R.mipmap.img_loading_error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.IMMEDIATE));

        holder.setOnClickListener(R.id.pic_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnPhotoClickListener must be called before any tap, because the listener is
                // used without a null check in both modes.
                if (selectMode) {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                    listener.onPhotoSelectToggle(item, position);
                    // Only the tapped cell is redrawn, so its checkbox shows the toggled state.
                    notifyItemChanged(position, "payload");
                } else {
                    listener.onPhotoClick(item, position);
                }

                // StartApplication.selectedPhotos then refers to this same set object, so
                // later changes here show there too.
                StartApplication.selectedPhotos = selectedItems;
            }
        });


    }

    public void setOnPhotoClickListener(PhotoShowAdapter.PhotoActionListener l) {
        this.listener = l;
    }

    /**
     * Every mode change, on or off, starts from an empty selection.
     */
    public void setSelectMode(boolean mode) {
        selectMode = mode;
        selectedItems.clear();
        notifyDataSetChanged();
    }
}
