package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.shopmanager.AllOrder;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;

/**
 * My coin-store orders: the presenter AllOrder pages the orders into its adapter, opens an order's
 * detail and starts "exchange again".
 */
public class AllGoodOrderActivity extends BaseActivity implements View.OnClickListener {

    private AllOrder allOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_good_order);
        ((TextView) findViewById(R.id.center_text)).setText("我的订单");
        findViewById(R.id.region_left).setOnClickListener(this);
        SmoothListView order_list = (SmoothListView) findViewById(R.id.order_list);
        allOrder = new AllOrder(this);
        order_list.setAdapter(allOrder.getAdapter());
        order_list.setOnItemClickListener(allOrder);
        order_list.setOnScrollListener(allOrder);
        allOrder.setRefreshLayout(order_list, (TextView) findViewById(R.id.order_null));
        allOrder.onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.region_left) {
            finish();
        }
    }
}
