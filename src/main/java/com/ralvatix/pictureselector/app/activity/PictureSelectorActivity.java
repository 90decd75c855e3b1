/*
 * Shows a four-column grid of device images, and of videos too when withVideo is set, whose file
 * path contains the keyword, newest first. The MediaStore query runs only in permissionSuccess,
 * and a denied permission closes the page. Tapping the check mark toggles an item in selectList,
 * up to maxSelectNum items. Tapping the item opens the preview, and the done button passes the
 * selection to onResult.
 */
package com.ralvatix.pictureselector.app.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralvatix.pictureselector.R;
import com.ralvatix.pictureselector.app.bean.LocalMediaBean;
import com.ralvatix.pictureselector.helper.PictureHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片/视频：媒体库中路径含关键字的，最新的在前
 */
public class PictureSelectorActivity extends PictureBaseActivity {
    /**
     * Filled in permissionSuccess; the adapter reads from this list.
     */
    private final List<LocalMediaBean> mediaList = new ArrayList<>();
    /**
     * Holds the selection in tap order, so position plus one is the number shown in number mode.
     */
    private final ArrayList<LocalMediaBean> selectList = new ArrayList<>();
    private final MediaAdapter adapter = new MediaAdapter();
    private TextView doneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_selector);
        findViewById(R.id.picture_back_tv).setOnClickListener(v -> finish());
        // Its enabled state and label change only in onCheck, so the layout sets how it looks at
        // first.
        doneTv = findViewById(R.id.picture_done_tv);
        doneTv.setOnClickListener(v -> onResult(selectList));
        RecyclerView recyclerView = findViewById(R.id.picture_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // The grid stays empty until permissionSuccess fills mediaList.
        requestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void permissionSuccess(String[] permissions) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        // Three placeholders: two media types and a LIKE pattern on the file path.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?) AND " + MediaStore.MediaColumns.DATA + " LIKE ?";
        // Without video, both type placeholders get the image type, so IN (image, image) matches
        // images only while the argument count stays three.
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(optionsBean.withVideo ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                "%" + optionsBean.keyword + "%"};
        // Try-with-resources closes the cursor; query can return null, which the loop checks, and
        // DATE_ADDED DESC puts the newest first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is the path and column 1 the MIME type, following the projection order.
                mediaList.add(new LocalMediaBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void permissionFail(String[] permissions) {
        Toast.makeText(this, "读取相册需要存储权限", Toast.LENGTH_SHORT).show();
        // Closes the page without reporting any selection.
        finish();
    }

    /**
     * 选中或取消，最多 maxSelectNum 个
     */
    private void onCheck(LocalMediaBean media) {
        // remove() returns true if the item was already selected, which makes a tap deselect it;
        // only new additions are checked against the limit.
        if (!selectList.remove(media)) {
            // For example, with maxSelectNum 3 and three items selected, a fourth tap shows the
            // toast and changes nothing.
            if (selectList.size() >= optionsBean.maxSelectNum) {
                Toast.makeText(this, "你最多可以选择" + optionsBean.maxSelectNum + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            selectList.add(media);
        }
        doneTv.setEnabled(!selectList.isEmpty());
        // For example, two items selected with a limit of 9 shows "完成(2/9)".
        doneTv.setText(selectList.isEmpty() ? "完成" : "完成(" + selectList.size() + "/" + optionsBean.maxSelectNum + ")");
        // The whole grid is refreshed because removing one item shifts the numbers shown on items
        // selected after it.
        adapter.notifyDataSetChanged();
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {

        @NonNull
        @Override
        public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
            LocalMediaBean media = mediaList.get(position);
            Glide.with(PictureSelectorActivity.this).load(media.getPath()).into(holder.pictureIv);
            holder.videoTv.setVisibility(PictureHelper.getMediaType(media.getPictureType()) == 2 ? View.VISIBLE : View.GONE);
            // The selection index drives the label; for example the third item selected has index
            // 2 and shows "3" in number mode, "✓" otherwise, and an unselected item shows nothing.
            int index = selectList.indexOf(media);
            holder.checkTv.setSelected(index >= 0);
            holder.checkTv.setText(index < 0 ? "" : isCheckNumMode ? String.valueOf(index + 1) : "✓");
            // Listeners are set again on every bind, so a recycled holder acts on its current
            // item.
            holder.checkTv.setOnClickListener(v -> onCheck(media));
            holder.itemView.setOnClickListener(v -> startActivity(new Intent(PictureSelectorActivity.this, PicturePreviewActivity.class)
                    .putExtra(PicturePreviewActivity.EXTRA_PATH, media.getPath())));
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }

    private static class MediaHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused across binds.
         */
        final ImageView pictureIv;
        final TextView videoTv;
        final TextView checkTv;

        MediaHolder(View itemView) {
            super(itemView);
            pictureIv = itemView.findViewById(R.id.picture_iv);
            videoTv = itemView.findViewById(R.id.picture_video_tv);
            checkTv = itemView.findViewById(R.id.picture_check_tv);
        }
    }
}
