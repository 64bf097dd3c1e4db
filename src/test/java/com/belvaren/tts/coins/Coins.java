package com.belvaren.tts.coins;

import android.app.Application;
import android.net.Uri;

import com.belvaren.tts.Backend;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the coin-store tests: user 42 signed in with 120 coins stored, and the goods they buy. */
final class Coins {

	static void signedIn() throws Exception {
		Backend.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		PersonInfo info = new PersonInfo();
		info.setId("42");
		info.setTangbi("120");
		final List<Uri> stored = new ArrayList<>();
		InfoResolver.getInstance(app).cashPersonInfo(info, stored::add);
		Backend.idleUntil(() -> !stored.isEmpty());
		LoginManager.getInstance().setUserID(app, "42");
		LoginManager.getInstance().login(app);
	}

	/** Goods 3 at 50 coins, as the store's lists hand it on. */
	static GoodsBean goods() {
		GoodsBean goods = new GoodsBean();
		goods.setId("3");
		goods.setTitle("血糖试纸");
		goods.setImg("/g/3.png");
		goods.setDetail_img("/g/3d.png");
		goods.setTangbi("50");
		goods.setStock("9");
		goods.setNums("4");
		return goods;
	}

	/** The order form the goods detail builds from address 5. */
	static OrderFormBean form() {
		return new OrderFormBean("42", "3", "1", "浙江省 杭州市 西湖区", "310000", "Ann", "13800001234",
				"浙江省 杭州市 西湖区文一路1号");
	}
}
