/*
 * Shows a paged list of blood pressure readings for the phone passed in the Intent, with summary
 * figures for high and low pressure in a list header. Pull-to-refresh (onRefresh) reloads page 1
 * and replaces the rows, while the RefreshLayout load callback (onLoad) requests the next page and
 * appends it. Both go through getData, whose callbacks share the page counter and the bloods list
 * that backs the adapter. The share button fills ShareHelper with links built from phone and a
 * title built from name, then shows its popup.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.BloodPressureAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.BloodPressureBean;
import com.belvaren.tts.bean.BloodPressureDataBean;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.RefreshLayout;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {
	private ImageView blood_back;
	private ImageView blood_share;
	private RefreshLayout swipe_container_blood;
	private ListView blood_list;
	private String phone;// 好友的手机号
	private String name;
	private String img;
	private ShareHelper shareHelper;
	private BloodPressureAdapter adapter;
	private List<BloodPressureDataBean> bloods;
	private TextView blood_num;
	private TextView blood_max;
	private TextView blood_pj;
	private TextView blood_min;
	private TextView blood_max_d;
	private TextView blood_pj_d;
	private TextView blood_min_d;
	private TextView tv_titlke;
	/**
	 * True means a refresh that replaces the rows, false means a load-more that appends. getData
	 * takes it as a final parameter, so each callback uses the value from when its own request was
	 * made.
	 */
	private boolean isAdd = false;
	/**
	 * The 1-based page number of the latest request, moved forward in onLoad and rolled back on
	 * failure.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bolld_pressure);
		initView();
		initData();
		// Posting delays the spinner until the layout is attached. The Runnable wrapped in a
		// Thread just runs on the UI thread, and no separate thread is started. The load starts
		// after the spinner, so the answer's setRefreshing(false) always comes last.
		swipe_container_blood.post(new Thread(new Runnable() {
			@Override
			public void run() {
				swipe_container_blood.setRefreshing(true);  
				onRefresh();
			}
		}));
	}

	private void initView() {
		phone = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");
		img = getIntent().getStringExtra("img");
		blood_back = (ImageView) findViewById(R.id.blood_back);
		blood_share = (ImageView) findViewById(R.id.blood_share);
		blood_list = (ListView) findViewById(R.id.blood_list);
		tv_titlke = (TextView) findViewById(R.id.tv_titlke);
		swipe_container_blood = (RefreshLayout) findViewById(R.id.swipe_container_blood);
		tv_titlke.setText(name+"的血压数据");
	}

	private void initData() {
		bloods = new ArrayList<BloodPressureDataBean>();
		shareHelper = ShareHelper.getInstance(this);
		View view = LayoutInflater.from(BloodPressureActivity.this).inflate(
				R.layout.blood_pressure_heard, null);
		// The header is added before setAdapter, which older ListView versions require.
		blood_list.addHeaderView(view);
		blood_num = (TextView) view.findViewById(R.id.blood_num);
		blood_max = (TextView) view.findViewById(R.id.blood_max);
		blood_pj = (TextView) view.findViewById(R.id.blood_pj);
		blood_min = (TextView) view.findViewById(R.id.blood_min);
		blood_max_d = (TextView) view.findViewById(R.id.blood_max_d);
		blood_pj_d = (TextView) view.findViewById(R.id.blood_pj_d);
		blood_min_d = (TextView) view.findViewById(R.id.blood_min_d);
		adapter = new BloodPressureAdapter(this, bloods);
		blood_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		swipe_container_blood.setOnRefreshListener(this);
		swipe_container_blood.setOnLoadListener(this);
		blood_back.setOnClickListener(this);
		blood_share.setOnClickListener(this);

	}

	@Override
	public void onRefresh() {
		isAdd = true;
		page = 1;
		getData(page, isAdd);
	}

	private void getData(int pages, final boolean isAdd) {
		// The dialog starts before the connectivity check, so the offline branch has to stop it
		// itself.
		LodingDialog.getInstance().startLoding(BloodPressureActivity.this);
		if (NetWorkUtils.isConnected(BloodPressureActivity.this)) {
			Api.blood_data(phone, pages, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
					LodingDialog.getInstance().stopLoding();
					swipe_container_blood.setRefreshing(false);
					swipe_container_blood.setLoading(false);
					// Only a load-more rolls back: for example, a load from page 2 asks for page
					// 3, and on failure page drops back to 2. A refresh stays at 1.
					if (!isAdd) {
						page -= 1;
					}
					ToastUtils.showToast("网络异常");
				}

				@Override
				public void onSuccess(int statusCode, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						LodingDialog.getInstance().stopLoding();
						BloodPressureBean blood = JSON.parseObject(
								apiResponse.getData(), BloodPressureBean.class);
						// The summary figures are replaced on every successful page, including
						// load-more pages.
						blood_num.setText(blood.getPress_count());
						blood_max.setText(blood.getHigh_press_max());
						blood_pj.setText(blood.getHigh_press_avg());
						blood_min.setText(blood.getHigh_press_min());
						blood_max_d.setText(blood.getLow_press_max());
						blood_pj_d.setText(blood.getLow_press_avg());
						blood_min_d.setText(blood.getLow_press_min());
						if (isAdd) {
							swipe_container_blood.setVisibility(View.VISIBLE);
							bloods.clear();
							bloods.addAll(blood.getPress_data());
							swipe_container_blood.setRefreshing(false);
							// On a refresh the adapter is rebuilt over the same bloods list, which
							// was just cleared and refilled.
							adapter = new BloodPressureAdapter(
									BloodPressureActivity.this, bloods);
							blood_list.setAdapter(adapter);
						} else {
							bloods.addAll(blood.getPress_data());
							swipe_container_blood.setLoading(false);
						}
						// One notify call covers both the replaced and the appended rows.
						adapter.notifyDataSetChanged();
					}else if(apiResponse.getCode() == -2){
						LodingDialog.getInstance().stopLoding();
						swipe_container_blood.setRefreshing(false);
						if (isAdd) {
							swipe_container_blood.setVisibility(View.GONE);
						}else {
							swipe_container_blood.isFull();
						}
					}
				}
			},BloodPressureActivity.this);
		} else {
			LodingDialog.getInstance().stopLoding();
			ToastUtils.showToast("网络异常");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blood_back:
			finish();
			break;
		case R.id.blood_share:
			// The two links differ only in their is_app value (1, then 2), and the same name-based
			// title fills both text arguments.
			shareHelper
					.setData(
							"http://api.health-share.example/wares/Share/press_data?phone="
									+ phone + "&is_app=1",
							"2",
							img,
							"http://api.health-share.example/wares/Share/press_data?phone="
									+ phone + "&is_app=2", name + "的血压数据", name
									+ "的血压数据");
			// The popup is set up from the data just given and then anchored at the share button.
			shareHelper.initPopWindow(this);
			shareHelper.showPopWindow(blood_share);
			break;
		}
	}

	@Override
	public void onLoad() {
		// False makes the response append to the existing rows instead of replacing them.
		isAdd = false;
		// The page is advanced before the request and is rolled back when the request fails,
		// so a retry asks for the same page.
		page += 1;
		getData(page, isAdd);
	}
}
