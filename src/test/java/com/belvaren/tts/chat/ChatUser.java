package com.belvaren.tts.chat;

import android.content.Context;

import com.belvaren.tts.Backend;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.HashMap;

/** The signed-in user of the chat tests: server id 7, chat id (phone) 13900000007, nick Ann; chat logged in. */
final class ChatUser {

	static final String ID = "7";
	static final String PHONE = "13900000007";

	/** A chat callback for calls whose outcome the test reads elsewhere. */
	static final EMCallBack NO_CALLBACK = new EMCallBack() {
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
		LocalUserInfo.getInstance(context).setUserInfo("hxid", PHONE);
		PersonInfo info = new PersonInfo();
		info.setId(ID);
		info.setPhone(PHONE);
		info.setNickname("Ann");
		info.setHeadsmall("");
		final boolean[] saved = {false};
		InfoResolver.getInstance(context).cashPersonInfo(info, uri -> saved[0] = true);
		Backend.idleUntil(() -> saved[0]);
		TTSApplication.getInstance().setContactList(new HashMap<String, User>());
		LoginManager.getInstance().setGroupList(context, "[]");
		EMChatManager.getInstance().deleteAllConversation();
		EMChatManager.getInstance().login(PHONE, "", NO_CALLBACK);
	}

	/** Adds a friend to the contacts, as sign-in stores them: chat id = phone, region = server id. */
	static void addFriend(String phone, String id, String nick) {
		User user = new User();
		user.setUsername(phone);
		user.setRegion(id);
		user.setNick(nick);
		user.setAvatar("");
		user.setHeader(nick.substring(0, 1));
		TTSApplication.getInstance().getContactList().put(phone, user);
	}
}
