/*
 * Plays the video file whose path arrives in the "path" extra, with the platform media controller
 * for pause and seek. launchVideo is the way in and leaves the calling screen open beneath.
 * Playback starts as soon as initData runs and is stopped in onDestroy.
 */
package com.solsara.app.secretalbum.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvatix.frame.base.activity.FrameActivity;
import com.ralvatix.immersionbar.lib.ImmersionBarHelper;
import com.ralvatix.util.ActivityLauncher;
import com.solsara.app.secretalbum.R;

/**
 * 视频播放
 */
public class VideoPlayActivity extends FrameActivity {

    private VideoView videoView;

    public static void launchVideo(Context context, String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // The context is cast to Activity, so passing a non-activity context such as the
        // application throws ClassCastException.
        new ActivityLauncher.LaunchBuilder((Activity) context)
                .setTargetClass(VideoPlayActivity.class)
                .setExtras(bundle)
                .setFinishCurrent(false)
                .launch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBarHelper.create(this).init();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        videoView = findViewById(R.id.video_vv);
        videoView.setMediaController(new MediaController(this));
        // The key must match the "path" put by launchVideo; a missing extra gives a null path.
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback releases the view's player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
