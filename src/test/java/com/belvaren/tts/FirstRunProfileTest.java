package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.DefaultSettingActivity;
import com.belvaren.tts.ui.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Job 6: the first-run profile a new phone user lands on (MainLoginActivity starts it with no extras). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunProfileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void signedInWithStoredProfile() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setPhone("13800001234");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Test
	public void pickedAvatarNicknameAndCodeAreUploadedThenHomeOpens() throws Exception {
		BackendServer server = Backend.serve("firstRun");
		File picked = tmp.newFile("picked.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picked);

		DefaultSettingActivity activity = Robolectric.buildActivity(DefaultSettingActivity.class).setup().get();
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(R.id.default_avatar).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.album).performClick();
		ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// as the crop screen: read the picked picture and answer with it
		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = BitmapFactory.decodeFile(crop.intent.getData().getPath());
		assertEquals(16, cropped.getWidth());
		screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.default_avatar)).getDrawable()).getBitmap());
		assertFalse(select.isShowing());

		((EditText) activity.findViewById(R.id.default_nick)).setText("Ann");
		((EditText) activity.findViewById(R.id.default_code)).setText("INV7");
		activity.findViewById(R.id.default_commit).performClick();
		Backend.idleUntil(activity::isFinishing);

		assertEquals(HomeActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		BackendServer.Request upload = server.last("/appapi/user/add_info");
		assertEquals("42", upload.params.get("id"));
		assertEquals("Ann", upload.params.get("nickname"));
		assertEquals("INV7", upload.params.get("invite_code"));
		assertEquals(Arrays.asList("avater.png"), upload.files);
		PersonInfo stored = InfoResolver.getInstance(activity).queryInfo("42");
		assertEquals("Ann", stored.getNickname());
		assertEquals("http://img.example/42.png", stored.getHeadsmall());
	}

	@Test
	public void refusedUploadKeepsTheScreenAndEmptyFieldsSendDefaults() throws Exception {
		BackendServer server = Backend.serve("firstRunRefused");
		DefaultSettingActivity activity = Robolectric.buildActivity(DefaultSettingActivity.class).setup().get();
		activity.findViewById(R.id.default_commit).performClick();
		Backend.idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));

		BackendServer.Request upload = server.last("/appapi/user/add_info");
		// no nickname: "小糖" and the phone's last four digits; no avatar: the bundled default picture
		assertEquals("小糖1234", upload.params.get("nickname"));
		assertEquals(Arrays.asList("avater.png"), upload.files);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
