/*
 * Shows the logged-in user's profile card with a QR code. The profile is looked up through
 * resolver by user id. It fills the avatar, name, account and a QR image loaded from a
 * server-relative path. The back region is the only registered click target, and it closes the
 * screen.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.widget.CircleImageView;

/**
 * 二维码
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

	private CircleImageView person_img;
	private ImageView qr_code_img;
	private TextView person_name;
	private TextView angle_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		initTitle();
		initView();
	}

	private void initView() {
		person_img = (CircleImageView) findViewById(R.id.person_img);
		qr_code_img = (ImageView) findViewById(R.id.qr_code_img);
		person_name = (TextView) findViewById(R.id.person_name);
		angle_code = (TextView) findViewById(R.id.angle_code);
		// The data is filled in here, right after the views are bound, so initData depends on the
		// finds above.
		initData();
	}

	private void initData() {
		PersonInfo personInfo = resolver.queryInfo(LoginManager.getInstance().getUserID(this));
		// If the avatar fails to load, a default image is shown instead.
		Glide.with(this).load(personInfo.getHeadsmall()).error(R.mipmap.default_mine_img).into(person_img);
		// The QR path is relative and is prefixed with the API host.
		Glide.with(this).load("http://api.healthapp.example" + personInfo.getQrcode()).into(qr_code_img);
		person_name.setText(personInfo.getNickname());
		angle_code.setText(personInfo.getAccount());
	}

	private void initTitle() {
		((TextView) findViewById(R.id.center_text)).setText("我的二维码");
		findViewById(R.id.region_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only region_left uses this listener, so any click here means going back.
		finish();
	}
}
