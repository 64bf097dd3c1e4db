package com.belvaren.tts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.ArrayWheelAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.XueTangDataBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.WheelView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

/**
 * Glucose entry: the reading (mmol/L), its time slot ("1" early morning … "8" bedtime, "9" random),
 * a remark and whether to share it; above, the glucose index and averages from Api.getXueTangData.
 * Saving sends Api.addXueTang1 and returns to the notes screen the reply (xuetang_data, a
 * XueTangResultBean as JSON), the reading (xuetang_num) and the slot (xuetang_time); opened without
 * the notes screen's "jixuetang" extra (the message tab), it opens the notes screen with them. The index
 * opens the glucose statistics, and the ranking row the ranking among friends.
 */
public class GlycemicIndexActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TIME_SLOTS = {"凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "随机"};

    private EditText et_xuetang, et_remarks;
    private TextView tv_time_slot, tv_exponent, tv_average;
    private CheckBox cb_share;
    private Dialog timer;
    private WheelView timer_s;
    /** Index into TIME_SLOTS; the slot code sent is index + 1. */
    private int time_slot = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glycemic_index);
        ((TextView) findViewById(R.id.center_text)).setText("记血糖");
        ((TextView) findViewById(R.id.text_right)).setText("保存");
        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.region_right).setOnClickListener(this);
        et_xuetang = (EditText) findViewById(R.id.et_xuetang);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_time_slot = (TextView) findViewById(R.id.tv_time_slot);
        tv_exponent = (TextView) findViewById(R.id.tv_exponent);
        tv_average = (TextView) findViewById(R.id.tv_average);
        cb_share = (CheckBox) findViewById(R.id.cb_share);
        tv_time_slot.setText(TIME_SLOTS[time_slot]);
        tv_time_slot.setOnClickListener(this);
        findViewById(R.id.ll_index).setOnClickListener(this);
        findViewById(R.id.tv_ranking).setOnClickListener(this);
        timer = new Dialog(this, R.style.loading_dialog);
        if (NetWorkUtils.isConnected(this)) {
            getIndex();
        }
    }

    private void getIndex() {
        Api.getXueTangData(LoginManager.getInstance().getUserID(this), "", new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    XueTangDataBean data = JSON.parseObject(apiResponse.getData(), XueTangDataBean.class);
                    tv_exponent.setText("血糖指数：" + data.getExponent());
                    tv_average.setText("平均血糖：" + data.getAverage_total() + "mmol/L  糖化血红蛋白：" + data.getHba1c() + "%");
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
            case R.id.tv_time_slot:
                showTimeSlotDialog();
                break;
            case R.id.ll_index:
                startActivity(new Intent(this, GlyemicShuJuActivity.class));
                break;
            case R.id.tv_ranking:
                startActivity(new Intent(this, GlycemicSellersActivity.class));
                break;
            case R.id.region_right:
                String glucose = et_xuetang.getText().toString().trim();
                if (TextUtils.isEmpty(glucose)) {
                    ToastUtils.showToast("请输入血糖值");
                    return;
                }
                try {
                    Float.parseFloat(glucose);
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入正确的血糖值");
                    return;
                }
                if (NetWorkUtils.isConnected(this)) {
                    save(glucose);
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
        }
    }

    private void save(final String glucose) {
        final String slot = String.valueOf(time_slot + 1);
        Api.addXueTang1(LoginManager.getInstance().getUserID(this), slot, glucose,
                String.valueOf(System.currentTimeMillis() / 1000), et_remarks.getText().toString().trim(),
                cb_share.isChecked() ? "1" : "0", "0", new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        if (apiResponse.getCode() == 0) {
                            Intent data = new Intent();
                            data.putExtra("xuetang_data", apiResponse.getData());
                            data.putExtra("xuetang_num", glucose);
                            data.putExtra("xuetang_time", slot);
                            if (TextUtils.isEmpty(getIntent().getStringExtra("jixuetang"))) {
                                // not opened by the notes screen: open it, showing the result there
                                startActivity(new Intent(GlycemicIndexActivity.this, KongTangBiJiActivity.class)
                                        .putExtra("jixuetang_is", "1").putExtras(data));
                            } else {
                                setResult(RESULT_OK, data);
                            }
                            finish();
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

    private void showTimeSlotDialog() {
        View view_timer = LayoutInflater.from(this).inflate(R.layout.glycemic_time_list, null);
        timer.show();
        WindowManager.LayoutParams params = timer.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        timer.getWindow().setAttributes(params);
        timer.getWindow().setContentView(view_timer);
        timer_s = (WheelView) view_timer.findViewById(R.id.timer_s);
        timer_s.setVisibleItems(5);
        timer_s.setAdapter(new ArrayWheelAdapter<String>(TIME_SLOTS));
        timer_s.setCurrentItem(time_slot);
        view_timer.findViewById(R.id.queding_gly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time_slot = timer_s.getCurrentItem();
                tv_time_slot.setText(TIME_SLOTS[time_slot]);
                timer.dismiss();
            }
        });
        view_timer.findViewById(R.id.quxiao_gly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.dismiss();
            }
        });
    }
}
