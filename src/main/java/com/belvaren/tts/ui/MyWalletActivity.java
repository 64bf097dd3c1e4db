/*
 * Shows the wallet balance from the locally stored profile and links to recharge, cash withdrawal
 * and trade records. Balance and analytics are refreshed in onResume, so returning from any linked
 * screen reloads the balance from storage and reports the page again; onPause closes the analytics
 * page opened there.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的钱包
 * 
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private TextView money_of_wallet;
	private PersonInfo po;
	/**
	 * Reused across resumes; its single "type" key is overwritten with the same value each time.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	private ImageView wallet_back;
	private Button pay_document_bu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		setTitleBar();
		initView();
	}

	/**
	 * When online, reports a visit with the fixed arguments "1" and "23" and toasts the server's
	 * message on success; failures are silent, and offline nothing is sent.
	 */
	private void dotStatistics() {
		if (NetWorkUtils.isConnected(this)) {
			Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "23", new JsonResponseHandler() {

				@Override
				public void onSuccess(int statusCode, ApiResponse apiResponse) {
					ToastUtils.showToast(apiResponse.getMessage());
				}

				@Override
				public void onFailure(int statusCode, String errorMsg) {

				}
			}, MyWalletActivity.this);
		}
	}

	private void setTitleBar() {
		wallet_back = (ImageView) findViewById(R.id.wallet_back);
		pay_document_bu = (Button) findViewById(R.id.pay_document_bu);

		wallet_back.setOnClickListener(this);
		pay_document_bu.setOnClickListener(this);
	}

	private void initView() {
		money_of_wallet = (TextView) findViewById(R.id.money_of_wallet);
	}

	/**
	 * Takes the tapped View so it can serve as a layout onClick handler; this method and getCash
	 * both open their screens through ActivityUtils.jumpTo.
	 */
	public void recharge(View v) {
		ActivityUtils.jumpTo(MyWalletActivity.this, ReChargeActivity.class, false);
	}

	public void getCash(View v) {
		ActivityUtils.jumpTo(MyWalletActivity.this, GetCashActivity.class, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_back:
			finish();
			break;
		case R.id.pay_document_bu:
			ActivityUtils.jumpTo(MyWalletActivity.this, TradeDocumentActivity.class, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		dotStatistics();
		MobclickAgent.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("钱包");
		map.put("type", "钱包");
		MobclickAgent.onEvent(MyWalletActivity.this, "mine", map);
		// Queried on every resume, so the displayed balance follows whatever the local store holds
		// at that moment.
		po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
		money_of_wallet.setText(po.getWallet());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("钱包");
	}

}
