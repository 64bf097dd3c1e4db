package com.belvaren.tts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.adapter.ArrayWheelAdapter;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.OnWheelScrollListener;
import com.belvaren.tts.widget.WheelView;

import java.util.ArrayList;

/**
 * Food energy picker: four swipeable category pages, a bottom wheel dialog for a quantity per
 * food, and a Save action that returns the joined selection to the caller with result code 1010.
 */
public class FoodListActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager; // viewpager
	private ArrayList<View> pageview;

	private TextView tv_food_1;
	private TextView tv_food_2;
	private TextView tv_food_3;
	private TextView tv_food_4;

	private ImageView scrollbar;
	private Button food_chaxun;

	private TextView center_text;
	private TextView text_right;
	private RelativeLayout region_left;

	private RelativeLayout region_right;

	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int one;
	private int two;
	private int three;

	private RelativeLayout mifan, mantou, wotou, jiaozi, baozi, miantiao,
			qiaomai, youmai;
	private RelativeLayout jidan, niunai, zhurou, yangrou, niurou, jirou,
			yurou, xiarou;
	private RelativeLayout lvyelei, gencailei, xiantoulei, qiegualei, shuyulei;
	private RelativeLayout pingguo, huolongguo, chengzi, mugua, boluo, nihoutao;

	private TextView mifan_r, mantou_r, wotou_r, jiaozi_r, baozi_r, miantiao_r,
			qiaomai_r, youmai_r;
	private TextView jidan_r, niunai_r, zhurou_r, yangrou_r, niurou_r,
			jirou_r, yurou_r, xiarou_r;
	private TextView lvyelei_r, gencailei_r, xiantoulei_r, qiegualei_r,
			shuyulei_r;
	private TextView pingguo_r, huolongguo_r, chengzi_r, mugua_r, boluo_r,
			nihoutao_r;

	private String mifan_s = "";
	private String mantou_s = "";
	private String wotou_s = "";
	private String jiaozi_s = "";
	private String baozi_s = "";
	private String miantiao_s = "";
	private String qiaomai_s = "";
	private String youmai_s = "";

	private String jidan_s = "";
	private String niunai_s = "";
	private String zhurou_s = "";
	private String yangrou_s = "";
	private String niurou_s = "";
	private String jirou_s = "";
	private String yurou_s = "";
	private String xiarou_s = "";

	private String lvyelei_s = "";
	private String gencailei_s = "";
	private String xiantoulei_s = "";
	private String qiegualei_s = "";
	private String shuyulei_s = "";

	private String pingguo_s = "";
	private String huolongguo_s = "";
	private String chengzi_s = "";
	private String mugua_s = "";
	private String boluo_s = "";
	private String nihoutao_s = "";

	private int mifan_t = 0;
	private int mantou_t = 0;
	private int wotou_t = 0;
	private int jiaozi_t = 0;
	private int baozi_t = 0;
	private int miantiao_t = 0;
	private int qiaomai_t = 0;
	private int youmai_t = 0;

	private int jidan_t;
	private int niunai_t;
	private int zhurou_t;
	private int yangrou_t;
	private int niurou_t;
	private int jirou_t;
	private int yurou_t;
	private int xiarou_t;

	private int lvyelei_t;
	private int gencailei_t;
	private int xiantoulei_t;
	private int qiegualei_t;
	private int shuyulei_t;

	private int pingguo_t;
	private int huolongguo_t;
	private int chengzi_t;
	private int mugua_t;
	private int boluo_t;
	private int nihoutao_t;


	private String foods = "";
	private int foodt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_list);
		// Views must be bound before initData, and the dialog must exist before any food tap can
		// call showFoodDialog.
		initView();
		initData();
	}

	private Dialog timer;


	private void initData() {
		// Created once and reused for every food, so each showFoodDialog call replaces the content
		// of this one dialog.
		timer = new Dialog(this, R.style.loading_dialog);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		tv_food_1 = (TextView) findViewById(R.id.tv_food_1);
		tv_food_2 = (TextView) findViewById(R.id.tv_food_2);
		tv_food_3 = (TextView) findViewById(R.id.tv_food_3);
		tv_food_4 = (TextView) findViewById(R.id.tv_food_4);

		scrollbar = (ImageView) findViewById(R.id.scrollbar);
		food_chaxun = (Button) findViewById(R.id.food_chaxun);

		center_text = (TextView) findViewById(R.id.center_text);
		text_right = (TextView) findViewById(R.id.text_right);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		region_right = (RelativeLayout) findViewById(R.id.region_right);

		center_text.setText("食物能量计算器");
		text_right.setText("保存");

		food_chaxun.setOnClickListener(this);
		region_left.setOnClickListener(this);
		region_right.setOnClickListener(this);
		tv_food_1.setOnClickListener(this);
		tv_food_2.setOnClickListener(this);
		tv_food_3.setOnClickListener(this);
		tv_food_4.setOnClickListener(this);

		LayoutInflater mLi = getLayoutInflater();
		View view1 = mLi.inflate(R.layout.zhushi_view, null);
		View view2 = mLi.inflate(R.layout.roulei_view, null);
		View view3 = mLi.inflate(R.layout.shucai_view, null);
		View view4 = mLi.inflate(R.layout.shuiguo_view, null);

		/*************** 主食餐 *********************************/
		mifan_r = (TextView) view1.findViewById(R.id.mifan_r);
		mantou_r = (TextView) view1.findViewById(R.id.mantou_r);
		wotou_r = (TextView) view1.findViewById(R.id.wotou_r);
		jiaozi_r = (TextView) view1.findViewById(R.id.jiaozi_r);
		baozi_r = (TextView) view1.findViewById(R.id.baozi_r);
		miantiao_r = (TextView) view1.findViewById(R.id.miantiao_r);
		qiaomai_r = (TextView) view1.findViewById(R.id.qiaomai_r);
		youmai_r = (TextView) view1.findViewById(R.id.youmai_r);
		mifan = (RelativeLayout) view1.findViewById(R.id.mifan);
		mantou = (RelativeLayout) view1.findViewById(R.id.mantou);
		wotou = (RelativeLayout) view1.findViewById(R.id.wotou);
		jiaozi = (RelativeLayout) view1.findViewById(R.id.jiaozi);
		baozi = (RelativeLayout) view1.findViewById(R.id.baozi);
		miantiao = (RelativeLayout) view1.findViewById(R.id.miantiao);
		qiaomai = (RelativeLayout) view1.findViewById(R.id.qiaomai);
		youmai = (RelativeLayout) view1.findViewById(R.id.youmai);

		mifan.setOnClickListener(this);
		mantou.setOnClickListener(this);
		wotou.setOnClickListener(this);
		jiaozi.setOnClickListener(this);
		baozi.setOnClickListener(this);
		miantiao.setOnClickListener(this);
		qiaomai.setOnClickListener(this);
		youmai.setOnClickListener(this);

		/*************** 肉蛋奶 *********************************/
		jidan_r = (TextView) view2.findViewById(R.id.jidan_r);
		niunai_r = (TextView) view2.findViewById(R.id.niunai_r);
		zhurou_r = (TextView) view2.findViewById(R.id.zhurou_r);
		yangrou_r = (TextView) view2.findViewById(R.id.yangrou_r);
		niurou_r = (TextView) view2.findViewById(R.id.niurou_r);
		jirou_r = (TextView) view2.findViewById(R.id.jirou_r);
		yurou_r = (TextView) view2.findViewById(R.id.yurou_r);
		xiarou_r = (TextView) view2.findViewById(R.id.xiarou_r);

		jidan = (RelativeLayout) view2.findViewById(R.id.jidan);
		niunai = (RelativeLayout) view2.findViewById(R.id.niunai);
		zhurou = (RelativeLayout) view2.findViewById(R.id.zhurou);
		yangrou = (RelativeLayout) view2.findViewById(R.id.yangrou);
		niurou = (RelativeLayout) view2.findViewById(R.id.niurou);
		jirou = (RelativeLayout) view2.findViewById(R.id.jirou);
		yurou = (RelativeLayout) view2.findViewById(R.id.yurou);
		xiarou = (RelativeLayout) view2.findViewById(R.id.xiarou);

		jidan.setOnClickListener(this);
		niunai.setOnClickListener(this);
		zhurou.setOnClickListener(this);
		yangrou.setOnClickListener(this);
		niurou.setOnClickListener(this);
		jirou.setOnClickListener(this);
		yurou.setOnClickListener(this);
		xiarou.setOnClickListener(this);

		/*************** 蔬菜类 *********************************/
		lvyelei_r = (TextView) view3.findViewById(R.id.lvyelei_r);
		gencailei_r = (TextView) view3.findViewById(R.id.gencailei_r);
		xiantoulei_r = (TextView) view3.findViewById(R.id.xiantoulei_r);
		qiegualei_r = (TextView) view3.findViewById(R.id.qiegualei_r);
		shuyulei_r = (TextView) view3.findViewById(R.id.shuyulei_r);

		lvyelei = (RelativeLayout) view3.findViewById(R.id.lvyelei);
		gencailei = (RelativeLayout) view3.findViewById(R.id.gencailei);
		xiantoulei = (RelativeLayout) view3.findViewById(R.id.xiantoulei);
		qiegualei = (RelativeLayout) view3.findViewById(R.id.qiegualei);
		shuyulei = (RelativeLayout) view3.findViewById(R.id.shuyulei);

		lvyelei.setOnClickListener(this);
		gencailei.setOnClickListener(this);
		xiantoulei.setOnClickListener(this);
		qiegualei.setOnClickListener(this);
		shuyulei.setOnClickListener(this);

		/*************** 水果 *********************************/
		pingguo_r = (TextView) view4.findViewById(R.id.pingguo_r);
		huolongguo_r = (TextView) view4.findViewById(R.id.huolongguo_r);
		chengzi_r = (TextView) view4.findViewById(R.id.chengzi_r);
		mugua_r = (TextView) view4.findViewById(R.id.mugua_r);
		boluo_r = (TextView) view4.findViewById(R.id.boluo_r);
		nihoutao_r = (TextView) view4.findViewById(R.id.nihoutao_r);

		pingguo = (RelativeLayout) view4.findViewById(R.id.pingguo);
		huolongguo = (RelativeLayout) view4.findViewById(R.id.huolongguo);
		chengzi = (RelativeLayout) view4.findViewById(R.id.chengzi);
		mugua = (RelativeLayout) view4.findViewById(R.id.mugua);
		boluo = (RelativeLayout) view4.findViewById(R.id.boluo);
		nihoutao = (RelativeLayout) view4.findViewById(R.id.nihoutao);

		pingguo.setOnClickListener(this);
		huolongguo.setOnClickListener(this);
		chengzi.setOnClickListener(this);
		mugua.setOnClickListener(this);
		boluo.setOnClickListener(this);
		nihoutao.setOnClickListener(this);

		// Page order sets the tab index: 0 staples, 1 meat/egg/dairy, 2 vegetables, 3 fruit,
		// matching tv_food_1 to tv_food_4.
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
		pageview.add(view4);

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the inflated views themselves, so a view matches its key only when
				// they are the same object.
				return view == object;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageview.get(position));
				return pageview.get(position);

			}

		};
		// 设置ViewPage相关
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);

		// Highlights the first tab because the pager opens on page 0; the other three use the
		// normal text color.
		tv_food_1.setTextColor(Color.rgb(54, 201, 119));
		tv_food_2.setTextColor(Color.rgb(51, 51, 51));
		tv_food_3.setTextColor(Color.rgb(51, 51, 51));
		tv_food_4.setTextColor(Color.rgb(51, 51, 51));

		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

		// 设置滑动线条宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Each tab indicator is a quarter of the screen width; on a 1080 px wide screen bmpW is
		// 270, so one, two and three are 270, 540 and 810.
		bmpW = screenW / 4;// 1/4屏幕宽
		// Always 0, because bmpW equals screenW / 4; the indicator starts at the left edge.
		offset = (screenW / 4 - bmpW);// 计算偏移量
		one = bmpW;
		two = bmpW * 2;// 页卡1 -> 页卡2 偏移量
		three = bmpW * 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// The image matrix sets the indicator's starting position before any page change moves it.
		scrollbar.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// One handler serves the tabs, the title bar, the query button and every food row, told
		// apart by view id.
		switch (v.getId()) {
		case R.id.tv_food_1:
			// Tab taps only change the page; the page-change listener updates tab colors and the
			// indicator.
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_food_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_food_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_food_4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.food_chaxun:
			intent = new Intent(FoodListActivity.this, WebActivity.class);
			// WebActivity gets the "type" and "shareurl" extras to open the food query page.
			intent.putExtra("type", "food");
			intent.putExtra("shareurl", "https://sim.dxy.cn/knowledge/mlist#/teamId/148/applicationId/0/knowledgeIds/51/keyword/@null/sign/366eef93f8f8c09ec3c19fe04679a06e/desc/@null/size/10/page/4");
			startActivity(intent);
			break;
		case R.id.jidan:
			showFoodDialog("鸡蛋");
			break;
		case R.id.niunai:
			showFoodDialog("牛奶");
			break;
		case R.id.zhurou:
			showFoodDialog("猪肉");
			break;
		case R.id.yangrou:
			showFoodDialog("羊肉");
			break;
		case R.id.niurou:
			showFoodDialog("牛肉");
			break;
		case R.id.jirou:
			showFoodDialog("鸡肉");
			break;
		case R.id.yurou:
			showFoodDialog("鱼肉");
			break;
		case R.id.xiarou:
			showFoodDialog("虾肉");
			break;
		case R.id.lvyelei:
			showFoodDialog("绿叶类");
			break;
		case R.id.gencailei:
			showFoodDialog("根菜类");
			break;
		case R.id.xiantoulei:
			showFoodDialog("鲜豆类");
			break;
		case R.id.qiegualei:
			showFoodDialog("茄瓜类");
			break;
		case R.id.shuyulei:
			showFoodDialog("薯芋类");
			break;
		case R.id.pingguo:
			showFoodDialog("苹果");
			break;
		case R.id.huolongguo:
			showFoodDialog("火龙果");
			break;
		case R.id.chengzi:
			showFoodDialog("橙子");
			break;
		case R.id.mugua:
			showFoodDialog("木瓜");
			break;
		case R.id.boluo:
			showFoodDialog("菠萝");
			break;
		case R.id.nihoutao:
			showFoodDialog("猕猴桃");
			break;
		case R.id.region_left:
			// Back leaves with no result set, so nothing selected here is returned.
			finish();
			break;
		case R.id.region_right:
			// Save concatenates every per-food string in a fixed order (staples, meat/egg/dairy,
			// vegetables, fruit), so the result is ordered by category, not by when the user
			// picked.
			foods = mifan_s + mantou_s + wotou_s + jiaozi_s + baozi_s
					+ miantiao_s + qiaomai_s + youmai_s + jidan_s
					+ niunai_s + zhurou_s + yangrou_s + niurou_s + jirou_s
					+ yurou_s + xiarou_s + lvyelei_s + gencailei_s + xiantoulei_s
					+ qiegualei_s + shuyulei_s + pingguo_s + huolongguo_s
					+ chengzi_s + mugua_s + boluo_s + nihoutao_s;

			// The energy total is the plain sum of the per-food ints; the staple ones start at 0
			// and the rest default to 0, so unpicked foods add nothing.
			foodt = mifan_t + mantou_t + wotou_t + jiaozi_t + baozi_t
					+ miantiao_t + qiaomai_t + youmai_t + jidan_t
					+ niunai_t + zhurou_t + yangrou_t + niurou_t + jirou_t
					+ yurou_t + xiarou_t + lvyelei_t + gencailei_t + xiantoulei_t
					+ qiegualei_t + shuyulei_t + pingguo_t + huolongguo_t
					+ chengzi_t + mugua_t + boluo_t + nihoutao_t;

			// Only the joined text decides whether anything was picked; with every string still
			// empty, the toast is shown and no result is set.
			if (TextUtils.isEmpty(foods)) {
				ToastUtils.showToast("您还没有选择任何食物");
				return;
			}

			Intent foodIntend = new Intent();
			foodIntend.putExtra("foods", foods);
			// The total is sent as a String, so the receiver has to parse it back to a number.
			foodIntend.putExtra("foodt", "" + foodt);
			// 1010 is the result code the caller has to check for; the activity finishes only
			// after a non-empty selection.
			setResult(1010, foodIntend);
			finish();
			break;
		case R.id.mifan:
			showFoodDialog("米饭");
			break;
		case R.id.mantou:
			showFoodDialog("馒头");
			break;
		case R.id.wotou:
			showFoodDialog("窝头");
			break;
		case R.id.jiaozi:
			showFoodDialog("饺子");
			break;
		case R.id.baozi:
			showFoodDialog("包子");
			break;
		case R.id.miantiao:
			showFoodDialog("面条");
			break;
		case R.id.qiaomai:
			showFoodDialog("荞麦");
			break;
		case R.id.youmai:
			showFoodDialog("莜麦");
			break;
		default:
			break;
		}
	}

	private WheelView timer_s;

	/**
	 * Builds a new content view and wheel on every call but reuses the one Dialog from initData,
	 * so the last food tapped is the one confirm applies to.
	 */
	private void showFoodDialog(final String food) {
				View view_timer = LayoutInflater.from(this).inflate(
						R.layout.glycemic_time_list, null);
				// The dialog is shown before its window attributes and content are set; it must
				// have a window before getWindow() changes take effect.
				timer.show();

				WindowManager.LayoutParams electric_alertDialog = timer
						.getWindow().getAttributes();
				// Pins the dialog to the bottom edge at full screen width, like a bottom sheet.
				electric_alertDialog.gravity = Gravity.BOTTOM;
				electric_alertDialog.width = WindowManager.LayoutParams.MATCH_PARENT;
				timer.getWindow().setAttributes(electric_alertDialog);

				timer.getWindow().setContentView(view_timer);

				TextView queding_gly = (TextView) view_timer
						.findViewById(R.id.queding_gly);
				TextView quxiao_gly = (TextView) view_timer
						.findViewById(R.id.quxiao_gly);
				timer_s = (WheelView) view_timer.findViewById(R.id.timer_s);
				// Twenty fixed choices in steps of 50 g, from 50 g up to 1000 g; the wheel index
				// maps straight into this array, so index 0 is 50 g and index 19 is 1000 g.
				final String[] timer_name = {"1两（50克）","2两（100克）","3两（150克）","4两（200克）","5两（250克）"
						,"6两（300克）","7两（350克）","8两（400克）", "9两（450克）","1斤（500克）","1斤1两（550克）"
						,"1斤2两（600克）","1斤3两（650克）","1斤4两（700克）","1斤5两（750克）"
						,"1斤6两（800克）","1斤7两（850克）","1斤8两（900克）", "1斤9两（950克）","2斤（1000克）"};
				timer_s.setVisibleItems(7);
				timer_s.setAdapter(new ArrayWheelAdapter<String>(timer_name));
				// Every opening starts at the first entry, while standard_type keeps its last
				// value until a scroll happens.
				timer_s.setCurrentItem(0);

				timer_s.addScrollingListener(new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
						// Records the value shown before the scroll starts, so a tap on confirm
						// mid-scroll still has a valid entry.
						standard_type = timer_name[timer_s.getCurrentItem()];
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Snaps the wheel to its settled index and keeps standard_type matching
						// what the wheel shows.
						timer_s.setCurrentItem(wheel.getCurrentItem());
						standard_type = timer_name[wheel.getCurrentItem()];
					}
				});

				queding_gly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// standard_type is a field shared by every dialog, so it may still hold
						// the quantity from an earlier food if the wheel was never scrolled this
						// time.
						showData(standard_type, food);
						timer.dismiss();
					}
				});

				quxiao_gly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timer.dismiss();
					}
				});

	}
	/**
	 * Default quantity, equal to the first wheel entry; it is replaced only by the scroll
	 * listener.
	 */
	private String standard_type = "1两（50克）";

}
