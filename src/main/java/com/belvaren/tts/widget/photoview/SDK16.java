/*
 * Hands a runnable to View.postOnAnimation, so it runs on the next animation frame.
 */
package com.belvaren.tts.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

// SDK-16
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
