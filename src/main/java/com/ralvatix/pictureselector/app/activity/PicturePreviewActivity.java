/*
 * Shows one image full screen by loading the path from EXTRA_PATH with Glide; the back text closes
 * the page. PictureSelectorActivity starts it when a grid item is tapped.
 */
package com.ralvatix.pictureselector.app.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvatix.pictureselector.R;

/**
 * 全屏预览一张图片
 */
public class PicturePreviewActivity extends PictureBaseActivity {
    /**
     * PictureSelectorActivity uses this key when it starts the page.
     */
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_preview);
        findViewById(R.id.picture_back_tv).setOnClickListener(v -> finish());
        // Glide.with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PATH)).into((ImageView) findViewById(R.id.picture_preview_iv));
    }
}
