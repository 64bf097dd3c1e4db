/*
 * Drives a goods detail screen: it reads a GoodsBean from the launching Intent, binds it to an
 * image, title, tangbi count, stock and a WebView page, and turns a buy action into an order form
 * for the next screen. getData must run before setUpUI, since setUpUI renders the bean stored by
 * getData. buyAtOnce shows a progress dialog, fetches the user's address list, then opens the
 * order screen with the first address, or the address editor when the server reports none and the
 * context is a GoodsDetailsActivity. A receiver registered in the constructor refetches the goods
 * by id and redraws the same views, so unregister must be called when the screen goes away.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddressBean;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsDetailsActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class ShoppingDetail extends Presenter {
    private final static String TAG = "ShoppingDetail.class";
    /**
     * These view references stay null until setUpUI runs; setContentUI writes into them, including
     * the redraw started by the broadcast.
     */
    private ImageView goods_detail_img;
    private WebView goods_detail_info;
    private TextView goods_title,tangbi_num,remainder_num;
    /**
     * Set by getData and read by setUpUI, buyAtOnce and jumpToActivity.
     */
    private GoodsBean bean;
    /**
     * Rebuilt on each jumpToActivity call and only used to carry the form into the Intent that is
     * started.
     */
    private OrderFormBean orderFormBean;
    /**
     * Each buyAtOnce creates a new dialog; the network callbacks dismiss whichever dialog the
     * field holds when they run.
     */
    private ProgressDialog dialog;
    private RefreshReceiver refreshReceiver;

    public ShoppingDetail(Context context) {
        super(context);
        //注册刷新广播
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belvaren.tts.presenter.good_refresh_action");
        // The receiver is tied to this context, so unregister must go through the same context;
        // calling unregister a second time makes the platform throw IllegalArgumentException.
        context.registerReceiver(refreshReceiver,filter);
    }

    /** Called when the screen is destroyed, so the refresh broadcast no longer reaches it. */
    public void unregister() {
        context.unregisterReceiver(refreshReceiver);
    }

    /**
     * A null intent leaves bean unchanged, while a missing "goods" extra sets it to null, which
     * setContentUI and jumpToActivity then report with a toast instead of rendering.
     */
    public void getData(Intent intent) {
        if (intent != null) {
            bean = (GoodsBean) intent.getSerializableExtra("goods");
        }
        Log.i(TAG,"we get the bean is "+bean);
    }

    /**
     * Finds the views under the given root and renders bean at once, so getData has to be called
     * before this.
     */
    public void setUpUI(View view){
        goods_detail_img = (ImageView) view.findViewById(R.id.goods_detail_img);
        goods_title = (TextView) view.findViewById(R.id.goods_title);
        tangbi_num = (TextView) view.findViewById(R.id.tangbi_num);
        remainder_num = (TextView) view.findViewById(R.id.remainder_num);
        goods_detail_info = (WebView) view.findViewById(R.id.goods_detail_info);

        setContentUI(bean);
    }

    /**
     * The image and the text fields are filled whatever the network state; only the WebView load
     * is skipped when offline. The stock gets a unit suffix, e.g. a stock of 12 shows as 12
     * followed by that unit.
     */
    private void setContentUI(GoodsBean good){
        if (good == null) {
            ToastUtils.showShort(context,"获取商品信息错误！");
            return;
        }
        // If the image fails to load, Glide shows default_goods_img in its place.
        Glide.with(context).load("http://api.example" + good.getDetail_img()).error(R.mipmap.default_goods_img).into(goods_detail_img);
        goods_title.setText(good.getTitle());
        tangbi_num.setText(good.getTangbi());
        remainder_num.setText(good.getStock()+"件");
        if (NetWorkUtils.isConnected(context)) {
            // The page URL is built from the logged-in user id, the goods id and the context.
            goods_detail_info.loadUrl(Api.goodsDetail(LoginManager.getInstance().getUserID(context), good.getId(), context));
        }else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * The dialog is dismissed on every branch of getAddress, including onFailure.
     */
    public void buyAtOnce(){
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在生成订单....");
        dialog.show();
        isHaveToEditAddress();
    }

    /**
     * Only delegates to getAddress; whether the address editor is needed is decided there from the
     * server's response code.
     */
    private void isHaveToEditAddress(){
        getAddress();
    }

    // 获取最新地址
    private void getAddress(){
        // When offline, no callback will run, so the dialog opened by buyAtOnce has to be closed
        // here.
        if (!NetWorkUtils.isConnected(context)) {
            dialog.dismiss();
            ToastUtils.showShort(context,"请检查网络!");
        }else {
            Api.getAddressList(LoginManager.getInstance().getUserID(context), new JsonResponseHandler() { // 获取商品最新地址信息
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    dialog.dismiss();
                    ToastUtils.showShort(context,"数据获取失败！");
                }

                @Override
                public void onSuccess(int satae, ApiResponse apiResponse) {
                    // Code 0 passes the address JSON on, and handleJson closes the dialog before
                    // it navigates.
                    if (apiResponse.getCode() == 0) {
                        handleJson(apiResponse.getData());
                    }else if (apiResponse.getCode() == -2) { // 地址为空
                        dialog.dismiss();
                        ToastUtils.showShort(context,apiResponse.getMessage() + "");
                        // Only a GoodsDetailsActivity context is sent on; passing a null address
                        // makes jumpToActivity open the address editor. Other contexts only see
                        // the message.
                        if (context instanceof GoodsDetailsActivity) {
                            jumpToActivity(bean, null);
                        }
                    }else {
                        dialog.dismiss();
                        ToastUtils.showShort(context,apiResponse.getMessage() + "");
                    }

                }
            },context);
        }
    }

    private void  handleJson(String json){
        // A null parse result ends with a toast. Otherwise the first element is taken as the
        // latest address, so the order the server returns decides which address the order uses.
        List<AddressBean> list = JSON.parseArray(json, AddressBean.class);
        if (list == null) {
            dialog.dismiss();
            ToastUtils.showShort(context,"数据获取失败！");
            return;
        }
        dialog.dismiss();
        jumpToActivity(bean, list.get(0)); // 取得最新收货地址id

    }

    /**
     * Both callers pass the bean field as good, so checking bean also covers good.
     */
    private void jumpToActivity(GoodsBean good, AddressBean address){
        if (bean == null) {
            ToastUtils.showShort(context,"获取商品信息错误！");
            return;
        }
        if (address == null) { // 地址为空,到编辑页面
            // With no address, the form carries the user id, the goods id, the literal "1" and
            // empty address fields, and the address editor receives it together with the goods.
            orderFormBean = new OrderFormBean(LoginManager.getInstance().getUserID(context),good.getId(),"1","","","","","");
            Intent intent = new Intent(context, EditAddressInfoActivity.class);
            intent.putExtra("orderForm_null_address", orderFormBean);
            intent.putExtra("goods_info", bean);
            context.startActivity(intent);
        }else { //地址不为空直接跳到订单页面
            // The last field joins area and street address without a separator, e.g. area "X" and
            // address "Y" give "XY"; the address id is passed separately for the order screen.
            orderFormBean = new OrderFormBean(LoginManager.getInstance().getUserID(context),good.getId(),"1",
                    address.getArea(),address.getZip(),
                    address.getName(),address.getPhone(),
                    address.getArea()+address.getAddress());
            Intent intent = new Intent(context, GoodsOrderActivity.class);
            intent.putExtra("orderForm_address", orderFormBean);
            intent.putExtra("address_id", address.getId()); // 最新的地址
            intent.putExtra("goods_info", bean); // 跳到订单页面需要商品的详细信息
            context.startActivity(intent);
        }

    }

    /**
     * 根据good_id同步接口数据
     */
    private void synchData(String gid){
        // onFailure is empty, so a failed refresh leaves the screen as it was and shows no
        // message.
        Api.getGoodFromGid(LoginManager.getInstance().getUserID(context), gid, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    synchUI(apiResponse.getData());
                }else {
                    ToastUtils.showShort(context,apiResponse.getMessage());
                }
            }
        },context);
    }

    /**
     *同步UI
     * @param json
     */
    private void synchUI(String json){
        GoodsBean goodsBean = JSON.parseObject(json, GoodsBean.class);
        Log.i(TAG,"goodsBean=" + goodsBean);
        // Only the views change: bean keeps the object from the launching Intent, so a later
        // buyAtOnce still sends that object.
        if (goodsBean != null) {
            setContentUI(goodsBean);
        }
    }

    /**
     * 刷新广播
     */
    public class RefreshReceiver extends BroadcastReceiver{

        /**
         * Handles the good_refresh_action broadcast registered in the constructor. An intent
         * without a "good_id" string extra is ignored. The context parameter shadows the
         * presenter's field, but synchData uses the presenter's own context.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"intent=" + intent);
            String gid = intent.getStringExtra("good_id");
            if (gid != null) {
                synchData(gid);
            }
        }
    }

}
