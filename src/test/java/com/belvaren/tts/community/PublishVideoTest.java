package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.PublishVideoActivity;
import com.belvaren.tts.ui.XueTangReleseActivity;
import com.belvaren.tts.video.activity.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

/** A video for a new post: recorded with the camera and uploaded with its thumbnail, or played back and dropped again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start runs the app: pictures are decoded for real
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

	/** The add-video button, a recording (the camera stand-in writes no file: the test writes it), and its result back on the publish screen. */
	private Intent record(XueTangReleseActivity publish) throws Exception {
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
		Files.write(new File(video.getStringExtra("outputVideoPath")).toPath(), new byte[]{0, 0, 0, 24});
		shadowOf(publish).receiveResult(record, Activity.RESULT_OK, video);
		// the thumbnail is written beside the video and shown from that file
		assertNotNull(((ImageView) publish.findViewById(R.id.img_video)).getDrawable());
		return video;
	}

	private XueTangReleseActivity open() {
		Intent start = new Intent(app, XueTangReleseActivity.class).putExtra("relese_type", "video");
		return Robolectric.buildActivity(XueTangReleseActivity.class, start).setup().get();
	}

	@Test
	public void aRecordedVideoIsUploadedWithItsThumbnail() throws Exception {
		BackendServer server = Backend.serve("community_publish");
		Robolectric.setupService(SubmitService.class);   // as the home screen starts it
		XueTangReleseActivity publish = open();
		Intent video = record(publish);
		((EditText) publish.findViewById(R.id.edit_publish)).setText("Morning walk");
		publish.findViewById(R.id.txt_publish).performClick();
		Backend.idleUntil(() -> server.last("/appapi/Sugarcircle/add_sugar") != null);
		BackendServer.Request upload = server.last("/appapi/Sugarcircle/add_sugar");
		assertEquals("2", upload.params.get("type"));
		assertEquals("Morning walk", upload.params.get("content"));
		String name = video.getStringExtra("file_name");
		assertEquals(new HashSet<>(Arrays.asList(name + ".mp4", "videoImage" + name + ".png")), new HashSet<>(upload.files));
	}

	@Test
	public void deletingThePlaybackTellsThePublishScreen() throws Exception {
		XueTangReleseActivity publish = open();
		Intent video = record(publish);
		assertEquals(View.GONE, publish.findViewById(R.id.add_video).getVisibility());

		publish.findViewById(R.id.img_video_play).performClick();
		Intent play = shadowOf(publish).getNextStartedActivity();
		assertEquals(video.getStringExtra("outputVideoPath"), play.getStringExtra("videoPath"));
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
