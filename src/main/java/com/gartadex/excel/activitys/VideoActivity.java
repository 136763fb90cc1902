/*
 * Plays the "url" extra in a VideoView, with the platform's media controller for pausing and
 * seeking.
 */
package com.gartadex.excel.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gartadex.excel.R;
import com.gartadex.excel.net.Api;

/**
 * Plays the video at the given url. There is no binding class, so the view is found by id.
 */
public class VideoActivity extends BaseActivity {

    public static void startActivity(Context ctx, String url) {
        Intent intent = new Intent(ctx, VideoActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_layout;
    }

    @Override
    public Api onApiCreate() {
        return null;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        VideoView videoView = findViewById(R.id.video_view);
        // The extra must be set, as startActivity does, because Uri.parse rejects null.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.setMediaController(new MediaController(mContext));
        // Calling start before the video is prepared is allowed: VideoView begins playing once it
        // is ready.
        videoView.start();
    }
}
