package com.belvaren.tts.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.ui.AddCommonLanguageActivity;
import com.belvaren.tts.ui.CustomLanguageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Job 5: common phrases from the chat's 常用语 button: choosing some for the input, editing, deleting and adding one's own; built-in ones stay as they are. */
@RunWith(RobolectricTestRunner.class)
public class CommonPhrasesTest {

	private BackendServer server;
	private ChatActivity chat;
	private ShadowActivity.IntentForResult phrases;
	private AddCommonLanguageActivity a;
	private ListView list;

	private View row(int position) {
		return Consult.rows(list).getView(position, null, list);
	}

	private void openPhrases() throws Exception {
		Consult.signIn("0");
		server = Backend.serve("consult_phrases");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", "13800000007").putExtra("userNick", "Dr Wang");
		chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		chat.findViewById(R.id.btn_language).performClick();
		phrases = shadowOf(chat).getNextStartedActivityForResult();
		a = Robolectric.buildActivity(AddCommonLanguageActivity.class, phrases.intent).setup().get();
		list = a.findViewById(R.id.language_list);
		Backend.idleUntil(() -> list.getAdapter() != null && Consult.rows(list).getCount() == 2);
		assertEquals("1", server.last("/appapi/custom/my_custom").params.get("type"));
	}

	@Test
	public void theCheckedPhrasesGoIntoTheChatInputAndAreSent() throws Exception {
		openPhrases();
		row(0).findViewById(R.id.lin_check_view).performClick();
		row(1).findViewById(R.id.lin_check_view).performClick();
		a.findViewById(R.id.re_confirm).performClick();
		assertEquals(83, shadowOf(a).getResultCode());
		shadowOf(chat).receiveResult(phrases.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		TextView input = chat.findViewById(R.id.et_sendmessage);
		assertEquals("How often should I test?,Please look at my chart", input.getText().toString());
		chat.findViewById(R.id.btn_send).performClick();
		TextMessageBody sent = (TextMessageBody) EMChatManager.getInstance().getConversation("13800000007").getLastMessage().getBody();
		assertEquals("How often should I test?,Please look at my chart", sent.getMessage());
	}

	@Test
	public void ownPhrasesAreEditedAndDeleted() throws Exception {
		openPhrases();
		row(0).findViewById(R.id.tv_top).performClick();
		assertEquals("默认常用语不可编辑", ShadowToast.getTextOfLatestToast());
		row(1).findViewById(R.id.tv_top).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("5", edit.intent.getStringExtra("language_id"));
		CustomLanguageActivity c = Robolectric.buildActivity(CustomLanguageActivity.class, edit.intent).setup().get();
		EditText text = c.findViewById(R.id.et_language);
		assertEquals("Please look at my chart", text.getText().toString());
		text.setText("Please look at my weekly chart");
		c.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(c::isFinishing);
		BackendServer.Request r = server.last("/appapi/custom/edit_custom");
		assertEquals("5", r.params.get("custom_id"));
		assertEquals("Please look at my weekly chart", r.params.get("content"));
		ListAdapter before = Consult.rows(list);
		shadowOf(a).receiveResult(edit.intent, shadowOf(c).getResultCode(), null);
		Backend.idleUntil(() -> Consult.rows(list) != before); // the list is read again

		row(0).findViewById(R.id.tv_delete).performClick();
		assertEquals("默认常用语不可删除", ShadowToast.getTextOfLatestToast());
		assertNull(server.last("/appapi/custom/del_custom"));
		row(1).findViewById(R.id.tv_delete).performClick();
		Backend.idleUntil(() -> Consult.rows(list).getCount() == 1);
		assertEquals("5", server.last("/appapi/custom/del_custom").params.get("custom_id"));
	}

	@Test
	public void aNewPhraseIsAddedAndTheListReloads() throws Exception {
		openPhrases();
		a.findViewById(R.id.region_right).performClick();
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		CustomLanguageActivity c = Robolectric.buildActivity(CustomLanguageActivity.class, add.intent).setup().get();
		c.findViewById(R.id.region_right).performClick();
		assertEquals("请输入常用语", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.et_language)).setText("When should I come back?");
		c.findViewById(R.id.region_right).performClick();
		Backend.idleUntil(c::isFinishing);
		BackendServer.Request r = server.last("/appapi/custom/add_custom");
		assertEquals("When should I come back?", r.params.get("content"));
		assertEquals("1", r.params.get("type"));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
	}
}
