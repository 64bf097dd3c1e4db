/*
 * An order-confirmation screen that takes purchase parameters from the launching Intent, fetches
 * the default shipping address and the goods details from the server, and lets the user change the
 * quantity and apply a tangbi deduction before submitting the order as JSON. Both network calls
 * start from initData and run asynchronously, so either response may arrive first. They fill
 * shared fields: address_id, list, freight, shop_prices, all_shop_prices and tangbi_money. The
 * click handlers and the checkbox listener read and rewrite those same fields. Submitting needs
 * list to be loaded. On success the screen opens ShoppingPayActivity with the displayed total and
 * closes itself.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;
import com.belvaren.tts.Shopping_mall.bean.OrderBean;
import com.belvaren.tts.Shopping_mall.bean.OrderPayJsonBean;
import com.belvaren.tts.Shopping_mall.bean.OrderPayJsonDetailBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingAddressBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.yixia.camera.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends ShoppingBaseActivity implements View.OnClickListener {
    private TextView shopping_order_name, shopping_order_phone, shopping_order_info, order_moren;
    private RelativeLayout order_tetail_duo;
    private RelativeLayout add_address;
    private ImageView order_detail_img1, order_detail_img2, order_detail_img3;
    private RadioButton order_detail_tangbi;
    private ImageView shopping_order_detail_back;
    private RelativeLayout order_detail_dan, order_detail_address;
    private ImageView shopping_order_img;
    private RelativeLayout ecchange_tangbi_re;
    private TextView shopping_order_content;
    private TextView shopping_order_price;
    private ImageView shopping_order_sub;
    private TextView order_detail_yunfei;
    private ImageView shopping_order_add;
    private TextView shopping_order_show_num;
    private TextView order_detail_tangbi_num;
    private TextView order_detail_price;
    private TextView order_detail_allprice;
    private TextView order_detail_coimt;
    private LinearLayout order_detail_group_view;
    private TextView order_detail_group_text;
    private TextView order_detail_group_num;
    private TextView goods_num;
    /**
     * Goods parsed from the getGoodsDetail response; it stays null until that call succeeds, and
     * the submit button does nothing while it is null.
     */
    private List<ShoppingCommodityBean> list;
    private ShoppingAddressBean bean;
    private String wares_ids;
    private String order_type;
    private String group_id;
    private String shop_cart_id;
    /**
     * Cart entries passed in by the caller, each with an id and a quantity string; null for a
     * purchase that did not come from the cart.
     */
    private List<ShoppingCartNumBean> cart_num;
    /**
     * Price string from the Intent, shown rounded until the single-item goods response replaces
     * it.
     */
    private String totalPrice;
    /**
     * Postage string sent with the order: the one item's postage, or for several items the float
     * sum, such as "6" and "4.5" giving "10.5".
     */
    private String freight;
    private String groupok_num;
    /**
     * Locally stored profile of the logged-in user; its tangbi balance is checked when the
     * deduction box is ticked.
     */
    private PersonInfo po;
    private String shopping_cart;

    /**
     * Whole-yuan total before any deduction; the stepper and the checkbox derive the displayed
     * prices from it.
     */
    private int all_shop_prices = 0;
    /**
     * Number of tangbi sent with the order; "0" unless the deduction box is ticked and the balance
     * covers it.
     */
    private String tangbi = "0";
    /**
     * Rounded unit price, assigned only in the single-item branch of getGoods.
     */
    private int shop_prices;
    /**
     * Quantity shown by the stepper; starts at 1 and the minus button never lowers it below 1.
     */
    private int show_num = 1;
    /**
     * Address id sent as aid; empty until a default address loads or one is picked from the
     * address list.
     */
    private String address_id = "";
    /**
     * Deductible amount in yuan; the tangbi needed are this times 100.
     */
    int tangbi_money = 0;

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order_detail);
        // initView must run first, because initData writes into the views it looks up and
        // initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        shopping_order_name = (TextView) findViewById(R.id.shopping_order_name);
        shopping_order_phone = (TextView) findViewById(R.id.shopping_order_phone);
        shopping_order_info = (TextView) findViewById(R.id.shopping_order_info);
        order_moren = (TextView) findViewById(R.id.order_moren);
        order_tetail_duo = (RelativeLayout) findViewById(R.id.order_tetail_duo);
        order_detail_img1 = (ImageView) findViewById(R.id.order_detail_img1);
        order_detail_img2 = (ImageView) findViewById(R.id.order_detail_img2);
        order_detail_img3 = (ImageView) findViewById(R.id.order_detail_img3);
        order_detail_tangbi = (RadioButton) findViewById(R.id.order_detail_tangbi);
        shopping_order_detail_back = (ImageView) findViewById(R.id.shopping_order_detail_back);
        goods_num = (TextView) findViewById(R.id.goods_num);
        order_detail_dan = (RelativeLayout) findViewById(R.id.order_detail_dan);
        order_detail_address = (RelativeLayout) findViewById(R.id.order_detail_address);
        add_address = (RelativeLayout) findViewById(R.id.add_address);
        ecchange_tangbi_re = (RelativeLayout) findViewById(R.id.ecchange_tangbi_re);
        shopping_order_img = (ImageView) findViewById(R.id.shopping_order_img);
        shopping_order_content = (TextView) findViewById(R.id.shopping_order_content);
        shopping_order_price = (TextView) findViewById(R.id.shopping_order_price);
        shopping_order_sub = (ImageView) findViewById(R.id.shopping_order_sub);
        shopping_order_add = (ImageView) findViewById(R.id.shopping_order_add);
        shopping_order_show_num = (TextView) findViewById(R.id.shopping_order_show_num);
        order_detail_tangbi_num = (TextView) findViewById(R.id.order_detail_tangbi_num);
        order_detail_price = (TextView) findViewById(R.id.order_detail_price);
        order_detail_allprice = (TextView) findViewById(R.id.order_detail_allprice);
        order_detail_coimt = (TextView) findViewById(R.id.order_detail_coimt);
        order_detail_group_view = (LinearLayout) findViewById(R.id.order_detail_group_view);
        order_detail_group_text = (TextView) findViewById(R.id.order_detail_group_text);
        order_detail_group_num = (TextView) findViewById(R.id.order_detail_group_num);
        order_detail_yunfei = (TextView) findViewById(R.id.order_detail_yunfei);
    }


    private void initData() {
        // The add-address prompt is shown until getAddress reports a default address.
        add_address.setVisibility(View.VISIBLE);
        order_detail_address.setVisibility(View.GONE);
        Intent intent = getIntent();
        wares_ids = intent.getStringExtra("wares_ids");
        order_type = intent.getStringExtra("order_type");
        shop_cart_id = intent.getStringExtra("shop_cart_id");
        totalPrice = intent.getStringExtra("totalPrice");
        group_id = intent.getStringExtra("group_id");
        groupok_num = intent.getStringExtra("groupok_num");
        // The unchecked cast assumes the caller put a List of ShoppingCartNumBean under
        // "cart_num".
        cart_num = (List<ShoppingCartNumBean>) intent.getSerializableExtra("cart_num");
        shopping_order_show_num.setText(show_num + "");
        if (cart_num != null) {
            // One cart entry seeds the stepper with its quantity so the price math starts from it.
            // Several entries only show a total count, e.g. quantities "2" and "3" give "共5件". A
            // quantity that is not an integer makes Integer.parseInt throw.
            if (cart_num.size() == 1) {
                shopping_order_show_num.setText(cart_num.get(0).getNum());
                show_num = Integer.parseInt(cart_num.get(0).getNum());
            } else {
                int shop_num = 0;
                for (int i = 0; i < cart_num.size(); i++) {
                    shop_num += Integer.parseInt(cart_num.get(i).getNum());
                }
                goods_num.setText("共" + shop_num + "件");
            }
        }

        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        if (!TextUtils.isEmpty(totalPrice)) {
            // Prices are shown as rounded whole numbers, e.g. "12.6" becomes 13.
            order_detail_price.setText("" + Math.round(Float.parseFloat(totalPrice)));
            order_detail_allprice.setText("" + Math.round(Float.parseFloat(totalPrice)));
            all_shop_prices = Math.round(Float.parseFloat(totalPrice));
        }
        // Both requests are asynchronous, and for a single item the goods response later
        // overwrites all_shop_prices.
        getAddress();
        getGoods();
    }


    private void getGoods() {
        // The loading dialog is stopped in each branch of both callbacks below.
        LodingDialog.getInstance().startLoding(this);
        Api.getGoodsDetail(wares_ids, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    list = JSON.parseArray(apiResponse.getData(), ShoppingCommodityBean.class);
                    LodingDialog.getInstance().stopLoding();
                    // Exactly one item uses the single-item layout with the quantity stepper. Two
                    // or more use the thumbnail strip. An empty list matches neither branch and
                    // leaves the layout unchanged.
                    if (list.size() == 1) {
                        order_tetail_duo.setVisibility(View.GONE);
                        order_detail_dan.setVisibility(View.VISIBLE);
                        // The thumbnail is requested only when the item has an image path; the
                        // placeholder shows while it loads.
                        if (!TextUtils.isEmpty(list.get(0).getSmall_imgs())) {
                            Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(0).getSmall_imgs()).
                                    placeholder(R.mipmap.default_image).into(shopping_order_img);
                        }
                        shopping_order_content.setText("" + list.get(0).getWares_name());
                        order_detail_yunfei.setText("￥" + list.get(0).getPostage());
                        freight = list.get(0).getPostage();
                        // An exchange_tangbi of "0" hides the deduction row. Otherwise the amount
                        // is rounded, e.g. "5.4" gives 5 yuan and a label offering 500 tangbi.
                        if (list.get(0).getExchange_tangbi().equals("0")) {
                            ecchange_tangbi_re.setVisibility(View.GONE);
                        } else {
                            tangbi_money = Math.round(Float.parseFloat(list.get(0).getTangbi_money()));
                            ecchange_tangbi_re.setVisibility(View.VISIBLE);
                            // 100 tangbi are worth 1 yuan
                            order_detail_tangbi_num.setText("可使用" + tangbi_money * 100 + "糖币(抵用" + tangbi_money + "元)");
                        }
                        // order_type "2" uses the group price. The labels here show the rounded
                        // value times show_num, the same as all_shop_prices.
                        if (order_type.equals("2")) {
                            // Worked example: a group price of "19.5" rounds to 20, and with
                            // show_num 3 both totals show 60.
                            float group_price = Float.parseFloat(list.get(0).getGroup_price());
                            shopping_order_price.setText(Math.round(group_price) + "");
                            shop_prices = Math.round(group_price);
                            order_detail_price.setText("" + shop_prices*show_num);
                            order_detail_allprice.setText("" + shop_prices*show_num);
                            order_detail_group_view.setVisibility(View.VISIBLE);
                            // When the caller passed groupok_num, the label shows joined/required
                            // people, e.g. "2/5人". Otherwise it shows only the required group
                            // size.
                            if (!TextUtils.isEmpty(groupok_num)) {
                                order_detail_group_num.setText(groupok_num + "/" + list.get(0).getGroup_num() + "人");
                                order_detail_group_text.setText("参团情况");
                            } else {
                                order_detail_group_text.setText("成团人数");
                                order_detail_group_num.setText(list.get(0).getGroup_num() + "人");
                            }
                        } else {
                            float shop_price = Float.parseFloat(list.get(0).getShop_price());
                            shopping_order_price.setText("" + Math.round(shop_price));
                            shop_prices = Math.round(shop_price);
                            order_detail_price.setText("" + shop_prices*show_num);
                            order_detail_allprice.setText("" + shop_prices*show_num);
                            order_detail_group_view.setVisibility(View.GONE);
                        }
                        // This replaces the total derived from totalPrice, so later stepper and
                        // deduction math uses the loaded unit price.
                        all_shop_prices = shop_prices * show_num;
                    } else if (list.size() > 1) {
                        order_tetail_duo.setVisibility(View.VISIBLE);
                        order_detail_dan.setVisibility(View.GONE);
                        // For several items postage is summed as floats and each exchangeable item
                        // adds its rounded tangbi_money, e.g. "2.4" and "3.6" give 2 + 4 = 6 yuan.
                        // all_shop_prices keeps the value from totalPrice.
                        float postage = 0;
                        for (int i1 = 0; i1 < list.size(); i1++) {
                            postage += Float.parseFloat(list.get(i1).getPostage());
                            if (!list.get(i1).getExchange_tangbi().equals("0")) {
                                ecchange_tangbi_re.setVisibility(View.VISIBLE);
                                tangbi_money = tangbi_money + Math.round(Float.parseFloat(list.get(i1).getTangbi_money()));
                                order_detail_tangbi_num.setText("可使用" + tangbi_money * 100 + "糖币(抵用" + tangbi_money + "元)");
                            }
                        }
                        freight = postage + "";
                        // Thumbnails are set up only for exactly two or three items; other counts
                        // leave the three image views as the layout defines them.
                        if (list.size() == 2) {
                            order_detail_img1.setVisibility(View.VISIBLE);
                            order_detail_img2.setVisibility(View.VISIBLE);
                            order_detail_img3.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(list.get(0).getSmall_imgs())) {
                                Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(0).getSmall_imgs()).
                                        placeholder(R.mipmap.default_image).into(order_detail_img1);
                            }
                            if (!TextUtils.isEmpty(list.get(1).getSmall_imgs())) {
                                Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(1).getSmall_imgs()).
                                        placeholder(R.mipmap.default_image).into(order_detail_img2);
                            }
                        } else if (list.size() == 3) {
                            order_detail_img1.setVisibility(View.VISIBLE);
                            order_detail_img2.setVisibility(View.VISIBLE);
                            order_detail_img3.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(list.get(0).getSmall_imgs())) {
                                Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(0).getSmall_imgs()).
                                        placeholder(R.mipmap.default_image).into(order_detail_img1);
                            }
                            if (!TextUtils.isEmpty(list.get(1).getSmall_imgs())) {
                                Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(1).getSmall_imgs()).
                                        placeholder(R.mipmap.default_image).into(order_detail_img2);
                            }
                            if (!TextUtils.isEmpty(list.get(2).getSmall_imgs())) {
                                Glide.with(OrderDetailActivity.this).load("http://api.mall-server.example" + list.get(2).getSmall_imgs()).
                                        placeholder(R.mipmap.default_image).into(order_detail_img3);
                            }
                        }
                    }

                } else {
                    // A non-zero code shows the server message and leaves list unchanged.
                    ToastUtils.showToast(apiResponse.getMessage());
                    LodingDialog.getInstance().stopLoding();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showToast("网络异常");
            }
        }, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shopping_order_info != null) {

        }
    }

    private void getAddress() {
        if (NetWorkUtils.isConnected(this)) {
            // Fetches the user's default address when a network is available.
            Api.getAddress_moren(new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    // Code 0 carries a default address and fills the address panel. Code -2
                    // switches back to the add-address prompt. Other codes and failures leave
                    // whatever was shown before.
                    if (apiResponse.getCode() == 0) {
                        add_address.setVisibility(View.GONE);
                        order_detail_address.setVisibility(View.VISIBLE);
                        bean = JSON.parseObject(apiResponse.getData(), ShoppingAddressBean.class);
                        shopping_order_name.setText("" + bean.getName());
                        shopping_order_phone.setText("" + bean.getPhone());
                        shopping_order_info.setText(bean.getArea() + bean.getAddress());

                        // Kept so createOrder sends it and the address list can highlight the
                        // current choice.
                        address_id = bean.getId();
                    } else if (apiResponse.getCode() == -2) {
                        add_address.setVisibility(View.VISIBLE);
                        order_detail_address.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(int i, String s) {

                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    private void initEvent() {
        order_tetail_duo.setOnClickListener(this);
        shopping_order_detail_back.setOnClickListener(this);
        order_detail_address.setOnClickListener(this);
        shopping_order_sub.setOnClickListener(this);
        shopping_order_add.setOnClickListener(this);
        order_detail_coimt.setOnClickListener(this);
        ecchange_tangbi_re.setOnClickListener(this);
        add_address.setOnClickListener(this);
        // Ticking the box applies the deduction to the displayed totals only; all_shop_prices
        // keeps the undeducted amount so later quantity changes can recompute from it.
        order_detail_tangbi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking resets tangbi to "0" and restores the undeducted totals.
                if (!isChecked) {
                    tangbi = "0";
                    order_detail_allprice.setText("" + all_shop_prices);
                    order_detail_price.setText("" + all_shop_prices);
                } else {
                    // The balance string is parsed as a long. Example: tangbi_money 6 needs 600; a
                    // balance of "450" is refused. Unticking the box calls this listener again
                    // with false, which resets the labels.
                    if (tangbi_money * 100 > Long.parseLong(po.getTangbi())) {
                        ToastUtils.showToast("糖币不足");
                        order_detail_tangbi.setChecked(false);
                    } else {
                        // The amount sent is in tangbi while the displayed total drops by yuan,
                        // e.g. 6 yuan sends "600" and turns a total of 60 into 54.
                        tangbi = String.valueOf(Math.round(tangbi_money) * 100);
                        order_detail_allprice.setText("" + (all_shop_prices - tangbi_money));
                        order_detail_price.setText("" + (all_shop_prices - tangbi_money));
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_order_detail_back:
                finish();
                break;
            // Both address views open the address list with request code 101. Tapping the shown
            // address also passes the current address_id.
            case R.id.add_address:
                Intent addAddress = new Intent(this, AddressListActivity.class);
                startActivityForResult(addAddress, 101);
                break;
            case R.id.order_detail_address:
                Intent address_list = new Intent(this, AddressListActivity.class);
                address_list.putExtra("address_id", address_id);
                startActivityForResult(address_list, 101);
                break;
            case R.id.order_tetail_duo:
                // Opens the item list with the cart entries and the loaded goods; the casts assume
                // both lists are Serializable implementations.
                Intent group_list = new Intent(this, GroupDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cart_num", (Serializable) cart_num);
                bundle.putSerializable("shop_list", (Serializable) list);
                group_list.putExtras(bundle);
                startActivity(group_list);
                break;
            case R.id.shopping_order_sub:
                // At quantity 1 the minus button only redraws the count.
                if (show_num == 1) {
                    shopping_order_show_num.setText(show_num + "");
                } else {
                    show_num -= 1;
                    // Totals are recomputed from the unit price, and the yuan deduction is
                    // subtracted again when the box is ticked. Example: unit 20, quantity 2,
                    // deduction 6 shows 34.
                    all_shop_prices = shop_prices * show_num;
                    shopping_order_show_num.setText(show_num + "");
                    if (order_detail_tangbi.isChecked()) {
                        order_detail_price.setText("" + (all_shop_prices - tangbi_money));
                        order_detail_allprice.setText("" + (all_shop_prices - tangbi_money));
                    } else {
                        order_detail_price.setText("" + all_shop_prices);
                        order_detail_allprice.setText("" + all_shop_prices);
                    }
                }
                break;
            case R.id.shopping_order_add:
                // The plus button has no upper limit.
                show_num += 1;
                all_shop_prices = shop_prices * show_num;
                shopping_order_show_num.setText(show_num + "");
                if (order_detail_tangbi.isChecked()) {
                    order_detail_price.setText("" + (all_shop_prices - tangbi_money));
                    order_detail_allprice.setText("" + (all_shop_prices - tangbi_money));
                } else {
                    order_detail_price.setText("" + all_shop_prices);
                    order_detail_allprice.setText("" + all_shop_prices);
                }
                break;
            case R.id.ecchange_tangbi_re:
                // Tapping the row toggles the checkbox, which runs its listener, so the balance
                // check and price updates happen there.
                if (order_detail_tangbi.isChecked()) {
                    order_detail_tangbi.setChecked(false);
                } else {
                    order_detail_tangbi.setChecked(true);
                }
                break;
            case R.id.order_detail_coimt:
                // Submitting before the goods have loaded does nothing; an empty group id is sent
                // as "".
                if (list != null) {
                    if (!TextUtils.isEmpty(group_id)) {
                        createOrder(group_id);
                    } else {
                        createOrder("");
                    }
                }
                break;
        }
    }

    private void createOrder(String gid) {
        Gson gson = new Gson();
        OrderPayJsonBean jsonb = new OrderPayJsonBean();
        OrderPayJsonDetailBean de;
        List<OrderPayJsonDetailBean> listde = new ArrayList<>();
        // Without cart_num, this is a direct purchase of the first loaded item with the stepper
        // quantity. Otherwise each cart entry is sent with its own id and quantity; a single
        // entry takes the stepper's quantity, which the price shown was worked out from.
        if (cart_num == null) {
            de = new OrderPayJsonDetailBean();
            de.setBuy_num(show_num + "");
            de.setWares_id(list.get(0).getId());
            listde.add(de);
            jsonb.setWares(listde);
        } else {
            for (int x = 0; x < cart_num.size(); x++) {
                de = new OrderPayJsonDetailBean();
                de.setBuy_num(cart_num.size() == 1 ? show_num + "" : cart_num.get(x).getNum() + "");
                de.setWares_id(cart_num.get(x).getId());
                listde.add(de);
            }
            jsonb.setWares(listde);
        }
        // The remaining fields come from shared state: address_id from the address flow, freight
        // from getGoods, and tangbi from the checkbox listener.
        jsonb.setOrder_type(order_type);
        jsonb.setAid(address_id);
        // A missing cart id is sent as an empty string.
        if (shop_cart_id == null) {
            jsonb.setCart_id("");
        } else {
            jsonb.setCart_id(shop_cart_id + "");
        }
        jsonb.setPostage(freight);
        jsonb.setTangbi(tangbi);
        // user_type is always sent as "1", and the user id comes from the login manager.
        jsonb.setUser_type("1");
        jsonb.setUser_id(LoginManager.getInstance().getUserID(this));
        String json = gson.toJson(jsonb);
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            Log.e("json串",json);
            // The group id goes as a separate argument next to the JSON body.
            Api.createOrder(json, gid, new JsonResponseHandler() {
                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        OrderBean orderBean = JSON.parseObject(apiResponse.getData(), OrderBean.class);
                        LodingDialog.getInstance().stopLoding();
                        Intent shop_pay = new Intent(OrderDetailActivity.this, ShoppingPayActivity.class);
                        // The price passed on is the text of the total label, so it already
                        // includes any tangbi deduction.
                        shop_pay.putExtra("price", order_detail_allprice.getText().toString().trim());
                        shop_pay.putExtra("singl_id", orderBean.getOrder_sn());
                        shop_pay.putExtra("order_id", orderBean.getOrder_id());
                        shop_pay.putExtra("order_type", order_type);
                        startActivity(shop_pay);
                        // Finishing removes this screen, so pressing back on the pay screen does
                        // not return to an already submitted order.
                        finish();
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode, not requestCode; only 101 is handled and any other
        // result is ignored.
        switch (resultCode) {
            case 101:
                if (data != null) {
                    AddressListBean address_bean = (AddressListBean) data.getSerializableExtra("address_bean");
                    // def "1" marks the chosen address as the default and shows its tag.
                    if (address_bean.getDef().equals("1")) {
                        order_moren.setVisibility(View.VISIBLE);
                    } else {
                        order_moren.setVisibility(View.GONE);
                    }
                    add_address.setVisibility(View.GONE);
                    order_detail_address.setVisibility(View.VISIBLE);
                    // The picked address replaces any earlier address_id for the next submit and
                    // shows the address panel in place of the add prompt.
                    address_id = address_bean.getId();
                    shopping_order_name.setText(address_bean.getName() + "");
                    shopping_order_phone.setText(address_bean.getPhone() + "");
                    shopping_order_info.setText(address_bean.getArea() + "" + address_bean.getAddress());
                }
                break;
        }
    }
}
