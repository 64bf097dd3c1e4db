package com.belvaren.tts.orders;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the mall order tests: user 42 signed in with a stored wallet and coin balance. */
final class Orders {

	static void signIn(String wallet, String tangbi) throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setWallet(wallet);
		info.setTangbi(tangbi);
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
	}

	static PersonInfo stored() {
		return InfoResolver.getInstance(RuntimeEnvironment.getApplication()).queryInfo("42");
	}

	/** Each of these views under root was given room on the screen (a width above 0). */
	static void assertHaveWidth(View root, int... ids) {
		for (int id : ids) {
			assertTrue(root.getResources().getResourceEntryName(id), root.findViewById(id).getWidth() > 0);
		}
	}

	/** The view was given height inside a ScrollView, so the page scrolls to it on a short screen. */
	static void assertScrollsTo(View v) {
		String name = v.getResources().getResourceEntryName(v.getId());
		ViewParent p = v.getParent();
		while (p != null && !(p instanceof ScrollView)) {
			p = p.getParent();
		}
		assertNotNull(name, p);
		assertTrue(name, v.getHeight() > 0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
