package com.belvaren.tts.ranking;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.tts.Backend;
import com.belvaren.tts.framwork.LoginManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared setup of the ranking tests: user 42 signed in, a list's own rows, the text of the latest centred toast. */
final class Ranking {

	static void signIn() {
		Backend.resetSingletons();
		LoginManager.getInstance().setUserID(RuntimeEnvironment.getApplication(), "42");
	}

	/** A list's own rows, without the refresh header and footer; null before the first page. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String centerToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
	}
}
