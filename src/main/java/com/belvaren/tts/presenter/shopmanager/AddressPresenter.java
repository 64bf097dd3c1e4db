/*
 * Backs the address edit screen: reads the order and goods passed in, checks the entered fields,
 * then either updates an existing address or creates a new one on the server. getOrder must run
 * first, because pushAddress writes into the orderFormBean it sets, and its address_id extra
 * chooses between update and create. The loading dialog opened at the start of pushAddress is
 * closed on a failed check, a server error, a network failure or success. On success an edit
 * returns the order to the caller as a result, while a create opens the order screen with the new
 * address id. Area selection uses a three-level region picker.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.alibaba.fastjson.JSON;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddressBean;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.pickview.RegionPickerDiaLog;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Map;

public class AddressPresenter extends Presenter {
    private static final String TAG = "AddressPresenter.class";
    private OrderFormBean orderFormBean;
    private GoodsBean goodsBean;
    /**
     * Id of the address being edited; null means a new address will be created.
     */
    private String addr_id = null;
    /**
     * Id returned by the server after a create, passed on to the order screen.
     */
    private String new_addr_id = null;

    public AddressPresenter(Context context) {
        super(context);
    }

    /**
     * A null intent clears the order and shows a toast. Otherwise the order is read from
     * orderForm_address, falling back to orderForm_null_address, and it may still be null if
     * neither is present.
     */
    public OrderFormBean getOrder(Intent intent) {
        if (intent == null) {
            orderFormBean = null;
            ToastUtils.showShort(context, "\u6570\u636e\u4f20\u8f93\u9519\u8bef\uff01");
        } else {
            orderFormBean = (OrderFormBean) intent.getSerializableExtra("orderForm_address");
            goodsBean = (GoodsBean) intent.getSerializableExtra("goods_info");
            if (orderFormBean == null) {
                orderFormBean = (OrderFormBean) intent.getSerializableExtra("orderForm_null_address");
            }
            addr_id = intent.getStringExtra("address_id");
        }
        Log.i(TAG, "orderFormBean=" + orderFormBean);
        return orderFormBean;
    }

    private LodingDialog lodingDialog = LodingDialog.getInstance();

    public void pushAddress(String name, String phone, String area, String address, String zip) {
        // Shown before the checks, so each early return must close it again.
        lodingDialog.startLoding(context);
        if (!NetWorkUtils.isConnected(context)) {
            lodingDialog.stopLoding();
            ToastUtils.showShort(context, "\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
            return;
        }
        // Checks run in the order name, phone, area, address and stop at the first empty one; zip
        // is not checked and may be empty.
        if (TextUtils.isEmpty(name)) {
            lodingDialog.stopLoding();
            ToastUtils.showShort(context, "\u8bf7\u586b\u5199\u59d3\u540d\uff01");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            lodingDialog.stopLoding();
            ToastUtils.showShort(context, "\u8bf7\u586b\u5199\u7535\u8bdd\u53f7\u7801\uff01");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            lodingDialog.stopLoding();
            ToastUtils.showShort(context, "\u8bf7\u9009\u62e9\u5730\u533a\uff01");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            lodingDialog.stopLoding();
            ToastUtils.showShort(context, "\u8bf7\u586b\u5199\u5730\u5740\u4fe1\u606f\uff01");
            return;
        }
        orderFormBean.setName(name);
        orderFormBean.setPhone(phone);
        orderFormBean.setAddress(address);
        // The selected area is stored in the order's remark field.
        orderFormBean.setRemark(area);
        orderFormBean.setZip(zip);

        // The route depends only on whether getOrder found an address_id extra.
        if (addr_id != null) {
            changeAddress(name, phone, area, address, zip);
        } else {
            createAddress(name, phone, area, address, zip);
        }
    }

    private void createAddress(String name, String phone, String area, String address, String zip) {
        Log.e("\u6dfb\u52a0\u5730\u5740", name + "----------" + phone + "===========" + area + "=============" + address + "========"+zip);
        Api.pushAddress(LoginManager.getInstance().getUserID(context), name, phone, area, address, zip,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        Log.e("\u6dfb\u52a0\u5730\u5740", apiResponse.getCode() + "----------" + apiResponse.getMessage());
                        if (apiResponse.getCode() == 0) {
                            // The reply is the new address; the order screen needs its id for a later edit.
                            AddressBean added = JSON.parseObject(apiResponse.getData(), AddressBean.class);
                            // A null parse result leaves the new id null, and that null is still
                            // passed to the order screen.
                            new_addr_id = added == null ? null : added.getId();
                            handleData();
                        } else {
                            lodingDialog.stopLoding();
                            ToastUtils.showShort(context, "" + apiResponse.getMessage());
                        }

                    }

                    // Network failures close the loading dialog and show the error message.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        lodingDialog.stopLoding();
                        ToastUtils.showShort(context, "" + error_msg);
                    }
                }, context);
    }

    private void changeAddress(String name, String phone, String area, String address, String zip) {
        Log.e("\u7f16\u8f91\u5730\u5740", name + "----------" + phone + "===========" + area + "=============" + address + "========"+zip);
        Api.changeAddress(LoginManager.getInstance().getUserID(context), addr_id, name, phone, area, address, zip,
                new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        Log.e("\u7f16\u8f91\u5730\u5740", apiResponse.getCode() + "----------" + apiResponse.getMessage());
                        if (apiResponse.getCode() == 0) {
                            handleData();
                        } else {
                            lodingDialog.stopLoding();
                            ToastUtils.showShort(context, "" + apiResponse.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        lodingDialog.stopLoding();
                        ToastUtils.showShort(context, "" + error_msg);
                    }
                }, context);
    }

    /**
     * Closes the dialog, then navigates only when the context is an EditAddressInfoActivity;
     * otherwise nothing more happens.
     */
    private void handleData() {
        lodingDialog.stopLoding();
        // Edit path: returns the updated order to the calling screen with result code
        // EDITADDRESS_R and closes.
        if (addr_id != null) {
            Intent intent = new Intent();
            intent.putExtra("orderForm_address", orderFormBean);
            if (context instanceof EditAddressInfoActivity) {
                ((EditAddressInfoActivity) context).setResult(EDITADDRESS_R, intent);
                ((EditAddressInfoActivity) context).finish();
            }
        } else {
            // Create path: starts a new order screen carrying the order, goods and new id, then
            // closes this one.
            Intent intent = new Intent(context, GoodsOrderActivity.class);
            intent.putExtra("orderForm_address", orderFormBean);
            intent.putExtra("goods_info", goodsBean);
            intent.putExtra("address_id", new_addr_id);
            if (context instanceof EditAddressInfoActivity) {
                context.startActivity(intent);
                ((EditAddressInfoActivity) context).finish();
            }
        }
    }

    /**
     * The view must be a TextView; it receives the chosen region text.
     */
    public void openArea(View view) {

        final TextView v = (TextView) view;
        final RegionPickerDiaLog.RegionPickerBuilder builder = new RegionPickerDiaLog.RegionPickerBuilder(context);
        builder.show();
        builder.setOnSelectOptionListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                Map<String, Object> data = builder.getCityList();
                getArea(data, options1, options2, options3, v);
            }
        });
    }

    /**
     * The map holds nested lists keyed province, city and region, indexed by the three picker
     * positions. For options 2, 0, 3 the text is province[2], city[2][0] and region[2][0][3]
     * joined by single spaces.
     */
    private void getArea(Map<String, Object> data, int options1, int options2, int options3, TextView v) {
        ArrayList<String> province = (ArrayList<String>) data.get("province");
        ArrayList<ArrayList<String>> city = (ArrayList<ArrayList<String>>) data.get("city");
        ArrayList<ArrayList<ArrayList<String>>> region = (ArrayList<ArrayList<ArrayList<String>>>) data.get("region");

        String pro = province.get(options1);
        String cit = city.get(options1).get(options2);
        String reg = region.get(options1).get(options2).get(options3);

        v.setText(pro + " " + cit + " " + reg);
    }
}
