/*
 * Pages through a list of vault files in a ViewPager. Each page is inflated with a zoomable
 * PhotoView and a play button. instantiateItem loads the file as a GIF or as a still image,
 * depending on the decoded file name. Taps and long presses go to the optional listeners, and the
 * play button opens VideoPlayActivity with the file's full path. Each page's key object is its
 * inflated layout, which isViewFromObject and destroyItem rely on.
 */
package com.solsara.app.secretalbum.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.solsara.app.secretalbum.R;
import com.solsara.app.secretalbum.app.activity.VideoPlayActivity;
import com.solsara.app.secretalbum.app.bean.FileVaultInfoBean;
import com.solsara.app.secretalbum.helper.AppUtil;
import com.ralvatix.frame.util.GlideImageUtil;
import com.ralvatix.pictureselector.helper.PictureHelper;

import java.io.File;
import java.util.ArrayList;

public class PreviewPhotoAdapter extends PagerAdapter {

    private Context context;
    /**
     * Public and held by reference, so changes to the list reach the pager only after the caller
     * notifies the adapter.
     */
    public ArrayList<FileVaultInfoBean> items;
    private ItemLongClickListener longClickListener;
    private ItemClickListener clickListener;
    /**
     * Fixed at construction; it applies to every page alike.
     */
    private boolean showPlayIcon;


    public interface ItemLongClickListener {
        void onItemLongClick(int position, FileVaultInfoBean fileVaultInfoBean);
    }


    public interface ItemClickListener {
        void onItemClick(int position, FileVaultInfoBean fileVaultInfoBean);
    }


    public PreviewPhotoAdapter(Context context, ArrayList<FileVaultInfoBean> list, boolean show) {
        this.context = context;
        this.items = list;
        showPlayIcon = show;
    }


    public int getCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }


    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }


    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_preview_photo, container, false);
        PhotoView photoView = itemLayout.findViewById(R.id.preview_pv);
        ImageView playIv = itemLayout.findViewById(R.id.play_iv);
        if (showPlayIcon) {
            playIv.setVisibility(View.VISIBLE);
        } else {
            playIv.setVisibility(View.GONE);
        }
        final FileVaultInfoBean item = items.get(position);
        // Example: folder path /a/b and file name x give /a/b/x. The stored name goes into the
        // path as it is and is decoded only for the GIF test.
        final String fullpath = item.getFilePath() + "/" + item.getFileName();
        if (PictureHelper.isImageGif(AppUtil.decodeFileName(item.getFileName()))) {
            GlideImageUtil.showGifImage(context, new File(fullpath), photoView, new RequestOptions()
                    .placeholder(R.mipmap.img_loading_error).error(R.mipmap.img_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE));
        } else {
            GlideImageUtil.showImage(context, new File(fullpath), photoView, new RequestOptions()
                    .placeholder(R.mipmap.img_loading_error).error(R.mipmap.img_loading_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.IMMEDIATE));
        }

        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position, item);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, item);
                }
            }
        });
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is launched from the same full path whether the page loaded it as a
                // GIF or as a still image.
                VideoPlayActivity.launchVideo(context, fullpath);
            }
        });
        // PagerAdapter requires the page to be added to the container here before it is returned
        // as the key.
        container.addView(itemLayout, 0);
        return itemLayout;
    }

    public void setOnItemLongClickListener(ItemLongClickListener l) {
        longClickListener = l;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        clickListener = l;
    }


}
