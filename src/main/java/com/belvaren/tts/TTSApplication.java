package com.belvaren.tts;

import android.app.Application;

import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.db.UserDao;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.others.TopUser;
import com.belvaren.tts.framwork.LoginManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.testin.agent.crash.AgentState;
import com.testin.agent.crash.CrashHandler;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The application: holds the HTTP client and the chat contacts, and takes the server time offset that signs every request.
 */
public class TTSApplication extends Application {

	private static TTSApplication instance;
	private MyOkHttp myOkHttp;
	private Map<String, User> contactList;
	private final Map<String, TopUser> topUserList = new HashMap<String, TopUser>();

	public static TTSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AgentState.context = this;
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
		myOkHttp = new MyOkHttp(new OkHttpClient());
		syncServerTime();
	}

	/**
	 * Stores server time minus local time, in seconds, as the interface key; until the server
	 * answers, requests are signed with no offset.
	 */
	private void syncServerTime() {
		if (LoginManager.getInstance().getInterfaceKey(this).isEmpty()) {
			LoginManager.getInstance().setInterfaceKey(this, "0");
		}
		Api.getServiceEX(new JsonResponseHandler() {
			@Override
			public void onSuccess(int statusCode, ApiResponse response) {
				if (response.getCode() == 0) {
					long offset = Long.parseLong(response.getData().trim()) - System.currentTimeMillis() / 1000;
					LoginManager.getInstance().setInterfaceKey(TTSApplication.this, String.valueOf(offset));
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}, this);
	}

	public MyOkHttp getMyOkHttp() {
		return myOkHttp;
	}

	/** The chat contacts keyed by chat id; read back from UserDao when none were set in this process. */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new UserDao(this).getContactList();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** The chats pinned to the top, keyed by chat id. */
	public Map<String, TopUser> getTopUserList() {
		return topUserList;
	}

	/** The signed-in chat id (the phone), "" when signed out. */
	public String getUserName() {
		return EMChatManager.getInstance().getCurrentUser();
	}

	/** Signs out of chat and forgets the contacts, in memory and stored. */
	public void logout(final EMCallBack callBack) {
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				contactList = new HashMap<String, User>();
				new UserDao(TTSApplication.this).saveContactList(new ArrayList<User>());
				callBack.onSuccess();
			}

			@Override
			public void onError(int code, String message) {
				callBack.onError(code, message);
			}

			@Override
			public void onProgress(int progress, String status) {
				callBack.onProgress(progress, status);
			}
		});
	}
}
