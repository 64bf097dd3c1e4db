/*
 * Shows the user's private doctors in a list and lets them search it by name. getData requests the
 * list for the logged-in user, caches the raw JSON, parses it into doc_list and binds an adapter.
 * The search box's watcher builds a new adapter over either a filtered copy or the full doc_list.
 * Tapping a row opens a doctor profile or a chat profile, depending on the doctor's type. A server
 * answer of -2 or -3 hides the list and shows the VIP upgrade panel, whose button opens the VIP
 * page.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.PrivateDoctorAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PrivateDoctorBean;
import com.belvaren.tts.chat.fx.HosUserInforActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @use 私人医生
 */
public class PrivateDoctorActivity extends BaseActivity {
	private ListView listView;
	private RelativeLayout region_left;
	private TextView center_text;
	/**
	 * Holds the full unfiltered list from the last successful request. It stays null until then,
	 * so typing earlier changes nothing.
	 */
	private List<PrivateDoctorBean> doc_list;
	private PrivateDoctorAdapter adapter;
	private EditText et_search;
	private Button vip_shengji;
	/**
	 * Hidden by default in the layout as far as this code goes; it is made visible only for the -2
	 * and -3 responses.
	 */
	private LinearLayout vip_gone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_doctor);
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_single_list);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		center_text = (TextView) findViewById(R.id.center_text);
		et_search = (EditText) findViewById(R.id.et_search);
		vip_shengji = (Button) findViewById(R.id.vip_shengji);
		vip_gone = (LinearLayout) findViewById(R.id.vip_gone);
		center_text.setText("私人医生");
	}

	/**
	 * getData is only started here. The listeners below are attached right away, before the
	 * response arrives.
	 */
	private void initData() {
		getData();
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The length test uses the raw text, but matching uses the trimmed text. If the
				// user types a single space, s.length() is 1 and str_s is "". Every name contains
				// "", so all rows match.
				if (s.length() > 0 && doc_list != null) {
					String str_s = et_search.getText().toString().trim();
					List<PrivateDoctorBean> users_temp = new ArrayList<PrivateDoctorBean>();
					for (PrivateDoctorBean user : doc_list) {
						String usernick = user.getName();
						// String.contains is a case-sensitive substring test on the doctor's name.
						if (usernick.contains(str_s)) {
							users_temp.add(user);
						}
						adapter = new PrivateDoctorAdapter(PrivateDoctorActivity.this, users_temp);
						listView.setAdapter(adapter);
					}
				} else if (doc_list != null) {
					adapter = new PrivateDoctorAdapter(PrivateDoctorActivity.this, doc_list);
					listView.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is taken from the list shown, which is the filtered one while searching.
				// Type "0" opens the doctor profile by id; type "2" opens a chat profile keyed by
				// phone; other types do nothing.
				PrivateDoctorBean doc = (PrivateDoctorBean) parent.getItemAtPosition(position);
				if (doc.getDoctor_type().equals("0")) {
					startActivity(new Intent(PrivateDoctorActivity.this, DoctorUserInfoActivity.class).putExtra("doc_id", doc.getId()));
				} else if (doc.getDoctor_type().equals("2")) {
					Intent intent = new Intent(PrivateDoctorActivity.this, HosUserInforActivity.class);
					intent.putExtra("hxid", doc.getPhone());
					intent.putExtra("messageType", "chatMessage");
					startActivity(intent);
				}
			}
		});
		// 返回
		region_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 跳转升级VIP
		vip_shengji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PrivateDoctorActivity.this, VipWebActivity.class));
			}
		});
	}

	/**
	 * The loading dialog is started before the connectivity check, so each branch, including the
	 * offline one, must stop it.
	 */
	private void getData() {
		LodingDialog.getInstance().startLoding(this);
		if (NetWorkUtils.isConnected(this)) {
			Api.vip_private_doctor(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
					LodingDialog.getInstance().stopLoding();
					ToastUtils.showToast("网络异常");
				}

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					if (apiResponse.getCode() == 0) {
						LodingDialog.getInstance().stopLoding();
						// The raw JSON array is stored under "private_friend" before it is parsed,
						// so the stored copy is the server text itself.
						LoginManager.getInstance().setString(PrivateDoctorActivity.this, "private_friend", apiResponse.getData());
						doc_list = JSON.parseArray(apiResponse.getData(), PrivateDoctorBean.class);
						// A fresh adapter is bound on each successful load, replacing any adapter
						// the search set.
						adapter = new PrivateDoctorAdapter(PrivateDoctorActivity.this, doc_list);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (apiResponse.getCode() == -2 || apiResponse.getCode() == -3) {
						LodingDialog.getInstance().stopLoding();
						vip_gone.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else {
						LodingDialog.getInstance().stopLoding();
					}
				}
			}, this);
		} else {
			LodingDialog.getInstance().stopLoding();
			ToastUtils.showToast("网络异常");
		}
	}
}
