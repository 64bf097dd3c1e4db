package com.belvaren.tts.bonus;

import android.content.Context;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** The signed-in user of the red-packet tests: server id 7, chat id 13900000007, nick Ann; friend Bob is 13900000008 (id 8). */
final class BonusUser {

	static final String ID = "7";
	static final String PHONE = "13900000007";
	static final String BOB = "13900000008";

	private static final EMCallBack NO_CALLBACK = new EMCallBack() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	};

	static void signIn(Context context) throws Exception {
		Backend.resetSingletons();
		LoginManager.getInstance().login(context);
		LoginManager.getInstance().setUserID(context, ID);
		PersonInfo info = new PersonInfo();
		info.setId(ID);
		info.setPhone(PHONE);
		info.setNickname("Ann");
		info.setHeadsmall("");
		final boolean[] saved = {false};
		InfoResolver.getInstance(context).cashPersonInfo(info, uri -> saved[0] = true);
		Backend.idleUntil(() -> saved[0]);
		EMChatManager.getInstance().deleteAllConversation();
		EMChatManager.getInstance().login(PHONE, "", NO_CALLBACK);
	}

	/** A packet message as BonusActivity/BonusChatActivity build it, sent by the chat user FROM to TO; Ann is signed in again after (a change of user empties the chats, so call this before filling one). */
	static EMMessage packet(String from, String to, String giveId, String type) {
		EMChatManager.getInstance().login(from, "", NO_CALLBACK);
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody("Bob的红包"));
		message.setReceipt(to);
		message.setAttribute("useravatar", "");
		message.setAttribute("usernick", "Bob");
		message.setAttribute("content", "抢糖币, 换商品!");
		message.setAttribute("mType", "RED_PACKET");
		message.setAttribute("bonus_give_id", giveId);
		message.setAttribute("bonus_type", type);
		EMChatManager.getInstance().login(PHONE, "", NO_CALLBACK);
		return message;
	}
}
