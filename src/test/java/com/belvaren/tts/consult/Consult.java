package com.belvaren.tts.consult;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.lzy.imagepicker.bean.ImageItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Shared setup of the consultation tests: user 42 signed in with a stored profile, picked pictures, laid-out views. */
final class Consult {

	static void signIn(String wallet) throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setWallet(wallet);
		info.setVip("0");
		info.setPrivate_doctor("0");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
	}

	/** What the picker hands back for one small picture saved in folder. */
	static ArrayList<ImageItem> picked(File folder) throws Exception {
		File picture = new File(folder, "photo.png");
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picture);
		ImageItem item = new ImageItem();
		item.path = picture.getPath();
		ArrayList<ImageItem> items = new ArrayList<>();
		items.add(item);
		return items;
	}

	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 4000);
		ShadowLooper.idleMainLooper();
	}

	/** A list's own rows, without the refresh header and footer. */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
}
