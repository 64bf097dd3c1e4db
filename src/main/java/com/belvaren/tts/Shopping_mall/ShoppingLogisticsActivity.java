/*
 * Shows the tracking history of one order: the order_id intent extra is passed to
 * Api.getLogistics, and the parsed ShoppingLogisticsBean fills a list header with the waybill
 * number and courier name, and fills a ShoppingLogisticsAdapter with the tracking entries.
 * onCreate binds views in initView before initData adds the header and starts the request, so the
 * header TextViews exist when the response arrives. A loading dialog covers the request; without a
 * network connection only a toast is shown.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingLogisticsAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingLogisticsBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingLogisticsActivity extends ShoppingBaseActivity {

    private ImageView shopping_logistics_back;

    private ListView shopping_logistics_list;//列表

    /**
     * A new adapter is created on each successful response.
     */
    private ShoppingLogisticsAdapter adapter;


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_logistics_activity);
        initView();
        initData();
    }

    /**
     * Header views are bound in initData before getData, so onSuccess can write to them.
     */
    private TextView shopping_logistics_num, shopping_logistics_name;

    private void initData() {
        // The header is inflated without a parent and added to the list before any adapter is set.
        View heardView = LayoutInflater.from(this).inflate(R.layout.shopping_logistics_heard, null);
        shopping_logistics_list.addHeaderView(heardView);
        shopping_logistics_num = (TextView) heardView.findViewById(R.id.shopping_logistics_num);
        shopping_logistics_name = (TextView) heardView.findViewById(R.id.shopping_logistics_name);

        getData();
        shopping_logistics_back.setOnClickListener(new View.OnClickListener() {//顶部返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {//获取数据
        // When offline, nothing is requested and the list stays empty apart from the header.
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            Api.getLogistics(getIntent().getStringExtra("order_id"), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // The dialog is closed on failure too, so it is not left showing; no message
                    // is given.
                    LodingDialog.getInstance().stopLoding();
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    LodingDialog.getInstance().stopLoding();
                    // Only code 0 fills the screen; other codes leave the header and list blank.
                    if (response.getCode() == 0) {
                        // The header fields and the list entries all come from the same
                        // getShowapi_res_body() object.
                        ShoppingLogisticsBean bean = JSON.parseObject(response.getData(), ShoppingLogisticsBean.class);
                        shopping_logistics_num.setText("运单号：" + bean.getShowapi_res_body().getMailNo());
                        shopping_logistics_name.setText("快递公司：" + bean.getShowapi_res_body().getExpTextName());
                        adapter = new ShoppingLogisticsAdapter(bean.getShowapi_res_body().getData(), ShoppingLogisticsActivity.this);
                        shopping_logistics_list.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, this);
        } else ToastUtils.showToast("网络异常");

    }

    private void initView() {
        shopping_logistics_back = (ImageView) findViewById(R.id.shopping_logistics_back);//顶部返回按钮
        shopping_logistics_list = (ListView) findViewById(R.id.shopping_logistics_list);//列表
    }
}
