package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.FriendListShareActivity;
import com.belvaren.tts.ui.PrizeDrawActivity;
import com.belvaren.tts.ui.StepsJiangLiActivity;
import com.belvaren.tts.ui.WebActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Web pages by type, as the message tab opens them, with their in-page links and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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

	@After
	public void tearDown() {
		UMShareAPI.setShareResult(false);
	}

	private WebActivity open(String type, String url) {
		Intent intent = new Intent(app, WebActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("weburl", url);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	private static boolean follow(WebActivity a, String url) {
		WebView web = a.findViewById(R.id.we_web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		return client.shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void stepsPageLinksToRewardsAndPrizePageToTheDraw() throws Exception {
		BackendServer server = Backend.serve("community_web");
		String url = server.url() + "/appapi/ranking/sportreward33?user_id=7";
		WebActivity steps = open("steps_sugar", url);
		assertEquals("运动数据", ((TextView) steps.findViewById(R.id.center_text)).getText().toString());
		assertEquals(url, shadowOf((WebView) steps.findViewById(R.id.we_web)).getLastLoadedUrl());
		Backend.idleUntil(() -> server.last("/appapi/version/dot_statistics") != null);
		assertEquals("18", server.last("/appapi/version/dot_statistics").params.get("dot_type"));
		assertTrue(follow(steps, "tts://getRewards"));
		assertEquals(StepsJiangLiActivity.class.getName(), shadowOf(steps).getNextStartedActivity().getComponent().getClassName());

		WebActivity prize = open("PrizeDraw", url);
		assertEquals(View.GONE, prize.findViewById(R.id.img_right).getVisibility());
		assertTrue(follow(prize, "tts://getMessages"));
		assertEquals(PrizeDrawActivity.class.getName(), shadowOf(prize).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSheetSendsToWeChatAndToAFriend() throws Exception {
		Backend.serve("community_web");
		UMShareAPI.setShareResult(true);
		WebActivity steps = open("steps_sugar", "http://api.healthapp.example/appapi/ranking/sportreward33?user_id=7");
		steps.findViewById(R.id.img_right).performClick();
		View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
		sheet.findViewById(R.id.weixin_layout).performClick();
		Backend.idleUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

		steps.findViewById(R.id.img_right).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.friend_layout).performClick();
		View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		choice.findViewById(R.id.send_gly).performClick();
		Intent friend = shadowOf(steps).getNextStartedActivity();
		assertEquals(FriendListShareActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals("2", friend.getStringExtra("share_type"));
		assertEquals("Ann运动数据", friend.getStringExtra("share_content"));
	}
}
