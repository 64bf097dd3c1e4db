package com.belvaren.tts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.TradeDocumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Job 4: transaction records in four tabs, opened from the wallet with a plain Intent; more rows load page by page. */
@RunWith(RobolectricTestRunner.class)
public class TradeDocumentTest {

	@Test
	public void fourTabsListTheirRecordsAndTheNextPageKeepsTheTabsType() throws Exception {
		BackendServer server = Backend.serve("wallet_trades");
		WalletProfile.signIn("0", "0");
		TradeDocumentActivity activity = Robolectric.buildActivity(TradeDocumentActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Backend.idleUntil(() -> types(server).size() == 4);
		assertTrue(types(server).containsAll(java.util.Arrays.asList("1", "2", "3", "4")));

		ListView recharges = shownList(root);
		Backend.idleUntil(() -> recharges.getAdapter().getCount() > 21);
		View first = recharges.getChildAt(1);
		assertEquals("充值", WalletProfile.text(first, R.id.action_type));
		assertEquals("1元", WalletProfile.text(first, R.id.trade_number));
		assertEquals("2023年", WalletProfile.text(first, R.id.item_year));

		activity.findViewById(R.id.getCash_doc_text).performClick();
		Backend.idleUntil(() -> shownList(root) != recharges && shownList(root).getChildCount() > 1
				&& shownList(root).getChildAt(1).findViewById(R.id.action_type) != null);
		ListView cash = shownList(root);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_4).getVisibility());
		assertEquals("提现", WalletProfile.text(cash.getChildAt(1), R.id.action_type));

		// a full page leaves "more" on: it asks for page 2 of the withdrawals
		View footer = cash.getAdapter().getView(cash.getCount() - 1, null, cash);
		WalletProfile.withText(footer, "查看更多").performClick();
		Backend.idleUntil(() -> "2".equals(server.last("/appapi/ucenter/transaction").params.get("page")));
		assertEquals("4", server.last("/appapi/ucenter/transaction").params.get("type"));
	}

	private static List<String> types(BackendServer server) {
		List<String> types = new ArrayList<>();
		for (BackendServer.Request r : server.requests()) {
			if (r.path.equals("/appapi/ucenter/transaction")) {
				types.add(r.params.get("type"));
			}
		}
		return types;
	}

	private static ListView shownList(View view) {
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = shownList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
