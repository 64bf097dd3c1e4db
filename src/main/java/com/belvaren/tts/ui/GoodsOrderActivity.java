/*
 * Order form screen in which OrderFormManager reads the launching Intent, binds the views under
 * goods_order and starts address editing. The edited address comes back through onActivityResult.
 * The activity itself only sets the title and wires the back and edit-address clicks.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.presenter.shopmanager.OrderFormManager;

public class GoodsOrderActivity extends BaseActivity implements View.OnClickListener {

    private OrderFormManager orderFormManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        // The manager is created and given the Intent before initTitle calls initView on it.
        orderFormManager = new OrderFormManager(this);
        orderFormManager.getData(getIntent());
        initTitle();
    }

    private void initTitle() {
        TextView center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText("商品订单");
        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.edit_address).setOnClickListener(this);
        // The manager binds its views under the goods_order root.
        orderFormManager.initView(findViewById(R.id.goods_order));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.edit_address:
                // Opens address editing; the result returns through onActivityResult.
                orderFormManager.enterToEditAddress();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EDITADDRESS is the request code handled here; data may be null when the address screen is
        // left without a result, and it is passed on unchecked.
        if (requestCode == Presenter.EDITADDRESS)
            orderFormManager.getNewAddress(data);
    }


}
