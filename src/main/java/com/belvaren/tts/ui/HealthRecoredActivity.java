package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * Health record hub (the discover tab's second row): the user's current symptoms and
 * complications from Api.healthData, each row opening its picker with the current values
 * (comma-separated) under the extra the picker reads, and the lists of current medicines, lab-test
 * sheets and outpatient records. Read again whenever the screen shows, as the
 * pickers save to the server and close without a result.
 */
public class HealthRecoredActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_symptom, tv_concurrent;
    private String symptom = "", complication = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_recored);
        ((TextView) findViewById(R.id.center_text)).setText("健康档案");
        findViewById(R.id.region_left).setOnClickListener(this);
        tv_symptom = (TextView) findViewById(R.id.tv_symptom);
        tv_concurrent = (TextView) findViewById(R.id.tv_concurrent);
        findViewById(R.id.rel_symptom).setOnClickListener(this);
        findViewById(R.id.rel_concurrent).setOnClickListener(this);
        findViewById(R.id.rel_medicine).setOnClickListener(this);
        findViewById(R.id.rel_test_recored).setOnClickListener(this);
        findViewById(R.id.rel_out_patient).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetWorkUtils.isConnected(this)) {
            getHealthData();
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    private void getHealthData() {
        Api.healthData(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    JSONObject data = JSON.parseObject(apiResponse.getData());
                    symptom = data.getString("symptom") == null ? "" : data.getString("symptom");
                    complication = data.getString("complication") == null ? "" : data.getString("complication");
                    tv_symptom.setText(symptom);
                    tv_concurrent.setText(complication);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.rel_symptom:
                startActivity(new Intent(this, CurrentSymptomActivity.class).putExtra("symptom", symptom));
                break;
            case R.id.rel_concurrent:
                startActivity(new Intent(this, ConcurrentSymptomActivity.class).putExtra("concurrent", complication));
                break;
            case R.id.rel_medicine:
                startActivity(new Intent(this, MedicineActivity.class));
                break;
            case R.id.rel_test_recored:
                startActivity(new Intent(this, TestRecoredActivity.class));
                break;
            case R.id.rel_out_patient:
                startActivity(new Intent(this, OutPatientActivity.class));
                break;
        }
    }
}
