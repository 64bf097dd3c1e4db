/*
 * Lists the user's consultations in a pull-to-refresh, load-more list fetched page by page from
 * the server. onRefresh resets to page 1 and replaces the list, while onLoadMore moves to the next
 * page and appends; both go through getData, whose isAdds flag picks the path the callback takes.
 * The adapter is created only by a refresh, so the first load in onCreate must be a refresh. The
 * id of the first item is kept for the similar-questions button in the title bar.
 */
package com.belvaren.tts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.MyZiXunAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyZiXunBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的咨询页面
 * 
 */
public class MyZiXunActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
	private Context context = this;
	private SmoothListView consultation_list;
	private List<MyZiXunBean> mList;
	private String user_id;
	private MyZiXunAdapter adapter;
	/**
	 * True for a refresh, which replaces the list, and false for load-more, which appends; passed
	 * to getData as isAdds.
	 */
	private boolean isAdd = false;
	/**
	 * The page last requested: onRefresh resets it to 1 and each load-more adds one, so two
	 * load-mores after a refresh ask for pages 2 and 3.
	 */
	private int page = 1;
	private RelativeLayout region_left;
	private RelativeLayout region_right;
	/**
	 * Null until the first successful load.
	 */
	private String similarId;
	private HashMap<String, String> map = new HashMap<String, String>();

	private TextView center_text;
	private ImageView img_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myzixun);
		initTitle();
		initView();
		// Must run before onRefresh, which needs user_id and the empty mList.
		initData();
		setListener();
		onRefresh();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 设置下拉刷新和是加载更多是否可用
		consultation_list.setRefreshEnable(true);
		consultation_list.setLoadMoreEnable(true);
		// 设置监听
		consultation_list.setSmoothListViewListener(this);
		// The footer starts hidden; a successful load in getData passes false to show it.
		consultation_list.setGoneFootView(true); // 设置FootView是否显示
	}

	// 头部信息初始化
	private void initTitle() {
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		region_right = (RelativeLayout) findViewById(R.id.region_right);

		center_text = (TextView) findViewById(R.id.center_text);
		img_right = (ImageView) findViewById(R.id.img_right);
		region_left.setOnClickListener(this);
		region_right.setOnClickListener(this); // 右侧相似问题点击

		center_text.setText("我的咨询");
		img_right.setImageResource(R.mipmap.xiangsi_icon);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		consultation_list = (SmoothListView) findViewById(R.id.consultation_list);
	}

	private void initData() {
		user_id = LoginManager.getInstance().getUserID(context);
		mList = new ArrayList<MyZiXunBean>();
	}

	/**
	 * 获取数据
	 */
	private void getData(int page, final boolean isAdds) {

		if (NetWorkUtils.isConnected(this)) {
			// The loading dialog is shown only when a request is actually sent, and both callbacks
			// close it.
			LodingDialog.getInstance().startLoding(this);
			Api.myZiXun(user_id, page, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
					LodingDialog.getInstance().stopLoding();
					// Ends whichever gesture started the request: the refresh spinner for a
					// refresh, the load-more footer otherwise.
					if (isAdds) {
						consultation_list.stopRefresh();
					} else {
						consultation_list.stopLoadMore();
					}
					ToastUtils.showToast("加载失败");
				}

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					LodingDialog.getInstance().stopLoding();
					if (apiResponse.getCode() == 0) {
						List<MyZiXunBean> bean_list = JSON.parseArray(apiResponse.getData(), MyZiXunBean.class);
						// A refresh clears mList, fills it with page 1 and installs a new adapter;
						// load-more appends to the same mList and relies on the adapter from the
						// last refresh.
						if (isAdds) {
							// Turns load-more back on after a -2 response has turned it off.
							consultation_list.setLoadMoreEnable(true);
							mList.clear();
							mList.addAll(bean_list);
							consultation_list.stopRefresh();

							adapter = new MyZiXunAdapter(context, mList);
							consultation_list.setAdapter(adapter);
						} else {
							mList.addAll(bean_list);
							consultation_list.stopLoadMore();

						}
						adapter.notifyDataSetChanged();
						similarId = mList.get(0).getId(); // 相似问题取当前列表第一条的id
						consultation_list.setGoneFootView(false); // 重置FootView显示
					} else if (apiResponse.getCode() == -2) {
						consultation_list.setLoadMoreEnable(false);
					}
				}
			}, this);
		} else {
			ToastUtils.showToast("网络不可用");
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.region_left:
			onBackPressed(); // 返回键
			break;
		case R.id.region_right: // 相似问题
			Intent intent2 = new Intent(this, SimilarActivity.class);
			intent2.putExtra("similarId", similarId);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries an Intent, with request code 1, refreshes the list.
		if (data != null) {
			switch (requestCode) {
			case 1:
				onRefresh();
				break;

			default:
				break;

			}
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		isAdd = true;
		page = 1;
		getData(page, isAdd);
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore() {
		isAdd = false;
		page++;
		getData(page, isAdd);
	}

	@Override
	protected void onResume() {
		super.onResume();
		dotStatistics(); // 统计
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的咨询");
		map.put("type", "我的咨询");
		MobclickAgent.onEvent(MyZiXunActivity.this, "mine", map);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的咨询");
	}

	private void dotStatistics() {
		if (NetWorkUtils.isConnected(this)) {
			// Reports a visit with the fixed arguments "1" and "22"; the success message is
			// toasted and failures are silent.
			Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "22", new JsonResponseHandler() {

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					ToastUtils.showToast(apiResponse.getMessage());
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {

				}
			}, MyZiXunActivity.this);
		}
	}
}
