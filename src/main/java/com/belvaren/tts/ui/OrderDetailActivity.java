/*
 * Shows one completed order taken from the launching Intent and lets the user confirm receipt or
 * order the same goods again. onCreate gets the order from an OrderDetail helper and binds and
 * fills every view through initTitle and setUpView. If the device is online, it then asks the
 * server for shipping details to fill the express and waybill fields. Reordering chains three
 * steps: getAddress loads the address list, getAddressData takes its first entry, tradeAgain loads
 * the goods, and jumpToOrderActivity opens the order form and finishes. One ProgressDialog is
 * shared along that chain and by confirmReceipt.
 */
package com.belvaren.tts.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddressBean;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.shopmanager.OrderDetail;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order on display, read once in onCreate; setUpView treats null as a failed read, and
     * every later request uses its id or gid.
     */
    private SuccessOrderForm orderForm;
    private TextView order_num_text;
    private TextView order_goods_numbs;
    private TextView pay_time_text;
    private TextView receive_name;
    private TextView receiver_phone;
    private TextView address_info;
    private TextView order_goods_title;
    private TextView exchange_num;
    private TextView consume_num;
    private ImageView order_goods_img;
    /**
     * Shared progress dialog, shown by confirmReceipt and getAddress and dismissed at the ends of
     * their reply handling.
     */
    private ProgressDialog dialog;
    private TextView exchange_again;
    private TextView confirm_receipt;
    private TextView exchange_over;
    private TextView express_text;
    private TextView waybill_text;//运单号
    /**
     * Helper that pulls the order out of the Intent and is told to refresh in onPause once this
     * screen is finishing.
     */
    private OrderDetail orderDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderDetail = new OrderDetail(this);
        // orderForm may be null here; setUpView checks for that and finishes, and getOrderDetail
        // is then skipped because it reads orderForm.getId().
        orderForm = orderDetail.getData(getIntent());
        // Created before initTitle so the click handlers wired there can show it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");

        // Binds every view before any request is sent, so getOrderDetail's callback can write into
        // express_text and waybill_text.
        initTitle();
        if (orderForm != null) {
            orderDetail();
        }

    }

    private void orderDetail() {
        // When offline, a toast is shown and the express and waybill fields keep their layout
        // text.
        if (NetWorkUtils.isConnected(this)) {
            getOrderDetail();
        } else
            ToastUtils.showToast("网络不可用");

    }

    private void getOrderDetail() {
        // Requests this order by id for the current user; from the parsed reply only the express
        // name and waybill number are used.
        Api.getOrderForm(LoginManager.getInstance().getUserID(this), orderForm.getId(), new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    SuccessOrderForm bean = JSON.parseObject(apiResponse.getData(), SuccessOrderForm.class);
                    // An empty express name is read as not yet shipped: a pending label is shown
                    // and the waybill field is left as it was.
                    if (!TextUtils.isEmpty(bean.getExpress())) {
                        express_text.setText(bean.getExpress());
                        waybill_text.setText(bean.getExpress_number());
                    } else {
                        express_text.setText("待发货");
                    }
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }
        }, this);
    }


    private void initTitle() {
        TextView textView = ((TextView) findViewById(R.id.center_text));
        textView.setText("订单详情");
        findViewById(R.id.region_left).setOnClickListener(this);
        order_num_text = (TextView) findViewById(R.id.order_num);
        order_goods_numbs = (TextView) findViewById(R.id.order_goods_numbs);
        pay_time_text = (TextView) findViewById(R.id.pay_time);
        receive_name = (TextView) findViewById(R.id.receive_name);
        receiver_phone = (TextView) findViewById(R.id.receiver_phone);
        address_info = (TextView) findViewById(R.id.address_info);
        order_goods_title = (TextView) findViewById(R.id.order_goods_title);
        exchange_num = (TextView) findViewById(R.id.exchange_num);
        consume_num = (TextView) findViewById(R.id.consume_num);
        order_goods_img = (ImageView) findViewById(R.id.order_goods_img);
        exchange_again = (TextView) findViewById(R.id.exchange_again);
        exchange_again.setOnClickListener(this);
        confirm_receipt = (TextView) findViewById(R.id.confirm_receipt);
        confirm_receipt.setOnClickListener(this);
        exchange_over = (TextView) findViewById(R.id.exchange_over);
        express_text = (TextView) findViewById(R.id.express_text);
        waybill_text = (TextView) findViewById(R.id.waybill_text);
        setUpView();

    }

    private void setUpView() {
        // finish() does not stop onCreate; control returns there, which skips orderDetail() when
        // orderForm is null.
        if (orderForm == null) {
            ToastUtils.showShort(this, "获取订单信息失败！");
            finish();
        } else {
            order_num_text.setText(orderForm.getOid());
            // pay_time holds seconds as a string and is scaled to milliseconds, so "1500000000"
            // becomes 1500000000000; a non-numeric value throws NumberFormatException.
            pay_time_text.setText(DateUtils.format(Long.parseLong(orderForm.getPay_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));
            receive_name.setText(orderForm.getName());
            receiver_phone.setText(orderForm.getPhone());
            address_info.setText(orderForm.getAddress());
            order_goods_title.setText(orderForm.getGoods_title());
            exchange_num.setText("x " + orderForm.getAmount());
            // Unit price is the deal price divided by the amount as floats, printed with Float's
            // toString; "30" and "3" give "10.0", and an amount of "0" gives Infinity or NaN.
            order_goods_numbs.setText(Float.parseFloat(orderForm.getDeal_price()) / Float.parseFloat(orderForm.getAmount()) + "");
            consume_num.setText("" + orderForm.getDeal_price());
            // The image URL is a fixed host followed by the goods image path; if loading fails,
            // Glide shows the default goods image.
            Glide.with(this).load("http://api.shop.example" + orderForm.getGoods_img()).error(R.mipmap.default_goods_img).into(order_goods_img);

            // Ship status "3" counts as already received: the finished label appears and the
            // confirm button is hidden. Any other status keeps the layout's default visibility.
            if (orderForm.getShip_status().equals("3")) {
                exchange_over.setVisibility(View.VISIBLE);
                confirm_receipt.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_again:
                // Starts the reorder chain; the 1 is handed on to tradeAgain.
                getAddress(1);
                break;
            case R.id.confirm_receipt:
                confirmReceipt();
                break;
            case R.id.region_left:
                finish();
                break;
        }
    }

    /**
     * On a zero code, it swaps the same two views that setUpView swaps for status "3", locally and
     * without reloading the order.
     */
    private void confirmReceipt() {
        if (NetWorkUtils.isConnected(this)) {
            dialog.show();
            Api.confirmReceipt(LoginManager.getInstance().getUserID(this), orderForm.getId(), new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        dialog.dismiss();
                        exchange_over.setVisibility(View.VISIBLE);
                        confirm_receipt.setVisibility(View.INVISIBLE);
                    } else {
                        dialog.dismiss();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }

    }


    private void getAddress(final int position) {
        // Shown before the connectivity check, so the offline branch has to dismiss it at once.
        dialog.show();
        if (!NetWorkUtils.isConnected(this)) {
            dialog.dismiss();
            ToastUtils.showShort(this, "请检查网络!");
        } else {
            dialog.show();
            Api.getAddressList(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // The dialog stays up here; the later steps of the chain dismiss it.
                        getAddressData(apiResponse.getData(), position);
                    } else {
                        dialog.dismiss();
                        ToastUtils.showShort(OrderDetailActivity.this, "" + apiResponse.getMessage());
                    }
                }
            }, OrderDetailActivity.this);
        }
    }

    /**
     * Only the first saved address is used; a null or empty list ends the chain with a toast.
     */
    private void getAddressData(String json, int position) {
        List<AddressBean> list = JSON.parseArray(json, AddressBean.class);
        if (list != null && list.size() > 0) {
            AddressBean address = list.get(0);
            tradeAgain(address, position);
        } else {
            dialog.dismiss();
            ToastUtils.showShort(OrderDetailActivity.this, "数据获取失败！");
        }
    }

    // Loads the goods of this order again so it can be reordered with the given address
    private void tradeAgain(final AddressBean address, int position) {
        // Held in final locals so the anonymous handler can read them after this method returns.
        final SuccessOrderForm bean = orderForm;
        final String address_id = address.getId();
        Api.getGoodFromGid(LoginManager.getInstance().getUserID(this), bean.getGid(), new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    jumpToOrderActivity(bean, address_id, apiResponse.getData());
                } else {
                    dialog.dismiss();
                    ToastUtils.showShort(OrderDetailActivity.this, "" + apiResponse.getMessage());
                }
            }
        }, this);


    }

    /**
     * Builds the new order form from the user id, the fetched goods id, the literal "1", and the
     * old order's address, zip, name, phone and address again, then passes the chosen address id
     * and goods along.
     */
    private void jumpToOrderActivity(SuccessOrderForm bean, String address_id, String json) {
        OrderFormBean orderFormBean = null;
        GoodsBean good_bean = JSON.parseObject(json, GoodsBean.class);
        // If the goods cannot be parsed, the dialog closes and the user stays here with no
        // message.
        if (good_bean == null)
            dialog.dismiss();
        else {
            orderFormBean = new OrderFormBean(LoginManager.getInstance().getUserID(this), good_bean.getId(), "1", bean.getAddress(), bean.getZip(), bean.getName(), bean.getPhone(), bean.getAddress());
            Intent intent = new Intent(this, GoodsOrderActivity.class);
            intent.putExtra("orderForm_address", orderFormBean);
            intent.putExtra("address_id", address_id);
            intent.putExtra("goods_info", good_bean);
            startActivity(intent);
            dialog.dismiss();
            // Finishing means going back from the order form skips this screen, and it also
            // triggers the refresh in onPause.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates leaving the screen from a mere pause, so the helper is asked to
        // refresh only on exit, whether by the back region, by reordering or after a null order.
        if (isFinishing()) {
            orderDetail.sendToRefresh();
        }
    }
}
