package com.belvaren.tts.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.EditNicknameActivity;
import com.belvaren.tts.ui.ModifyIllTypeActivity;
import com.belvaren.tts.ui.PersonInfoActivity;
import com.bigkoo.pickerview.lib.WheelView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;


/** Job 2: edit the profile from the me tab's header (WoDeFragment's extras). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	@Before
	public void signIn() throws Exception {
		Me.signIn();
	}

	@Test
	public void nicknameSexRegionAndDiabetesTypeAreSavedAndStored() throws Exception {
		BackendServer server = Backend.serve("me_profile");
		Intent start = new Intent().putExtra("birth", "30").putExtra("gender", "2").putExtra("sign", "hi")
				.putExtra("nickname", "Ann").putExtra("mobile", "13800001234");
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, start).setup().get();
		ShadowActivity screen = shadowOf(activity);
		TextView sex = activity.findViewById(R.id.sex_text);
		TextView illType = activity.findViewById(R.id.ill_type_text);
		assertEquals("女", sex.getText().toString());
		assertEquals("2型", illType.getText().toString());

		// nickname: its own screen, then saved
		activity.findViewById(R.id.nick_name_re).performClick();
		ShadowActivity.IntentForResult nick = screen.getNextStartedActivityForResult();
		assertEquals(401, nick.requestCode);
		EditNicknameActivity edit = Robolectric.buildActivity(EditNicknameActivity.class, nick.intent).setup().get();
		assertEquals("Ann", ((EditText) edit.findViewById(R.id.edit_text)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_text)).setText("Bo");
		edit.findViewById(R.id.region_right).performClick();
		screen.receiveResult(nick.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		TextView nickText = activity.findViewById(R.id.nick_text);
		Backend.idleUntil(() -> "Bo".equals(nickText.getText().toString()));
		assertEquals("Bo", Me.stored().getNickname());

		// sex: the first choice of the wheel
		activity.findViewById(R.id.sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("男", sex.getText().toString());

		// region: the picker's first province, city and district
		activity.findViewById(R.id.region_re).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Me.withText(picker.getWindow().getDecorView(), "确定").performClick();
		TextView region = activity.findViewById(R.id.region_text);
		Backend.idleUntil(() -> "北京市东城区".equals(region.getText().toString()));
		// a province apart from its city: each name once, in the label and in what is sent
		activity.findViewById(R.id.region_re).performClick();
		Dialog hebei = ShadowDialog.getLatestDialog();
		ReflectionHelpers.<WheelView[]>getField(hebei, "wheels")[0].setCurrentItem(4);   // 河北省
		Me.withText(hebei.getWindow().getDecorView(), "确定").performClick();
		Backend.idleUntil(() -> "河北省石家庄市长安区".equals(region.getText().toString()));
		assertTrue(sent(server, "province_name", "河北省石家庄市") && sent(server, "city_name", "长安区"));

		// diabetes type: its own screen returns the code
		activity.findViewById(R.id.ill_type_re).performClick();
		ShadowActivity.IntentForResult ill = screen.getNextStartedActivityForResult();
		assertEquals("2型", ill.intent.getStringExtra("ill_type"));
		ModifyIllTypeActivity modify = Robolectric.buildActivity(ModifyIllTypeActivity.class, ill.intent).setup().get();
		modify.findViewById(R.id.type_3).performClick();
		modify.findViewById(R.id.region_right).performClick();
		screen.receiveResult(ill.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		Backend.idleUntil(() -> "妊娠型".equals(illType.getText().toString()));

		assertTrue(sent(server, "nickname", "Bo"));
		assertTrue(sent(server, "sex", "1"));
		assertTrue(sent(server, "province_name", "北京市") && sent(server, "city_name", "东城区"));
		assertTrue(sent(server, "disease_type", "3"));
		assertEquals("3", Me.stored().getDisease_type());
		assertEquals("东城区", Me.stored().getCity_name());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}

	@Test
	public void avatarFromTheAlbumAndBirthDateAreUploaded() throws Exception {
		BackendServer server = Backend.serve("me_profile");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, new Intent()).setup().get();
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(R.id.change_head).performClick();
		Dialog photo = ShadowDialog.getLatestDialog();
		photo.findViewById(R.id.local_push).performClick();
		ShadowActivity.IntentForResult album = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		screen.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Backend.idleUntil(() -> "http://img.example/42b.png".equals(Me.stored().getHeadsmall()));
		assertEquals(Arrays.asList("avater.png"), server.last("/appapi/user/edit_info").files);

		activity.findViewById(R.id.age_re).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.birth_confirm).performClick();
		// the wheels start on January 1990; the day is sent as "01"
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990),
				((TextView) activity.findViewById(R.id.age_text)).getText().toString());
		Backend.idleUntil(() -> sent(server, "birth", "1990-1-01"));
	}

	private static boolean sent(BackendServer server, String key, String value) {
		return server.requests().stream().anyMatch(r -> r.path.equals("/appapi/user/edit_info")
				&& "42".equals(r.params.get("id")) && value.equals(r.params.get(key)));
	}
}
