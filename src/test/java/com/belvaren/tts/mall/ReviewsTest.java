package com.belvaren.tts.mall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateAllFragment;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateGoodFragment;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.widget.BigImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Job 5: the detail's third page lists the reviews in four tabs; a review opens its author's page or its photos. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	@Before
	public void setUp() {
		Mall.signedIn();
	}

	private static ListView reviews(ShoppingDetailActivity a, Class<?> tab, int listId) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView().findViewById(listId);
			}
		}
		return null;
	}

	@Test
	public void reviewTabsListReviewsAndOpenAuthorsAndPhotos() throws Exception {
		BackendServer server = Backend.serve("mall_reviews");
		ShoppingDetailActivity a = ProductDetailTest.openDetail();
		a.findViewById(R.id.tv_shopping_detail_3).performClick();
		shadowOf(a.getMainLooper()).idle();
		ListView all = reviews(a, EvaluateAllFragment.class, R.id.evaluate_all_list);
		Backend.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() > 2);
		// the four tabs load side by side: the "all" tab's request is among them
		assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/Wares/Wares/comment_list/")
				&& "0".equals(r.params.get("wares_rank")) && "7".equals(r.params.get("wares_id"))));
		assertEquals("1", a.<TextView>findViewById(R.id.evaluate_good_num).getText().toString());

		a.findViewById(R.id.re_evaluate_good).performClick();
		shadowOf(a.getMainLooper()).idle();
		ListView good = reviews(a, EvaluateGoodFragment.class, R.id.evaluate_good_list);
		Backend.idleUntil(() -> good.getAdapter() != null && good.getAdapter().getCount() > 2);
		assertEquals(0xFFfc5741, a.<TextView>findViewById(R.id.evaluate_good).getCurrentTextColor());

		android.view.View doctor = all.getAdapter().getView(1, null, all);
		assertEquals("王医生", ((TextView) doctor.findViewById(R.id.evaluate_pname)).getText().toString());
		doctor.findViewById(R.id.evaluate_img).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(DoctorUserInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("5", page.getStringExtra("doc_id"));

		doctor.findViewById(R.id.evaluate_img_2).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), photos.getComponent().getClassName());
		assertArrayEquals(new String[]{"/c/1.png", "/c/2.png"}, photos.getStringArrayExtra("images"));
		assertEquals(1, photos.getIntExtra("page", -1));

		all.getAdapter().getView(2, null, all).findViewById(R.id.evaluate_img).performClick();
		Intent user = shadowOf(a).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("13800000006", user.getStringExtra("hxid"));
	}
}
