package com.belvaren.tts.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.QuoteActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** Quote-reply to a comment with a picture, started as a comment row's quote button starts it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteReplyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(app, "7");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void replyTextAndAPickedPictureAreSentAsAQuote() throws Exception {
		BackendServer server = Backend.serve("community_quote");
		Intent intent = new Intent(app, QuoteActivity.class);
		intent.putExtra("content", "Which meter do you use?");
		intent.putExtra("name", "Di");
		intent.putExtra("quote_id", "301");
		intent.putExtra("dyn_id", "88");
		intent.putExtra("type", "1");
		QuoteActivity a = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();

		RecyclerView grid = a.findViewById(R.id.noScrollgridview_yinyong);
		grid.measure(1000, 1000);
		grid.layout(0, 0, 1000, 1000);
		grid.getChildAt(0).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
		File picked = tmp.newFile("meter.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picked);
		ImageItem item = new ImageItem();
		item.path = picked.getAbsolutePath();
		ArrayList<ImageItem> items = new ArrayList<>();
		items.add(item);
		shadowOf(a).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

		((EditText) a.findViewById(R.id.et_content)).setText("An Accu-Chek");
		a.findViewById(R.id.txt_publish).performClick();
		Backend.idleUntil(a::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		BackendServer.Request r = server.last("/appapi/Sugarcircle/comment/");
		assertEquals("7", r.params.get("uid"));
		assertEquals("88", r.params.get("sugar_id"));
		assertEquals("301", r.params.get("quote_id"));
		assertEquals("An Accu-Chek", r.params.get("content"));
		assertEquals("1", r.params.get("quote_type"));
		assertEquals(1, r.files.size());
		boolean refreshed = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			refreshed |= "refreshComment".equals(i.getAction());
		}
		assertTrue(refreshed);
	}
}
