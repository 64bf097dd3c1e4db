/*
 * Binds a list of shop orders to ListView rows, choosing one of five row layouts from each order's
 * status text and filling it with the order number, item thumbnails, rounded prices, the item
 * count and action buttons. getView works in two steps. It first gets a view holder, either by
 * inflating a layout and caching its views in the row's tag or by reading the tag of a recycled
 * row. It then binds the order at that position. Button clicks go to inner listener classes that
 * open payment, detail, chat, logistics, group-invite and evaluation screens, or that call the
 * order API to cancel, delete or confirm receipt. Cancel and delete remove the order from the
 * shared list and refresh the rows, while confirming receipt first asks the user through one
 * dialog owned by the adapter.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.GroupPayOkActivity;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingLogisticsActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateListActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.Shopping_mall.bean.OrderListDetailBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingOrderOkBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.Serializable;
import java.util.List;

/**
 * The adapter keeps the caller's list by reference, because the constructor assigns it without
 * copying. When the cancel and delete listeners remove an order, the list held by whoever built
 * the adapter shrinks as well. Every listener here reads orders through the outer `list` and
 * `context` fields, so they are inner classes rather than static ones.
 */
public class OrderAllListAdapter extends BaseAdapter {


    /**
     * These are the view type codes returned by getItemViewType. ListView requires each code to
     * lie between 0 and getViewTypeCount() - 1, so the five codes run 0 to 4 with no gaps. They
     * are not the numbers passed to PaymentDetailListener, which use 1 to 5 in a different order.
     */
    private final int PAYMENT = 0;
    private final int GROUP = 1;
    private final int RECEIPT = 2;
    private final int VALUATE = 3;
    private final int SHIPMENT_PENDING = 4;


    /**
     * This context serves for inflating layouts, loading images through Glide, checking the
     * network and starting every activity the listeners open.
     */
    private Context context;
    private List<OrderListBean> list;
    private LayoutInflater inflater;
    /**
     * One confirmation dialog is shared by every OrderOkListener the adapter creates. Each confirm
     * click inflates fresh content into it, so only one receipt prompt can be on screen at a time.
     */
    private Dialog dialog;

    public OrderAllListAdapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // The dialog is built once per adapter with the loading_dialog style, so it already exists
        // when a confirm-receipt button is first pressed.
        dialog = new Dialog(context, R.style.loading_dialog);
    }

    @Override
    public int getCount() {
        // The row count follows the list live. Any code that changes the list must call
        // notifyDataSetChanged afterwards, as the cancel and delete callbacks do, or the ListView
        // will ask for positions that no longer match.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. Ids therefore shift when an earlier order is removed and do
        // not follow a particular order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each test is an exact equals on the status text, and the first match wins. For example,
        // the receipt-pending text gives RECEIPT (2). Any text that matches none of the four,
        // including the completed-order text checked later in the VALUATE branch, falls through to
        // VALUATE (3).
        return list.get(position).getOrder_status_str().equals("待组团") ? GROUP :
                list.get(position).getOrder_status_str().equals("待支付") ? PAYMENT :
                        list.get(position).getOrder_status_str().equals("待收货") ? RECEIPT :
                                list.get(position).getOrder_status_str().equals("待发货") ? SHIPMENT_PENDING :
                                        VALUATE;
    }

    @Override
    public int getViewTypeCount() {
        // This count must equal the number of codes getItemViewType can return, which is five (0
        // to 4). ListView keeps a separate recycle pool per type, so a convertView handed back for
        // a position came from a row of the same type. That is why the getTag casts below match
        // the holder class.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is computed once and drives all three switches, so the layout that was
        // inflated, the holder read back and the binding code agree.
        int type = getItemViewType(position);
        // Only the holder whose type matches this row becomes non-null. The bind switch below
        // touches only that one.
        PaymentViewHolder paymentViewHolder = null;
        GroupViewHolder groupViewHolder = null;
        ReceiptViewHolder receiptViewHolder = null;
        ValuateViewHolder valuateViewHolder = null;
        ShipViewHolder shipViewHolder = null;

        // A null convertView means no recycled row is available. The layout for this type is
        // inflated, and each child view is looked up once and stored in a new holder.
        if (convertView == null) {
            switch (type) {
                // 待支付
                case PAYMENT:
                    paymentViewHolder = new PaymentViewHolder();
                    convertView = inflater.inflate(R.layout.order_payment_item, null);
                    paymentViewHolder.order_payment_ordernum = (TextView) convertView.findViewById(R.id.order_payment_ordernum);
                    paymentViewHolder.order_payment_img = (ImageView) convertView.findViewById(R.id.order_payment_img);//商品图片
                    paymentViewHolder.order_payment_content = (TextView) convertView.findViewById(R.id.order_payment_content);//商品内容
                    paymentViewHolder.order_payment_price = (TextView) convertView.findViewById(R.id.order_payment_price);//商品单笔价格
                    paymentViewHolder.order_payment_num = (TextView) convertView.findViewById(R.id.order_payment_num);
                    paymentViewHolder.order_payment_allprice = (TextView) convertView.findViewById(R.id.order_payment_allprice);
                    paymentViewHolder.order_payment_message = (TextView) convertView.findViewById(R.id.order_payment_message);
                    paymentViewHolder.order_payment_caluae = (TextView) convertView.findViewById(R.id.order_payment_caluae);
                    paymentViewHolder.order_payment_pay = (TextView) convertView.findViewById(R.id.order_payment_pay);
                    paymentViewHolder.one_img_re = (RelativeLayout) convertView.findViewById(R.id.one_img_re);
                    paymentViewHolder.img_list_lim = (LinearLayout) convertView.findViewById(R.id.img_list_lim);
                    paymentViewHolder.order_payment_img1 = (ImageView) convertView.findViewById(R.id.order_payment_img1);
                    paymentViewHolder.order_payment_img2 = (ImageView) convertView.findViewById(R.id.order_payment_img2);
                    paymentViewHolder.order_payment_img3 = (ImageView) convertView.findViewById(R.id.order_payment_img3);
                    paymentViewHolder.order_payment_img4 = (ImageView) convertView.findViewById(R.id.order_payment_img4);
                    paymentViewHolder.payment_re = (LinearLayout) convertView.findViewById(R.id.payment_re);
                    // The holder is stored in the row's tag so that later getView calls on this
                    // recycled row can skip the findViewById lookups.
                    convertView.setTag(paymentViewHolder);
                    break;
                // 待组团
                case GROUP:
                    groupViewHolder = new GroupViewHolder();
                    // The group layout has no multi-image strip. Group orders show a single item
                    // regardless of how many wares the order holds.
                    convertView = inflater.inflate(R.layout.order_group_item, null);
                    groupViewHolder.order_group_ordernum = (TextView) convertView.findViewById(R.id.order_group_ordernum);
                    groupViewHolder.order_group_img = (ImageView) convertView.findViewById(R.id.order_group_img);
                    groupViewHolder.order_group_content = (TextView) convertView.findViewById(R.id.order_group_content);
                    groupViewHolder.order_group_price = (TextView) convertView.findViewById(R.id.order_group_price);
                    groupViewHolder.order_group_num = (TextView) convertView.findViewById(R.id.order_group_num);
                    groupViewHolder.order_group_allprice = (TextView) convertView.findViewById(R.id.order_group_allprice);
                    groupViewHolder.order_group_message = (TextView) convertView.findViewById(R.id.order_group_message);
                    groupViewHolder.order_group_yaoqing = (TextView) convertView.findViewById(R.id.order_group_yaoqing);
                    groupViewHolder.order_group_pe_num = (TextView) convertView.findViewById(R.id.order_group_pe_num);
                    groupViewHolder.order_group_num_lin = (LinearLayout) convertView.findViewById(R.id.order_group_num_lin);
                    groupViewHolder.group_re = (LinearLayout) convertView.findViewById(R.id.group_re);
                    groupViewHolder.order_group_text = (TextView) convertView.findViewById(R.id.order_group_text);
                    convertView.setTag(groupViewHolder);
                    break;
                // 待收货
                case RECEIPT:
                    receiptViewHolder = new ReceiptViewHolder();
                    convertView = inflater.inflate(R.layout.order_receipt_item, null);
                    receiptViewHolder.order_receipt_ordernum = (TextView) convertView.findViewById(R.id.order_receipt_ordernum);
                    receiptViewHolder.order_receipt_img = (ImageView) convertView.findViewById(R.id.order_receipt_img);//商品图片
                    receiptViewHolder.order_receipt_content = (TextView) convertView.findViewById(R.id.order_receipt_content);//商品内容
                    receiptViewHolder.order_receipt_price = (TextView) convertView.findViewById(R.id.order_receipt_price);//商品单笔价格
                    receiptViewHolder.order_receipt_num = (TextView) convertView.findViewById(R.id.order_receipt_num);
                    receiptViewHolder.order_receipt_allprice = (TextView) convertView.findViewById(R.id.order_receipt_allprice);
                    receiptViewHolder.order_receipt_message = (TextView) convertView.findViewById(R.id.order_receipt_message);
                    receiptViewHolder.order_receipt_text = (TextView) convertView.findViewById(R.id.order_receipt_text);
                    receiptViewHolder.order_receipt_wuliu = (TextView) convertView.findViewById(R.id.order_receipt_wuliu);
                    receiptViewHolder.order_receipt_ok = (TextView) convertView.findViewById(R.id.order_receipt_ok);
                    receiptViewHolder.order_receipt_group = (TextView) convertView.findViewById(R.id.order_receipt_group);
                    receiptViewHolder.img_list_limreceipt = (LinearLayout) convertView.findViewById(R.id.img_list_limreceipt);
                    receiptViewHolder.order_receipt_img1 = (ImageView) convertView.findViewById(R.id.order_receipt_img1);
                    receiptViewHolder.order_receipt_img2 = (ImageView) convertView.findViewById(R.id.order_receipt_img2);
                    receiptViewHolder.order_receipt_img3 = (ImageView) convertView.findViewById(R.id.order_receipt_img3);
                    receiptViewHolder.order_receipt_img4 = (ImageView) convertView.findViewById(R.id.order_receipt_img4);
                    receiptViewHolder.receiptone_img_re = (RelativeLayout) convertView.findViewById(R.id.receiptone_img_re);
                    receiptViewHolder.receipt_re = (LinearLayout) convertView.findViewById(R.id.receipt_re);
                    convertView.setTag(receiptViewHolder);
                    break;
                // 评价
                case VALUATE:
                    valuateViewHolder = new ValuateViewHolder();
                    convertView = inflater.inflate(R.layout.order_valuate_item, null);
                    valuateViewHolder.order_valuate_ordernum = (TextView) convertView.findViewById(R.id.order_valuate_ordernum);
                    valuateViewHolder.order_valuate_img = (ImageView) convertView.findViewById(R.id.order_valuate_img);
                    valuateViewHolder.order_valuate_content = (TextView) convertView.findViewById(R.id.order_valuate_content);
                    valuateViewHolder.order_valuate_price = (TextView) convertView.findViewById(R.id.order_valuate_price);
                    valuateViewHolder.order_valuate_num = (TextView) convertView.findViewById(R.id.order_valuate_num);
                    valuateViewHolder.order_valuate_allprice = (TextView) convertView.findViewById(R.id.order_valuate_allprice);
                    valuateViewHolder.order_valuate_message = (TextView) convertView.findViewById(R.id.order_valuate_message);
                    valuateViewHolder.order_valuate_del = (TextView) convertView.findViewById(R.id.order_valuate_del);
                    valuateViewHolder.order_valuate_wuliu = (TextView) convertView.findViewById(R.id.order_valuate_wuliu);
                    valuateViewHolder.order_valuate_valuate = (TextView) convertView.findViewById(R.id.order_valuate_valuate);
                    valuateViewHolder.img_list_limvaluate = (LinearLayout) convertView.findViewById(R.id.img_list_limvaluate);
                    valuateViewHolder.valuate_re = (LinearLayout) convertView.findViewById(R.id.valuate_re);
                    valuateViewHolder.order_valuate_img1 = (ImageView) convertView.findViewById(R.id.order_valuate_img1);
                    valuateViewHolder.order_valuate_img2 = (ImageView) convertView.findViewById(R.id.order_valuate_img2);
                    valuateViewHolder.order_valuate_img3 = (ImageView) convertView.findViewById(R.id.order_valuate_img3);
                    valuateViewHolder.order_valuate_img4 = (ImageView) convertView.findViewById(R.id.order_valuate_img4);
                    valuateViewHolder.valuateone_img_re = (RelativeLayout) convertView.findViewById(R.id.valuateone_img_re);
                    convertView.setTag(valuateViewHolder);
                    break;
                // 待发货
                case SHIPMENT_PENDING:
                    shipViewHolder = new ShipViewHolder();
                    // Shipment-pending rows cache the same kind of views as receipt rows, but they
                    // get no logistics or confirm button here.
                    convertView = inflater.inflate(R.layout.order_ship_item, null);
                    shipViewHolder.order_ship_ordernum = (TextView) convertView.findViewById(R.id.order_ship_ordernum);
                    shipViewHolder.order_ship_img = (ImageView) convertView.findViewById(R.id.order_ship_img);
                    shipViewHolder.order_ship_content = (TextView) convertView.findViewById(R.id.order_ship_content);
                    shipViewHolder.order_ship_price = (TextView) convertView.findViewById(R.id.order_ship_price);
                    shipViewHolder.order_ship_num = (TextView) convertView.findViewById(R.id.order_ship_num);
                    shipViewHolder.order_ship_allprice = (TextView) convertView.findViewById(R.id.order_ship_allprice);
                    shipViewHolder.order_ship_message = (TextView) convertView.findViewById(R.id.order_ship_message);
                    shipViewHolder.order_ship_text = (TextView) convertView.findViewById(R.id.order_ship_text);
                    shipViewHolder.order_ship_group = (TextView) convertView.findViewById(R.id.order_ship_group);
                    shipViewHolder.img_list_limship = (LinearLayout) convertView.findViewById(R.id.img_list_limship);
                    shipViewHolder.order_ship_img1 = (ImageView) convertView.findViewById(R.id.order_ship_img1);
                    shipViewHolder.order_ship_img2 = (ImageView) convertView.findViewById(R.id.order_ship_img2);
                    shipViewHolder.order_ship_img3 = (ImageView) convertView.findViewById(R.id.order_ship_img3);
                    shipViewHolder.order_ship_img4 = (ImageView) convertView.findViewById(R.id.order_ship_img4);
                    shipViewHolder.shipone_img_re = (RelativeLayout) convertView.findViewById(R.id.shipone_img_re);
                    shipViewHolder.ship_re = (LinearLayout) convertView.findViewById(R.id.ship_re);
                    convertView.setTag(shipViewHolder);
                    break;
            }
        } else {
            // When a row is reused, its holder is read back from the tag that the inflate branch
            // set.
            switch (type) {
                case PAYMENT:
                    paymentViewHolder = (PaymentViewHolder) convertView.getTag();
                    break;
                case GROUP:
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                    break;
                case RECEIPT:
                    receiptViewHolder = (ReceiptViewHolder) convertView.getTag();
                    break;
                case VALUATE:
                    valuateViewHolder = (ValuateViewHolder) convertView.getTag();
                    break;
                case SHIPMENT_PENDING:
                    shipViewHolder = (ShipViewHolder) convertView.getTag();
                    break;
            }
        }
        // Binding runs for new and recycled rows alike. Any view whose text, visibility or
        // listener depends on the order has to be set here, because a recycled row still shows the
        // previous order's state.
        switch (type) {
            case PAYMENT:
                // The order number is shown after a fixed Chinese label prefix.
                paymentViewHolder.order_payment_ordernum.setText("订单号:" + list.get(position).getOrder_sn());


                // When the wares list is null, the whole image, name and price block is skipped.
                // The recycled row keeps those views as they were.
                if (list.get(position).getWares_lists() != null) {
                    // An order with exactly one item uses the large single-image block with its
                    // name and unit price. Any other count hides that block and shows the
                    // thumbnail strip instead.
                    if (list.get(position).getWares_lists().size() == 1) {
                        paymentViewHolder.img_list_lim.setVisibility(View.GONE);
                        paymentViewHolder.one_img_re.setVisibility(View.VISIBLE);

                        // An image is requested only for a non-empty path. The relative path is
                        // appended to a fixed host prefix, and the default image is shown while
                        // Glide loads.
                        if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img);


                        paymentViewHolder.order_payment_content.setText(list.get(position).getWares_lists().get(0).getWares_name() + "");

                        // The unit price arrives as text and is parsed to a float, then rounded to
                        // the nearest whole number. For example, "12.5" shows as 13 and "12.49"
                        // shows as 12.
                        float shop_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                        paymentViewHolder.order_payment_price.setText(Math.round(shop_price) + "");


                    } else {
                        // The strip is shown and the single block hidden. Which thumbnails appear
                        // depends on the count checks below.
                        paymentViewHolder.img_list_lim.setVisibility(View.VISIBLE);
                        paymentViewHolder.one_img_re.setVisibility(View.GONE);

                        // Counts of 2, 3 and 4 or more are handled, more than four items showing
                        // the first four. An empty list keeps the thumbnails from the earlier bind.
                        if (list.get(position).getWares_lists().size() == 2) {
                            // With two items, the third and fourth slots are set INVISIBLE rather
                            // than GONE. They keep their layout space, so the first two thumbnails
                            // stay in the same positions they hold in rows with more items.
                            paymentViewHolder.order_payment_img1.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img2.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img3.setVisibility(View.INVISIBLE);
                            paymentViewHolder.order_payment_img4.setVisibility(View.INVISIBLE);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img1);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img2);


                        } else if (list.get(position).getWares_lists().size() == 3) {
                            // With three items, only the fourth slot is hidden, again with
                            // INVISIBLE so the strip keeps its width.
                            paymentViewHolder.order_payment_img1.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img2.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img3.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img4.setVisibility(View.INVISIBLE);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img1);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img3);


                        } else if (list.get(position).getWares_lists().size() >= 4) {
                            // Four or more items show all four slots, filled from wares 0 to 3.
                            // For example, an order with six items shows the first four
                            // thumbnails.
                            paymentViewHolder.order_payment_img1.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img2.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img3.setVisibility(View.VISIBLE);
                            paymentViewHolder.order_payment_img4.setVisibility(View.VISIBLE);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img1);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img3);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(paymentViewHolder.order_payment_img4);
                        }
                    }
                }


                // The count text comes from getBuy_num on the order, not from the size of the
                // wares list.
                paymentViewHolder.order_payment_num.setText("共" + list.get(position).getBuy_num() + "件商品");
                // The order total is parsed once here. It is used both for the rounded display and
                // for the price passed to the pay screen.
                float all_price = Float.parseFloat(list.get(position).getTotal_amount());
                paymentViewHolder.order_payment_allprice.setText(Math.round(all_price) + "");
                // hasWares guards the get(0) call. When the order has no wares, a null listener is
                // set, which also clears a listener left on a recycled row from an earlier order.
                paymentViewHolder.order_payment_message.setOnClickListener(hasWares(position) ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
                // The cancel listener captures this position. After a successful cancel, the row
                // at that index is removed.
                paymentViewHolder.order_payment_caluae.setOnClickListener(new CacuaeOrderListener(list.get(position).getId(), position));


                // The price passed on is the unrounded float turned back into text. For example,
                // "100" becomes "100.0" and "99.9" stays "99.9", unlike the rounded number shown
                // in the row.
                paymentViewHolder.order_payment_pay.setOnClickListener(new OrderPayListener(list.get(position).getId(), list.get(position).getOrder_sn(), all_price + "", list.get(position).getGroup_status()));
                // Type 1 tells the detail screen that the row came from the payment-pending
                // layout.
                paymentViewHolder.payment_re.setOnClickListener(new PaymentDetailListener(list.get(position), 1));

                break;
            case GROUP:
                groupViewHolder.order_group_ordernum.setText("订单号:" + list.get(position).getOrder_sn());

                // Without wares, the image, name, group price and getCha text are not set. A
                // recycled group row keeps the values from its earlier order.
                if (hasWares(position)) {
                    // For group orders only the first item is shown. Its image is loaded only
                    // when that item has an image path.
                    if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())) {
                        Glide.with(context)
                                .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                placeholder(R.mipmap.default_image)
                                .into(groupViewHolder.order_group_img);
                    }

                    groupViewHolder.order_group_content.setText(list.get(position).getWares_lists().get(0).getWares_name() + "");

                    // Group rows show the item's group price rather than its shop price, rounded
                    // the same way. For example, "8.6" becomes 9.
                    float group_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getGroup_price());
                    groupViewHolder.order_group_price.setText(Math.round(group_price) + "");
                    // The getCha value is turned into text by concatenating it with an empty
                    // string, so this works whatever type the getter returns.
                    groupViewHolder.order_group_pe_num.setText(list.get(position).getCha() + "");
                }
                // The group total is parsed and rounded like the other branches.
                float g_all_price = Float.parseFloat(list.get(position).getTotal_amount());
                groupViewHolder.order_group_allprice.setText(Math.round(g_all_price) + "");
                groupViewHolder.order_group_num.setText("共" + list.get(position).getBuy_num() + "件商品");
                groupViewHolder.order_group_message.setOnClickListener(hasWares(position) ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
                // The invite button opens the group page keyed by the order's group id, not by the
                // order id.
                groupViewHolder.order_group_yaoqing.setOnClickListener(new OrderInvitationListener(list.get(position).getGroup_id()));
                // Type 2 marks a group row for the detail screen.
                groupViewHolder.group_re.setOnClickListener(new PaymentDetailListener(list.get(position), 2));

                break;
            case RECEIPT:
                // Receipt-pending rows follow the same single-or-strip image logic as payment
                // rows.
                receiptViewHolder.order_receipt_ordernum.setText("订单号:" + list.get(position).getOrder_sn());
                if (list.get(position).getWares_lists() != null) {
                    if (list.get(position).getWares_lists().size() == 1) {
                        receiptViewHolder.img_list_limreceipt.setVisibility(View.GONE);
                        receiptViewHolder.receiptone_img_re.setVisibility(View.VISIBLE);


                        if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img);
                        // The group label is reset to GONE before the check. Without this reset, a
                        // recycled row that once showed a group order would keep the label.
                        receiptViewHolder.order_receipt_group.setVisibility(View.GONE);
                        // Only a group status of exactly "2" shows the label. Any other value,
                        // such as "1", leaves it hidden.
                        if (list.get(position).getGroup_status().equals("2")) {
                            receiptViewHolder.order_receipt_group.setVisibility(View.VISIBLE);
                        }
                        receiptViewHolder.order_receipt_content.setText(list.get(position).getWares_lists().get(0).getWares_name() + "");
                        // The unit price is parsed and rounded exactly as in the payment branch.
                        float r_shop_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                        receiptViewHolder.order_receipt_price.setText(Math.round(r_shop_price) + "");


                    } else {
                        // For two or more items the group label is not touched, and only the
                        // thumbnail strip is updated.
                        receiptViewHolder.img_list_limreceipt.setVisibility(View.VISIBLE);
                        receiptViewHolder.receiptone_img_re.setVisibility(View.GONE);
                        if (list.get(position).getWares_lists().size() == 2) {
                            receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img3.setVisibility(View.INVISIBLE);
                            receiptViewHolder.order_receipt_img4.setVisibility(View.INVISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img2);
                        } else if (list.get(position).getWares_lists().size() == 3) {
                            receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img3.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img4.setVisibility(View.INVISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img3);


                        } else if (list.get(position).getWares_lists().size() >= 4) {
                            receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img3.setVisibility(View.VISIBLE);
                            receiptViewHolder.order_receipt_img4.setVisibility(View.VISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img3);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(receiptViewHolder.order_receipt_img4);
                        }
                    }
                }
                // The count and total come from order-level fields, independent of which image
                // branch ran.
                receiptViewHolder.order_receipt_num.setText("共" + list.get(position).getBuy_num() + "件商品");
                float r_all_price = Float.parseFloat(list.get(position).getTotal_amount());
                receiptViewHolder.order_receipt_allprice.setText(Math.round(r_all_price) + "");
                receiptViewHolder.order_receipt_message.setOnClickListener(hasWares(position) ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
                // The logistics screen is opened with the order id alone.
                receiptViewHolder.order_receipt_wuliu.setOnClickListener(new OrderWuLiuListener(list.get(position).getId()));
                // The confirm listener captures the position so that, after a successful
                // confirmation, it can read this order's wares to choose the evaluation screen.
                receiptViewHolder.order_receipt_ok.setOnClickListener(new OrderOkListener(list.get(position).getId(), position));
                // Type 3 marks a receipt-pending row for the detail screen.
                receiptViewHolder.receipt_re.setOnClickListener(new PaymentDetailListener(list.get(position), 3));

                break;
            // 评价
            case VALUATE:
                // VALUATE rows take every status the other four tests did not match, so the
                // evaluate button's visibility is decided from the status again below.
                valuateViewHolder.order_valuate_ordernum.setText("订单号:" + list.get(position).getOrder_sn());

                if (list.get(position).getWares_lists() != null) {
                    if (list.get(position).getWares_lists().size() == 1) {
                        valuateViewHolder.img_list_limvaluate.setVisibility(View.GONE);
                        valuateViewHolder.valuateone_img_re.setVisibility(View.VISIBLE);
                        // With a single item, the image is loaded only when its path is non-empty,
                        // as in the other branches.
                        if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img);
                        valuateViewHolder.order_valuate_content.setText(list.get(position).getWares_lists().get(0).getWares_name() + "");
                        float v_shop_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                        valuateViewHolder.order_valuate_price.setText(Math.round(v_shop_price) + "");


                    } else {
                        valuateViewHolder.img_list_limvaluate.setVisibility(View.VISIBLE);
                        valuateViewHolder.valuateone_img_re.setVisibility(View.GONE);
                        // The thumbnail rules for 2, 3 and 4 or more items match the payment
                        // branch.
                        if (list.get(position).getWares_lists().size() == 2) {
                            valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img3.setVisibility(View.INVISIBLE);
                            valuateViewHolder.order_valuate_img4.setVisibility(View.INVISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img2);

                        } else if (list.get(position).getWares_lists().size() == 3) {
                            valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img3.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img4.setVisibility(View.INVISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img2);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img3);
                        } else if (list.get(position).getWares_lists().size() >= 4) {
                            valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img3.setVisibility(View.VISIBLE);
                            valuateViewHolder.order_valuate_img4.setVisibility(View.VISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img2);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img3);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(valuateViewHolder.order_valuate_img4);
                        }
                    }
                }

                valuateViewHolder.order_valuate_num.setText("共" + list.get(position).getBuy_num() + "件商品");

                valuateViewHolder.order_valuate_valuate.setVisibility(View.VISIBLE);
                // An order whose status is the completed-transaction text hides the evaluate
                // button. Any other status that fell into VALUATE shows it.
                if (list.get(position).getOrder_status_str().equals("交易完成"))
                    valuateViewHolder.order_valuate_valuate.setVisibility(View.GONE);
                else
                    valuateViewHolder.order_valuate_valuate.setVisibility(View.VISIBLE);

                // The total is parsed after the visibility step, and it is rounded the same way as
                // the unit prices.
                float v_all_price = Float.parseFloat(list.get(position).getTotal_amount());
                valuateViewHolder.order_valuate_allprice.setText(Math.round(v_all_price) + "");

                valuateViewHolder.order_valuate_message.setOnClickListener(hasWares(position) ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);

                // The delete listener captures both the order id for the API call and the position
                // for removing the row.
                valuateViewHolder.order_valuate_del.setOnClickListener(new OrderDelListener(list.get(position).getId(), position));
                valuateViewHolder.order_valuate_wuliu.setOnClickListener(new OrderWuLiuListener(list.get(position).getId()));
                // OrderValuateListener takes the position first and the order id second, the
                // reverse of the other listeners' constructor order.
                valuateViewHolder.order_valuate_valuate.setOnClickListener(new OrderValuateListener(position, list.get(position).getId()));
                // Type 4 marks an evaluation row for the detail screen.
                valuateViewHolder.valuate_re.setOnClickListener(new PaymentDetailListener(list.get(position), 4));


                break;
            // 待发货
            case SHIPMENT_PENDING:
                // Shipment-pending rows bind only the order summary, the chat button and the
                // detail click. No pay, cancel or logistics action is wired for them.
                shipViewHolder.order_ship_ordernum.setText("订单号:" + list.get(position).getOrder_sn());
                if (list.get(position).getWares_lists() != null) {
                    if (list.get(position).getWares_lists().size() == 1) {
                        shipViewHolder.img_list_limship.setVisibility(View.GONE);
                        shipViewHolder.shipone_img_re.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img);

                        // As in the receipt branch, the group label is reset to GONE before the
                        // status check so that recycled rows do not keep it.
                        shipViewHolder.order_ship_group.setVisibility(View.GONE);
                        if (list.get(position).getGroup_status().equals("2")) {
                            shipViewHolder.order_ship_group.setVisibility(View.VISIBLE);
                        }


                        shipViewHolder.order_ship_content.setText(list.get(position).getWares_lists().get(0).getWares_name() + "");
                        // The unit price is parsed and rounded to a whole number as elsewhere.
                        float r_shop_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                        shipViewHolder.order_ship_price.setText(Math.round(r_shop_price) + "");


                    } else {
                        shipViewHolder.img_list_limship.setVisibility(View.VISIBLE);
                        shipViewHolder.shipone_img_re.setVisibility(View.GONE);

                        if (list.get(position).getWares_lists().size() == 2) {
                            shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img3.setVisibility(View.INVISIBLE);
                            shipViewHolder.order_ship_img4.setVisibility(View.INVISIBLE);


                            // Appending an empty string to the path leaves the loaded address the
                            // same as in the other branches.
                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()
                                            + "").placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()
                                            + "").placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img2);


                        } else if (list.get(position).getWares_lists().size() == 3) {
                            shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img3.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img4.setVisibility(View.INVISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img3);


                        } else if (list.get(position).getWares_lists().size() >= 4) {
                            shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img3.setVisibility(View.VISIBLE);
                            shipViewHolder.order_ship_img4.setVisibility(View.VISIBLE);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img1);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img2);


                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img3);

                            Glide.with(context)
                                    .load("http://api.shop.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs()).

                                    placeholder(R.mipmap.default_image)
                                    .into(shipViewHolder.order_ship_img4);


                        }
                    }
                }

                // The total is shown rounded, for example "59.5" shows as 60.
                float s_all_price = Float.parseFloat(list.get(position).getTotal_amount());
                shipViewHolder.order_ship_allprice.setText(Math.round(s_all_price) + "");
                shipViewHolder.order_ship_num.setText("共" + list.get(position).getBuy_num() + "件商品");
                shipViewHolder.order_ship_message.setOnClickListener(hasWares(position) ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
                // Type 5 marks a shipment-pending row for the detail screen.
                shipViewHolder.ship_re.setOnClickListener(new PaymentDetailListener(list.get(position), 5));
                break;
        }
        // The row returned is either the freshly inflated view or the recycled one, now bound to
        // this position's order.
        return convertView;
    }

    /**
     * This returns true only when the wares list exists and holds at least one item. The
     * chat-listener lines and the group branch use it before reading get(0).
     */
    private boolean hasWares(int position) {
        return list.get(position).getWares_lists() != null && !list.get(position).getWares_lists().isEmpty();
    }

    /**
     * 待支付
     */
    public static class PaymentViewHolder {
        /**
         * The fields are filled once in getView's inflate branch and read on every bind. As a
         * static nested class, the holder keeps no reference to the adapter.
         */
        TextView order_payment_ordernum, order_payment_content,
                order_payment_price, order_payment_num, order_payment_allprice,
                order_payment_message, order_payment_caluae,
                order_payment_pay;

        ImageView order_payment_img,
                order_payment_img1, order_payment_img2, order_payment_img3, order_payment_img4;
        RelativeLayout one_img_re;
        LinearLayout img_list_lim, payment_re;
    }

    /**
     * 待组团
     */
    public static class GroupViewHolder {
        /**
         * The group holder has a single image view and no thumbnail strip, matching the one-item
         * display of group rows.
         */
        TextView order_group_ordernum, order_group_content,
                order_group_price, order_group_num, order_group_allprice,
                order_group_message, order_group_yaoqing, order_group_pe_num, order_group_text;

        LinearLayout order_group_num_lin, group_re;

        ImageView order_group_img;
    }

    /**
     * 待收货
     */
    public static class ReceiptViewHolder {
        /**
         * The receipt holder adds the logistics, confirm and group-label views to the fields the
         * payment holder has.
         */
        TextView order_receipt_ordernum, order_receipt_content,
                order_receipt_price, order_receipt_num, order_receipt_allprice,
                order_receipt_message, order_receipt_text, order_receipt_wuliu,
                order_receipt_ok, order_receipt_group;

        ImageView order_receipt_img,
                order_receipt_img1, order_receipt_img2, order_receipt_img3, order_receipt_img4;
        LinearLayout img_list_limreceipt, receipt_re;
        RelativeLayout receiptone_img_re;
    }

    /**
     * 待评价
     */
    public static class ValuateViewHolder {
        /**
         * The evaluation holder carries delete, logistics and evaluate buttons in place of the
         * payment holder's cancel and pay buttons.
         */
        TextView order_valuate_ordernum, order_valuate_content,
                order_valuate_price, order_valuate_num, order_valuate_allprice,
                order_valuate_message, order_valuate_del, order_valuate_wuliu,
                order_valuate_valuate;

        ImageView order_valuate_img,
                order_valuate_img1, order_valuate_img2, order_valuate_img3, order_valuate_img4;
        RelativeLayout valuateone_img_re;
        LinearLayout img_list_limvaluate, valuate_re;


    }

    /**
     * 待发货
     */
    public static class ShipViewHolder {
        /**
         * The ship holder mirrors the receipt holder without the logistics and confirm buttons.
         */
        TextView order_ship_ordernum, order_ship_content,
                order_ship_price, order_ship_num, order_ship_allprice,
                order_ship_message, order_ship_text, order_ship_group;

        ImageView order_ship_img,
                order_ship_img1, order_ship_img2, order_ship_img3, order_ship_img4;
        LinearLayout img_list_limship, ship_re;
        RelativeLayout shipone_img_re;
    }

    class OrderPayListener implements OnClickListener {

        /**
         * All four values are passed to the pay screen as strings, exactly as captured when the
         * row was bound.
         */
        private String order_id, price, order_sn, group_status;

        public OrderPayListener(String order_id, String order_sn, String price, String group_status) {
            this.group_status = group_status;
            this.order_id = order_id;
            this.price = price;
            this.order_sn = order_sn;

        }

        @Override
        public void onClick(View v) {


            // The order number travels under the extra key "singl_id", spelled as here, and the
            // order id travels under "order_id".
            Intent shop_pay = new Intent(context, ShoppingPayActivity.class);
            shop_pay.putExtra("price", price);
            shop_pay.putExtra("singl_id", order_sn);
            shop_pay.putExtra("order_id", order_id);
            // A group order ("2") is routed to the group page once paid.
            shop_pay.putExtra("order_type", group_status);
            context.startActivity(shop_pay);

        }


    }

    private class PaymentDetailListener implements OnClickListener {

        /**
         * The listener keeps the whole order bean so the detail screen receives it without another
         * request.
         */
        private OrderListBean orderListBean;
        private int type;

        public PaymentDetailListener(OrderListBean orderListBean, int type) {
            this.orderListBean = orderListBean;
            this.type = type;

        }

        @Override
        public void onClick(View v) {
            // The bean goes in a Bundle as a Serializable, and the row type travels as text. For
            // example, type 3 becomes "3".
            Intent detail = new Intent(context, PaymentDetailActivity.class);
            Bundle bud = new Bundle();
            bud.putSerializable("orderList", orderListBean);
            detail.putExtras(bud);
            detail.putExtra("type", type + "");
            context.startActivity(detail);
        }


    }

    class ShopMessageListener implements OnClickListener {

        /**
         * The value held is the first item's custom service field. It is used as the chat
         * partner's user id.
         */
        private String message_phone;

        public ShopMessageListener(String message_phone) {
            this.message_phone = message_phone;
        }

        @Override
        public void onClick(View v) {

            // ChatActivity receives the service id, a fixed nickname and a "shopping" flag of "1".
            // The class is set on a plain Intent after the extras are added.
            Intent intent = new Intent();
            intent.putExtra("userId", message_phone); //聊天对象id
            intent.putExtra("userNick", "客服"); //聊天对象昵称
            intent.putExtra("userAvatar", ""); //聊天对象头像地址
            intent.putExtra("shopping", "1");
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);
        }
    }

    //取消订单
    class CacuaeOrderListener implements OnClickListener {
        /**
         * The order id is sent to the delete API. The position is the row index captured at bind
         * time and is used to remove the order once the server accepts.
         */
        private String order_id;
        private int po;

        public CacuaeOrderListener(String order_id, int po) {
            this.order_id = order_id;
            this.po = po;
        }

        @Override
        public void onClick(View v) {
            // Offline, only a toast is shown and no request is sent. The loading dialog is started
            // only when a request actually goes out.
            if (NetWorkUtils.isConnected(context)) {
                LodingDialog.getInstance().startLoding(context);
                Api.delOrder(order_id, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Both callbacks stop the loading dialog, so it closes whether the request
                        // fails or succeeds.
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        // A code of 0 means the server accepted the cancel. Any other code shows
                        // the server's message and leaves the list unchanged.
                        if (apiResponse.getCode() == 0) {
                            // The order is removed by index. Rows rebound after
                            // notifyDataSetChanged get new listeners with updated positions, so
                            // later clicks use the shifted indexes.
                            list.remove(po);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }
                }, context);
            } else {
                ToastUtils.showToast("网络异常");
            }
        }
    }

    //订单邀请
    class OrderInvitationListener implements OnClickListener {
        /**
         * The group id is the only value the invite page receives.
         */
        private String group_id;

        public OrderInvitationListener(String group_id) {

            this.group_id = group_id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, GroupPayOkActivity.class);
            intent.putExtra("group_id", group_id);
            context.startActivity(intent);
        }
    }


    //物流信息
    class OrderWuLiuListener implements OnClickListener {
        /**
         * Only the order id is needed to open the logistics page.
         */
        private String order_id;

        public OrderWuLiuListener(String order_id) {
            this.order_id = order_id;
        }

        @Override
        public void onClick(View v) {
            Intent logistics = new Intent(context, ShoppingLogisticsActivity.class);
            logistics.putExtra("order_id", order_id);
            context.startActivity(logistics);
        }
    }

    //确认收货
    class OrderOkListener implements OnClickListener {
        /**
         * The position is kept so that, after confirmation, the order's wares can be read again
         * from the shared list.
         */
        private String order_id;
        private int po;

        public OrderOkListener(String order_id, int po) {
            this.order_id = order_id;
            this.po = po;
        }

        @Override
        public void onClick(View v) {
            // A fresh content view is inflated on each click, so the yes and no listeners below
            // belong only to this prompt.
            View add_cart_view = LayoutInflater.from(context).inflate(R.layout.add_shopping_cart_dialog, null);
            // The dialog is shown before its window attributes and content are set. The window is
            // then centered and stretched to full width.
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            // This replaces whatever content an earlier confirm click left in the shared dialog.
            dialog.getWindow().setContentView(add_cart_view);
            TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
            TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
            TextView shopping_content = (TextView) add_cart_view.findViewById(R.id.shopping_content);
            shopping_content.setText("是否确认收货?");
            add_cart_yes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The network check runs when "yes" is pressed. Offline, a toast appears and
                    // the dialog stays open.
                    if (NetWorkUtils.isConnected(context)) {

                        LodingDialog.getInstance().startLoding(context);
                        Api.confirmReceipt(order_id, new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                // On failure the loading dialog stops, but the confirm dialog
                                // stays open so the user can retry or cancel.
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("网络异常");
                            }

                            @Override
                            public void onSuccess(int statusCode, ApiResponse apiResponse) {

                                // Only code 0 counts as confirmed. Any other code stops loading
                                // and shows the server's message, and the dialog stays open.
                                if (apiResponse.getCode() == 0) {
                                    LodingDialog.getInstance().stopLoding();
                                    ShoppingOrderOkBean bean = JSON.parseObject(apiResponse.getData(), ShoppingOrderOkBean.class);
                                    // The list itself is not changed here. The rows are simply
                                    // rebound.
                                    notifyDataSetChanged();
                                    // The evaluation screen depends on the item count. One item
                                    // opens the single-item screen with its id, image path and
                                    // name. More than one opens the list screen with all wares. An
                                    // empty list opens neither screen, but the dialog is still
                                    // dismissed.
                                    if (list.get(po).getWares_lists().size() == 1) {
                                        Intent evaluate = new Intent(context, ShoppingValuateActivity.class);
                                        evaluate.putExtra("order_id", order_id);
                                        evaluate.putExtra("wares_id", list.get(po).getWares_lists().get(0).getWares_id());
                                        evaluate.putExtra("wares_img", list.get(po).getWares_lists().get(0).getWares_small_imgs());
                                        evaluate.putExtra("wares_content", list.get(po).getWares_lists().get(0).getWares_name());
                                        context.startActivity(evaluate);
                                    } else if (list.get(po).getWares_lists().size() > 1) {
                                        Intent evaluate = new Intent(context, ShoppingValuateListActivity.class);
                                        Bundle bud = new Bundle();
                                        // The wares list is cast to Serializable for the Bundle,
                                        // so the list object must be serializable at runtime or
                                        // the cast throws a ClassCastException.
                                        bud.putSerializable("wares_list", (Serializable) list.get(po).getWares_lists());
                                        evaluate.putExtras(bud);
                                        evaluate.putExtra("order_id", order_id);
                                        context.startActivity(evaluate);
                                    }
                                    // The dialog is dismissed only after a successful confirmation
                                    // and after the evaluation screen has been started.
                                    dialog.dismiss();
                                } else {
                                    ToastUtils.showToast(apiResponse.getMessage());
                                    LodingDialog.getInstance().stopLoding();
                                }
                            }
                        }, context);
                    } else {
                        ToastUtils.showToast("网络异常");
                    }

                }
            });
            // Pressing "no" just closes the shared dialog without any request.
            add_cart_no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    //删除订单
    class OrderDelListener implements OnClickListener {
        /**
         * The delete flow matches cancelling: the same delOrder API call, and on code 0 the row at
         * the captured position is removed.
         */
        private String order_id;
        private int po;

        public OrderDelListener(String order_id, int po) {
            this.order_id = order_id;
            this.po = po;
        }

        @Override
        public void onClick(View v) {

            // Offline, a toast is shown and no loading dialog or request starts.
            if (NetWorkUtils.isConnected(context)) {
                LodingDialog.getInstance().startLoding(context);
                Api.delOrder(order_id, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("网络异常");
                    }

                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        // The loading dialog is stopped before the response code is checked, so it
                        // closes on both outcomes.
                        LodingDialog.getInstance().stopLoding();
                        if (apiResponse.getCode() == 0) {
                            // Removing by the bind-time index and then notifying makes the
                            // ListView rebind, so the remaining rows get listeners with their new
                            // positions.
                            list.remove(po);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(apiResponse.getMessage());
                        }

                    }
                }, context);
            } else {
                ToastUtils.showToast("网络异常");
            }
        }
    }

    //评价订单
    class OrderValuateListener implements OnClickListener {
        /**
         * This listener needs the position to read the order's wares at click time, and the order
         * id to pass to the evaluation screen.
         */
        private String order_id;
        private int po;

        public OrderValuateListener(int po, String order_id) {
            this.order_id = order_id;
            this.po = po;
        }

        @Override
        public void onClick(View v) {
            // The choice between screens matches the one made after confirming receipt: one item
            // opens the single-item screen, and more than one opens the list screen. With zero
            // items the click does nothing.
            if (list.get(po).getWares_lists().size() == 1) {
                Intent evaluate = new Intent(context, ShoppingValuateActivity.class);
                evaluate.putExtra("order_id", order_id);
                evaluate.putExtra("wares_id", list.get(po).getWares_lists().get(0).getWares_id());
                evaluate.putExtra("wares_img", list.get(po).getWares_lists().get(0).getWares_small_imgs());
                evaluate.putExtra("wares_content", list.get(po).getWares_lists().get(0).getWares_name());
                context.startActivity(evaluate);
            } else if (list.get(po).getWares_lists().size() > 1) {
                Intent evaluate = new Intent(context, ShoppingValuateListActivity.class);
                Bundle b = new Bundle();
                // As after confirmation, the wares list must be serializable at runtime for this
                // cast to succeed.
                b.putSerializable("wares_list", (Serializable) list.get(po).getWares_lists());
                evaluate.putExtras(b);
                evaluate.putExtra("order_id", order_id);
                context.startActivity(evaluate);
            }

        }
    }
}
