package com.belvaren.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.belvaren.tts.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeRouteTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LoginManager lm = LoginManager.getInstance();

	@Before
	public void setUp() {
		Backend.resetSingletons();
	}

	/** Launches the app and returns the class the welcome screen routes to once its delay has passed. */
	private String launch() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		Backend.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertTrue(welcome.isFinishing());
		return next[0].getComponent().getClassName();
	}

	@Test
	public void firstRunThenSignedOutGoToLoginAndSignedInGoesHome() throws Exception {
		assertTrue(lm.isFirstEnter(app));
		assertEquals(MainLoginActivity.class.getName(), launch());
		assertFalse(lm.isFirstEnter(app));

		assertEquals(MainLoginActivity.class.getName(), launch());

		lm.login(app);
		assertEquals(HomeActivity.class.getName(), launch());
	}
}
