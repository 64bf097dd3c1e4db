package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * A doctor's profile (photo, name, hospital, consultation price and replies), for the doctor of
 * extra "doc_id", read with Api.doctorInfo; from here the user asks this doctor a question.
 */
public class DoctorUserInfoActivity extends BaseActivity {

    private ImageView iv_doctor_head;
    private TextView tv_doctor_name, tv_doctor_hospital, tv_doctor_price, tv_doctor_response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_user_info);
        ((TextView) findViewById(R.id.center_text)).setText("医生主页");
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_doctor_head = (ImageView) findViewById(R.id.iv_doctor_head);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tv_doctor_price = (TextView) findViewById(R.id.tv_doctor_price);
        tv_doctor_response = (TextView) findViewById(R.id.tv_doctor_response);
        findViewById(R.id.btn_ask_doctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A question to this doctor (ImageTextZiXunActivity's ask_type "2").
                Intent ask = new Intent(DoctorUserInfoActivity.this, ImageTextZiXunActivity.class);
                ask.putExtra("ask_type", "2");
                ask.putExtra("doc_id", getIntent().getStringExtra("doc_id"));
                startActivity(ask);
            }
        });
        if (NetWorkUtils.isConnected(this)) {
            getDoctorInfo(getIntent().getStringExtra("doc_id"));
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    private void getDoctorInfo(String doc_id) {
        Api.doctorInfo(LoginManager.getInstance().getUserID(this), doc_id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    JSONObject doctor = JSON.parseObject(apiResponse.getData());
                    tv_doctor_name.setText(doctor.getString("name"));
                    tv_doctor_hospital.setText(doctor.getString("hospital"));
                    tv_doctor_price.setText("咨询费：" + doctor.getString("consulting_price") + "元");
                    tv_doctor_response.setText("已回复：" + doctor.getString("consulting_response"));
                    Glide.with(DoctorUserInfoActivity.this).load(doctor.getString("img"))
                            .placeholder(R.mipmap.default_h).into(iv_doctor_head);
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(error_msg);
            }
        }, this);
    }
}
