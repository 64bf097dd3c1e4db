package com.belvaren.tts.welcome;

import android.os.Bundle;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.WelcomeHelper;

/**
 * The launcher: fades in the logo, then WelcomeHelper routes to login or home.
 */
public class WelcomeActivity extends StartActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		WelcomeHelper helper = new WelcomeHelper(this);
		helper.startAlpha(findViewById(R.id.welcome_logo));
		helper.intoNext();
	}
}
