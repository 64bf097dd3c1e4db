package com.belvaren.tts.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.PrizeDrawActivity;
import com.belvaren.tts.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PrizeDrawTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.serve("bonus_prize");
		BonusUser.signIn(app);
	}

	/** The wheel page (opened from the messages tab) links to the draw; a winning code shows the prize, and closing it leaves the page. */
	@Test
	public void drawShowsThePrize() throws Exception {
		Intent web = new Intent(app, WebActivity.class);
		web.putExtra("weburl", server.url() + "/appapi/PrizeDraw/index?id=7&user_type=1");
		web.putExtra("type", "PrizeDraw");
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.we_web);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tts://getMessages");
		Intent draw = shadowOf(page).getNextStartedActivity();
		assertEquals(PrizeDrawActivity.class.getName(), draw.getComponent().getClassName());

		PrizeDrawActivity a = Robolectric.buildActivity(PrizeDrawActivity.class, draw).setup().get();
		Backend.idleUntil(() -> server.last("/appapi/PrizeDraw/sendMessage") != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.prize_name) != null);
		assertEquals(BonusUser.ID, server.last("/appapi/PrizeDraw/sendMessage").params.get("id"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜你抽中了", ((TextView) dialog.findViewById(R.id.prize_text)).getText().toString());
		assertEquals("100糖币", ((TextView) dialog.findViewById(R.id.prize_name)).getText().toString());
		dialog.findViewById(R.id.prize_close).performClick();
		assertTrue(!dialog.isShowing() && a.isFinishing());
	}
}
