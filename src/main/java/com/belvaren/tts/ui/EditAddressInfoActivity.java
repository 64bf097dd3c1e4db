package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.presenter.shopmanager.AddressPresenter;

/**
 * The coin-store address form: AddressPresenter reads the order from the intent, checks and sends
 * the address, and either returns it to the order screen (result 306) or opens the order screen.
 */
public class EditAddressInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText receive_man;
    private EditText phone_number;
    private TextView select_area;
    private EditText detail_address;
    private EditText zip_code;
    private AddressPresenter addressPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address_info);
        addressPresenter = new AddressPresenter(this);
        initView(addressPresenter.getOrder(getIntent()));
    }

    private void initView(OrderFormBean order) {
        ((TextView) findViewById(R.id.center_text)).setText("收货地址");
        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.save_address).setOnClickListener(this);
        receive_man = (EditText) findViewById(R.id.receive_man);
        phone_number = (EditText) findViewById(R.id.phone_number);
        select_area = (TextView) findViewById(R.id.select_area);
        detail_address = (EditText) findViewById(R.id.detail_address);
        zip_code = (EditText) findViewById(R.id.zip_code);
        // An address being edited is shown as it stands; the region is kept as the remark.
        if (order != null) {
            receive_man.setText(order.getName());
            phone_number.setText(order.getPhone());
            select_area.setText(order.getRemark());
            detail_address.setText(order.getAddress());
            zip_code.setText(order.getZip());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.save_address:
                addressPresenter.pushAddress(receive_man.getText().toString().trim(),
                        phone_number.getText().toString().trim(), select_area.getText().toString(),
                        detail_address.getText().toString().trim(), zip_code.getText().toString().trim());
                break;
        }
    }

    /**
     * Named by the region row's android:onClick.
     */
    public void openArea(View view) {
        addressPresenter.openArea(select_area);
    }
}
