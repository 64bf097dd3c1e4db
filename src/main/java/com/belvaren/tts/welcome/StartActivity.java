/*
 * Abstract base activity for the welcome screens that only forwards onCreate and declares two
 * callbacks, one for first-entry, login and fade checks, one for default nick, code and avatar.
 */
package com.belvaren.tts.welcome;

import android.os.Bundle;
import android.view.View;

import com.belvaren.tts.ui.BaseActivity;

public abstract class StartActivity extends BaseActivity {

	public interface WelcomeAction {
		boolean isFirstEnter();

		boolean isLogin();

		void startAlpha(View welcome);
	}

	public interface DefaultSetting {
		void getNickAndCode(String nick, String code);

		void setUserImg();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
