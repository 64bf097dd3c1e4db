/*
 * Lets the user create a new shipping address or change an existing one, and sends it to the
 * server. The mode depends on the "address_info" extra. When it is absent the form starts empty
 * and pushAddress_shop calls Api.addAddress; otherwise the form is filled from that bean and
 * saving calls Api.EditAddress with its id. The default-address button keeps its own selected
 * state, which becomes the "1" or "0" flag sent with the request. A loading dialog covers each
 * request and is stopped in every callback branch, and the screen closes only on a zero response
 * code.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.presenter.shopmanager.AddressPresenter;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;

public class EditAddressActivity extends ShoppingBaseActivity {

    private EditText receive_man;
    private EditText phone_number;
    private EditText detail_address;
    private TextView select_area;
    private TextView tv_save_address;
    private TextView address_name;
    private ImageView shopping_address_back;
    private Button bu_def;
    /**
     * Created in onCreate before initView runs, so openArea can use it.
     */
    private AddressPresenter addressPresenter;
    /**
     * Null means add mode; otherwise it holds the address being edited, and its id is sent when
     * saving.
     */
    private AddressListBean addressListBean;


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_edit_address);
        addressPresenter = new AddressPresenter(this);

        initView();
    }

    private void initView() {
        receive_man = (EditText) findViewById(R.id.receive_man);
        phone_number = (EditText) findViewById(R.id.phone_number);
        detail_address = (EditText) findViewById(R.id.detail_address);
        select_area = (TextView) findViewById(R.id.select_area);
        tv_save_address = (TextView) findViewById(R.id.tv_save_address);
        address_name = (TextView) findViewById(R.id.address_name);
        shopping_address_back = (ImageView) findViewById(R.id.shopping_address_back);
        bu_def = (Button) findViewById(R.id.bu_def);

        addressListBean = (AddressListBean) getIntent().getSerializableExtra("address_info");
        // The extra decides both the screen title and which API call pushAddress_shop makes later.
        if (addressListBean == null) {
            address_name.setText("新增收货地址");
        } else {
            address_name.setText("修改收货地址");

            // Appending "" turns each getter's value into text for the fields.
            receive_man.setText(addressListBean.getName() + "");
            phone_number.setText(addressListBean.getPhone() + "");
            select_area.setText(addressListBean.getArea() + "");
            detail_address.setText(addressListBean.getAddress() + "");
            // A def value of "1" preselects the default toggle; any other value leaves it
            // unselected.
            if (addressListBean.getDef().equals("1")) {
                bu_def.setSelected(true);
            } else {
                bu_def.setSelected(false);
            }
        }
        bu_def.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selection, and the state is read only when saving.
                if (bu_def.isSelected()) {
                    bu_def.setSelected(false);
                } else {
                    bu_def.setSelected(true);
                }
            }
        });
        shopping_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_save_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pushAddress_shop();
            }
        });

    }

    /**
     * Checks the four fields in order and stops at the first one that is blank after trimming,
     * showing a single centered prompt. For example, a name made only of spaces gives the name
     * prompt even if the phone is also empty. The add or edit request is sent only when all four
     * fields are filled.
     */
    public void pushAddress_shop() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh toast view is inflated on each call with no parent, and its text is set by
        // whichever check fails.
        View toast_view = inflater.inflate(R.layout.shopping_address_toast_info, null);
        TextView toast_text = (TextView) toast_view.findViewById(R.id.toast_text);

        if (TextUtils.isEmpty(receive_man.getText().toString().trim())) {
            toast_text.setText("请输入收货人姓名");
            ToastUtils.showCustomCenterView(this, toast_view);

        } else if (TextUtils.isEmpty(phone_number.getText().toString().trim())) {
            toast_text.setText("请输入手机号");
            ToastUtils.showCustomCenterView(this, toast_view);
        } else if (TextUtils.isEmpty(select_area.getText().toString().trim())) {
            toast_text.setText("请输入所在区域");
            ToastUtils.showCustomCenterView(this, toast_view);

        } else if (TextUtils.isEmpty(detail_address.getText().toString().trim())) {
            toast_text.setText("请输入详细地址");
            ToastUtils.showCustomCenterView(this, toast_view);

        } else {
            // Both branches build the same "1"/"0" flag from the toggle and send the same trimmed
            // fields; the edit branch also sends the existing id.
            if (addressListBean == null) {
                String is_def;
                if (bu_def.isSelected()) {
                    is_def = "1";
                } else {
                    is_def = "0";
                }

                if (NetWorkUtils.isConnected(EditAddressActivity.this)) {
                    // The dialog starts only after the network check passes, so an offline save
                    // shows a toast without it.
                    LodingDialog.getInstance().startLoding(EditAddressActivity.this);
                    Api.addAddress(receive_man.getText().toString().trim(),
                            phone_number.getText().toString().trim(),
                            "",
                            select_area.getText().toString().trim(),
                            detail_address.getText().toString().trim(),
                            is_def, new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(error_msg);
                                }

                                @Override
                                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                                    // After an add, a zero code closes the screen with no message,
                                    // and any other code keeps the form open and shows the
                                    // server's message.
                                    if (apiResponse.getCode() == 0) {
                                        LodingDialog.getInstance().stopLoding();
                                        finish();
                                    } else {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast(apiResponse.getMessage());
                                    }
                                }
                            }, EditAddressActivity.this);
                } else {
                    ToastUtils.showToast("网络异常");
                }
            } else {
                String is_def;
                if (bu_def.isSelected()) {
                    is_def = "1";
                } else {
                    is_def = "0";
                }
                if (NetWorkUtils.isConnected(EditAddressActivity.this)) {
                    LodingDialog.getInstance().startLoding(EditAddressActivity.this);
                    Api.EditAddress(addressListBean.getId(), receive_man.getText().toString().trim(),
                            phone_number.getText().toString().trim(), "",
                            select_area.getText().toString().trim(), detail_address.getText().toString().trim(),
                            is_def, new JsonResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(error_msg);
                                }

                                @Override
                                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                                    // After an edit, the server's message is shown on success as
                                    // well as on failure, but only success closes the screen.
                                    if (apiResponse.getCode() == 0) {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast(apiResponse.getMessage());
                                        finish();
                                    } else {
                                        LodingDialog.getInstance().stopLoding();
                                        ToastUtils.showToast(apiResponse.getMessage());
                                    }
                                }
                            }, EditAddressActivity.this);
                } else {
                    ToastUtils.showToast("网络异常");
                }

            }

        }
    }

    /**
     * Hides the keyboard for each of the three text fields, then passes select_area to
     * AddressPresenter.openArea. The View argument is not read.
     */
    public void openArea(View view) {

        hideSoft(receive_man);
        hideSoft(phone_number);
        hideSoft(detail_address);
        addressPresenter.openArea(select_area);
    }

    private void hideSoft(EditText editText) {
        // Calling hideSoftInputFromWindow with flags 0 hides the soft keyboard for the window that
        // holds the given field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //隐藏键盘
    }
}
