/*
 * Shows the signed-in user's red-envelope totals on two swipeable pages, one for received and one
 * for sent, switched by two tab labels above a ViewPager. onCreate binds every widget first.
 * initData then fills the avatar and nickname from the locally stored profile, installs a fixed
 * two-page adapter and sends the network request. Only after that does initEvent wire the clicks.
 * The tab labels and the pager stay in step because onClick moves the pager and the page-change
 * listener restyles the tabs, while the request callback writes the server figures straight into
 * widgets bound from the two page layouts.
 */
package com.belvaren.tts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyBonusBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

/**
 * 我的红包详情
 *
 */

public class MyBonusDetails extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the two pre-inflated pages; the list index is the pager position, so view1 is page 0
	 * and view2 is page 1.
	 */
	private ArrayList<View> pageview;// 添数据的数组
	private ViewPager viewPager;// 页卡

	private TextView shoudao_tv; // 收到的
	private TextView fachu_tv; // 发出的
	private View shoudao_view;
	private View fachu_view;
	private int offset = 0;
	private  TextView center_text;
	/**
	 * Set by the page-change listener to the selected position, 0 or 1.
	 */
	private int currIndex = 0;// 当前页卡编号
	private  RelativeLayout region_left;
	private  RelativeLayout region_right;
	private  RelativeLayout title_bar;
	private ImageView img_left;

	private int one ;
	private CircleImageView civ_mybonus;
	private CircleImageView civ_mybonus_2;

	private TextView tv_mybonus_num;
	private TextView tv_mybonus_num_2;

	private TextView re_bonus_2;
	private  TextView re_bonus;
	private TextView tv_mybonus_name_2;
	private TextView tv_mybonus_name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybonusdetails);
		initView();
		initData();
		initEvent();
	}


	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager_bouns);
		fachu_tv = (TextView) findViewById(R.id.fachu_tv);
		shoudao_tv = (TextView) findViewById(R.id.shoudao_tv);
		center_text= (TextView) findViewById(R.id.center_text);
		region_left= (RelativeLayout) findViewById(R.id.region_left);
		region_right= (RelativeLayout) findViewById(R.id.region_right);
		title_bar= (RelativeLayout) findViewById(R.id.title_bar);
		img_left= (ImageView) findViewById(R.id.img_left);
		shoudao_view = findViewById(R.id.shoudao_view);
		fachu_view = findViewById(R.id.fachu_view);

	    // Both pages are inflated once with no parent and kept for the activity's lifetime, so the
	    // page widgets found below stay valid while the pager adds and removes them.
	    LayoutInflater mLi = getLayoutInflater();
		View view1 = mLi.inflate(R.layout.view_bound_fachu, null);
		View view2 = mLi.inflate(R.layout.view_bound_shoudao, null);
		// Widgets ending in _2 come from view1, which is page 0 and holds the received figures;
		// the others come from view2, page 1, which holds the sent figures.
		civ_mybonus_2= (CircleImageView) view1.findViewById(R.id.civ_mybonus_2);
		civ_mybonus = (CircleImageView) view2.findViewById(R.id.civ_mybonus);

		tv_mybonus_num_2= (TextView) view1.findViewById(R.id.tv_mybonus_num_2);
		tv_mybonus_num = (TextView) view2.findViewById(R.id.tv_mybonus_num);

		re_bonus_2= (TextView) view1.findViewById(R.id.re_bonus_2);
		re_bonus= (TextView) view2.findViewById(R.id.re_bonus);

		tv_mybonus_name_2= (TextView) view1.findViewById(R.id.tv_mybonus_name_2);
		tv_mybonus_name=(TextView) view2.findViewById(R.id.tv_mybonus_name);

		// The order of adding sets the page order: view1 at index 0, view2 at index 1.
		pageview = new ArrayList<View>();
		pageview.add(view1);
		pageview.add(view2);
	}

	private void initData() {
		// #eb5555 is rgb(235, 85, 85), the same red used below for the selected tab.
		region_left.setBackgroundColor(Color.parseColor("#eb5555"));
		region_right.setBackgroundColor(Color.parseColor("#eb5555"));
		title_bar.setBackgroundColor(Color.parseColor("#eb5555"));
		img_left.setImageResource(R.mipmap.back_icon);
		center_text.setTextColor(Color.parseColor("#ffffff"));
		// Sent before the adapter is set; the call is asynchronous and its callback only touches
		// widgets that initView has already bound.
		getMyBonusData(LoginManager.getInstance().getUserID(this));

		// Pages are never recreated: instantiateItem attaches the stored view and returns it as
		// its key, and isViewFromObject matches the two by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pageview.size();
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
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		// The page-change listener is added only after setCurrentItem(0), so the styling for page
		// 0's tab is applied by hand here.
		shoudao_tv.setTextColor(Color.rgb(235,85,85));
		fachu_tv.setTextColor(Color.rgb(34,34,34));
		shoudao_view.setVisibility(View.VISIBLE);
		fachu_view.setVisibility(View.GONE);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		PersonInfo po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
		center_text.setText("红包详情");
		// Avatars are loaded only when the stored small head URL is non-empty; otherwise the
		// layouts keep their default image.
		if(!TextUtils.isEmpty(po.getHeadsmall())) {
			Glide.with(this).load(po.getHeadsmall()).into(civ_mybonus);
			Glide.with(this).load(po.getHeadsmall()).into(civ_mybonus_2);
		}


		// view1 (page 0) gets the received label and view2 (page 1) the sent label, matching the
		// totals written in getMyBonusData.
		tv_mybonus_name_2.setText(po.getNickname()+"/共收到");
		tv_mybonus_name.setText(po.getNickname()+"/共发出");
	}

	private void initEvent() {
		region_left.setOnClickListener(this);
		shoudao_tv.setOnClickListener(this);
		fachu_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		      // Tab taps only move the pager; tab colors change in onPageSelected, which the pager
		      // calls when the position actually changes.
		      switch (v.getId()){
				  case R.id.shoudao_tv:
					  viewPager.setCurrentItem(0);
					  break;
				  case R.id.fachu_tv:
					  viewPager.setCurrentItem(1);
					  break;
				  case R.id.region_left:
					  finish();
					  break;

				  default:
					  break;
			  }

	}


	// 页卡切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Position 0 highlights the received tab and shows its underline; position 1 does the
			// same for the sent tab.
			switch (arg0) {
				case 0:
					shoudao_tv.setTextColor(Color.rgb(235,85,85));
					fachu_tv.setTextColor(Color.rgb(34,34,34));
					shoudao_view.setVisibility(View.VISIBLE);
					fachu_view.setVisibility(View.GONE);

					break;
				case 1:
					shoudao_tv.setTextColor(Color.rgb(34,34,34));
					fachu_tv.setTextColor(Color.rgb(235,85,85));
					shoudao_view.setVisibility(View.GONE);
					fachu_view.setVisibility(View.VISIBLE);
					break;
			}
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/*
	* 获取红包详情的数据
	* */
	private void getMyBonusData(String userID){
		// Requests the bonus summary only when a connection is present; offline, a toast is shown
		// and the widgets keep their layout text, and request failures are ignored without any
		// message.
		if(NetWorkUtils.isConnected(this)) {
			Api.myBonus(userID, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
				}
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					// Only code 0 is parsed; any other code shows the server's message and leaves
					// the widgets unchanged.
					if(apiResponse.getCode() == 0){
						MyBonusBean mbonus = JSON.parseObject(apiResponse.getData(), MyBonusBean.class);
						// A null total is displayed as "0", so a user who has never received one
						// sees 0 on page 0.
						if(mbonus.getReceive().getTotal_receive() == null){
						tv_mybonus_num_2.setText("0");
						}else{
							tv_mybonus_num_2.setText(mbonus.getReceive().getTotal_receive());
						}
						if(mbonus.getSent().getTotal_sent() == null){
							tv_mybonus_num.setText("0");
						}else{
							tv_mybonus_num.setText(mbonus.getSent().getTotal_sent());
						}
						// Counts are followed by the suffix "个红包", so a count of 3 displays
						// "3个红包".
						re_bonus_2.setText(mbonus.getReceive().getCount_receive()+"个红包");
						re_bonus.setText(mbonus.getSent().getCount_sent()+"个红包");
					}else{
						ToastUtils.showToast(apiResponse.getMessage());
					}
				}
			}, this);
		}else{
			ToastUtils.showToast("网络异常,请稍候重试");
		}

	}
}
