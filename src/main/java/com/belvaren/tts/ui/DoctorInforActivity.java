package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * A lecturing doctor's page ("doctor_id"): photo, name, hospital and consultation terms from
 * Api.doctorInfo. From here the user books a paid consultation (AnswerActivity) or sends the
 * doctor a token of thanks (ExpressMind).
 */
public class DoctorInforActivity extends BaseActivity implements View.OnClickListener {

    private ImageView doc_head;
    private TextView doc_name, doc_hospital, doc_price, doc_response;
    private String doctor_id;
    private String name = "", img = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_infor);
        ((TextView) findViewById(R.id.center_text)).setText("医生主页");
        doc_head = (ImageView) findViewById(R.id.doc_head);
        doc_name = (TextView) findViewById(R.id.doc_name);
        doc_hospital = (TextView) findViewById(R.id.doc_hospital);
        doc_price = (TextView) findViewById(R.id.doc_price);
        doc_response = (TextView) findViewById(R.id.doc_response);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_answer).setOnClickListener(this);
        findViewById(R.id.btn_mind).setOnClickListener(this);
        doctor_id = getIntent().getStringExtra("doctor_id");
        getDocInfo();
    }

    private void getDocInfo() {
        if (NetWorkUtils.isConnected(this)) {
            Api.doctorInfo(LoginManager.getInstance().getUserID(this), doctor_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        JSONObject db = JSON.parseObject(apiResponse.getData());
                        name = db.getString("name");
                        img = db.getString("img");
                        if (!TextUtils.isEmpty(img)) {
                            Glide.with(DoctorInforActivity.this).load(img).into(doc_head);
                        }
                        doc_name.setText(name);
                        doc_hospital.setText(db.getString("hospital"));
                        doc_price.setText(db.getString("consulting_price") + "元/次");
                        doc_response.setText("专家将于" + db.getString("consulting_response") + "小时内与您联系");
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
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
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_answer:
                Intent answer = new Intent(this, AnswerActivity.class);
                answer.putExtra("doctor_id", doctor_id);
                startActivity(answer);
                break;
            case R.id.btn_mind:
                Intent mind = new Intent(this, ExpressMind.class);
                mind.putExtra("doctor_id", doctor_id);
                mind.putExtra("doc_name", name);
                mind.putExtra("doc_img", img);
                startActivity(mind);
                break;
        }
    }
}
