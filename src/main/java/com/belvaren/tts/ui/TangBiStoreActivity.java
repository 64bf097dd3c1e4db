/*
 * Shows the coin store: an "all goods" tab plus up to four category tabs, each backed by a
 * fragment in one shared container. onCreate runs initTitle first, which looks up the title and
 * tab views, and then initSorts. initSorts loads the categories from the server, or from ACache
 * when offline, labels the tabs, and then calls initView to create and attach the five fragments.
 * onClick relies on those fragments to switch tabs. On each resume the screen shows the coin
 * balance from the local record and then refreshes it from the server.
 */
package com.belvaren.tts.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsSortsBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.shopping.AllGoodsFragment;
import com.belvaren.tts.ui.shopping.GoodsFragment1;
import com.belvaren.tts.ui.shopping.GoodsFragment2;
import com.belvaren.tts.ui.shopping.GoodsFragment3;
import com.belvaren.tts.ui.shopping.GoodsFragment4;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TangBiStoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Evaluated when the instance is created, so it always refers to this activity.
	 */
	private Context context = this;
	private ImageView img_right, img_left;
	private LinearLayout ll_goods_sort;
	private List<GoodsSortsBean> goodsSorts;
	private TextView used_tangbi, center_text, text_right;
	private TextView[] texts, checks;
	/**
	 * index is the tab picked by the latest click and currentTabIndex is the tab now shown. Both
	 * start at 0, the "all" tab.
	 */
	private int index = 0, currentTabIndex = 0;
	private Fragment[] fragments;
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Holds the raw category JSON under "goodsSorts" so the offline branch of initSorts can
	 * rebuild the tabs.
	 */
	private ACache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_tangbi);
		// The cache must exist before initSorts, because both its online and offline paths read or
		// write it.
		mCache = ACache.get(this);
		initTitle();
		initSorts();
	}

	// App点击统计
		private void dotStatistics() {
			if (NetWorkUtils.isConnected(this)) {
				Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "6",
						new JsonResponseHandler() {

							@Override
							public void onSuccess(int state, ApiResponse apiResponse) {
								ToastUtils.showToast(apiResponse.getMessage());

							}

							@Override
							public void onFailure(int statusCode, String error_msg) {

							}
						}, this);
			}

		}

		
	private void initTitle() {
		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText(R.string.store);

		text_right = (TextView) findViewById(R.id.text_right);
		used_tangbi = (TextView) findViewById(R.id.used_tangbi);
		text_right.setText("我的订单");
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);

		findViewById(R.id.region_left).setOnClickListener(this);
		findViewById(R.id.region_right).setOnClickListener(this);
		findViewById(R.id.way_get_tangbi).setOnClickListener(this);

		ll_goods_sort = (LinearLayout) findViewById(R.id.ll_goods_sort);
		goodsSorts = new ArrayList<>();

		// Slot 0 of each array is the "all" tab and slots 1 to 4 are the category tabs. The checks
		// views mark the selected tab by their background color.
		texts = new TextView[5];
		checks = new TextView[5];
		texts[0] = (TextView) findViewById(R.id.all_goods);
		texts[1] = (TextView) findViewById(R.id.tv_sort_1);
		texts[2] = (TextView) findViewById(R.id.tv_sort_2);
		texts[3] = (TextView) findViewById(R.id.tv_sort_3);
		texts[4] = (TextView) findViewById(R.id.tv_sort_4);

		checks[0] = (TextView) findViewById(R.id.line_all_goods);
		checks[1] = (TextView) findViewById(R.id.line_sort_1);
		checks[2] = (TextView) findViewById(R.id.line_sort_2);
		checks[3] = (TextView) findViewById(R.id.line_sort_3);
		checks[4] = (TextView) findViewById(R.id.line_sort_4);

	}

	/**
	 * All five fragments are created whether or not their category tabs are shown, so
	 * fragments[index] is never null once this has run.
	 */
	private void initView() {
		AllGoodsFragment allGoodsFragment = new AllGoodsFragment();
		GoodsFragment1 goodsFragment1 = new GoodsFragment1();
		GoodsFragment2 goodsFragment2 = new GoodsFragment2();
		GoodsFragment3 goodsFragment3 = new GoodsFragment3();
		GoodsFragment4 goodsFragment4 = new GoodsFragment4();
		fragments = new Fragment[] { allGoodsFragment, goodsFragment1, goodsFragment2, goodsFragment3,
				goodsFragment4 };
		registOnClick(texts);
		checks[0].setBackgroundColor(Color.parseColor("#36C977"));
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// Removes any fragments already in the container, such as ones the fragment manager
		// restored, so the container does not end up holding two sets.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f != null && f.getId() == R.id.fragments) {
					trx.remove(f);
				}
			}
		}
		// All five are added in one transaction with only the "all" fragment visible, which
		// matches currentTabIndex starting at 0.
		trx.add(R.id.fragments, allGoodsFragment).add(R.id.fragments, goodsFragment1)
				.add(R.id.fragments, goodsFragment2).add(R.id.fragments, goodsFragment3)
				.add(R.id.fragments, goodsFragment4)
				.hide(goodsFragment1).hide(goodsFragment2).hide(goodsFragment3).hide(goodsFragment4)
				.show(allGoodsFragment).commit();
	}

	// 查询商品分类
	private void initSorts() {
		if (NetWorkUtils.isConnected(context)) {
			Api.goodsSorts(LoginManager.getInstance().getUserID(context), new JsonResponseHandler() {
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						ll_goods_sort.setVisibility(View.VISIBLE);
						List<GoodsSortsBean> list = JSON.parseArray(apiResponse.getData(),
								GoodsSortsBean.class);
						// The raw data string is cached so the offline branch can parse the same
						// array later.
						mCache.put("goodsSorts", apiResponse.getData());
						// Only up to four categories map onto the TABGBI_TYPE slots. With more
						// than four, no slot is set. The loop below shows at most four tabs.
						if (list.size() == 1) {
							Constant.TABGBI_TYPE_1 = list.get(0).getId();
						} else if (list.size() == 2) {
							Constant.TABGBI_TYPE_1 = list.get(0).getId();
							Constant.TABGBI_TYPE_2 = list.get(1).getId();
						} else if (list.size() == 3) {
							Constant.TABGBI_TYPE_1 = list.get(0).getId();
							Constant.TABGBI_TYPE_2 = list.get(1).getId();
							Constant.TABGBI_TYPE_3 = list.get(2).getId();
						} else if (list.size() == 4) {
							Constant.TABGBI_TYPE_1 = list.get(0).getId();
							Constant.TABGBI_TYPE_2 = list.get(1).getId();
							Constant.TABGBI_TYPE_3 = list.get(2).getId();
							Constant.TABGBI_TYPE_4 = list.get(3).getId();
						}
						goodsSorts.addAll(list);
						// The loop stops at the list size or four tabs, whichever is smaller. For
						// example, with two categories only texts[1] and texts[2] get labels and
						// are made visible, and slots 3 and 4 are left as they are.
						for (int i = 0; i < goodsSorts.size() && i < texts.length - 1; i++) {
							texts[i + 1].setVisibility(View.VISIBLE);
							texts[i + 1].setText(goodsSorts.get(i).getName());
							checks[i + 1].setVisibility(View.VISIBLE);
						}
						// The category tabs are built only on code 0. A non-zero code leaves
						// fragments null, and onFailure shows only the "all" tab.
						initView();
					} else {
						ToastUtils.showToast("获取商品分类失败");
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
					ToastUtils.showToast("获取商品分类失败");
					initView();
				}
			}, context);
		} else {
			// When offline, the tabs are rebuilt from the cached array only if it is present and
			// not empty. The TABGBI_TYPE slots are not set on this path.
			if (mCache.file("goodsSorts") != null) {
				if (mCache.getAsJSONArray("goodsSorts").size() > 0) {
					List<GoodsSortsBean> list = JSON.parseArray(
							mCache.getAsJSONArray("goodsSorts").toString(),
							GoodsSortsBean.class);
					goodsSorts.addAll(list);
					for (int i = 0; i < goodsSorts.size() && i < texts.length - 1; i++) {
						texts[i + 1].setVisibility(View.VISIBLE);
						texts[i + 1].setText(goodsSorts.get(i).getName());
						checks[i + 1].setVisibility(View.VISIBLE);
					}
					ll_goods_sort.setVisibility(View.VISIBLE);
				}
			}
			ToastUtils.showToast("网络不可用");
			// initView runs whether or not cached categories were found, so the "all" tab always
			// gets its fragment.
			initView();
		}
	}

	private void registOnClick(TextView[] texts) {
		if (texts != null) {
			// The bound of 5 matches the length of the array built in initTitle.
			for (int i = 0; i < 5; i++) {
				texts[i].setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that are not tabs leave index unchanged, so the switch and recolor below keep the
		// current tab. For example, clicking tv_sort_2 while on tab 0 hides fragments[0], shows
		// fragments[2], turns check 0 white and check 2 green, and sets currentTabIndex to 2.
		switch (v.getId()) {
		case R.id.way_get_tangbi:
			Intent intent_way = new Intent(this, WebActivity.class);
			intent_way.putExtra("type", "如何获取糖币");
			startActivity(intent_way);
			break;
		case R.id.all_goods:
			index = 0;
			break;
		case R.id.tv_sort_1:
			index = 1;
			break;
		case R.id.tv_sort_2:
			index = 2;
			break;
		case R.id.tv_sort_3:
			index = 3;
			break;
		case R.id.tv_sort_4:
			index = 4;
			break;
		case R.id.region_left:
			finish();
			break;
		case R.id.region_right:
			ActivityUtils.jumpTo(this, AllGoodOrderActivity.class, false);
			break;
		}
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// initView normally adds every fragment, so this add only matters if one is not
			// attached.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragments, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// When index equals currentTabIndex, the same view is set white and then green, so it
		// stays marked as selected.
		checks[currentTabIndex].setBackgroundColor(Color.parseColor("#FFFFFF"));
		checks[index].setBackgroundColor(Color.parseColor("#36C977"));
		currentTabIndex = index;

	}
	@Override
	protected void onResume() {
		super.onResume();
        
		dotStatistics();
        
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("糖币兑换");
		map.put("type", "糖币兑换");
		MobclickAgent.onEvent(this, " find", map);
		// Refreshes the balance on every resume, so coins spent on other screens show up on
		// return.
		showTangBi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("糖币兑换");
	}

	private void showTangBi() {
		// The locally stored balance is shown at once, and updateTangBi then replaces it when the
		// server answers.
		PersonInfo info = resolver.queryInfo(LoginManager.getInstance().getUserID(this));
		used_tangbi.setText("可用糖币:" + info.getTangbi());
		updateTangBi();
	}

	private void updateTangBi() {
		Api.getOneInfo(LoginManager.getInstance().getUserID(this), "tangbi", new JsonResponseHandler() {

			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				if (apiResponse.getCode() == 0) {
					updateDatabase(apiResponse.getData());
				} else {
					ToastUtils.showShort(TangBiStoreActivity.this, apiResponse.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}, this);
	}

	
	/**
	 * Parses the response data as a JSON object and takes its "tangbi" field. The label and the
	 * local record are updated together. If the data is not a JSON object, the exception is logged
	 * and neither is changed.
	 */
	private void updateDatabase(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String tangbi = json.optString("tangbi");
			used_tangbi.setText("可用糖币:" + tangbi);
			ContentValues cv = new ContentValues();
			cv.put("tangbi", tangbi);
			resolver.updateInfo(cv, LoginManager.getInstance().getUserID(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
