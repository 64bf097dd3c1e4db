package com.belvaren.tts.mall;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvaren.tts.Backend;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.framwork.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup of the mall tests: user 42 signed in, and the mall opened as the discover tab's row opens it. */
final class Mall {

	static void signedIn() {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
	}

	/** FindFragment's mall row: ActivityUtils.jumpTo(activity, ShoppingActivity.class, false), no extras. */
	static ShoppingActivity openMall() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class);
		return Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
	}

	/** A finger drag on the view from y0 to y1 in five moves. */
	static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
