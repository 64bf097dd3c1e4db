package com.belvaren.tts.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 6: reviewing the one item of a received order, as confirming receipt opens it (order_id, wares_id, wares_img, wares_content). */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Test
	public void aShortReviewIsRefusedAndAFullOneIsSentWithItsStars() throws Exception {
		BackendServer server = Backend.serve("orders_review");
		Orders.signIn("0", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingValuateActivity.class)
				.putExtra("order_id", "22").putExtra("wares_id", "6").putExtra("wares_img", "/w/6.png").putExtra("wares_content", "血糖仪");
		ShoppingValuateActivity review = Robolectric.buildActivity(ShoppingValuateActivity.class, intent).setup().get();
		assertEquals("血糖仪", Orders.text(review, R.id.valuate_content));
		// the five stars stand in one row
		Backend.idleUntil(() -> review.findViewById(R.id.valuate_stars_5).getWidth() > 0);
		assertEquals(review.findViewById(R.id.valuate_stars_1).getTop(), review.findViewById(R.id.valuate_stars_5).getTop());

		EditText words = (EditText) review.findViewById(R.id.valuate__shuru);
		words.setText("很好用");
		review.findViewById(R.id.valuate_comit).performClick();
		TextView refused = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("评论至少输入6个字哟", refused.getText().toString());
		assertNull(server.last("/wares/worder/add_evaluate"));

		review.findViewById(R.id.valuate_stars_4).performClick();
		words.setText("很好用，测得准确");
		review.findViewById(R.id.valuate_comit).performClick();
		Backend.idleUntil(review::isFinishing);
		BackendServer.Request sent = server.last("/wares/worder/add_evaluate");
		assertEquals("22", sent.params.get("order_id"));
		assertEquals("6", sent.params.get("wares_id"));
		assertEquals("4", sent.params.get("wares_rank"));
		assertEquals("很好用，测得准确", sent.params.get("content"));
	}
}
