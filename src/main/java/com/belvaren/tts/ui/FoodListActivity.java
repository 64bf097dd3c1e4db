/*
 * Lets the user pick a portion for foods on four swipeable category pages, shows the calories of
 * each pick and returns the combined choice to its caller. initView inflates the pages, routes
 * every row, tab and title-bar region to the one onClick, and sizes the tab indicator; initData
 * builds a single reusable bottom dialog. A row tap opens that dialog with a weight wheel, and
 * confirming calls showData, which fills that food's label text, summary string and calorie count
 * from fixed tables. Saving joins those fields into the result intent, while
 * MyOnPageChangeListener keeps the tab colours and the indicator in step with the pager.
 */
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
 * The activity itself is the click listener for every tab label, food row and title-bar region, so
 * all taps meet in onClick and are told apart by view id. Each food keeps its state in three
 * parallel fields sharing one stem: a label view ending in _r, a summary string ending in _s and a
 * calorie count ending in _t. Adding a food means adding all three, a row field, a case in
 * onClick, a case in showData and a term in both save expressions.
 */
public class FoodListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page index 0 to 3 here matches tv_food_1 to tv_food_4, both when a tab is tapped in onClick
	 * and when onPageSelected recolours the tabs.
	 */
	private ViewPager viewPager; // viewpager
	/**
	 * Holds the four inflated page views for the whole life of the activity; the adapter adds and
	 * removes these same objects instead of inflating again, so text already written into a page's
	 * label views is still there when the page comes back.
	 */
	private ArrayList<View> pageview;

	/**
	 * Tab labels for the four pages; the highlight is applied once in initView for page 0 and
	 * afterwards only by onPageSelected, which recolours all four so exactly one stands out.
	 */
	private TextView tv_food_1;
	private TextView tv_food_2;
	private TextView tv_food_3;
	private TextView tv_food_4;

	/**
	 * Sliding indicator under the tabs; its resting place is set through an image matrix in
	 * initView and it is then moved by translate animations that keep their end position.
	 */
	private ImageView scrollbar;
	/**
	 * Opens the web lookup screen from onClick; it has no effect on the chosen foods.
	 */
	private Button food_chaxun;

	/**
	 * Title text set in initView; the same layout slot would show whatever initView writes there.
	 */
	private TextView center_text;
	/**
	 * Shows the save caption, but the tap that saves is handled through region_right, not through
	 * this text view.
	 */
	private TextView text_right;
	/**
	 * Back region of the title bar; onClick closes the activity from here without setting a
	 * result.
	 */
	private RelativeLayout region_left;

	/**
	 * Save region of the title bar; onClick builds the result from all chosen foods when it is
	 * tapped.
	 */
	private RelativeLayout region_right;

	/**
	 * Worked out in initView as screenW / 4 - bmpW; because bmpW is set to screenW / 4 just
	 * before, the result is 0 and the indicator starts at the left edge.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * A quarter of the screen width in pixels, for example 270 on a screen 1080 pixels wide.
	 */
	private int bmpW;// 动画图片宽度
	/**
	 * Left position in pixels of the indicator under the second tab, equal to bmpW; 270 on a
	 * 1080-pixel screen.
	 */
	private int one;
	/**
	 * Left position under the third tab, two quarters of the width; 540 on a 1080-pixel screen.
	 */
	private int two;
	/**
	 * Left position under the fourth tab, three quarters of the width; 810 on a 1080-pixel screen.
	 */
	private int three;

	/**
	 * Clickable rows of the first page, found on view1; each row's id is mapped to a food name in
	 * onClick, which opens the weight dialog for it.
	 */
	private RelativeLayout mifan, mantou, wotou, jiaozi, baozi, miantiao,
			qiaomai, youmai;
	/**
	 * Clickable rows of the second page, found on view2 and handled the same way as the first
	 * page's rows.
	 */
	private RelativeLayout jidan, niunai, zhurou, yangrou, niurou, jirou,
			yurou, xiarou;
	/**
	 * Clickable rows of the third page, found on view3; this page has five rows where the first
	 * two pages have eight.
	 */
	private RelativeLayout lvyelei, gencailei, xiantoulei, qiegualei, shuyulei;
	/**
	 * Clickable rows of the fourth page, found on view4; six rows.
	 */
	private RelativeLayout pingguo, huolongguo, chengzi, mugua, boluo, nihoutao;

	/**
	 * Per-food labels on the pages; showData writes the calorie text for the chosen weight into
	 * them, for example 116千卡/2两 after two 两 of 米饭 are confirmed.
	 */
	private TextView mifan_r, mantou_r, wotou_r, jiaozi_r, baozi_r, miantiao_r,
			qiaomai_r, youmai_r;
	private TextView jidan_r, niunai_r, zhurou_r, yangrou_r, niurou_r,
			jirou_r, yurou_r, xiarou_r;
	private TextView lvyelei_r, gencailei_r, xiantoulei_r, qiegualei_r,
			shuyulei_r;
	private TextView pingguo_r, huolongguo_r, chengzi_r, mugua_r, boluo_r,
			nihoutao_r;

	/**
	 * Summary text per food, empty until a weight for that food is confirmed; picking the same
	 * food again replaces it rather than adding to it, and save treats an all-empty set as no
	 * selection.
	 */
	private String mifan_s = "";
	private String mantou_s = "";
	private String wotou_s = "";
	private String jiaozi_s = "";
	private String baozi_s = "";
	private String miantiao_s = "";
	private String qiaomai_s = "";
	private String youmai_s = "";

	/**
	 * Summaries for the second page's foods, filled by the 鸡蛋 to 虾肉 branches of showData.
	 */
	private String jidan_s = "";
	private String niunai_s = "";
	private String zhurou_s = "";
	private String yangrou_s = "";
	private String niurou_s = "";
	private String jirou_s = "";
	private String yurou_s = "";
	private String xiarou_s = "";

	/**
	 * Summaries for the third page's foods, filled by the 绿叶类 to 薯芋类 branches of showData.
	 */
	private String lvyelei_s = "";
	private String gencailei_s = "";
	private String xiantoulei_s = "";
	private String qiegualei_s = "";
	private String shuyulei_s = "";

	/**
	 * Summaries for the fourth page's foods, filled by the 苹果 to 猕猴桃 branches of showData.
	 */
	private String pingguo_s = "";
	private String huolongguo_s = "";
	private String chengzi_s = "";
	private String mugua_s = "";
	private String boluo_s = "";
	private String nihoutao_s = "";

	/**
	 * Calorie count per food in kilocalories, taken from the confirmed table row; 0 means the food
	 * was not picked, so it adds nothing when save sums them.
	 */
	private int mifan_t = 0;
	private int mantou_t = 0;
	private int wotou_t = 0;
	private int jiaozi_t = 0;
	private int baozi_t = 0;
	private int miantiao_t = 0;
	private int qiaomai_t = 0;
	private int youmai_t = 0;

	/**
	 * These have no initialiser, but int fields start at 0 just like the explicitly zeroed group
	 * above, so an unpicked food still contributes nothing to the total.
	 */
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


	/**
	 * Rebuilt from the summary fields on every save; if the result is empty the save stops with a
	 * toast and nothing is returned.
	 */
	private String foods = "";
	/**
	 * Rebuilt on every save as the sum of all counts; the largest possible value, with every food
	 * at 2斤, is 37020, well inside int range.
	 */
	private int foodt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_list);
		// Both setup steps finish inside onCreate, before any tap can be delivered, so the dialog
		// that showFoodDialog relies on always exists by the time a row can be clicked.
		initView();
		initData();
	}

	/**
	 * One dialog reused for every food; showFoodDialog swaps in a fresh content view at each
	 * opening, and both dialog buttons only dismiss it, so the same object serves the next food.
	 */
	private Dialog timer;


	/**
	 * Creates the dialog once with the loading_dialog style and sets no content, since
	 * showFoodDialog supplies a new layout each time it opens.
	 */
	private void initData() {
		timer = new Dialog(this, R.style.loading_dialog);
	}

	/**
	 * Finds the title-bar and tab views in the activity layout, inflates the four category pages
	 * separately, and looks up each page's rows and labels on that page's own view, because the
	 * pages are not yet attached to the window and the activity's findViewById would not reach
	 * them. It then builds the pager and works out the indicator geometry from the screen width.
	 */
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

		// Fixed title texts; they are not read back anywhere in this class.
		center_text.setText("食物能量计算器");
		text_right.setText("保存");

		// Every control is routed to this activity's onClick; a control whose id has no case there
		// is silently ignored by the default branch.
		food_chaxun.setOnClickListener(this);
		region_left.setOnClickListener(this);
		region_right.setOnClickListener(this);
		tv_food_1.setOnClickListener(this);
		tv_food_2.setOnClickListener(this);
		tv_food_3.setOnClickListener(this);
		tv_food_4.setOnClickListener(this);

		// Pages are inflated with no parent so the pager can attach them later; a view can have
		// only one parent, which is why destroyItem must remove a page before instantiateItem adds
		// it again.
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
		// Rows and labels of the first page must exist in zhushi_view; if an id is missing,
		// findViewById yields null and the listener setup below fails on that row.
		mifan = (RelativeLayout) view1.findViewById(R.id.mifan);
		mantou = (RelativeLayout) view1.findViewById(R.id.mantou);
		wotou = (RelativeLayout) view1.findViewById(R.id.wotou);
		jiaozi = (RelativeLayout) view1.findViewById(R.id.jiaozi);
		baozi = (RelativeLayout) view1.findViewById(R.id.baozi);
		miantiao = (RelativeLayout) view1.findViewById(R.id.miantiao);
		qiaomai = (RelativeLayout) view1.findViewById(R.id.qiaomai);
		youmai = (RelativeLayout) view1.findViewById(R.id.youmai);

		// Each row reports its own id to onClick, which maps it to the food name string that both
		// the dialog and showData use as the key.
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
		// Labels of the second page are looked up on view2, since the same ids are not guaranteed
		// to be unique outside their own page.
		niunai_r = (TextView) view2.findViewById(R.id.niunai_r);
		zhurou_r = (TextView) view2.findViewById(R.id.zhurou_r);
		yangrou_r = (TextView) view2.findViewById(R.id.yangrou_r);
		niurou_r = (TextView) view2.findViewById(R.id.niurou_r);
		jirou_r = (TextView) view2.findViewById(R.id.jirou_r);
		yurou_r = (TextView) view2.findViewById(R.id.yurou_r);
		xiarou_r = (TextView) view2.findViewById(R.id.xiarou_r);

		// Rows of the second page must exist in roulei_view for the casts and the listener calls
		// below to succeed.
		jidan = (RelativeLayout) view2.findViewById(R.id.jidan);
		niunai = (RelativeLayout) view2.findViewById(R.id.niunai);
		zhurou = (RelativeLayout) view2.findViewById(R.id.zhurou);
		yangrou = (RelativeLayout) view2.findViewById(R.id.yangrou);
		niurou = (RelativeLayout) view2.findViewById(R.id.niurou);
		jirou = (RelativeLayout) view2.findViewById(R.id.jirou);
		yurou = (RelativeLayout) view2.findViewById(R.id.yurou);
		xiarou = (RelativeLayout) view2.findViewById(R.id.xiarou);

		// Second-page rows share the activity's onClick like every other control.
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
		// Labels of the third page, looked up on view3.
		gencailei_r = (TextView) view3.findViewById(R.id.gencailei_r);
		xiantoulei_r = (TextView) view3.findViewById(R.id.xiantoulei_r);
		qiegualei_r = (TextView) view3.findViewById(R.id.qiegualei_r);
		shuyulei_r = (TextView) view3.findViewById(R.id.shuyulei_r);

		// Rows of the third page must exist in shucai_view.
		lvyelei = (RelativeLayout) view3.findViewById(R.id.lvyelei);
		gencailei = (RelativeLayout) view3.findViewById(R.id.gencailei);
		xiantoulei = (RelativeLayout) view3.findViewById(R.id.xiantoulei);
		qiegualei = (RelativeLayout) view3.findViewById(R.id.qiegualei);
		shuyulei = (RelativeLayout) view3.findViewById(R.id.shuyulei);

		// Third-page rows route their taps to onClick, where they map to the category names used
		// by showData.
		lvyelei.setOnClickListener(this);
		gencailei.setOnClickListener(this);
		xiantoulei.setOnClickListener(this);
		qiegualei.setOnClickListener(this);
		shuyulei.setOnClickListener(this);

		/*************** 水果 *********************************/
		pingguo_r = (TextView) view4.findViewById(R.id.pingguo_r);
		// Labels of the fourth page, looked up on view4.
		huolongguo_r = (TextView) view4.findViewById(R.id.huolongguo_r);
		chengzi_r = (TextView) view4.findViewById(R.id.chengzi_r);
		mugua_r = (TextView) view4.findViewById(R.id.mugua_r);
		boluo_r = (TextView) view4.findViewById(R.id.boluo_r);
		nihoutao_r = (TextView) view4.findViewById(R.id.nihoutao_r);

		// Rows of the fourth page must exist in shuiguo_view.
		pingguo = (RelativeLayout) view4.findViewById(R.id.pingguo);
		huolongguo = (RelativeLayout) view4.findViewById(R.id.huolongguo);
		chengzi = (RelativeLayout) view4.findViewById(R.id.chengzi);
		mugua = (RelativeLayout) view4.findViewById(R.id.mugua);
		boluo = (RelativeLayout) view4.findViewById(R.id.boluo);
		nihoutao = (RelativeLayout) view4.findViewById(R.id.nihoutao);

		// Fourth-page rows route their taps to onClick like the rest.
		pingguo.setOnClickListener(this);
		huolongguo.setOnClickListener(this);
		chengzi.setOnClickListener(this);
		mugua.setOnClickListener(this);
		boluo.setOnClickListener(this);
		nihoutao.setOnClickListener(this);

		// The order of this list fixes the page indices: view1 is page 0 through view4 as page 3,
		// which the tab cases in onClick and onPageSelected rely on.
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
		pageview.add(view3);
		pageview.add(view4);

		// A minimal adapter over the fixed list; pages are never inflated or discarded by it, only
		// attached to and detached from the pager.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				// Four pages, the size of pageview; this bounds the indices that onPageSelected
				// can receive.
				return pageview.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as the page key.
				return view == object;
			}

			// Detaches the page view but leaves it in pageview, so the same object, with any
			// calorie text already written into it, is re-added on the next instantiateItem.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			// Adds the stored page to the pager and hands back that same view as the key, matching
			// the identity check in isViewFromObject.
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageview.get(position));
				return pageview.get(position);

			}

		};
		// 设置ViewPage相关
		viewPager.setAdapter(mPagerAdapter);
		// Starts on the first page; the tab colours below are set to match it by hand.
		viewPager.setCurrentItem(0);

		// Page 0's highlight is applied here directly because the page-change listener is attached
		// only a few lines later, so the initial setCurrentItem(0) cannot reach it.
		tv_food_1.setTextColor(Color.rgb(54, 201, 119));
		tv_food_2.setTextColor(Color.rgb(51, 51, 51));
		tv_food_3.setTextColor(Color.rgb(51, 51, 51));
		tv_food_4.setTextColor(Color.rgb(51, 51, 51));

		// From here on every page change, by swipe or by tab tap, recolours the tabs and moves the
		// indicator.
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

		// 设置滑动线条宽度
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the current display size in pixels; only the width is used below.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// With a width of 1080 pixels, bmpW becomes 270, offset 1080 / 4 - 270 = 0, one 270, two
		// 540 and three 810.
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer division drops any remainder, so on a width not divisible by four the indicator
		// positions fall up to three pixels short of the right edge in total.
		bmpW = screenW / 4;// 1/4屏幕宽
		offset = (screenW / 4 - bmpW);// 计算偏移量
		one = bmpW;
		two = bmpW * 2;// 页卡1 -> 页卡2 偏移量
		three = bmpW * 3;
		// The matrix shifts the indicator image by offset, which is 0 as computed above, placing
		// it under the first tab before any animation runs.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollbar.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Dispatches on the id of the tapped view: tab labels switch the pager page, food rows open
	 * the weight dialog with that food's name, the left region closes without a result and the
	 * right region saves. The name passed to showFoodDialog must match a case label of showData
	 * character for character; a name with no case there leaves all fields unchanged.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tab taps only change the pager's page; the recolouring and indicator move follow from
		// onPageSelected when the page actually changes.
		case R.id.tv_food_1:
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
		// Starts WebActivity with a type marker and a fixed address under the shareurl key; this
		// activity stays underneath, so the picks made so far remain when the user comes back.
		case R.id.food_chaxun:
			intent = new Intent(FoodListActivity.this, WebActivity.class);
			intent.putExtra("type", "food");
			intent.putExtra("shareurl", "https://sim.dxy.cn/knowledge/mlist#/teamId/148/applicationId/0/knowledgeIds/51/keyword/@null/sign/366eef93f8f8c09ec3c19fe04679a06e/desc/@null/size/10/page/4");
			startActivity(intent);
			break;
		// Rows of the second page; each case passes the display name that selects its branch in
		// showData.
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
		// Rows of the third page pass category names rather than single foods, and showData has a
		// branch for each of these five names.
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
		// Rows of the fourth page, each passing a fruit name matched by showData.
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
		// Closes without calling setResult, so the caller receives the platform's default
		// cancelled result with no data and any picks made here are lost.
		case R.id.region_left:
			finish();
			break;
		// Builds the result from all per-food fields. For example, with 2两 of 米饭 and 1两 of 苹果
		// picked, foods becomes 米饭2两116千卡苹果1两26千卡 and foodt becomes 116 + 26 = 142.
		case R.id.region_right:
			// Summaries are joined in this fixed field order, not in the order the foods were
			// picked, and with no separator, so each entry is told apart only by the food name and
			// the 千卡 suffix.
			foods = mifan_s + mantou_s + wotou_s + jiaozi_s + baozi_s
					+ miantiao_s + qiaomai_s + youmai_s + jidan_s
					+ niunai_s + zhurou_s + yangrou_s + niurou_s + jirou_s
					+ yurou_s + xiarou_s + lvyelei_s + gencailei_s + xiantoulei_s
					+ qiegualei_s + shuyulei_s + pingguo_s + huolongguo_s
					+ chengzi_s + mugua_s + boluo_s + nihoutao_s;

			// Unpicked foods hold 0 and add nothing; the total is the sum of kilocalories across
			// all picked foods.
			foodt = mifan_t + mantou_t + wotou_t + jiaozi_t + baozi_t
					+ miantiao_t + qiaomai_t + youmai_t + jidan_t
					+ niunai_t + zhurou_t + yangrou_t + niurou_t + jirou_t
					+ yurou_t + xiarou_t + lvyelei_t + gencailei_t + xiantoulei_t
					+ qiegualei_t + shuyulei_t + pingguo_t + huolongguo_t
					+ chengzi_t + mugua_t + boluo_t + nihoutao_t;

			// All summaries empty means no weight was confirmed for any food; the toast is shown
			// and the activity stays open with nothing returned.
			if (TextUtils.isEmpty(foods)) {
				ToastUtils.showToast("您还没有选择任何食物");
				return;
			}

			// The intent carries both values as strings: foods as the joined summaries and foodt
			// as its decimal text, for example "142".
			Intent foodIntend = new Intent();
			foodIntend.putExtra("foods", foods);
			foodIntend.putExtra("foodt", "" + foodt);
			// The caller must check for result code 1010 to read these extras; setResult has to
			// come before finish for the result to be delivered.
			setResult(1010, foodIntend);
			finish();
			break;
		// Rows of the first page; these cases sit after the save branch but work the same way as
		// the other food rows.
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
		// Any other id, such as a view that shares this listener but has no case here, is ignored.
		default:
			break;
		}
	}

	/**
	 * Wheel of the dialog currently open; it is replaced each time showFoodDialog inflates a fresh
	 * layout, and the scroll listener reads it to pick the entry.
	 */
	private WheelView timer_s;

	/**
	 * Opens the shared dialog at the bottom of the screen with a wheel of twenty weights for the
	 * given food. The chosen entry travels through the standard_type field, updated by the scroll
	 * listener, and is handed to showData together with the captured food name only when the
	 * confirm button is tapped.
	 */
	private void showFoodDialog(final String food) {
				// A fresh layout is inflated for every opening, so each dialog gets a new wheel
				// and new button listeners instead of piling more listeners onto the old ones.
				View view_timer = LayoutInflater.from(this).inflate(
						R.layout.glycemic_time_list, null);
				// The dialog is shown before its window is positioned and filled; the window
				// attributes and content set next apply to this opening.
				timer.show();

				// Gravity BOTTOM with MATCH_PARENT width makes the dialog a full-width panel along
				// the bottom edge instead of a centred box.
				WindowManager.LayoutParams electric_alertDialog = timer
						.getWindow().getAttributes();
				electric_alertDialog.gravity = Gravity.BOTTOM;
				electric_alertDialog.width = WindowManager.LayoutParams.MATCH_PARENT;
				timer.getWindow().setAttributes(electric_alertDialog);

				// Replaces whatever content the previous food's dialog had with the new layout.
				timer.getWindow().setContentView(view_timer);

				// Confirm button; its handler below commits the chosen weight for this food.
				TextView queding_gly = (TextView) view_timer
						.findViewById(R.id.queding_gly);
				// Cancel button; its handler below closes the dialog without touching any food's
				// fields.
				TextView quxiao_gly = (TextView) view_timer
						.findViewById(R.id.quxiao_gly);
				timer_s = (WheelView) view_timer.findViewById(R.id.timer_s);
				// Twenty entries in steps of 50 grams, so entry i stands for (i + 1) × 50 grams,
				// for example index 9 is 1斤 at 500 grams. These strings must equal the inner case
				// labels of showData exactly, including the full-width parentheses, or a confirmed
				// choice changes nothing.
				final String[] timer_name = {"1两（50克）","2两（100克）","3两（150克）","4两（200克）","5两（250克）"
						,"6两（300克）","7两（350克）","8两（400克）", "9两（450克）","1斤（500克）","1斤1两（550克）"
						,"1斤2两（600克）","1斤3两（650克）","1斤4两（700克）","1斤5两（750克）"
						,"1斤6两（800克）","1斤7两（850克）","1斤8两（900克）", "1斤9两（950克）","2斤（1000克）"};
				// Seven rows are shown at once in the wheel.
				timer_s.setVisibleItems(7);
				// The adapter is built over the same array that the scroll listener indexes, so a
				// wheel position maps directly to an entry.
				timer_s.setAdapter(new ArrayWheelAdapter<String>(timer_name));
				// Every opening starts at the first entry, and standard_type is reset to match it.
				timer_s.setCurrentItem(0);
				standard_type = timer_name[0];

				// Keeps standard_type in step with the wheel so that confirm sends the weight the
				// wheel last settled on.
				timer_s.addScrollingListener(new OnWheelScrollListener() {

					// Records the entry the wheel was on when a scroll begins; if the scroll ends
					// elsewhere, onScrollingFinished overwrites it.
					@Override
					public void onScrollingStarted(WheelView wheel) {
						standard_type = timer_name[timer_s.getCurrentItem()];
					}

					// Takes the entry the wheel came to rest on; this is the value confirm will
					// send unless the wheel is scrolled again.
					@Override
					public void onScrollingFinished(WheelView wheel) {
						timer_s.setCurrentItem(wheel.getCurrentItem());
						standard_type = timer_name[wheel.getCurrentItem()];
					}
				});

				queding_gly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// standard_type is a field shared by every dialog; it is reset to the
						// first entry each time the dialog opens.
						showData(standard_type, food);
						// Closing happens after showData has written the label, summary and count,
						// so the page already shows the new calories when the dialog goes away.
						timer.dismiss();
					}
				});

				// Closing here skips showData, so the food keeps whatever weight was confirmed for
				// it before, or stays unpicked.
				quxiao_gly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timer.dismiss();
					}
				});

	}
	/**
	 * Default quantity, equal to the first wheel entry; it is reset when a dialog opens and
	 * replaced by the scroll listener.
	 */
	private String standard_type = "1两（50克）";

    // Shows the calories of the chosen portion of a food and keeps its summary text and calorie value.
    private void showData(String standard_type, String food) {
        // The outer switch picks the food's three fields and the inner one the weight row; Java
        // compares String cases with equals, so both strings must match the callers' literals
        // character for character. Neither switch has a default, so an unknown food or weight
        // leaves everything unchanged. Inside this method the parameter hides the field of the
        // same name, so the switch reads the value passed in.
        switch (food) {
            // Values step by 58 per 两, that is per 50 grams: 3两 gives 174, 1斤 gives 580 and 2斤
            // gives 1160.
            case "米饭":
                switch (standard_type) {
                    // Each row sets three things together: the page label as kilocalories per
                    // weight, the summary as name, weight and kilocalories with no spaces, and the
                    // count that save adds up.
                    case "1两（50克）":
                        mifan_r.setText("58千卡/1两");
                        mifan_s = "米饭1两58千卡";
                        mifan_t = 58;
                        break;
                    case "2两（100克）":
                        mifan_r.setText("116千卡/2两");
                        mifan_s = "米饭2两116千卡";
                        mifan_t = 116;
                        break;
                    case "3两（150克）":
                        mifan_r.setText("174千卡/3两");
                        mifan_s = "米饭3两174千卡";
                        mifan_t = 174;
                        break;
                    case "4两（200克）":
                        mifan_r.setText("232千卡/4两");
                        mifan_s = "米饭4两232千卡";
                        mifan_t = 232;
                        break;
                    case "5两（250克）":
                        mifan_r.setText("290千卡/5两");
                        mifan_s = "米饭5两290千卡";
                        mifan_t = 290;
                        break;
                    case "6两（300克）":
                        mifan_r.setText("348千卡/6两");
                        mifan_s = "米饭6两348千卡";
                        mifan_t = 348;
                        break;
                    case "7两（350克）":
                        mifan_r.setText("406千卡/7两");
                        mifan_s = "米饭7两406千卡";
                        mifan_t = 406;
                        break;
                    case "8两（400克）":
                        mifan_r.setText("464千卡/8两");
                        mifan_s = "米饭8两464千卡";
                        mifan_t = 464;
                        break;
                    case "9两（450克）":
                        mifan_r.setText("522千卡/9两");
                        mifan_s = "米饭9两522千卡";
                        mifan_t = 522;
                        break;
                    // From this row on the weight reads in 斤 and 两, with 1斤 equal to ten 两, so
                    // this row is 10 × 58 = 580.
                    case "1斤（500克）":
                        mifan_r.setText("580千卡/1斤");
                        mifan_s = "米饭1斤580千卡";
                        mifan_t = 580;
                        break;
                    case "1斤1两（550克）":
                        mifan_r.setText("638千卡/1斤1两");
                        mifan_s = "米饭1斤1两638千卡";
                        mifan_t = 638;
                        break;
                    case "1斤2两（600克）":
                        mifan_r.setText("696千卡/1斤2两");
                        mifan_s = "米饭1斤2两696千卡";
                        mifan_t = 696;
                        break;
                    case "1斤3两（650克）":
                        mifan_r.setText("754千卡/1斤3两");
                        mifan_s = "米饭1斤3两754千卡";
                        mifan_t = 754;
                        break;
                    case "1斤4两（700克）":
                        mifan_r.setText("812千卡/1斤4两");
                        mifan_s = "米饭1斤4两812千卡";
                        mifan_t = 812;
                        break;
                    case "1斤5两（750克）":
                        mifan_r.setText("870千卡/1斤5两");
                        mifan_s = "米饭1斤5两870千卡";
                        mifan_t = 870;
                        break;
                    case "1斤6两（800克）":
                        mifan_r.setText("928千卡/1斤6两");
                        mifan_s = "米饭1斤6两928千卡";
                        mifan_t = 928;
                        break;
                    case "1斤7两（850克）":
                        mifan_r.setText("986千卡/1斤7两");
                        mifan_s = "米饭1斤7两986千卡";
                        mifan_t = 986;
                        break;
                    case "1斤8两（900克）":
                        mifan_r.setText("1044千卡/1斤8两");
                        mifan_s = "米饭1斤8两1044千卡";
                        mifan_t = 1044;
                        break;
                    case "1斤9两（950克）":
                        mifan_r.setText("1102千卡/1斤9两");
                        mifan_s = "米饭1斤9两1102千卡";
                        mifan_t = 1102;
                        break;
                    // The last row is twenty 两, so 20 × 58 = 1160, the most that 米饭 can add to the
                    // total.
                    case "2斤（1000克）":
                        mifan_r.setText("1160千卡/2斤");
                        mifan_s = "米饭2斤1160千卡";
                        mifan_t = 1160;
                        break;
                }
                // Without this break, control would fall into the 馒头 case, whose inner switch
                // matches the same weight, and 馒头's fields would be overwritten as well.
                break;
            // Values step by 110 per 两: 5两 gives 550, 1斤5两 gives 1650 and 2斤 gives 2200.
            case "馒头":
                switch (standard_type) {
                    case "1两（50克）":
                        mantou_r.setText("110千卡/1两");
                        mantou_s = "馒头1两110千卡";
                        mantou_t = 110;
                        break;
                    case "2两（100克）":
                        mantou_r.setText("220千卡/2两");
                        mantou_s = "馒头2两220千卡";
                        mantou_t = 220;
                        break;
                    case "3两（150克）":
                        mantou_r.setText("330千卡/3两");
                        mantou_s = "馒头3两330千卡";
                        mantou_t = 330;
                        break;
                    case "4两（200克）":
                        mantou_r.setText("440千卡/4两");
                        mantou_s = "馒头4两440千卡";
                        mantou_t = 440;
                        break;
                    case "5两（250克）":
                        mantou_r.setText("550千卡/5两");
                        mantou_s = "馒头5两550千卡";
                        mantou_t = 550;
                        break;
                    case "6两（300克）":
                        mantou_r.setText("660千卡/6两");
                        mantou_s = "馒头6两660千卡";
                        mantou_t = 660;
                        break;
                    case "7两（350克）":
                        mantou_r.setText("770千卡/7两");
                        mantou_s = "馒头7两770千卡";
                        mantou_t = 770;
                        break;
                    case "8两（400克）":
                        mantou_r.setText("880千卡/8两");
                        mantou_s = "馒头8两880千卡";
                        mantou_t = 880;
                        break;
                    case "9两（450克）":
                        mantou_r.setText("990千卡/9两");
                        mantou_s = "馒头9两990千卡";
                        mantou_t = 990;
                        break;
                    // Ten 两 at 110 each gives 1100, the first row written in 斤.
                    case "1斤（500克）":
                        mantou_r.setText("1100千卡/1斤");
                        mantou_s = "馒头1斤1100千卡";
                        mantou_t = 1100;
                        break;
                    case "1斤1两（550克）":
                        mantou_r.setText("1210千卡/1斤1两");
                        mantou_s = "馒头1斤1两1210千卡";
                        mantou_t = 1210;
                        break;
                    case "1斤2两（600克）":
                        mantou_r.setText("1320千卡/1斤2两");
                        mantou_s = "馒头1斤2两1320千卡";
                        mantou_t = 1320;
                        break;
                    case "1斤3两（650克）":
                        mantou_r.setText("1430千卡/1斤3两");
                        mantou_s = "馒头1斤3两1430千卡";
                        mantou_t = 1430;
                        break;
                    case "1斤4两（700克）":
                        mantou_r.setText("1540千卡/1斤4两");
                        mantou_s = "馒头1斤4两1540千卡";
                        mantou_t = 1540;
                        break;
                    case "1斤5两（750克）":
                        mantou_r.setText("1650千卡/1斤5两");
                        mantou_s = "馒头1斤5两1650千卡";
                        mantou_t = 1650;
                        break;
                    case "1斤6两（800克）":
                        mantou_r.setText("1760千卡/1斤6两");
                        mantou_s = "馒头1斤6两1760千卡";
                        mantou_t = 1760;
                        break;
                    case "1斤7两（850克）":
                        mantou_r.setText("1870千卡/1斤7两");
                        mantou_s = "馒头1斤7两1870千卡";
                        mantou_t = 1870;
                        break;
                    case "1斤8两（900克）":
                        mantou_r.setText("1980千卡/1斤8两");
                        mantou_s = "馒头1斤8两1980千卡";
                        mantou_t = 1980;
                        break;
                    case "1斤9两（950克）":
                        mantou_r.setText("2090千卡/1斤9两");
                        mantou_s = "馒头1斤9两2090千卡";
                        mantou_t = 2090;
                        break;
                    case "2斤（1000克）":
                        mantou_r.setText("2200千卡/2斤");
                        mantou_s = "馒头2斤2200千卡";
                        mantou_t = 2200;
                        break;
                }
                break;
            // The rate is 85 per 两. For example, 4两 gives 340 and 2斤 gives 1700.
            case "窝头":
                // Four 两 at 85 each lands on 340, the row below the 3两 entry of 255.
                switch (standard_type) {
                    case "1两（50克）":
                        wotou_r.setText("85千卡/1两");
                        wotou_s = "窝头1两85千卡";
                        wotou_t = 85;
                        break;
                    case "2两（100克）":
                        wotou_r.setText("170千卡/2两");
                        wotou_s = "窝头2两170千卡";
                        wotou_t = 170;
                        break;
                    case "3两（150克）":
                        wotou_r.setText("255千卡/3两");
                        wotou_s = "窝头3两255千卡";
                        wotou_t = 255;
                        break;
                    case "4两（200克）":
                        wotou_r.setText("340千卡/4两");
                        wotou_s = "窝头4两340千卡";
                        wotou_t = 340;
                        break;
                    case "5两（250克）":
                        wotou_r.setText("425千卡/5两");
                        wotou_s = "窝头5两425千卡";
                        wotou_t = 425;
                        break;
                    case "6两（300克）":
                        wotou_r.setText("510千卡/6两");
                        wotou_s = "窝头6两510千卡";
                        wotou_t = 510;
                        break;
                    case "7两（350克）":
                        wotou_r.setText("595千卡/7两");
                        wotou_s = "窝头7两595千卡";
                        wotou_t = 595;
                        break;
                    case "8两（400克）":
                        wotou_r.setText("680千卡/8两");
                        wotou_s = "窝头8两680千卡";
                        wotou_t = 680;
                        break;
                    case "9两（450克）":
                        wotou_r.setText("765千卡/9两");
                        wotou_s = "窝头9两765千卡";
                        wotou_t = 765;
                        break;
                    case "1斤（500克）":
                        wotou_r.setText("850千卡/1斤");
                        wotou_s = "窝头1斤850千卡";
                        wotou_t = 850;
                        break;
                    case "1斤1两（550克）":
                        wotou_r.setText("935千卡/1斤1两");
                        wotou_s = "窝头1斤1两935千卡";
                        wotou_t = 935;
                        break;
                    case "1斤2两（600克）":
                        wotou_r.setText("1020千卡/1斤2两");
                        wotou_s = "窝头1斤2两1020千卡";
                        wotou_t = 1020;
                        break;
                    case "1斤3两（650克）":
                        wotou_r.setText("1105千卡/1斤3两");
                        wotou_s = "窝头1斤3两1105千卡";
                        wotou_t = 1105;
                        break;
                    case "1斤4两（700克）":
                        wotou_r.setText("1190千卡/1斤4两");
                        wotou_s = "窝头1斤4两1190千卡";
                        wotou_t = 1190;
                        break;
                    case "1斤5两（750克）":
                        wotou_r.setText("1275千卡/1斤5两");
                        wotou_s = "窝头1斤5两1275千卡";
                        wotou_t = 1275;
                        break;
                    case "1斤6两（800克）":
                        wotou_r.setText("1360千卡/1斤6两");
                        wotou_s = "窝头1斤6两1360千卡";
                        wotou_t = 1360;
                        break;
                    case "1斤7两（850克）":
                        wotou_r.setText("1445千卡/1斤7两");
                        wotou_s = "窝头1斤7两1445千卡";
                        wotou_t = 1445;
                        break;
                    case "1斤8两（900克）":
                        wotou_r.setText("1530千卡/1斤8两");
                        wotou_s = "窝头1斤8两1530千卡";
                        wotou_t = 1530;
                        break;
                    case "1斤9两（950克）":
                        wotou_r.setText("1615千卡/1斤9两");
                        wotou_s = "窝头1斤9两1615千卡";
                        wotou_t = 1615;
                        break;
                    case "2斤（1000克）":
                        wotou_r.setText("1700千卡/2斤");
                        wotou_s = "窝头2斤1700千卡";
                        wotou_t = 1700;
                        break;
                }
                break;
            // Values step by 126 per 两: 4两 gives 504, 1斤 gives 1260 and 2斤 gives 2520.
            case "饺子":
                switch (standard_type) {
                    case "1两（50克）":
                        jiaozi_r.setText("126千卡/1两");
                        jiaozi_s = "饺子1两126千卡";
                        jiaozi_t = 126;
                        break;
                    case "2两（100克）":
                        jiaozi_r.setText("252千卡/2两");
                        jiaozi_s = "饺子2两252千卡";
                        jiaozi_t = 252;
                        break;
                    case "3两（150克）":
                        jiaozi_r.setText("378千卡/3两");
                        jiaozi_s = "饺子3两378千卡";
                        jiaozi_t = 378;
                        break;
                    case "4两（200克）":
                        jiaozi_r.setText("504千卡/4两");
                        jiaozi_s = "饺子4两504千卡";
                        jiaozi_t = 504;
                        break;
                    case "5两（250克）":
                        jiaozi_r.setText("630千卡/5两");
                        jiaozi_s = "饺子5两630千卡";
                        jiaozi_t = 630;
                        break;
                    case "6两（300克）":
                        jiaozi_r.setText("756千卡/6两");
                        jiaozi_s = "饺子6两756千卡";
                        jiaozi_t = 756;
                        break;
                    case "7两（350克）":
                        jiaozi_r.setText("882千卡/7两");
                        jiaozi_s = "饺子7两882千卡";
                        jiaozi_t = 882;
                        break;
                    case "8两（400克）":
                        jiaozi_r.setText("1008千卡/8两");
                        jiaozi_s = "饺子8两1008千卡";
                        jiaozi_t = 1008;
                        break;
                    case "9两（450克）":
                        jiaozi_r.setText("1134千卡/9两");
                        jiaozi_s = "饺子9两1134千卡";
                        jiaozi_t = 1134;
                        break;
                    // Ten 两 at 126 each gives 1260.
                    case "1斤（500克）":
                        jiaozi_r.setText("1260千卡/1斤");
                        jiaozi_s = "饺子1斤1260千卡";
                        jiaozi_t = 1260;
                        break;
                    case "1斤1两（550克）":
                        jiaozi_r.setText("1386千卡/1斤1两");
                        jiaozi_s = "饺子1斤1两1386千卡";
                        jiaozi_t = 1386;
                        break;
                    case "1斤2两（600克）":
                        jiaozi_r.setText("1512千卡/1斤2两");
                        jiaozi_s = "饺子1斤2两1512千卡";
                        jiaozi_t = 1512;
                        break;
                    case "1斤3两（650克）":
                        jiaozi_r.setText("1638千卡/1斤3两");
                        jiaozi_s = "饺子1斤3两1638千卡";
                        jiaozi_t = 1638;
                        break;
                    case "1斤4两（700克）":
                        jiaozi_r.setText("1764千卡/1斤4两");
                        jiaozi_s = "饺子1斤4两1764千卡";
                        jiaozi_t = 1764;
                        break;
                    case "1斤5两（750克）":
                        jiaozi_r.setText("1890千卡/1斤5两");
                        jiaozi_s = "饺子1斤5两1890千卡";
                        jiaozi_t = 1890;
                        break;
                    case "1斤6两（800克）":
                        jiaozi_r.setText("2016千卡/1斤6两");
                        jiaozi_s = "饺子1斤6两2016千卡";
                        jiaozi_t = 2016;
                        break;
                    case "1斤7两（850克）":
                        jiaozi_r.setText("2142千卡/1斤7两");
                        jiaozi_s = "饺子1斤7两2142千卡";
                        jiaozi_t = 2142;
                        break;
                    case "1斤8两（900克）":
                        jiaozi_r.setText("2268千卡/1斤8两");
                        jiaozi_s = "饺子1斤8两2268千卡";
                        jiaozi_t = 2268;
                        break;
                    case "1斤9两（950克）":
                        jiaozi_r.setText("2394千卡/1斤9两");
                        jiaozi_s = "饺子1斤9两2394千卡";
                        jiaozi_t = 2394;
                        break;
                    case "2斤（1000克）":
                        jiaozi_r.setText("2520千卡/2斤");
                        jiaozi_s = "饺子2斤2520千卡";
                        jiaozi_t = 2520;
                        break;
                }
                break;
            // Values step by 113 per 两: 2两 gives 226, 1斤1两 gives 1243 and 2斤 gives 2260.
            case "包子":
                switch (standard_type) {
                    case "1两（50克）":
                        baozi_r.setText("113千卡/1两");
                        baozi_s = "包子1两113千卡";
                        baozi_t = 113;
                        break;
                    case "2两（100克）":
                        baozi_r.setText("226千卡/2两");
                        baozi_s = "包子2两226千卡";
                        baozi_t = 226;
                        break;
                    case "3两（150克）":
                        baozi_r.setText("339千卡/3两");
                        baozi_s = "包子3两339千卡";
                        baozi_t = 339;
                        break;
                    case "4两（200克）":
                        baozi_r.setText("452千卡/4两");
                        baozi_s = "包子4两452千卡";
                        baozi_t = 452;
                        break;
                    case "5两（250克）":
                        baozi_r.setText("565千卡/5两");
                        baozi_s = "包子5两565千卡";
                        baozi_t = 565;
                        break;
                    case "6两（300克）":
                        baozi_r.setText("678千卡/6两");
                        baozi_s = "包子6两678千卡";
                        baozi_t = 678;
                        break;
                    case "7两（350克）":
                        baozi_r.setText("791千卡/7两");
                        baozi_s = "包子7两791千卡";
                        baozi_t = 791;
                        break;
                    case "8两（400克）":
                        baozi_r.setText("904千卡/8两");
                        baozi_s = "包子8两904千卡";
                        baozi_t = 904;
                        break;
                    case "9两（450克）":
                        baozi_r.setText("1017千卡/9两");
                        baozi_s = "包子9两1017千卡";
                        baozi_t = 1017;
                        break;
                    case "1斤（500克）":
                        baozi_r.setText("1130千卡/1斤");
                        baozi_s = "包子1斤1130千卡";
                        baozi_t = 1130;
                        break;
                    // Eleven 两 at 113 each gives 1243.
                    case "1斤1两（550克）":
                        baozi_r.setText("1243千卡/1斤1两");
                        baozi_s = "包子1斤1两1243千卡";
                        baozi_t = 1243;
                        break;
                    case "1斤2两（600克）":
                        baozi_r.setText("1356千卡/1斤2两");
                        baozi_s = "包子1斤2两1356千卡";
                        baozi_t = 1356;
                        break;
                    case "1斤3两（650克）":
                        baozi_r.setText("1469千卡/1斤3两");
                        baozi_s = "包子1斤3两1469千卡";
                        baozi_t = 1469;
                        break;
                    case "1斤4两（700克）":
                        baozi_r.setText("1582千卡/1斤4两");
                        baozi_s = "包子1斤4两1582千卡";
                        baozi_t = 1582;
                        break;
                    case "1斤5两（750克）":
                        baozi_r.setText("1695千卡/1斤5两");
                        baozi_s = "包子1斤5两1695千卡";
                        baozi_t = 1695;
                        break;
                    case "1斤6两（800克）":
                        baozi_r.setText("1808千卡/1斤6两");
                        baozi_s = "包子1斤6两1808千卡";
                        baozi_t = 1808;
                        break;
                    case "1斤7两（850克）":
                        baozi_r.setText("1921千卡/1斤7两");
                        baozi_s = "包子1斤7两1921千卡";
                        baozi_t = 1921;
                        break;
                    case "1斤8两（900克）":
                        baozi_r.setText("2034千卡/1斤8两");
                        baozi_s = "包子1斤8两2034千卡";
                        baozi_t = 2034;
                        break;
                    case "1斤9两（950克）":
                        baozi_r.setText("2147千卡/1斤9两");
                        baozi_s = "包子1斤9两2147千卡";
                        baozi_t = 2147;
                        break;
                    case "2斤（1000克）":
                        baozi_r.setText("2260千卡/2斤");
                        baozi_s = "包子2斤2260千卡";
                        baozi_t = 2260;
                        break;
                }
                break;
            // Values step by 142 per 两: 3两 gives 426, 1斤 gives 1420 and 2斤 gives 2840.
            case "面条":
                switch (standard_type) {
                    case "1两（50克）":
                        miantiao_r.setText("142千卡/1两");
                        miantiao_s = "面条1两142千卡";
                        miantiao_t = 142;
                        break;
                    case "2两（100克）":
                        miantiao_r.setText("284千卡/2两");
                        miantiao_s = "面条2两284千卡";
                        miantiao_t = 284;
                        break;
                    case "3两（150克）":
                        miantiao_r.setText("426千卡/3两");
                        miantiao_s = "面条3两426千卡";
                        miantiao_t = 426;
                        break;
                    case "4两（200克）":
                        miantiao_r.setText("568千卡/4两");
                        miantiao_s = "面条4两568千卡";
                        miantiao_t = 568;
                        break;
                    case "5两（250克）":
                        miantiao_r.setText("710千卡/5两");
                        miantiao_s = "面条5两710千卡";
                        miantiao_t = 710;
                        break;
                    case "6两（300克）":
                        miantiao_r.setText("852千卡/6两");
                        miantiao_s = "面条6两852千卡";
                        miantiao_t = 852;
                        break;
                    case "7两（350克）":
                        miantiao_r.setText("994千卡/7两");
                        miantiao_s = "面条7两994千卡";
                        miantiao_t = 994;
                        break;
                    case "8两（400克）":
                        miantiao_r.setText("1136千卡/8两");
                        miantiao_s = "面条8两1136千卡";
                        miantiao_t = 1136;
                        break;
                    case "9两（450克）":
                        miantiao_r.setText("1278千卡/9两");
                        miantiao_s = "面条9两1278千卡";
                        miantiao_t = 1278;
                        break;
                    // Ten 两 at 142 each gives 1420.
                    case "1斤（500克）":
                        miantiao_r.setText("1420千卡/1斤");
                        miantiao_s = "面条1斤1420千卡";
                        miantiao_t = 1420;
                        break;
                    case "1斤1两（550克）":
                        miantiao_r.setText("1562千卡/1斤1两");
                        miantiao_s = "面条1斤1两1562千卡";
                        miantiao_t = 1562;
                        break;
                    case "1斤2两（600克）":
                        miantiao_r.setText("1704千卡/1斤2两");
                        miantiao_s = "面条1斤2两1704千卡";
                        miantiao_t = 1704;
                        break;
                    case "1斤3两（650克）":
                        miantiao_r.setText("1846千卡/1斤3两");
                        miantiao_s = "面条1斤3两1846千卡";
                        miantiao_t = 1846;
                        break;
                    case "1斤4两（700克）":
                        miantiao_r.setText("1988千卡/1斤4两");
                        miantiao_s = "面条1斤4两1988千卡";
                        miantiao_t = 1988;
                        break;
                    case "1斤5两（750克）":
                        miantiao_r.setText("2130千卡/1斤5两");
                        miantiao_s = "面条1斤5两2130千卡";
                        miantiao_t = 2130;
                        break;
                    case "1斤6两（800克）":
                        miantiao_r.setText("2272千卡/1斤6两");
                        miantiao_s = "面条1斤6两2272千卡";
                        miantiao_t = 2272;
                        break;
                    case "1斤7两（850克）":
                        miantiao_r.setText("2414千卡/1斤7两");
                        miantiao_s = "面条1斤7两2414千卡";
                        miantiao_t = 2414;
                        break;
                    case "1斤8两（900克）":
                        miantiao_r.setText("2556千卡/1斤8两");
                        miantiao_s = "面条1斤8两2556千卡";
                        miantiao_t = 2556;
                        break;
                    case "1斤9两（950克）":
                        miantiao_r.setText("2698千卡/1斤9两");
                        miantiao_s = "面条1斤9两2698千卡";
                        miantiao_t = 2698;
                        break;
                    case "2斤（1000克）":
                        miantiao_r.setText("2840千卡/2斤");
                        miantiao_s = "面条2斤2840千卡";
                        miantiao_t = 2840;
                        break;
                }
                break;
            // Values step by 162 per 两: 6两 gives 972, 1斤2两 gives 1944 and 2斤 gives 3240.
            case "荞麦":
                switch (standard_type) {
                    case "1两（50克）":
                        qiaomai_r.setText("162千卡/1两");
                        qiaomai_s = "荞麦1两162千卡";
                        qiaomai_t = 162;
                        break;
                    case "2两（100克）":
                        qiaomai_r.setText("324千卡/2两");
                        qiaomai_s = "荞麦2两324千卡";
                        qiaomai_t = 324;
                        break;
                    case "3两（150克）":
                        qiaomai_r.setText("486千卡/3两");
                        qiaomai_s = "荞麦3两486千卡";
                        qiaomai_t = 486;
                        break;
                    case "4两（200克）":
                        qiaomai_r.setText("648千卡/4两");
                        qiaomai_s = "荞麦4两648千卡";
                        qiaomai_t = 648;
                        break;
                    case "5两（250克）":
                        qiaomai_r.setText("810千卡/5两");
                        qiaomai_s = "荞麦5两810千卡";
                        qiaomai_t = 810;
                        break;
                    case "6两（300克）":
                        qiaomai_r.setText("972千卡/6两");
                        qiaomai_s = "荞麦6两972千卡";
                        qiaomai_t = 972;
                        break;
                    case "7两（350克）":
                        qiaomai_r.setText("1134千卡/7两");
                        qiaomai_s = "荞麦7两1134千卡";
                        qiaomai_t = 1134;
                        break;
                    case "8两（400克）":
                        qiaomai_r.setText("1296千卡/8两");
                        qiaomai_s = "荞麦8两1296千卡";
                        qiaomai_t = 1296;
                        break;
                    case "9两（450克）":
                        qiaomai_r.setText("1458千卡/9两");
                        qiaomai_s = "荞麦9两1458千卡";
                        qiaomai_t = 1458;
                        break;
                    case "1斤（500克）":
                        qiaomai_r.setText("1620千卡/1斤");
                        qiaomai_s = "荞麦1斤1620千卡";
                        qiaomai_t = 1620;
                        break;
                    case "1斤1两（550克）":
                        qiaomai_r.setText("1782千卡/1斤1两");
                        qiaomai_s = "荞麦1斤1两1782千卡";
                        qiaomai_t = 1782;
                        break;
                    // Twelve 两 at 162 each gives 1944.
                    case "1斤2两（600克）":
                        qiaomai_r.setText("1944千卡/1斤2两");
                        qiaomai_s = "荞麦1斤2两1944千卡";
                        qiaomai_t = 1944;
                        break;
                    case "1斤3两（650克）":
                        qiaomai_r.setText("2106千卡/1斤3两");
                        qiaomai_s = "荞麦1斤3两2106千卡";
                        qiaomai_t = 2106;
                        break;
                    case "1斤4两（700克）":
                        qiaomai_r.setText("2268千卡/1斤4两");
                        qiaomai_s = "荞麦1斤4两2268千卡";
                        qiaomai_t = 2268;
                        break;
                    case "1斤5两（750克）":
                        qiaomai_r.setText("2430千卡/1斤5两");
                        qiaomai_s = "荞麦1斤5两2430千卡";
                        qiaomai_t = 2430;
                        break;
                    case "1斤6两（800克）":
                        qiaomai_r.setText("2592千卡/1斤6两");
                        qiaomai_s = "荞麦1斤6两2592千卡";
                        qiaomai_t = 2592;
                        break;
                    case "1斤7两（850克）":
                        qiaomai_r.setText("2754千卡/1斤7两");
                        qiaomai_s = "荞麦1斤7两2754千卡";
                        qiaomai_t = 2754;
                        break;
                    case "1斤8两（900克）":
                        qiaomai_r.setText("2916千卡/1斤8两");
                        qiaomai_s = "荞麦1斤8两2916千卡";
                        qiaomai_t = 2916;
                        break;
                    case "1斤9两（950克）":
                        qiaomai_r.setText("3078千卡/1斤9两");
                        qiaomai_s = "荞麦1斤9两3078千卡";
                        qiaomai_t = 3078;
                        break;
                    case "2斤（1000克）":
                        qiaomai_r.setText("3240千卡/2斤");
                        qiaomai_s = "荞麦2斤3240千卡";
                        qiaomai_t = 3240;
                        break;
                }
                break;
            // Values step by 188 per 两, the highest rate on the first page: 5两 gives 940, 1斤 gives
            // 1880 and 2斤 gives 3760.
            case "莜麦":
                switch (standard_type) {
                    case "1两（50克）":
                        youmai_r.setText("188千卡/1两");
                        youmai_s = "莜麦1两188千卡";
                        youmai_t = 188;
                        break;
                    case "2两（100克）":
                        youmai_r.setText("376千卡/2两");
                        youmai_s = "莜麦2两376千卡";
                        youmai_t = 376;
                        break;
                    case "3两（150克）":
                        youmai_r.setText("564千卡/3两");
                        youmai_s = "莜麦3两564千卡";
                        youmai_t = 564;
                        break;
                    case "4两（200克）":
                        youmai_r.setText("752千卡/4两");
                        youmai_s = "莜麦4两752千卡";
                        youmai_t = 752;
                        break;
                    case "5两（250克）":
                        youmai_r.setText("940千卡/5两");
                        youmai_s = "莜麦5两940千卡";
                        youmai_t = 940;
                        break;
                    case "6两（300克）":
                        youmai_r.setText("1128千卡/6两");
                        youmai_s = "莜麦6两1128千卡";
                        youmai_t = 1128;
                        break;
                    case "7两（350克）":
                        youmai_r.setText("1316千卡/7两");
                        youmai_s = "莜麦7两1316千卡";
                        youmai_t = 1316;
                        break;
                    case "8两（400克）":
                        youmai_r.setText("1504千卡/8两");
                        youmai_s = "莜麦8两1504千卡";
                        youmai_t = 1504;
                        break;
                    case "9两（450克）":
                        youmai_r.setText("1692千卡/9两");
                        youmai_s = "莜麦9两1692千卡";
                        youmai_t = 1692;
                        break;
                    // Ten 两 at 188 each gives 1880.
                    case "1斤（500克）":
                        youmai_r.setText("1880千卡/1斤");
                        youmai_s = "莜麦1斤1880千卡";
                        youmai_t = 1880;
                        break;
                    case "1斤1两（550克）":
                        youmai_r.setText("2068千卡/1斤1两");
                        youmai_s = "莜麦1斤1两2068千卡";
                        youmai_t = 2068;
                        break;
                    case "1斤2两（600克）":
                        youmai_r.setText("2256千卡/1斤2两");
                        youmai_s = "莜麦1斤2两2256千卡";
                        youmai_t = 2256;
                        break;
                    case "1斤3两（650克）":
                        youmai_r.setText("2444千卡/1斤3两");
                        youmai_s = "莜麦1斤3两2444千卡";
                        youmai_t = 2444;
                        break;
                    case "1斤4两（700克）":
                        youmai_r.setText("2632千卡/1斤4两");
                        youmai_s = "莜麦1斤4两2632千卡";
                        youmai_t = 2632;
                        break;
                    case "1斤5两（750克）":
                        youmai_r.setText("2820千卡/1斤5两");
                        youmai_s = "莜麦1斤5两2820千卡";
                        youmai_t = 2820;
                        break;
                    case "1斤6两（800克）":
                        youmai_r.setText("3008千卡/1斤6两");
                        youmai_s = "莜麦1斤6两3008千卡";
                        youmai_t = 3008;
                        break;
                    case "1斤7两（850克）":
                        youmai_r.setText("3196千卡/1斤7两");
                        youmai_s = "莜麦1斤7两3196千卡";
                        youmai_t = 3196;
                        break;
                    case "1斤8两（900克）":
                        youmai_r.setText("3384千卡/1斤8两");
                        youmai_s = "莜麦1斤8两3384千卡";
                        youmai_t = 3384;
                        break;
                    case "1斤9两（950克）":
                        youmai_r.setText("3572千卡/1斤9两");
                        youmai_s = "莜麦1斤9两3572千卡";
                        youmai_t = 3572;
                        break;
                    case "2斤（1000克）":
                        youmai_r.setText("3760千卡/2斤");
                        youmai_s = "莜麦2斤3760千卡";
                        youmai_t = 3760;
                        break;
                }
                break;

            // First branch for the second page; values step by 72 per 两: 3两 gives 216, 1斤 gives
            // 720 and 2斤 gives 1440.
            case "鸡蛋":
                switch (standard_type) {
                    case "1两（50克）":
                        jidan_r.setText("72千卡/1两");
                        jidan_s = "鸡蛋1两72千卡";
                        jidan_t = 72;
                        break;
                    case "2两（100克）":
                        jidan_r.setText("144千卡/2两");
                        jidan_s = "鸡蛋2两144千卡";
                        jidan_t = 144;
                        break;
                    case "3两（150克）":
                        jidan_r.setText("216千卡/3两");
                        jidan_s = "鸡蛋3两216千卡";
                        jidan_t = 216;
                        break;
                    case "4两（200克）":
                        jidan_r.setText("288千卡/4两");
                        jidan_s = "鸡蛋4两288千卡";
                        jidan_t = 288;
                        break;
                    case "5两（250克）":
                        jidan_r.setText("360千卡/5两");
                        jidan_s = "鸡蛋5两360千卡";
                        jidan_t = 360;
                        break;
                    case "6两（300克）":
                        jidan_r.setText("432千卡/6两");
                        jidan_s = "鸡蛋6两432千卡";
                        jidan_t = 432;
                        break;
                    case "7两（350克）":
                        jidan_r.setText("504千卡/7两");
                        jidan_s = "鸡蛋7两504千卡";
                        jidan_t = 504;
                        break;
                    case "8两（400克）":
                        jidan_r.setText("576千卡/8两");
                        jidan_s = "鸡蛋8两576千卡";
                        jidan_t = 576;
                        break;
                    case "9两（450克）":
                        jidan_r.setText("648千卡/9两");
                        jidan_s = "鸡蛋9两648千卡";
                        jidan_t = 648;
                        break;
                    // Ten 两 at 72 each gives 720.
                    case "1斤（500克）":
                        jidan_r.setText("720千卡/1斤");
                        jidan_s = "鸡蛋1斤720千卡";
                        jidan_t = 720;
                        break;
                    case "1斤1两（550克）":
                        jidan_r.setText("792千卡/1斤1两");
                        jidan_s = "鸡蛋1斤1两792千卡";
                        jidan_t = 792;
                        break;
                    case "1斤2两（600克）":
                        jidan_r.setText("864千卡/1斤2两");
                        jidan_s = "鸡蛋1斤2两864千卡";
                        jidan_t = 864;
                        break;
                    case "1斤3两（650克）":
                        jidan_r.setText("936千卡/1斤3两");
                        jidan_s = "鸡蛋1斤3两936千卡";
                        jidan_t = 936;
                        break;
                    case "1斤4两（700克）":
                        jidan_r.setText("1008千卡/1斤4两");
                        jidan_s = "鸡蛋1斤4两1008千卡";
                        jidan_t = 1008;
                        break;
                    case "1斤5两（750克）":
                        jidan_r.setText("1080千卡/1斤5两");
                        jidan_s = "鸡蛋1斤5两1080千卡";
                        jidan_t = 1080;
                        break;
                    case "1斤6两（800克）":
                        jidan_r.setText("1152千卡/1斤6两");
                        jidan_s = "鸡蛋1斤6两1152千卡";
                        jidan_t = 1152;
                        break;
                    case "1斤7两（850克）":
                        jidan_r.setText("1224千卡/1斤7两");
                        jidan_s = "鸡蛋1斤7两1224千卡";
                        jidan_t = 1224;
                        break;
                    case "1斤8两（900克）":
                        jidan_r.setText("1296千卡/1斤8两");
                        jidan_s = "鸡蛋1斤8两1296千卡";
                        jidan_t = 1296;
                        break;
                    case "1斤9两（950克）":
                        jidan_r.setText("1368千卡/1斤9两");
                        jidan_s = "鸡蛋1斤9两1368千卡";
                        jidan_t = 1368;
                        break;
                    case "2斤（1000克）":
                        jidan_r.setText("1440千卡/2斤");
                        jidan_s = "鸡蛋2斤1440千卡";
                        jidan_t = 1440;
                        break;
                }
                break;
            // Values step by 27 per 两, the lowest rate on the second page: 4两 gives 108, 1斤 gives
            // 270 and 2斤 gives 540.
            case "牛奶":
                switch (standard_type) {
                    case "1两（50克）":
                        niunai_r.setText("27千卡/1两");
                        niunai_s = "牛奶1两27千卡";
                        niunai_t = 27;
                        break;
                    case "2两（100克）":
                        niunai_r.setText("54千卡/2两");
                        niunai_s = "牛奶2两54千卡";
                        niunai_t = 54;
                        break;
                    case "3两（150克）":
                        niunai_r.setText("81千卡/3两");
                        niunai_s = "牛奶3两81千卡";
                        niunai_t = 81;
                        break;
                    case "4两（200克）":
                        niunai_r.setText("108千卡/4两");
                        niunai_s = "牛奶4两108千卡";
                        niunai_t = 108;
                        break;
                    case "5两（250克）":
                        niunai_r.setText("135千卡/5两");
                        niunai_s = "牛奶5两135千卡";
                        niunai_t = 135;
                        break;
                    case "6两（300克）":
                        niunai_r.setText("162千卡/6两");
                        niunai_s = "牛奶6两162千卡";
                        niunai_t = 162;
                        break;
                    case "7两（350克）":
                        niunai_r.setText("189千卡/7两");
                        niunai_s = "牛奶7两189千卡";
                        niunai_t = 189;
                        break;
                    case "8两（400克）":
                        niunai_r.setText("216千卡/8两");
                        niunai_s = "牛奶8两216千卡";
                        niunai_t = 216;
                        break;
                    case "9两（450克）":
                        niunai_r.setText("243千卡/9两");
                        niunai_s = "牛奶9两243千卡";
                        niunai_t = 243;
                        break;
                    // Ten 两 at 27 each gives 270.
                    case "1斤（500克）":
                        niunai_r.setText("270千卡/1斤");
                        niunai_s = "牛奶1斤270千卡";
                        niunai_t = 270;
                        break;
                    case "1斤1两（550克）":
                        niunai_r.setText("297千卡/1斤1两");
                        niunai_s = "牛奶1斤1两297千卡";
                        niunai_t = 297;
                        break;
                    case "1斤2两（600克）":
                        niunai_r.setText("324千卡/1斤2两");
                        niunai_s = "牛奶1斤2两324千卡";
                        niunai_t = 324;
                        break;
                    case "1斤3两（650克）":
                        niunai_r.setText("351千卡/1斤3两");
                        niunai_s = "牛奶1斤3两351千卡";
                        niunai_t = 351;
                        break;
                    case "1斤4两（700克）":
                        niunai_r.setText("378千卡/1斤4两");
                        niunai_s = "牛奶1斤4两378千卡";
                        niunai_t = 378;
                        break;
                    case "1斤5两（750克）":
                        niunai_r.setText("405千卡/1斤5两");
                        niunai_s = "牛奶1斤5两405千卡";
                        niunai_t = 405;
                        break;
                    case "1斤6两（800克）":
                        niunai_r.setText("432千卡/1斤6两");
                        niunai_s = "牛奶1斤6两432千卡";
                        niunai_t = 432;
                        break;
                    case "1斤7两（850克）":
                        niunai_r.setText("459千卡/1斤7两");
                        niunai_s = "牛奶1斤7两459千卡";
                        niunai_t = 459;
                        break;
                    case "1斤8两（900克）":
                        niunai_r.setText("486千卡/1斤8两");
                        niunai_s = "牛奶1斤8两486千卡";
                        niunai_t = 486;
                        break;
                    case "1斤9两（950克）":
                        niunai_r.setText("513千卡/1斤9两");
                        niunai_s = "牛奶1斤9两513千卡";
                        niunai_t = 513;
                        break;
                    case "2斤（1000克）":
                        niunai_r.setText("540千卡/2斤");
                        niunai_s = "牛奶2斤540千卡";
                        niunai_t = 540;
                        break;
                }
                break;
            // Values step by 197 per 两, the highest rate in any table: 2两 gives 394, 1斤 gives 1970
            // and 2斤 gives 3940, the largest single count showData can store.
            case "猪肉":
                switch (standard_type) {
                    case "1两（50克）":
                        zhurou_r.setText("197千卡/1两");
                        zhurou_s = "猪肉1两197千卡";
                        zhurou_t = 197;
                        break;
                    case "2两（100克）":
                        zhurou_r.setText("394千卡/2两");
                        zhurou_s = "猪肉2两394千卡";
                        zhurou_t = 394;
                        break;
                    case "3两（150克）":
                        zhurou_r.setText("591千卡/3两");
                        zhurou_s = "猪肉3两591千卡";
                        zhurou_t = 591;
                        break;
                    case "4两（200克）":
                        zhurou_r.setText("788千卡/4两");
                        zhurou_s = "猪肉4两788千卡";
                        zhurou_t = 788;
                        break;
                    case "5两（250克）":
                        zhurou_r.setText("985千卡/5两");
                        zhurou_s = "猪肉5两985千卡";
                        zhurou_t = 985;
                        break;
                    case "6两（300克）":
                        zhurou_r.setText("1182千卡/6两");
                        zhurou_s = "猪肉6两1182千卡";
                        zhurou_t = 1182;
                        break;
                    case "7两（350克）":
                        zhurou_r.setText("1379千卡/7两");
                        zhurou_s = "猪肉7两1379千卡";
                        zhurou_t = 1379;
                        break;
                    case "8两（400克）":
                        zhurou_r.setText("1576千卡/8两");
                        zhurou_s = "猪肉8两1576千卡";
                        zhurou_t = 1576;
                        break;
                    case "9两（450克）":
                        zhurou_r.setText("1773千卡/9两");
                        zhurou_s = "猪肉9两1773千卡";
                        zhurou_t = 1773;
                        break;
                    // Ten 两 at 197 each gives 1970.
                    case "1斤（500克）":
                        zhurou_r.setText("1970千卡/1斤");
                        zhurou_s = "猪肉1斤1970千卡";
                        zhurou_t = 1970;
                        break;
                    case "1斤1两（550克）":
                        zhurou_r.setText("2167千卡/1斤1两");
                        zhurou_s = "猪肉1斤1两2167千卡";
                        zhurou_t = 2167;
                        break;
                    case "1斤2两（600克）":
                        zhurou_r.setText("2364千卡/1斤2两");
                        zhurou_s = "猪肉1斤2两2364千卡";
                        zhurou_t = 2364;
                        break;
                    case "1斤3两（650克）":
                        zhurou_r.setText("2561千卡/1斤3两");
                        zhurou_s = "猪肉1斤3两2561千卡";
                        zhurou_t = 2561;
                        break;
                    case "1斤4两（700克）":
                        zhurou_r.setText("2758千卡/1斤4两");
                        zhurou_s = "猪肉1斤4两2758千卡";
                        zhurou_t = 2758;
                        break;
                    case "1斤5两（750克）":
                        zhurou_r.setText("2955千卡/1斤5两");
                        zhurou_s = "猪肉1斤5两2955千卡";
                        zhurou_t = 2955;
                        break;
                    case "1斤6两（800克）":
                        zhurou_r.setText("3152千卡/1斤6两");
                        zhurou_s = "猪肉1斤6两3152千卡";
                        zhurou_t = 3152;
                        break;
                    case "1斤7两（850克）":
                        zhurou_r.setText("3349千卡/1斤7两");
                        zhurou_s = "猪肉1斤7两3349千卡";
                        zhurou_t = 3349;
                        break;
                    case "1斤8两（900克）":
                        zhurou_r.setText("3546千卡/1斤8两");
                        zhurou_s = "猪肉1斤8两3546千卡";
                        zhurou_t = 3546;
                        break;
                    case "1斤9两（950克）":
                        zhurou_r.setText("3743千卡/1斤9两");
                        zhurou_s = "猪肉1斤9两3743千卡";
                        zhurou_t = 3743;
                        break;
                    case "2斤（1000克）":
                        zhurou_r.setText("3940千卡/2斤");
                        zhurou_s = "猪肉2斤3940千卡";
                        zhurou_t = 3940;
                        break;
                }
                break;
            // Values step by 101 per 两: 3两 gives 303, 1斤 gives 1010 and 2斤 gives 2020.
            case "羊肉":
                switch (standard_type) {
                    case "1两（50克）":
                        yangrou_r.setText("101千卡/1两");
                        yangrou_s = "羊肉1两101千卡";
                        yangrou_t = 101;
                        break;
                    case "2两（100克）":
                        yangrou_r.setText("202千卡/2两");
                        yangrou_s = "羊肉2两202千卡";
                        yangrou_t = 202;
                        break;
                    case "3两（150克）":
                        yangrou_r.setText("303千卡/3两");
                        yangrou_s = "羊肉3两303千卡";
                        yangrou_t = 303;
                        break;
                    case "4两（200克）":
                        yangrou_r.setText("404千卡/4两");
                        yangrou_s = "羊肉4两404千卡";
                        yangrou_t = 404;
                        break;
                    case "5两（250克）":
                        yangrou_r.setText("505千卡/5两");
                        yangrou_s = "羊肉5两505千卡";
                        yangrou_t = 505;
                        break;
                    case "6两（300克）":
                        yangrou_r.setText("606千卡/6两");
                        yangrou_s = "羊肉6两606千卡";
                        yangrou_t = 606;
                        break;
                    case "7两（350克）":
                        yangrou_r.setText("707千卡/7两");
                        yangrou_s = "羊肉7两707千卡";
                        yangrou_t = 707;
                        break;
                    case "8两（400克）":
                        yangrou_r.setText("808千卡/8两");
                        yangrou_s = "羊肉8两808千卡";
                        yangrou_t = 808;
                        break;
                    case "9两（450克）":
                        yangrou_r.setText("909千卡/9两");
                        yangrou_s = "羊肉9两909千卡";
                        yangrou_t = 909;
                        break;
                    // Ten 两 at 101 each gives 1010.
                    case "1斤（500克）":
                        yangrou_r.setText("1010千卡/1斤");
                        yangrou_s = "羊肉1斤1010千卡";
                        yangrou_t = 1010;
                        break;
                    case "1斤1两（550克）":
                        yangrou_r.setText("1111千卡/1斤1两");
                        yangrou_s = "羊肉1斤1两1111千卡";
                        yangrou_t = 1111;
                        break;
                    case "1斤2两（600克）":
                        yangrou_r.setText("1212千卡/1斤2两");
                        yangrou_s = "羊肉1斤2两1212千卡";
                        yangrou_t = 1212;
                        break;
                    case "1斤3两（650克）":
                        yangrou_r.setText("1313千卡/1斤3两");
                        yangrou_s = "羊肉1斤3两1313千卡";
                        yangrou_t = 1313;
                        break;
                    case "1斤4两（700克）":
                        yangrou_r.setText("1414千卡/1斤4两");
                        yangrou_s = "羊肉1斤4两1414千卡";
                        yangrou_t = 1414;
                        break;
                    case "1斤5两（750克）":
                        yangrou_r.setText("1515千卡/1斤5两");
                        yangrou_s = "羊肉1斤5两1515千卡";
                        yangrou_t = 1515;
                        break;
                    case "1斤6两（800克）":
                        yangrou_r.setText("1616千卡/1斤6两");
                        yangrou_s = "羊肉1斤6两1616千卡";
                        yangrou_t = 1616;
                        break;
                    case "1斤7两（850克）":
                        yangrou_r.setText("1717千卡/1斤7两");
                        yangrou_s = "羊肉1斤7两1717千卡";
                        yangrou_t = 1717;
                        break;
                    case "1斤8两（900克）":
                        yangrou_r.setText("1818千卡/1斤8两");
                        yangrou_s = "羊肉1斤8两1818千卡";
                        yangrou_t = 1818;
                        break;
                    case "1斤9两（950克）":
                        yangrou_r.setText("1919千卡/1斤9两");
                        yangrou_s = "羊肉1斤9两1919千卡";
                        yangrou_t = 1919;
                        break;
                    case "2斤（1000克）":
                        yangrou_r.setText("2020千卡/2斤");
                        yangrou_s = "羊肉2斤2020千卡";
                        yangrou_t = 2020;
                        break;
                }
                break;
            // Values step by 62 per 两: 5两 gives 310, 1斤 gives 620 and 2斤 gives 1240.
            case "牛肉":
                switch (standard_type) {
                    case "1两（50克）":
                        niurou_r.setText("62千卡/1两");
                        niurou_s = "牛肉1两62千卡";
                        niurou_t = 62;
                        break;
                    case "2两（100克）":
                        niurou_r.setText("124千卡/2两");
                        niurou_s = "牛肉2两124千卡";
                        niurou_t = 124;
                        break;
                    case "3两（150克）":
                        niurou_r.setText("186千卡/3两");
                        niurou_s = "牛肉3两186千卡";
                        niurou_t = 186;
                        break;
                    case "4两（200克）":
                        niurou_r.setText("248千卡/4两");
                        niurou_s = "牛肉4两248千卡";
                        niurou_t = 248;
                        break;
                    case "5两（250克）":
                        niurou_r.setText("310千卡/5两");
                        niurou_s = "牛肉5两310千卡";
                        niurou_t = 310;
                        break;
                    case "6两（300克）":
                        niurou_r.setText("372千卡/6两");
                        niurou_s = "牛肉6两372千卡";
                        niurou_t = 372;
                        break;
                    case "7两（350克）":
                        niurou_r.setText("434千卡/7两");
                        niurou_s = "牛肉7两434千卡";
                        niurou_t = 434;
                        break;
                    case "8两（400克）":
                        niurou_r.setText("496千卡/8两");
                        niurou_s = "牛肉8两496千卡";
                        niurou_t = 496;
                        break;
                    case "9两（450克）":
                        niurou_r.setText("558千卡/9两");
                        niurou_s = "牛肉9两558千卡";
                        niurou_t = 558;
                        break;
                    // Ten 两 at 62 each gives 620.
                    case "1斤（500克）":
                        niurou_r.setText("620千卡/1斤");
                        niurou_s = "牛肉1斤620千卡";
                        niurou_t = 620;
                        break;
                    case "1斤1两（550克）":
                        niurou_r.setText("682千卡/1斤1两");
                        niurou_s = "牛肉1斤1两682千卡";
                        niurou_t = 682;
                        break;
                    case "1斤2两（600克）":
                        niurou_r.setText("744千卡/1斤2两");
                        niurou_s = "牛肉1斤2两744千卡";
                        niurou_t = 744;
                        break;
                    case "1斤3两（650克）":
                        niurou_r.setText("806千卡/1斤3两");
                        niurou_s = "牛肉1斤3两806千卡";
                        niurou_t = 806;
                        break;
                    case "1斤4两（700克）":
                        niurou_r.setText("868千卡/1斤4两");
                        niurou_s = "牛肉1斤4两868千卡";
                        niurou_t = 868;
                        break;
                    case "1斤5两（750克）":
                        niurou_r.setText("930千卡/1斤5两");
                        niurou_s = "牛肉1斤5两930千卡";
                        niurou_t = 930;
                        break;
                    case "1斤6两（800克）":
                        niurou_r.setText("992千卡/1斤6两");
                        niurou_s = "牛肉1斤6两992千卡";
                        niurou_t = 992;
                        break;
                    case "1斤7两（850克）":
                        niurou_r.setText("1054千卡/1斤7两");
                        niurou_s = "牛肉1斤7两1054千卡";
                        niurou_t = 1054;
                        break;
                    case "1斤8两（900克）":
                        niurou_r.setText("1116千卡/1斤8两");
                        niurou_s = "牛肉1斤8两1116千卡";
                        niurou_t = 1116;
                        break;
                    case "1斤9两（950克）":
                        niurou_r.setText("1178千卡/1斤9两");
                        niurou_s = "牛肉1斤9两1178千卡";
                        niurou_t = 1178;
                        break;
                    case "2斤（1000克）":
                        niurou_r.setText("1240千卡/2斤");
                        niurou_s = "牛肉2斤1240千卡";
                        niurou_t = 1240;
                        break;
                }
                break;
            // Values step by 83 per 两: 2两 gives 166, 1斤 gives 830 and 2斤 gives 1660.
            case "鸡肉":
                switch (standard_type) {
                    case "1两（50克）":
                        jirou_r.setText("83千卡/1两");
                        jirou_s = "鸡肉1两83千卡";
                        jirou_t = 83;
                        break;
                    case "2两（100克）":
                        jirou_r.setText("166千卡/2两");
                        jirou_s = "鸡肉2两166千卡";
                        jirou_t = 166;
                        break;
                    case "3两（150克）":
                        jirou_r.setText("249千卡/3两");
                        jirou_s = "鸡肉3两249千卡";
                        jirou_t = 249;
                        break;
                    case "4两（200克）":
                        jirou_r.setText("332千卡/4两");
                        jirou_s = "鸡肉4两332千卡";
                        jirou_t = 332;
                        break;
                    case "5两（250克）":
                        jirou_r.setText("415千卡/5两");
                        jirou_s = "鸡肉5两415千卡";
                        jirou_t = 415;
                        break;
                    case "6两（300克）":
                        jirou_r.setText("498千卡/6两");
                        jirou_s = "鸡肉6两498千卡";
                        jirou_t = 498;
                        break;
                    case "7两（350克）":
                        jirou_r.setText("581千卡/7两");
                        jirou_s = "鸡肉7两581千卡";
                        jirou_t = 581;
                        break;
                    case "8两（400克）":
                        jirou_r.setText("664千卡/8两");
                        jirou_s = "鸡肉8两664千卡";
                        jirou_t = 664;
                        break;
                    case "9两（450克）":
                        jirou_r.setText("747千卡/9两");
                        jirou_s = "鸡肉9两747千卡";
                        jirou_t = 747;
                        break;
                    // Ten 两 at 83 each gives 830.
                    case "1斤（500克）":
                        jirou_r.setText("830千卡/1斤");
                        jirou_s = "鸡肉1斤830千卡";
                        jirou_t = 830;
                        break;
                    case "1斤1两（550克）":
                        jirou_r.setText("913千卡/1斤1两");
                        jirou_s = "鸡肉1斤1两913千卡";
                        jirou_t = 913;
                        break;
                    case "1斤2两（600克）":
                        jirou_r.setText("996千卡/1斤2两");
                        jirou_s = "鸡肉1斤2两996千卡";
                        jirou_t = 996;
                        break;
                    case "1斤3两（650克）":
                        jirou_r.setText("1079千卡/1斤3两");
                        jirou_s = "鸡肉1斤3两1079千卡";
                        jirou_t = 1079;
                        break;
                    case "1斤4两（700克）":
                        jirou_r.setText("1162千卡/1斤4两");
                        jirou_s = "鸡肉1斤4两1162千卡";
                        jirou_t = 1162;
                        break;
                    case "1斤5两（750克）":
                        jirou_r.setText("1245千卡/1斤5两");
                        jirou_s = "鸡肉1斤5两1245千卡";
                        jirou_t = 1245;
                        break;
                    case "1斤6两（800克）":
                        jirou_r.setText("1328千卡/1斤6两");
                        jirou_s = "鸡肉1斤6两1328千卡";
                        jirou_t = 1328;
                        break;
                    case "1斤7两（850克）":
                        jirou_r.setText("1411千卡/1斤7两");
                        jirou_s = "鸡肉1斤7两1411千卡";
                        jirou_t = 1411;
                        break;
                    case "1斤8两（900克）":
                        jirou_r.setText("1494千卡/1斤8两");
                        jirou_s = "鸡肉1斤8两1494千卡";
                        jirou_t = 1494;
                        break;
                    case "1斤9两（950克）":
                        jirou_r.setText("1577千卡/1斤9两");
                        jirou_s = "鸡肉1斤9两1577千卡";
                        jirou_t = 1577;
                        break;
                    case "2斤（1000克）":
                        jirou_r.setText("1660千卡/2斤");
                        jirou_s = "鸡肉2斤1660千卡";
                        jirou_t = 1660;
                        break;
                }
                break;
            // Values step by 54 per 两: 4两 gives 216, 1斤 gives 540 and 2斤 gives 1080.
            case "鱼肉":
                switch (standard_type) {
                    case "1两（50克）":
                        yurou_r.setText("54千卡/1两");
                        yurou_s = "鱼肉1两54千卡";
                        yurou_t = 54;
                        break;
                    case "2两（100克）":
                        yurou_r.setText("108千卡/2两");
                        yurou_s = "鱼肉2两108千卡";
                        yurou_t = 108;
                        break;
                    case "3两（150克）":
                        yurou_r.setText("162千卡/3两");
                        yurou_s = "鱼肉3两162千卡";
                        yurou_t = 162;
                        break;
                    case "4两（200克）":
                        yurou_r.setText("216千卡/4两");
                        yurou_s = "鱼肉4两216千卡";
                        yurou_t = 216;
                        break;
                    case "5两（250克）":
                        yurou_r.setText("270千卡/5两");
                        yurou_s = "鱼肉5两270千卡";
                        yurou_t = 270;
                        break;
                    case "6两（300克）":
                        yurou_r.setText("324千卡/6两");
                        yurou_s = "鱼肉6两324千卡";
                        yurou_t = 324;
                        break;
                    case "7两（350克）":
                        yurou_r.setText("378千卡/7两");
                        yurou_s = "鱼肉7两378千卡";
                        yurou_t = 378;
                        break;
                    case "8两（400克）":
                        yurou_r.setText("432千卡/8两");
                        yurou_s = "鱼肉8两432千卡";
                        yurou_t = 432;
                        break;
                    case "9两（450克）":
                        yurou_r.setText("486千卡/9两");
                        yurou_s = "鱼肉9两486千卡";
                        yurou_t = 486;
                        break;
                    // Ten 两 at 54 each gives 540.
                    case "1斤（500克）":
                        yurou_r.setText("540千卡/1斤");
                        yurou_s = "鱼肉1斤540千卡";
                        yurou_t = 540;
                        break;
                    case "1斤1两（550克）":
                        yurou_r.setText("594千卡/1斤1两");
                        yurou_s = "鱼肉1斤1两594千卡";
                        yurou_t = 594;
                        break;
                    case "1斤2两（600克）":
                        yurou_r.setText("648千卡/1斤2两");
                        yurou_s = "鱼肉1斤2两648千卡";
                        yurou_t = 648;
                        break;
                    case "1斤3两（650克）":
                        yurou_r.setText("702千卡/1斤3两");
                        yurou_s = "鱼肉1斤3两702千卡";
                        yurou_t = 702;
                        break;
                    case "1斤4两（700克）":
                        yurou_r.setText("756千卡/1斤4两");
                        yurou_s = "鱼肉1斤4两756千卡";
                        yurou_t = 756;
                        break;
                    case "1斤5两（750克）":
                        yurou_r.setText("810千卡/1斤5两");
                        yurou_s = "鱼肉1斤5两810千卡";
                        yurou_t = 810;
                        break;
                    case "1斤6两（800克）":
                        yurou_r.setText("864千卡/1斤6两");
                        yurou_s = "鱼肉1斤6两864千卡";
                        yurou_t = 864;
                        break;
                    case "1斤7两（850克）":
                        yurou_r.setText("918千卡/1斤7两");
                        yurou_s = "鱼肉1斤7两918千卡";
                        yurou_t = 918;
                        break;
                    case "1斤8两（900克）":
                        yurou_r.setText("972千卡/1斤8两");
                        yurou_s = "鱼肉1斤8两972千卡";
                        yurou_t = 972;
                        break;
                    case "1斤9两（950克）":
                        yurou_r.setText("1026千卡/1斤9两");
                        yurou_s = "鱼肉1斤9两1026千卡";
                        yurou_t = 1026;
                        break;
                    case "2斤（1000克）":
                        yurou_r.setText("1080千卡/2斤");
                        yurou_s = "鱼肉2斤1080千卡";
                        yurou_t = 1080;
                        break;
                }
                break;
            // Values step by 49 per 两: 3两 gives 147, 1斤 gives 490 and 2斤 gives 980.
            case "虾肉":
                switch (standard_type) {
                    case "1两（50克）":
                        xiarou_r.setText("49千卡/1两");
                        xiarou_s = "虾肉1两49千卡";
                        xiarou_t = 49;
                        break;
                    case "2两（100克）":
                        xiarou_r.setText("98千卡/2两");
                        xiarou_s = "虾肉2两98千卡";
                        xiarou_t = 98;
                        break;
                    case "3两（150克）":
                        xiarou_r.setText("147千卡/3两");
                        xiarou_s = "虾肉3两147千卡";
                        xiarou_t = 147;
                        break;
                    case "4两（200克）":
                        xiarou_r.setText("196千卡/4两");
                        xiarou_s = "虾肉4两196千卡";
                        xiarou_t = 196;
                        break;
                    case "5两（250克）":
                        xiarou_r.setText("245千卡/5两");
                        xiarou_s = "虾肉5两245千卡";
                        xiarou_t = 245;
                        break;
                    case "6两（300克）":
                        xiarou_r.setText("294千卡/6两");
                        xiarou_s = "虾肉6两294千卡";
                        xiarou_t = 294;
                        break;
                    case "7两（350克）":
                        xiarou_r.setText("343千卡/7两");
                        xiarou_s = "虾肉7两343千卡";
                        xiarou_t = 343;
                        break;
                    case "8两（400克）":
                        xiarou_r.setText("392千卡/8两");
                        xiarou_s = "虾肉8两392千卡";
                        xiarou_t = 392;
                        break;
                    case "9两（450克）":
                        xiarou_r.setText("441千卡/9两");
                        xiarou_s = "虾肉9两441千卡";
                        xiarou_t = 441;
                        break;
                    // Ten 两 at 49 each gives 490.
                    case "1斤（500克）":
                        xiarou_r.setText("490千卡/1斤");
                        xiarou_s = "虾肉1斤490千卡";
                        xiarou_t = 490;
                        break;
                    case "1斤1两（550克）":
                        xiarou_r.setText("539千卡/1斤1两");
                        xiarou_s = "虾肉1斤1两539千卡";
                        xiarou_t = 539;
                        break;
                    case "1斤2两（600克）":
                        xiarou_r.setText("588千卡/1斤2两");
                        xiarou_s = "虾肉1斤2两588千卡";
                        xiarou_t = 588;
                        break;
                    case "1斤3两（650克）":
                        xiarou_r.setText("637千卡/1斤3两");
                        xiarou_s = "虾肉1斤3两637千卡";
                        xiarou_t = 637;
                        break;
                    case "1斤4两（700克）":
                        xiarou_r.setText("686千卡/1斤4两");
                        xiarou_s = "虾肉1斤4两686千卡";
                        xiarou_t = 686;
                        break;
                    case "1斤5两（750克）":
                        xiarou_r.setText("735千卡/1斤5两");
                        xiarou_s = "虾肉1斤5两735千卡";
                        xiarou_t = 735;
                        break;
                    case "1斤6两（800克）":
                        xiarou_r.setText("784千卡/1斤6两");
                        xiarou_s = "虾肉1斤6两784千卡";
                        xiarou_t = 784;
                        break;
                    case "1斤7两（850克）":
                        xiarou_r.setText("833千卡/1斤7两");
                        xiarou_s = "虾肉1斤7两833千卡";
                        xiarou_t = 833;
                        break;
                    case "1斤8两（900克）":
                        xiarou_r.setText("882千卡/1斤8两");
                        xiarou_s = "虾肉1斤8两882千卡";
                        xiarou_t = 882;
                        break;
                    case "1斤9两（950克）":
                        xiarou_r.setText("931千卡/1斤9两");
                        xiarou_s = "虾肉1斤9两931千卡";
                        xiarou_t = 931;
                        break;
                    case "2斤（1000克）":
                        xiarou_r.setText("980千卡/2斤");
                        xiarou_s = "虾肉2斤980千卡";
                        xiarou_t = 980;
                        break;
                }
                break;
            // First branch for the third page, keyed by a category name rather than a single food;
            // values step by 12 per 两: 1斤 gives 120 and 2斤 gives 240.
            case "绿叶类":
                switch (standard_type) {
                    case "1两（50克）":
                        lvyelei_r.setText("12千卡/1两");
                        lvyelei_s = "绿叶类1两12千卡";
                        lvyelei_t = 12;
                        break;
                    case "2两（100克）":
                        lvyelei_r.setText("24千卡/2两");
                        lvyelei_s = "绿叶类2两24千卡";
                        lvyelei_t = 24;
                        break;
                    case "3两（150克）":
                        lvyelei_r.setText("36千卡/3两");
                        lvyelei_s = "绿叶类3两36千卡";
                        lvyelei_t = 36;
                        break;
                    case "4两（200克）":
                        lvyelei_r.setText("48千卡/4两");
                        lvyelei_s = "绿叶类4两48千卡";
                        lvyelei_t = 48;
                        break;
                    case "5两（250克）":
                        lvyelei_r.setText("60千卡/5两");
                        lvyelei_s = "绿叶类5两60千卡";
                        lvyelei_t = 60;
                        break;
                    case "6两（300克）":
                        lvyelei_r.setText("72千卡/6两");
                        lvyelei_s = "绿叶类6两72千卡";
                        lvyelei_t = 72;
                        break;
                    case "7两（350克）":
                        lvyelei_r.setText("84千卡/7两");
                        lvyelei_s = "绿叶类7两84千卡";
                        lvyelei_t = 84;
                        break;
                    case "8两（400克）":
                        lvyelei_r.setText("96千卡/8两");
                        lvyelei_s = "绿叶类8两96千卡";
                        lvyelei_t = 96;
                        break;
                    case "9两（450克）":
                        lvyelei_r.setText("108千卡/9两");
                        lvyelei_s = "绿叶类9两108千卡";
                        lvyelei_t = 108;
                        break;
                    // Ten 两 at 12 each gives 120.
                    case "1斤（500克）":
                        lvyelei_r.setText("120千卡/1斤");
                        lvyelei_s = "绿叶类1斤120千卡";
                        lvyelei_t = 120;
                        break;
                    case "1斤1两（550克）":
                        lvyelei_r.setText("132千卡/1斤1两");
                        lvyelei_s = "绿叶类1斤1两132千卡";
                        lvyelei_t = 132;
                        break;
                    case "1斤2两（600克）":
                        lvyelei_r.setText("144千卡/1斤2两");
                        lvyelei_s = "绿叶类1斤2两144千卡";
                        lvyelei_t = 144;
                        break;
                    case "1斤3两（650克）":
                        lvyelei_r.setText("156千卡/1斤3两");
                        lvyelei_s = "绿叶类1斤3两156千卡";
                        lvyelei_t = 156;
                        break;
                    case "1斤4两（700克）":
                        lvyelei_r.setText("168千卡/1斤4两");
                        lvyelei_s = "绿叶类1斤4两168千卡";
                        lvyelei_t = 168;
                        break;
                    case "1斤5两（750克）":
                        lvyelei_r.setText("180千卡/1斤5两");
                        lvyelei_s = "绿叶类1斤5两180千卡";
                        lvyelei_t = 180;
                        break;
                    case "1斤6两（800克）":
                        lvyelei_r.setText("192千卡/1斤6两");
                        lvyelei_s = "绿叶类1斤6两192千卡";
                        lvyelei_t = 192;
                        break;
                    case "1斤7两（850克）":
                        lvyelei_r.setText("204千卡/1斤7两");
                        lvyelei_s = "绿叶类1斤7两204千卡";
                        lvyelei_t = 204;
                        break;
                    case "1斤8两（900克）":
                        lvyelei_r.setText("216千卡/1斤8两");
                        lvyelei_s = "绿叶类1斤8两216千卡";
                        lvyelei_t = 216;
                        break;
                    case "1斤9两（950克）":
                        lvyelei_r.setText("228千卡/1斤9两");
                        lvyelei_s = "绿叶类1斤9两228千卡";
                        lvyelei_t = 228;
                        break;
                    case "2斤（1000克）":
                        lvyelei_r.setText("240千卡/2斤");
                        lvyelei_s = "绿叶类2斤240千卡";
                        lvyelei_t = 240;
                        break;
                }
                break;
            // Values step by 15 per 两: 4两 gives 60, 1斤 gives 150 and 2斤 gives 300.
            case "根菜类":
                switch (standard_type) {
                    case "1两（50克）":
                        gencailei_r.setText("15千卡/1两");
                        gencailei_s = "根菜类1两15千卡";
                        gencailei_t = 15;
                        break;
                    case "2两（100克）":
                        gencailei_r.setText("30千卡/2两");
                        gencailei_s = "根菜类2两30千卡";
                        gencailei_t = 30;
                        break;
                    case "3两（150克）":
                        gencailei_r.setText("45千卡/3两");
                        gencailei_s = "根菜类3两45千卡";
                        gencailei_t = 45;
                        break;
                    case "4两（200克）":
                        gencailei_r.setText("60千卡/4两");
                        gencailei_s = "根菜类4两60千卡";
                        gencailei_t = 60;
                        break;
                    case "5两（250克）":
                        gencailei_r.setText("75千卡/5两");
                        gencailei_s = "根菜类5两75千卡";
                        gencailei_t = 75;
                        break;
                    case "6两（300克）":
                        gencailei_r.setText("90千卡/6两");
                        gencailei_s = "根菜类6两90千卡";
                        gencailei_t = 90;
                        break;
                    case "7两（350克）":
                        gencailei_r.setText("105千卡/7两");
                        gencailei_s = "根菜类7两105千卡";
                        gencailei_t = 105;
                        break;
                    case "8两（400克）":
                        gencailei_r.setText("120千卡/8两");
                        gencailei_s = "根菜类8两120千卡";
                        gencailei_t = 120;
                        break;
                    case "9两（450克）":
                        gencailei_r.setText("135千卡/9两");
                        gencailei_s = "根菜类9两135千卡";
                        gencailei_t = 135;
                        break;
                    // Ten 两 at 15 each gives 150.
                    case "1斤（500克）":
                        gencailei_r.setText("150千卡/1斤");
                        gencailei_s = "根菜类1斤150千卡";
                        gencailei_t = 150;
                        break;
                    case "1斤1两（550克）":
                        gencailei_r.setText("165千卡/1斤1两");
                        gencailei_s = "根菜类1斤1两165千卡";
                        gencailei_t = 165;
                        break;
                    case "1斤2两（600克）":
                        gencailei_r.setText("180千卡/1斤2两");
                        gencailei_s = "根菜类1斤2两180千卡";
                        gencailei_t = 180;
                        break;
                    case "1斤3两（650克）":
                        gencailei_r.setText("195千卡/1斤3两");
                        gencailei_s = "根菜类1斤3两195千卡";
                        gencailei_t = 195;
                        break;
                    case "1斤4两（700克）":
                        gencailei_r.setText("210千卡/1斤4两");
                        gencailei_s = "根菜类1斤4两210千卡";
                        gencailei_t = 210;
                        break;
                    case "1斤5两（750克）":
                        gencailei_r.setText("225千卡/1斤5两");
                        gencailei_s = "根菜类1斤5两225千卡";
                        gencailei_t = 225;
                        break;
                    case "1斤6两（800克）":
                        gencailei_r.setText("240千卡/1斤6两");
                        gencailei_s = "根菜类1斤6两240千卡";
                        gencailei_t = 240;
                        break;
                    case "1斤7两（850克）":
                        gencailei_r.setText("255千卡/1斤7两");
                        gencailei_s = "根菜类1斤7两255千卡";
                        gencailei_t = 255;
                        break;
                    case "1斤8两（900克）":
                        gencailei_r.setText("270千卡/1斤8两");
                        gencailei_s = "根菜类1斤8两270千卡";
                        gencailei_t = 270;
                        break;
                    case "1斤9两（950克）":
                        gencailei_r.setText("285千卡/1斤9两");
                        gencailei_s = "根菜类1斤9两285千卡";
                        gencailei_t = 285;
                        break;
                    case "2斤（1000克）":
                        gencailei_r.setText("300千卡/2斤");
                        gencailei_s = "根菜类2斤300千卡";
                        gencailei_t = 300;
                        break;
                }
                break;
            // Values step by 20 per 两: 1斤 gives 200 and 2斤 gives 400; the numbers equal those of
            // the 菠萝 branch, though the fields written are different.
            case "鲜豆类":
                switch (standard_type) {
                    case "1两（50克）":
                        xiantoulei_r.setText("20千卡/1两");
                        xiantoulei_s = "鲜豆类1两20千卡";
                        xiantoulei_t = 20;
                        break;
                    case "2两（100克）":
                        xiantoulei_r.setText("40千卡/2两");
                        xiantoulei_s = "鲜豆类2两40千卡";
                        xiantoulei_t = 40;
                        break;
                    case "3两（150克）":
                        xiantoulei_r.setText("60千卡/3两");
                        xiantoulei_s = "鲜豆类3两60千卡";
                        xiantoulei_t = 60;
                        break;
                    case "4两（200克）":
                        xiantoulei_r.setText("80千卡/4两");
                        xiantoulei_s = "鲜豆类4两80千卡";
                        xiantoulei_t = 80;
                        break;
                    case "5两（250克）":
                        xiantoulei_r.setText("100千卡/5两");
                        xiantoulei_s = "鲜豆类5两100千卡";
                        xiantoulei_t = 100;
                        break;
                    case "6两（300克）":
                        xiantoulei_r.setText("120千卡/6两");
                        xiantoulei_s = "鲜豆类6两120千卡";
                        xiantoulei_t = 120;
                        break;
                    case "7两（350克）":
                        xiantoulei_r.setText("140千卡/7两");
                        xiantoulei_s = "鲜豆类7两140千卡";
                        xiantoulei_t = 140;
                        break;
                    case "8两（400克）":
                        xiantoulei_r.setText("160千卡/8两");
                        xiantoulei_s = "鲜豆类8两160千卡";
                        xiantoulei_t = 160;
                        break;
                    case "9两（450克）":
                        xiantoulei_r.setText("180千卡/9两");
                        xiantoulei_s = "鲜豆类9两180千卡";
                        xiantoulei_t = 180;
                        break;
                    // Ten 两 at 20 each gives 200.
                    case "1斤（500克）":
                        xiantoulei_r.setText("200千卡/1斤");
                        xiantoulei_s = "鲜豆类1斤200千卡";
                        xiantoulei_t = 200;
                        break;
                    case "1斤1两（550克）":
                        xiantoulei_r.setText("220千卡/1斤1两");
                        xiantoulei_s = "鲜豆类1斤1两220千卡";
                        xiantoulei_t = 220;
                        break;
                    case "1斤2两（600克）":
                        xiantoulei_r.setText("240千卡/1斤2两");
                        xiantoulei_s = "鲜豆类1斤2两240千卡";
                        xiantoulei_t = 240;
                        break;
                    case "1斤3两（650克）":
                        xiantoulei_r.setText("260千卡/1斤3两");
                        xiantoulei_s = "鲜豆类1斤3两260千卡";
                        xiantoulei_t = 260;
                        break;
                    case "1斤4两（700克）":
                        xiantoulei_r.setText("280千卡/1斤4两");
                        xiantoulei_s = "鲜豆类1斤4两280千卡";
                        xiantoulei_t = 280;
                        break;
                    case "1斤5两（750克）":
                        xiantoulei_r.setText("300千卡/1斤5两");
                        xiantoulei_s = "鲜豆类1斤5两300千卡";
                        xiantoulei_t = 300;
                        break;
                    case "1斤6两（800克）":
                        xiantoulei_r.setText("320千卡/1斤6两");
                        xiantoulei_s = "鲜豆类1斤6两320千卡";
                        xiantoulei_t = 320;
                        break;
                    case "1斤7两（850克）":
                        xiantoulei_r.setText("340千卡/1斤7两");
                        xiantoulei_s = "鲜豆类1斤7两340千卡";
                        xiantoulei_t = 340;
                        break;
                    case "1斤8两（900克）":
                        xiantoulei_r.setText("360千卡/1斤8两");
                        xiantoulei_s = "鲜豆类1斤8两360千卡";
                        xiantoulei_t = 360;
                        break;
                    case "1斤9两（950克）":
                        xiantoulei_r.setText("380千卡/1斤9两");
                        xiantoulei_s = "鲜豆类1斤9两380千卡";
                        xiantoulei_t = 380;
                        break;
                    case "2斤（1000克）":
                        xiantoulei_r.setText("400千卡/2斤");
                        xiantoulei_s = "鲜豆类2斤400千卡";
                        xiantoulei_t = 400;
                        break;
                }
                break;
            // Values step by 10 per 两, the lowest rate in any table: 1两 gives 10, 1斤 gives 100 and
            // 2斤 gives 200.
            case "茄瓜类":
                switch (standard_type) {
                    case "1两（50克）":
                        qiegualei_r.setText("10千卡/1两");
                        qiegualei_s = "茄瓜类1两10千卡";
                        qiegualei_t = 10;
                        break;
                    case "2两（100克）":
                        qiegualei_r.setText("20千卡/2两");
                        qiegualei_s = "茄瓜类2两20千卡";
                        qiegualei_t = 20;
                        break;
                    case "3两（150克）":
                        qiegualei_r.setText("30千卡/3两");
                        qiegualei_s = "茄瓜类3两30千卡";
                        qiegualei_t = 30;
                        break;
                    case "4两（200克）":
                        qiegualei_r.setText("40千卡/4两");
                        qiegualei_s = "茄瓜类4两40千卡";
                        qiegualei_t = 40;
                        break;
                    case "5两（250克）":
                        qiegualei_r.setText("50千卡/5两");
                        qiegualei_s = "茄瓜类5两50千卡";
                        qiegualei_t = 50;
                        break;
                    case "6两（300克）":
                        qiegualei_r.setText("60千卡/6两");
                        qiegualei_s = "茄瓜类6两60千卡";
                        qiegualei_t = 60;
                        break;
                    case "7两（350克）":
                        qiegualei_r.setText("70千卡/7两");
                        qiegualei_s = "茄瓜类7两70千卡";
                        qiegualei_t = 70;
                        break;
                    case "8两（400克）":
                        qiegualei_r.setText("80千卡/8两");
                        qiegualei_s = "茄瓜类8两80千卡";
                        qiegualei_t = 80;
                        break;
                    case "9两（450克）":
                        qiegualei_r.setText("90千卡/9两");
                        qiegualei_s = "茄瓜类9两90千卡";
                        qiegualei_t = 90;
                        break;
                    // Ten 两 at 10 each gives 100.
                    case "1斤（500克）":
                        qiegualei_r.setText("100千卡/1斤");
                        qiegualei_s = "茄瓜类1斤100千卡";
                        qiegualei_t = 100;
                        break;
                    case "1斤1两（550克）":
                        qiegualei_r.setText("110千卡/1斤1两");
                        qiegualei_s = "茄瓜类1斤1两110千卡";
                        qiegualei_t = 110;
                        break;
                    case "1斤2两（600克）":
                        qiegualei_r.setText("120千卡/1斤2两");
                        qiegualei_s = "茄瓜类1斤2两120千卡";
                        qiegualei_t = 120;
                        break;
                    case "1斤3两（650克）":
                        qiegualei_r.setText("130千卡/1斤3两");
                        qiegualei_s = "茄瓜类1斤3两130千卡";
                        qiegualei_t = 130;
                        break;
                    case "1斤4两（700克）":
                        qiegualei_r.setText("140千卡/1斤4两");
                        qiegualei_s = "茄瓜类1斤4两140千卡";
                        qiegualei_t = 140;
                        break;
                    case "1斤5两（750克）":
                        qiegualei_r.setText("150千卡/1斤5两");
                        qiegualei_s = "茄瓜类1斤5两150千卡";
                        qiegualei_t = 150;
                        break;
                    case "1斤6两（800克）":
                        qiegualei_r.setText("160千卡/1斤6两");
                        qiegualei_s = "茄瓜类1斤6两160千卡";
                        qiegualei_t = 160;
                        break;
                    case "1斤7两（850克）":
                        qiegualei_r.setText("170千卡/1斤7两");
                        qiegualei_s = "茄瓜类1斤7两170千卡";
                        qiegualei_t = 170;
                        break;
                    case "1斤8两（900克）":
                        qiegualei_r.setText("180千卡/1斤8两");
                        qiegualei_s = "茄瓜类1斤8两180千卡";
                        qiegualei_t = 180;
                        break;
                    case "1斤9两（950克）":
                        qiegualei_r.setText("190千卡/1斤9两");
                        qiegualei_s = "茄瓜类1斤9两190千卡";
                        qiegualei_t = 190;
                        break;
                    case "2斤（1000克）":
                        qiegualei_r.setText("200千卡/2斤");
                        qiegualei_s = "茄瓜类2斤200千卡";
                        qiegualei_t = 200;
                        break;
                }
                break;
            // Values step by 30 per 两: 3两 gives 90, 1斤 gives 300 and 2斤 gives 600.
            case "薯芋类":
                switch (standard_type) {
                    case "1两（50克）":
                        shuyulei_r.setText("30千卡/1两");
                        shuyulei_s = "薯芋类1两30千卡";
                        shuyulei_t = 30;
                        break;
                    case "2两（100克）":
                        shuyulei_r.setText("60千卡/2两");
                        shuyulei_s = "薯芋类2两60千卡";
                        shuyulei_t = 60;
                        break;
                    case "3两（150克）":
                        shuyulei_r.setText("90千卡/3两");
                        shuyulei_s = "薯芋类3两90千卡";
                        shuyulei_t = 90;
                        break;
                    case "4两（200克）":
                        shuyulei_r.setText("120千卡/4两");
                        shuyulei_s = "薯芋类4两120千卡";
                        shuyulei_t = 120;
                        break;
                    case "5两（250克）":
                        shuyulei_r.setText("150千卡/5两");
                        shuyulei_s = "薯芋类5两150千卡";
                        shuyulei_t = 150;
                        break;
                    case "6两（300克）":
                        shuyulei_r.setText("180千卡/6两");
                        shuyulei_s = "薯芋类6两180千卡";
                        shuyulei_t = 180;
                        break;
                    case "7两（350克）":
                        shuyulei_r.setText("210千卡/7两");
                        shuyulei_s = "薯芋类7两210千卡";
                        shuyulei_t = 210;
                        break;
                    case "8两（400克）":
                        shuyulei_r.setText("240千卡/8两");
                        shuyulei_s = "薯芋类8两240千卡";
                        shuyulei_t = 240;
                        break;
                    case "9两（450克）":
                        shuyulei_r.setText("270千卡/9两");
                        shuyulei_s = "薯芋类9两270千卡";
                        shuyulei_t = 270;
                        break;
                    // Ten 两 at 30 each gives 300.
                    case "1斤（500克）":
                        shuyulei_r.setText("300千卡/1斤");
                        shuyulei_s = "薯芋类1斤300千卡";
                        shuyulei_t = 300;
                        break;
                    case "1斤1两（550克）":
                        shuyulei_r.setText("330千卡/1斤1两");
                        shuyulei_s = "薯芋类1斤1两330千卡";
                        shuyulei_t = 330;
                        break;
                    case "1斤2两（600克）":
                        shuyulei_r.setText("360千卡/1斤2两");
                        shuyulei_s = "薯芋类1斤2两360千卡";
                        shuyulei_t = 360;
                        break;
                    case "1斤3两（650克）":
                        shuyulei_r.setText("390千卡/1斤3两");
                        shuyulei_s = "薯芋类1斤3两390千卡";
                        shuyulei_t = 390;
                        break;
                    case "1斤4两（700克）":
                        shuyulei_r.setText("420千卡/1斤4两");
                        shuyulei_s = "薯芋类1斤4两420千卡";
                        shuyulei_t = 420;
                        break;
                    case "1斤5两（750克）":
                        shuyulei_r.setText("450千卡/1斤5两");
                        shuyulei_s = "薯芋类1斤5两450千卡";
                        shuyulei_t = 450;
                        break;
                    case "1斤6两（800克）":
                        shuyulei_r.setText("480千卡/1斤6两");
                        shuyulei_s = "薯芋类1斤6两480千卡";
                        shuyulei_t = 480;
                        break;
                    case "1斤7两（850克）":
                        shuyulei_r.setText("510千卡/1斤7两");
                        shuyulei_s = "薯芋类1斤7两510千卡";
                        shuyulei_t = 510;
                        break;
                    case "1斤8两（900克）":
                        shuyulei_r.setText("540千卡/1斤8两");
                        shuyulei_s = "薯芋类1斤8两540千卡";
                        shuyulei_t = 540;
                        break;
                    case "1斤9两（950克）":
                        shuyulei_r.setText("570千卡/1斤9两");
                        shuyulei_s = "薯芋类1斤9两570千卡";
                        shuyulei_t = 570;
                        break;
                    case "2斤（1000克）":
                        shuyulei_r.setText("600千卡/2斤");
                        shuyulei_s = "薯芋类2斤600千卡";
                        shuyulei_t = 600;
                        break;
                }
                break;
            // First branch for the fourth page; values step by 26 per 两: 2两 gives 52, 1斤 gives 260
            // and 2斤 gives 520.
            case "苹果":
                switch (standard_type) {
                    case "1两（50克）":
                        pingguo_r.setText("26千卡/1两");
                        pingguo_s = "苹果1两26千卡";
                        pingguo_t = 26;
                        break;
                    case "2两（100克）":
                        pingguo_r.setText("52千卡/2两");
                        pingguo_s = "苹果2两52千卡";
                        pingguo_t = 52;
                        break;
                    case "3两（150克）":
                        pingguo_r.setText("78千卡/3两");
                        pingguo_s = "苹果3两78千卡";
                        pingguo_t = 78;
                        break;
                    case "4两（200克）":
                        pingguo_r.setText("104千卡/4两");
                        pingguo_s = "苹果4两104千卡";
                        pingguo_t = 104;
                        break;
                    case "5两（250克）":
                        pingguo_r.setText("130千卡/5两");
                        pingguo_s = "苹果5两130千卡";
                        pingguo_t = 130;
                        break;
                    case "6两（300克）":
                        pingguo_r.setText("156千卡/6两");
                        pingguo_s = "苹果6两156千卡";
                        pingguo_t = 156;
                        break;
                    case "7两（350克）":
                        pingguo_r.setText("182千卡/7两");
                        pingguo_s = "苹果7两182千卡";
                        pingguo_t = 182;
                        break;
                    case "8两（400克）":
                        pingguo_r.setText("208千卡/8两");
                        pingguo_s = "苹果8两208千卡";
                        pingguo_t = 208;
                        break;
                    case "9两（450克）":
                        pingguo_r.setText("234千卡/9两");
                        pingguo_s = "苹果9两234千卡";
                        pingguo_t = 234;
                        break;
                    // Ten 两 at 26 each gives 260.
                    case "1斤（500克）":
                        pingguo_r.setText("260千卡/1斤");
                        pingguo_s = "苹果1斤260千卡";
                        pingguo_t = 260;
                        break;
                    case "1斤1两（550克）":
                        pingguo_r.setText("286千卡/1斤1两");
                        pingguo_s = "苹果1斤1两286千卡";
                        pingguo_t = 286;
                        break;
                    case "1斤2两（600克）":
                        pingguo_r.setText("312千卡/1斤2两");
                        pingguo_s = "苹果1斤2两312千卡";
                        pingguo_t = 312;
                        break;
                    case "1斤3两（650克）":
                        pingguo_r.setText("338千卡/1斤3两");
                        pingguo_s = "苹果1斤3两338千卡";
                        pingguo_t = 338;
                        break;
                    case "1斤4两（700克）":
                        pingguo_r.setText("364千卡/1斤4两");
                        pingguo_s = "苹果1斤4两364千卡";
                        pingguo_t = 364;
                        break;
                    case "1斤5两（750克）":
                        pingguo_r.setText("390千卡/1斤5两");
                        pingguo_s = "苹果1斤5两390千卡";
                        pingguo_t = 390;
                        break;
                    case "1斤6两（800克）":
                        pingguo_r.setText("416千卡/1斤6两");
                        pingguo_s = "苹果1斤6两416千卡";
                        pingguo_t = 416;
                        break;
                    case "1斤7两（850克）":
                        pingguo_r.setText("442千卡/1斤7两");
                        pingguo_s = "苹果1斤7两442千卡";
                        pingguo_t = 442;
                        break;
                    case "1斤8两（900克）":
                        pingguo_r.setText("468千卡/1斤8两");
                        pingguo_s = "苹果1斤8两468千卡";
                        pingguo_t = 468;
                        break;
                    case "1斤9两（950克）":
                        pingguo_r.setText("494千卡/1斤9两");
                        pingguo_s = "苹果1斤9两494千卡";
                        pingguo_t = 494;
                        break;
                    case "2斤（1000克）":
                        pingguo_r.setText("520千卡/2斤");
                        pingguo_s = "苹果2斤520千卡";
                        pingguo_t = 520;
                        break;
                }
                break;
            // Values step by 25 per 两: 4两 gives 100, 1斤 gives 250 and 2斤 gives 500.
            case "火龙果":
                switch (standard_type) {
                    case "1两（50克）":
                        huolongguo_r.setText("25千卡/1两");
                        huolongguo_s = "火龙果1两25千卡";
                        huolongguo_t = 25;
                        break;
                    case "2两（100克）":
                        huolongguo_r.setText("50千卡/2两");
                        huolongguo_s = "火龙果2两50千卡";
                        huolongguo_t = 50;
                        break;
                    case "3两（150克）":
                        huolongguo_r.setText("75千卡/3两");
                        huolongguo_s = "火龙果3两75千卡";
                        huolongguo_t = 75;
                        break;
                    case "4两（200克）":
                        huolongguo_r.setText("100千卡/4两");
                        huolongguo_s = "火龙果4两100千卡";
                        huolongguo_t = 100;
                        break;
                    case "5两（250克）":
                        huolongguo_r.setText("125千卡/5两");
                        huolongguo_s = "火龙果5两125千卡";
                        huolongguo_t = 125;
                        break;
                    case "6两（300克）":
                        huolongguo_r.setText("150千卡/6两");
                        huolongguo_s = "火龙果6两150千卡";
                        huolongguo_t = 150;
                        break;
                    case "7两（350克）":
                        huolongguo_r.setText("175千卡/7两");
                        huolongguo_s = "火龙果7两175千卡";
                        huolongguo_t = 175;
                        break;
                    case "8两（400克）":
                        huolongguo_r.setText("200千卡/8两");
                        huolongguo_s = "火龙果8两200千卡";
                        huolongguo_t = 200;
                        break;
                    case "9两（450克）":
                        huolongguo_r.setText("225千卡/9两");
                        huolongguo_s = "火龙果9两225千卡";
                        huolongguo_t = 225;
                        break;
                    // Ten 两 at 25 each gives 250.
                    case "1斤（500克）":
                        huolongguo_r.setText("250千卡/1斤");
                        huolongguo_s = "火龙果1斤250千卡";
                        huolongguo_t = 250;
                        break;
                    case "1斤1两（550克）":
                        huolongguo_r.setText("275千卡/1斤1两");
                        huolongguo_s = "火龙果1斤1两275千卡";
                        huolongguo_t = 275;
                        break;
                    case "1斤2两（600克）":
                        huolongguo_r.setText("300千卡/1斤2两");
                        huolongguo_s = "火龙果1斤2两300千卡";
                        huolongguo_t = 300;
                        break;
                    case "1斤3两（650克）":
                        huolongguo_r.setText("325千卡/1斤3两");
                        huolongguo_s = "火龙果1斤3两325千卡";
                        huolongguo_t = 325;
                        break;
                    case "1斤4两（700克）":
                        huolongguo_r.setText("350千卡/1斤4两");
                        huolongguo_s = "火龙果1斤4两350千卡";
                        huolongguo_t = 350;
                        break;
                    case "1斤5两（750克）":
                        huolongguo_r.setText("375千卡/1斤5两");
                        huolongguo_s = "火龙果1斤5两375千卡";
                        huolongguo_t = 375;
                        break;
                    case "1斤6两（800克）":
                        huolongguo_r.setText("400千卡/1斤6两");
                        huolongguo_s = "火龙果1斤6两400千卡";
                        huolongguo_t = 400;
                        break;
                    case "1斤7两（850克）":
                        huolongguo_r.setText("425千卡/1斤7两");
                        huolongguo_s = "火龙果1斤7两425千卡";
                        huolongguo_t = 425;
                        break;
                    case "1斤8两（900克）":
                        huolongguo_r.setText("450千卡/1斤8两");
                        huolongguo_s = "火龙果1斤8两450千卡";
                        huolongguo_t = 450;
                        break;
                    case "1斤9两（950克）":
                        huolongguo_r.setText("475千卡/1斤9两");
                        huolongguo_s = "火龙果1斤9两475千卡";
                        huolongguo_t = 475;
                        break;
                    case "2斤（1000克）":
                        huolongguo_r.setText("500千卡/2斤");
                        huolongguo_s = "火龙果2斤500千卡";
                        huolongguo_t = 500;
                        break;
                }
                break;
            // Values step by 23 per 两: 3两 gives 69, 1斤 gives 230 and 2斤 gives 460.
            case "橙子":
                switch (standard_type) {
                    case "1两（50克）":
                        chengzi_r.setText("23千卡/1两");
                        chengzi_s = "橙子1两23千卡";
                        chengzi_t = 23;
                        break;
                    case "2两（100克）":
                        chengzi_r.setText("46千卡/2两");
                        chengzi_s = "橙子2两46千卡";
                        chengzi_t = 46;
                        break;
                    case "3两（150克）":
                        chengzi_r.setText("69千卡/3两");
                        chengzi_s = "橙子3两69千卡";
                        chengzi_t = 69;
                        break;
                    case "4两（200克）":
                        chengzi_r.setText("92千卡/4两");
                        chengzi_s = "橙子4两92千卡";
                        chengzi_t = 92;
                        break;
                    case "5两（250克）":
                        chengzi_r.setText("115千卡/5两");
                        chengzi_s = "橙子5两115千卡";
                        chengzi_t = 115;
                        break;
                    case "6两（300克）":
                        chengzi_r.setText("138千卡/6两");
                        chengzi_s = "橙子6两138千卡";
                        chengzi_t = 138;
                        break;
                    case "7两（350克）":
                        chengzi_r.setText("161千卡/7两");
                        chengzi_s = "橙子7两161千卡";
                        chengzi_t = 161;
                        break;
                    case "8两（400克）":
                        chengzi_r.setText("184千卡/8两");
                        chengzi_s = "橙子8两184千卡";
                        chengzi_t = 184;
                        break;
                    case "9两（450克）":
                        chengzi_r.setText("207千卡/9两");
                        chengzi_s = "橙子9两207千卡";
                        chengzi_t = 207;
                        break;
                    // Ten 两 at 23 each gives 230.
                    case "1斤（500克）":
                        chengzi_r.setText("230千卡/1斤");
                        chengzi_s = "橙子1斤230千卡";
                        chengzi_t = 230;
                        break;
                    case "1斤1两（550克）":
                        chengzi_r.setText("253千卡/1斤1两");
                        chengzi_s = "橙子1斤1两253千卡";
                        chengzi_t = 253;
                        break;
                    case "1斤2两（600克）":
                        chengzi_r.setText("276千卡/1斤2两");
                        chengzi_s = "橙子1斤2两276千卡";
                        chengzi_t = 276;
                        break;
                    case "1斤3两（650克）":
                        chengzi_r.setText("299千卡/1斤3两");
                        chengzi_s = "橙子1斤3两299千卡";
                        chengzi_t = 299;
                        break;
                    case "1斤4两（700克）":
                        chengzi_r.setText("322千卡/1斤4两");
                        chengzi_s = "橙子1斤4两322千卡";
                        chengzi_t = 322;
                        break;
                    case "1斤5两（750克）":
                        chengzi_r.setText("345千卡/1斤5两");
                        chengzi_s = "橙子1斤5两345千卡";
                        chengzi_t = 345;
                        break;
                    case "1斤6两（800克）":
                        chengzi_r.setText("368千卡/1斤6两");
                        chengzi_s = "橙子1斤6两368千卡";
                        chengzi_t = 368;
                        break;
                    case "1斤7两（850克）":
                        chengzi_r.setText("391千卡/1斤7两");
                        chengzi_s = "橙子1斤7两391千卡";
                        chengzi_t = 391;
                        break;
                    case "1斤8两（900克）":
                        chengzi_r.setText("414千卡/1斤8两");
                        chengzi_s = "橙子1斤8两414千卡";
                        chengzi_t = 414;
                        break;
                    case "1斤9两（950克）":
                        chengzi_r.setText("437千卡/1斤9两");
                        chengzi_s = "橙子1斤9两437千卡";
                        chengzi_t = 437;
                        break;
                    case "2斤（1000克）":
                        chengzi_r.setText("460千卡/2斤");
                        chengzi_s = "橙子2斤460千卡";
                        chengzi_t = 460;
                        break;
                }
                break;
            // Values step by 13 per 两: 4两 gives 52, 1斤 gives 130 and 2斤 gives 260.
            case "木瓜":
                switch (standard_type) {
                    case "1两（50克）":
                        mugua_r.setText("13千卡/1两");
                        mugua_s = "木瓜1两13千卡";
                        mugua_t = 13;
                        break;
                    case "2两（100克）":
                        mugua_r.setText("26千卡/2两");
                        mugua_s = "木瓜2两26千卡";
                        mugua_t = 26;
                        break;
                    case "3两（150克）":
                        mugua_r.setText("39千卡/3两");
                        mugua_s = "木瓜3两39千卡";
                        mugua_t = 39;
                        break;
                    case "4两（200克）":
                        mugua_r.setText("52千卡/4两");
                        mugua_s = "木瓜4两52千卡";
                        mugua_t = 52;
                        break;
                    case "5两（250克）":
                        mugua_r.setText("65千卡/5两");
                        mugua_s = "木瓜5两65千卡";
                        mugua_t = 65;
                        break;
                    case "6两（300克）":
                        mugua_r.setText("78千卡/6两");
                        mugua_s = "木瓜6两78千卡";
                        mugua_t = 78;
                        break;
                    case "7两（350克）":
                        mugua_r.setText("91千卡/7两");
                        mugua_s = "木瓜7两91千卡";
                        mugua_t = 91;
                        break;
                    case "8两（400克）":
                        mugua_r.setText("104千卡/8两");
                        mugua_s = "木瓜8两104千卡";
                        mugua_t = 104;
                        break;
                    case "9两（450克）":
                        mugua_r.setText("117千卡/9两");
                        mugua_s = "木瓜9两117千卡";
                        mugua_t = 117;
                        break;
                    // Ten 两 at 13 each gives 130.
                    case "1斤（500克）":
                        mugua_r.setText("130千卡/1斤");
                        mugua_s = "木瓜1斤130千卡";
                        mugua_t = 130;
                        break;
                    case "1斤1两（550克）":
                        mugua_r.setText("143千卡/1斤1两");
                        mugua_s = "木瓜1斤1两143千卡";
                        mugua_t = 143;
                        break;
                    case "1斤2两（600克）":
                        mugua_r.setText("156千卡/1斤2两");
                        mugua_s = "木瓜1斤2两156千卡";
                        mugua_t = 156;
                        break;
                    case "1斤3两（650克）":
                        mugua_r.setText("169千卡/1斤3两");
                        mugua_s = "木瓜1斤3两169千卡";
                        mugua_t = 169;
                        break;
                    case "1斤4两（700克）":
                        mugua_r.setText("182千卡/1斤4两");
                        mugua_s = "木瓜1斤4两182千卡";
                        mugua_t = 182;
                        break;
                    case "1斤5两（750克）":
                        mugua_r.setText("195千卡/1斤5两");
                        mugua_s = "木瓜1斤5两195千卡";
                        mugua_t = 195;
                        break;
                    case "1斤6两（800克）":
                        mugua_r.setText("208千卡/1斤6两");
                        mugua_s = "木瓜1斤6两208千卡";
                        mugua_t = 208;
                        break;
                    case "1斤7两（850克）":
                        mugua_r.setText("221千卡/1斤7两");
                        mugua_s = "木瓜1斤7两221千卡";
                        mugua_t = 221;
                        break;
                    case "1斤8两（900克）":
                        mugua_r.setText("234千卡/1斤8两");
                        mugua_s = "木瓜1斤8两234千卡";
                        mugua_t = 234;
                        break;
                    case "1斤9两（950克）":
                        mugua_r.setText("247千卡/1斤9两");
                        mugua_s = "木瓜1斤9两247千卡";
                        mugua_t = 247;
                        break;
                    case "2斤（1000克）":
                        mugua_r.setText("260千卡/2斤");
                        mugua_s = "木瓜2斤260千卡";
                        mugua_t = 260;
                        break;
                }
                break;
            // Values step by 20 per 两: 1斤 gives 200 and 2斤 gives 400, the same numbers as the 鲜豆类
            // branch but stored in the 菠萝 fields.
            case "菠萝":
                switch (standard_type) {
                    case "1两（50克）":
                        boluo_r.setText("20千卡/1两");
                        boluo_s = "菠萝1两20千卡";
                        boluo_t = 20;
                        break;
                    case "2两（100克）":
                        boluo_r.setText("40千卡/2两");
                        boluo_s = "菠萝2两40千卡";
                        boluo_t = 40;
                        break;
                    case "3两（150克）":
                        boluo_r.setText("60千卡/3两");
                        boluo_s = "菠萝3两60千卡";
                        boluo_t = 60;
                        break;
                    case "4两（200克）":
                        boluo_r.setText("80千卡/4两");
                        boluo_s = "菠萝4两80千卡";
                        boluo_t = 80;
                        break;
                    case "5两（250克）":
                        boluo_r.setText("100千卡/5两");
                        boluo_s = "菠萝5两100千卡";
                        boluo_t = 100;
                        break;
                    case "6两（300克）":
                        boluo_r.setText("120千卡/6两");
                        boluo_s = "菠萝6两120千卡";
                        boluo_t = 120;
                        break;
                    case "7两（350克）":
                        boluo_r.setText("140千卡/7两");
                        boluo_s = "菠萝7两140千卡";
                        boluo_t = 140;
                        break;
                    case "8两（400克）":
                        boluo_r.setText("160千卡/8两");
                        boluo_s = "菠萝8两160千卡";
                        boluo_t = 160;
                        break;
                    case "9两（450克）":
                        boluo_r.setText("180千卡/9两");
                        boluo_s = "菠萝9两180千卡";
                        boluo_t = 180;
                        break;
                    // Ten 两 at 20 each gives 200.
                    case "1斤（500克）":
                        boluo_r.setText("200千卡/1斤");
                        boluo_s = "菠萝1斤200千卡";
                        boluo_t = 200;
                        break;
                    case "1斤1两（550克）":
                        boluo_r.setText("220千卡/1斤1两");
                        boluo_s = "菠萝1斤1两220千卡";
                        boluo_t = 220;
                        break;
                    case "1斤2两（600克）":
                        boluo_r.setText("240千卡/1斤2两");
                        boluo_s = "菠萝1斤2两240千卡";
                        boluo_t = 240;
                        break;
                    case "1斤3两（650克）":
                        boluo_r.setText("260千卡/1斤3两");
                        boluo_s = "菠萝1斤3两260千卡";
                        boluo_t = 260;
                        break;
                    case "1斤4两（700克）":
                        boluo_r.setText("280千卡/1斤4两");
                        boluo_s = "菠萝1斤4两280千卡";
                        boluo_t = 280;
                        break;
                    case "1斤5两（750克）":
                        boluo_r.setText("300千卡/1斤5两");
                        boluo_s = "菠萝1斤5两300千卡";
                        boluo_t = 300;
                        break;
                    case "1斤6两（800克）":
                        boluo_r.setText("320千卡/1斤6两");
                        boluo_s = "菠萝1斤6两320千卡";
                        boluo_t = 320;
                        break;
                    case "1斤7两（850克）":
                        boluo_r.setText("340千卡/1斤7两");
                        boluo_s = "菠萝1斤7两340千卡";
                        boluo_t = 340;
                        break;
                    case "1斤8两（900克）":
                        boluo_r.setText("360千卡/1斤8两");
                        boluo_s = "菠萝1斤8两360千卡";
                        boluo_t = 360;
                        break;
                    case "1斤9两（950克）":
                        boluo_r.setText("380千卡/1斤9两");
                        boluo_s = "菠萝1斤9两380千卡";
                        boluo_t = 380;
                        break;
                    case "2斤（1000克）":
                        boluo_r.setText("400千卡/2斤");
                        boluo_s = "菠萝2斤400千卡";
                        boluo_t = 400;
                        break;
                }
                break;
            // Last branch of the outer switch, so it needs no break after it; values step by 28
            // per 两: 1斤 gives 280 and 2斤 gives 560.
            case "猕猴桃":
                switch (standard_type) {
                    case "1两（50克）":
                        nihoutao_r.setText("28千卡/1两");
                        nihoutao_s = "猕猴桃1两28千卡";
                        nihoutao_t = 28;
                        break;
                    case "2两（100克）":
                        nihoutao_r.setText("56千卡/2两");
                        nihoutao_s = "猕猴桃2两56千卡";
                        nihoutao_t = 56;
                        break;
                    case "3两（150克）":
                        nihoutao_r.setText("84千卡/3两");
                        nihoutao_s = "猕猴桃3两84千卡";
                        nihoutao_t = 84;
                        break;
                    case "4两（200克）":
                        nihoutao_r.setText("112千卡/4两");
                        nihoutao_s = "猕猴桃4两112千卡";
                        nihoutao_t = 112;
                        break;
                    case "5两（250克）":
                        nihoutao_r.setText("140千卡/5两");
                        nihoutao_s = "猕猴桃5两140千卡";
                        nihoutao_t = 140;
                        break;
                    case "6两（300克）":
                        nihoutao_r.setText("168千卡/6两");
                        nihoutao_s = "猕猴桃6两168千卡";
                        nihoutao_t = 168;
                        break;
                    case "7两（350克）":
                        nihoutao_r.setText("196千卡/7两");
                        nihoutao_s = "猕猴桃7两196千卡";
                        nihoutao_t = 196;
                        break;
                    case "8两（400克）":
                        nihoutao_r.setText("224千卡/8两");
                        nihoutao_s = "猕猴桃8两224千卡";
                        nihoutao_t = 224;
                        break;
                    case "9两（450克）":
                        nihoutao_r.setText("252千卡/9两");
                        nihoutao_s = "猕猴桃9两252千卡";
                        nihoutao_t = 252;
                        break;
                    // Ten 两 at 28 each gives 280.
                    case "1斤（500克）":
                        nihoutao_r.setText("280千卡/1斤");
                        nihoutao_s = "猕猴桃1斤280千卡";
                        nihoutao_t = 280;
                        break;
                    case "1斤1两（550克）":
                        nihoutao_r.setText("308千卡/1斤1两");
                        nihoutao_s = "猕猴桃1斤1两308千卡";
                        nihoutao_t = 308;
                        break;
                    case "1斤2两（600克）":
                        nihoutao_r.setText("336千卡/1斤2两");
                        nihoutao_s = "猕猴桃1斤2两336千卡";
                        nihoutao_t = 336;
                        break;
                    case "1斤3两（650克）":
                        nihoutao_r.setText("364千卡/1斤3两");
                        nihoutao_s = "猕猴桃1斤3两364千卡";
                        nihoutao_t = 364;
                        break;
                    case "1斤4两（700克）":
                        nihoutao_r.setText("392千卡/1斤4两");
                        nihoutao_s = "猕猴桃1斤4两392千卡";
                        nihoutao_t = 392;
                        break;
                    case "1斤5两（750克）":
                        nihoutao_r.setText("420千卡/1斤5两");
                        nihoutao_s = "猕猴桃1斤5两420千卡";
                        nihoutao_t = 420;
                        break;
                    case "1斤6两（800克）":
                        nihoutao_r.setText("448千卡/1斤6两");
                        nihoutao_s = "猕猴桃1斤6两448千卡";
                        nihoutao_t = 448;
                        break;
                    case "1斤7两（850克）":
                        nihoutao_r.setText("476千卡/1斤7两");
                        nihoutao_s = "猕猴桃1斤7两476千卡";
                        nihoutao_t = 476;
                        break;
                    case "1斤8两（900克）":
                        nihoutao_r.setText("504千卡/1斤8两");
                        nihoutao_s = "猕猴桃1斤8两504千卡";
                        nihoutao_t = 504;
                        break;
                    case "1斤9两（950克）":
                        nihoutao_r.setText("532千卡/1斤9两");
                        nihoutao_s = "猕猴桃1斤9两532千卡";
                        nihoutao_t = 532;
                        break;
                    case "2斤（1000克）":
                        nihoutao_r.setText("560千卡/2斤");
                        nihoutao_s = "猕猴桃2斤560千卡";
                        nihoutao_t = 560;
                        break;

                }
        }
    }

  /**
   * Moves the tab indicator and recolours the food tab labels when the pager changes page.
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
  {
    /**
     * Runs once the pager settles on a new page, whether by swipe or by tab tap. It builds a
     * horizontal slide ending at the target tab's left position, highlights that tab's label and
     * greys the other three, then starts the slide. The slide's start point depends only on the
     * target page, assuming the move came from the neighbouring tab.
     */
    @Override
    public void onPageSelected(int arg0)
    {
      // The four cases cover pages 0 to 3, which is every index the four-page adapter can produce.
      Animation animation = null;
      switch (arg0)
      {
        // Slides from one back to 0; on a 1080-pixel screen that is from 270 to 0, under the first
        // tab.
        case 0:
          animation = new TranslateAnimation(one, 0, 0, 0);
          tv_food_1.setTextColor(Color.rgb(54, 201, 119));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 1:
          // Ends at one, the second tab's left position, 270 on a 1080-pixel screen.
          animation = new TranslateAnimation(bmpW, one, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(54, 201, 119));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 2:
          // Slides from one to two, 270 to 540 on a 1080-pixel screen, under the third tab; a tab
          // tap straight from page 0 still starts the slide from one.
          animation = new TranslateAnimation(one, two, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(54, 201, 119));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 3:
          // Slides from two to three, 540 to 810 on a 1080-pixel screen, under the fourth tab;
          // jumping here from page 0 also starts from two.
          animation = new TranslateAnimation(two, three, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(54, 201, 119));
          break;
      }
      // Remembers the page just selected.
      currIndex = arg0;
      animation.setFillAfter(true);// true:图片停在动画结束位置
      // Each move of the indicator takes 200 milliseconds.
      animation.setDuration(200);
      // The indicator starts from its laid-out place plus the slide's start point, so the end
      // positions above are measured from the left edge set by the matrix in initView.
      scrollbar.startAnimation(animation);
    }

    /**
     * Required by the listener interface; scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    /**
     * Required by the listener interface; the indicator moves only when a page is selected, not
     * while the user is dragging.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

  }
}
