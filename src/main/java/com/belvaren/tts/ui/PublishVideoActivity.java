package com.belvaren.tts.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.belvaren.tts.R;

import java.io.File;

/**
 * Plays back the video recorded for a new post ("videoPath"). Delete drops it from the post: the
 * publish screen hears the "delete_video" broadcast and shows the add-video button again.
 */
public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {

    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        video_view = (VideoView) findViewById(R.id.video_view);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.txt_delete).setOnClickListener(this);
        String videoPath = getIntent().getStringExtra("videoPath");
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            video_view.setVideoURI(Uri.fromFile(new File(videoPath)));
            video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    video_view.start();
                }
            });
            video_view.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.txt_delete:
                sendBroadcast(new Intent("delete_video"));
                finish();
                break;
        }
    }
}
