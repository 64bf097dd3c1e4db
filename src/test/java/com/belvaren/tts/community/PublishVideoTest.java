package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.PublishVideoActivity;
import com.belvaren.tts.ui.XueTangReleseActivity;
import com.belvaren.tts.video.activity.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A video for a new post: recorded with the camera, played back, and dropped again. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons();
		PersonInfo info = new PersonInfo();
		info.setId("7");
		info.setNickname("Ann");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "7");
	}

	@Test
	public void recordingReturnsTheFileAndDeletingThePlaybackTellsThePublishScreen() throws Exception {
		Intent start = new Intent(app, XueTangReleseActivity.class).putExtra("relese_type", "video");
		XueTangReleseActivity publish = Robolectric.buildActivity(XueTangReleseActivity.class, start).setup().get();
		publish.findViewById(R.id.add_video).performClick();
		Intent record = shadowOf(publish).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("publishActivity", record.getStringExtra("from"));

		RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
		recorder.findViewById(R.id.btn_record).performClick();
		recorder.findViewById(R.id.btn_record).performClick();
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		Intent video = shadowOf(recorder).getResultIntent();
		assertEquals(video.getStringExtra("path") + "/" + video.getStringExtra("file_name") + ".mp4",
				video.getStringExtra("outputVideoPath"));

		// the publish screen then plays it back through PublishVideoActivity (request 1003)
		Intent play = new Intent(publish, PublishVideoActivity.class).putExtra("videoPath", video.getStringExtra("outputVideoPath"));
		PublishVideoActivity player = Robolectric.buildActivity(PublishVideoActivity.class, play).setup().get();
		player.findViewById(R.id.txt_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
		boolean deleted = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			deleted |= "delete_video".equals(i.getAction());
		}
		assertTrue(deleted);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.add_video).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.img_video_play).getVisibility());
	}
}
