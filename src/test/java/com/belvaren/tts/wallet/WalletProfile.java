package com.belvaren.tts.wallet;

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

/** Shared setup of the wallet tests: a signed-in user 42 with a stored profile, and finding views by their words. */
final class WalletProfile {

	static PersonInfo signIn(String wallet, String vip) throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setWallet(wallet);
		info.setVip(vip);
		info.setPrivate_doctor("0");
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

	/** The shown clickable view whose text is exactly these words. */
	static View withText(View root, String words) {
		if (root instanceof TextView && root.isClickable() && words.equals(((TextView) root).getText().toString())
				&& root.getVisibility() == View.VISIBLE) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), words);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
