/*
 * Acts as the discover screen, made of five tiles that each open another screen. The title is set
 * in onCreateView, views are bound and listeners are wired in onActivityCreated, and a badge shows
 * when the "note_push" value stored through LoginManager is non-empty. The scan tile starts a QR
 * scanner for a result. onActivityResult then sends the scanned text either to a web view or, when
 * it parses as JSON, to a user, group or doctor screen.
 */
package com.belvaren.tts.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.intelligent_equipment.glycemic.IntelligentActivity;
import com.belvaren.tts.ui.AddChatRoomActivity;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.HealthRecoredActivity;
import com.belvaren.tts.ui.KongTangBiJiActivity;
import com.belvaren.tts.ui.MyWebViewActivity;
import com.belvaren.tts.ui.zxing.qr_codescan.MipcaActivityCapture;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tile views; all five share this fragment's onClick.
	 */
	private RelativeLayout rel_1, rel_2, rel_3, rel_intelligent, rel_4;
	/** 孔糖笔记带出消息数量 */
	private TextView tv_ktbi_num;

	/**
	 * The inflated root, kept so that initView can look up the views after onCreateView.
	 */
	private View view;

	/**
	 * Request code used to match the scanner's result in onActivityResult.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;// 扫描二维码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_find, container, false);
		TextView tv_title = (TextView) view.findViewById(R.id.center_text);
		tv_title.setText("发现");
		view.findViewById(R.id.region_left).setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
	}

	/**
	 * Runs from onActivityCreated, so the view field set in onCreateView is already in place.
	 */
	private void initView() {
		rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
		rel_2 = (RelativeLayout) view.findViewById(R.id.rel_2);
		rel_3 = (RelativeLayout) view.findViewById(R.id.rel_3);
		rel_intelligent = (RelativeLayout) view.findViewById(R.id.rel_intelligent);
		rel_4 = (RelativeLayout) view.findViewById(R.id.rel_4);
		tv_ktbi_num = (TextView) view.findViewById(R.id.tv_ktbi_num);
	}
	
	/**
	 * Recomputes the badge the same way initEvent does, so callers can update it after "note_push"
	 * changes.
	 */
	public void refesh() {
		
		String note_push = LoginManager.getInstance().getString(rootActivity, "note_push");
		if (!TextUtils.isEmpty(note_push)) {
			tv_ktbi_num.setVisibility(View.VISIBLE);
		} else {
			tv_ktbi_num.setVisibility(View.GONE);
		}
	}

	private void initEvent() {
		String note_push = LoginManager.getInstance().getString(rootActivity, "note_push");
		if (!TextUtils.isEmpty(note_push)) {
			tv_ktbi_num.setVisibility(View.VISIBLE);
		} else {
			tv_ktbi_num.setVisibility(View.GONE);
		}
		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);
		rel_3.setOnClickListener(this);
		rel_intelligent.setOnClickListener(this);
		rel_4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_1:
			ActivityUtils.jumpTo(getActivity(), KongTangBiJiActivity.class, false);
			break;
		case R.id.rel_2:
			// Only the health-record tile checks the network before opening; the others open
			// regardless.
			if (NetWorkUtils.isConnected(rootActivity)) {
				ActivityUtils.jumpTo(getActivity(), HealthRecoredActivity.class, false);
			} else {
				ToastUtils.showToast("网络不可用");
			}
			break;
		case R.id.rel_3:
			ActivityUtils.jumpTo(getActivity(), ShoppingActivity.class, false);
			break;
		case R.id.rel_4:
			Intent intent = new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.rel_intelligent:
			ActivityUtils.jumpTo(getActivity(), IntelligentActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				// Single quotes are turned into double quotes before the JSON parse.
				result = result.replaceAll("'", "\"");
				// 二维码跳转
				if (result.startsWith("http://") || result.startsWith("https://")) {
					rootActivity.startActivity(new Intent(rootActivity, MyWebViewActivity.class).putExtra("url", result));
				} else {
					if (!TextUtils.isEmpty(result)) {

					
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String  name= jsonObject.optString("type");
							// For example, {'type':'group','qun_id':'7'} becomes
							// {"type":"group","qun_id":"7"} and opens AddChatRoomActivity with
							// qun_id "7". Any other type, including a missing one, which optString
							// returns as "", opens DoctorUserInfoActivity using the phone value.
							if (name.equals("user")) {
								String phone= jsonObject.optString("phone");
								rootActivity.startActivity(new Intent(rootActivity, UserInfoActivity.class).putExtra("hxid", phone));
							}else if (name.equals("group")) {
								String qun_id= jsonObject.optString("qun_id");
								rootActivity.startActivity(new Intent(rootActivity, AddChatRoomActivity.class).putExtra("qun_id", qun_id));
							}else {
								String phone= jsonObject.optString("phone");
								rootActivity.startActivity(new Intent(rootActivity, DoctorUserInfoActivity.class).putExtra("doc_id", phone));
							}
						} catch (JSONException e) {
							// Text that is not a URL and does not parse as JSON opens nothing.
							e.printStackTrace();
						}
									
					}
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
