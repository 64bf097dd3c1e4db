package com.belvaren.tts.me;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the me-area tests: a signed-in user "42" with a stored profile. */
final class Me {

	static PersonInfo signIn() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setPhone("13800001234");
		info.setNickname("Ann");
		info.setAccount("TTS42");
		info.setQrcode("/qr/42.png");
		info.setDisease_type("2");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
		return info;
	}

	static PersonInfo stored() {
		return InfoResolver.getInstance(RuntimeEnvironment.getApplication()).queryInfo("42");
	}

	/** The first view under root showing exactly this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
