/*
 * Shows the page opened after a completed shop payment. onCreate sets the layout, lets InjectUtil
 * fill the @InjectView fields, then requests the order detail for the intent's order_id and shows
 * the recipient's name, phone and address when it arrives. The three clickable views close the
 * whole shopping flow, open the payment detail for the loaded order, or close only this screen.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.ShoppingActivityHelper;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingPayOkActivity extends ShoppingBaseActivity implements View.OnClickListener {

    @InjectView(R.id.shop_pay_ok_back)
    ImageView shop_pay_ok_back;
    @InjectView(R.id.shop_pay_ok_order)
    TextView shop_pay_ok_order;
    @InjectView(R.id.shop_pay_ok_goods)
    TextView shop_pay_ok_goods;
    @InjectView(R.id.shop_pay_ok_name)
    TextView shop_pay_ok_name;
    @InjectView(R.id.shop_pay_ok_phone)
    TextView shop_pay_ok_phone;
    @InjectView(R.id.shop_pay_ok_address)
    TextView shop_pay_ok_address;
    private String order_id, order_type;
    /**
     * Order detail parsed from the server. It is set only when getData succeeds, and the order
     * button passes it on.
     */
    private OrderListBean bean;
    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_pay_ok_activity);
        // Runs after setContentView and before initEvent, because initEvent registers listeners on
        // the injected fields.
        InjectUtil.InjectView(this);
        initData();
        initEvent();
    }

    private void initData() {
        order_id = getIntent().getStringExtra("order_id");
        getData();
    }

    private void getData() {
        if (NetWorkUtils.isConnected(this)) {
            Log.e("asdasdasdasdasda",order_id);
            Api.orderDetail(order_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    // On a non-zero code the labels keep their layout text. The "" + concatenation
                    // turns a null field into the text "null" instead of throwing.
                    if (apiResponse.getCode() == 0) {
                        bean = JSON.parseObject(apiResponse.getData(), OrderListBean.class);
                            shop_pay_ok_name.setText("" + bean.getName());
                            shop_pay_ok_phone.setText("" + bean.getPhone());
                            shop_pay_ok_address.setText("" + bean.getAddress());
                    }
                }
            }, this);
        }else {
            ToastUtils.showToast("网络异常");
        }
    }

    private void initEvent() {
        shop_pay_ok_back.setOnClickListener(this);
        shop_pay_ok_order.setOnClickListener(this);
        shop_pay_ok_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_pay_ok_back:
                // Ends the flow through ShoppingActivityHelper rather than finishing only this
                // activity.
                ShoppingActivityHelper.getInstance().onAllDestroy();
                break;
            case R.id.shop_pay_ok_order:
                Intent detail = new Intent(this, PaymentDetailActivity.class);
                Bundle bud = new Bundle();
                // bean goes as a Serializable extra under "orderList", with type "5". It is still
                // null if the detail request has not finished.
                bud.putSerializable("orderList", bean);
                detail.putExtras(bud);
                detail.putExtra("type", "5");
                startActivity(detail);
                break;
            case R.id.shop_pay_ok_goods:
                finish();
                break;
        }
    }
}
