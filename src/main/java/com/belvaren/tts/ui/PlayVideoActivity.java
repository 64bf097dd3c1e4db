/*
 * Loads a server-hosted video page into a WebView, passing the logged-in user id and the
 * "video_id" intent extra as encoded query parameters.
 */
package com.belvaren.tts.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;

public class PlayVideoActivity extends BaseActivity {

	private WebView play_video;
	private String user_id;
	private String video_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_viedo);
		play_video=(WebView) findViewById(R.id.play_video);
		user_id = LoginManager.getInstance().getUserID(PlayVideoActivity.this);
		video_id = getIntent().getStringExtra("video_id");
		// String.valueOf turns a null id into the text "null", so a missing extra is still sent as
		// a value rather than dropped.
		play_video.loadUrl("http://api.healthapp.example/appapi/video/video_play?from=1&user_id=" + Uri.encode(String.valueOf(user_id)) + "&video_id=" + Uri.encode(String.valueOf(video_id)));
	}
}
