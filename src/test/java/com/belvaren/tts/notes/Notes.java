package com.belvaren.tts.notes;

import android.app.Application;
import android.net.Uri;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the notes tests: a signed-in user "42" (Ann, 60 kg) with a stored profile. */
final class Notes {

	static void signIn() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo me = new PersonInfo();
		me.setId("42");
		me.setNickname("Ann");
		me.setPhone("13800001234");
		me.setWeight("60");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(me, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
	}
}
