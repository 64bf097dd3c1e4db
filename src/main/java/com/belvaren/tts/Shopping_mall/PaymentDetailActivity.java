/*
 * Shows the detail screen for one shopping order. The order arrives as an OrderListBean in the
 * launching Intent under "orderList", and a "type" string picks which status banner, time rows and
 * action buttons appear. initData reads both extras, fills the address, time and price fields,
 * then hides views and binds click listeners according to the type. WaresListAdapter lists the
 * order's items from the same orderList field. Each inner listener class captures an order or
 * group id when it is bound, then either opens another screen, calls Api.delOrder or
 * Api.confirmReceipt, or opens the shared confirmation dialog.
 */
package com.belvaren.tts.Shopping_mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.Shopping_mall.bean.OrderListDetailBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public class PaymentDetailActivity extends ShoppingBaseActivity {

    private ImageView order_detail_type_img, shopping_payment_detaile_back;
    private TextView order_detail_type, shopping_payment_name, shopping_payment_phone, shopping_payment_info,
            order_payment_numb, order_payment_timer, order_payment_paytimer, order_payment_fhtimer, order_payment_shtimer,
            wares_payment_allprice, order_logistics_price, tangbi_payment, order_payment_allprice, order_payment_pay,
            order_payment_message, order_payment_caluae, order_payment_wuliu, order_group_detail;
    private  RelativeLayout re_tyep,group_detail;
    private ListViewForScrollView order_list_a;
    /**
     * Status code from the "type" extra. initData branches on "1" to "5" and the adapter checks it
     * for "2". Any other value leaves every view with its layout defaults, and only the back
     * button gets a listener.
     */
    private String type;
    /**
     * Set once in initData and then read directly by the adapter and by every listener. It must be
     * assigned before the adapter is attached or any button is clicked.
     */
    private OrderListBean orderList;
    private WaresListAdapter adapter;
    /**
     * Created once in initData with the loading_dialog style. OrderOkListener reuses it and sets
     * fresh content each time it opens it.
     */
    private Dialog dialog;

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_payment_detail_activity);
        // initView must come first, because initData calls setText on the fields that initView
        // assigns, and they are null before then.
        initView();
        initData();
    }
    private void initView() {
        order_detail_type = (TextView) findViewById(R.id.order_detail_type);
        order_detail_type_img = (ImageView) findViewById(R.id.order_detail_type_img);
        shopping_payment_name = (TextView) findViewById(R.id.shopping_payment_name);
        shopping_payment_phone = (TextView) findViewById(R.id.shopping_payment_phone);
        shopping_payment_info = (TextView) findViewById(R.id.shopping_payment_info);
        order_list_a = (ListViewForScrollView) findViewById(R.id.order_list_a);
        order_payment_numb = (TextView) findViewById(R.id.order_payment_numb);
        order_payment_timer = (TextView) findViewById(R.id.order_payment_timer);
        order_payment_paytimer = (TextView) findViewById(R.id.order_payment_paytimer);
        order_payment_fhtimer = (TextView) findViewById(R.id.order_payment_fhtimer);
        order_payment_shtimer = (TextView) findViewById(R.id.order_payment_shtimer);
        wares_payment_allprice = (TextView) findViewById(R.id.wares_payment_allprice);
        order_logistics_price = (TextView) findViewById(R.id.order_logistics_price);
        order_group_detail = (TextView) findViewById(R.id.order_group_detail);
        tangbi_payment = (TextView) findViewById(R.id.tangbi_payment);
        order_payment_allprice = (TextView) findViewById(R.id.order_payment_allprice);
        order_payment_message = (TextView) findViewById(R.id.order_payment_message);
        order_payment_caluae = (TextView) findViewById(R.id.order_payment_caluae);
        order_payment_wuliu = (TextView) findViewById(R.id.order_payment_wuliu);
        order_payment_pay = (TextView) findViewById(R.id.order_payment_pay);
        shopping_payment_detaile_back = (ImageView) findViewById(R.id.shopping_payment_detaile_back);
        re_tyep = (RelativeLayout) findViewById(R.id.re_tyep);
        group_detail = (RelativeLayout) findViewById(R.id.group_detail);

    }

    private void initData() {
        // Both extras are required: a missing orderList or type makes the reads below throw
        // NullPointerException.
        orderList = (OrderListBean) getIntent().getSerializableExtra("orderList");
        type = getIntent().getStringExtra("type");
        dialog = new Dialog(this, R.style.loading_dialog);
        shopping_payment_name.setText("" + orderList.getName());
        shopping_payment_phone.setText("" + orderList.getPhone());
        shopping_payment_info.setText("" + orderList.getAddress());
        order_payment_numb.setText("订单编号：" + orderList.getOrder_sn());
        // Server times are Unix seconds, and multiplying by 1000L gives the milliseconds
        // DateUtils.format takes, so "1500000000" becomes 1500000000000. All four time strings
        // must parse as longs, even for rows the type branch later hides, or parseLong throws
        // NumberFormatException.
        order_payment_timer.setText("下单时间：" + DateUtils.format(Long.parseLong(orderList.getCreate_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
        order_payment_paytimer.setText("付款时间：" + DateUtils.format(Long.parseLong(orderList.getPay_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
        order_payment_fhtimer.setText("发货时间：" + DateUtils.format(Long.parseLong(orderList.getShipping_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
        order_payment_shtimer.setText("收货时间：" + DateUtils.format(Long.parseLong(orderList.getConfirm_time()) * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // order_amount feeds the rounded total below, while total_amount is shown unparsed as the
        // goods subtotal.
        float all_price = Float.parseFloat(orderList.getOrder_amount());
        wares_payment_allprice.setText("￥" + orderList.getTotal_amount());
        // Postage is rounded per item before summing. Items with postage "5.5" and "3.2" give 6 +
        // 3 = 9, which shows as "￥9.00"; the fixed ".00" suffix means cents never appear.
        int shop_postage = 0;
        for (int i = 0; i < orderList.getWares_lists().size(); i++) {
            shop_postage += Math.round(Float.parseFloat(orderList.getWares_lists().get(i).getPostage()));
        }
        order_logistics_price.setText("￥" + shop_postage + ".00");
        tangbi_payment.setText("￥" + orderList.getTangbi_money());
        // Math.round of a float yields an int, so an order_amount of "99.5" shows as 100, with no
        // currency sign or decimals.
        order_payment_allprice.setText(Math.round(all_price) + "");
        // The branches are exclusive. Each one sets the banner and hides the rows that don't
        // apply, then wires only the buttons it leaves visible.
        if (type.equals("1")) {
            //等待买家付款
            re_tyep.setVisibility(View.GONE);
            group_detail.setVisibility(View.GONE);
            order_payment_paytimer.setVisibility(View.GONE);
            order_payment_fhtimer.setVisibility(View.GONE);
            order_payment_shtimer.setVisibility(View.GONE);
            order_payment_wuliu.setVisibility(View.GONE);
            order_detail_type.setText("等待买家付款");
            Drawable toast_img = getResources().getDrawable(R.mipmap.shopping_payment_detail_watch);
            order_detail_type.setCompoundDrawablesWithIntrinsicBounds(toast_img, null, null, null);
            order_detail_type_img.setImageResource(R.mipmap.shopping_payment_detail_pocket);
            // Every branch takes the customer-service id from the first item, so the order must
            // hold at least one item or get(0) throws.
            order_payment_message.setOnClickListener(new ShopMessageListener(orderList.getWares_lists().get(0).getCustom_service()));
            order_payment_caluae.setOnClickListener(new CacuaeOrderListener(orderList.getId()));
            float order_price = Float.parseFloat(orderList.getOrder_amount());
            // The price reaches the payment screen as Float.toString text, so "100" becomes
            // "100.0" and "99.5" stays "99.5".
            order_payment_pay.setOnClickListener(new OrderPayListener(orderList.getId(), orderList.getOrder_sn(), order_price + ""));
        } else if (type.equals("2")) {
            //拼团，邀请好友
            re_tyep.setVisibility(View.VISIBLE);
            // Group orders hide the status text and show the group panel instead. Both the
            // group-detail text and the relabelled pay button open GroupPayOkActivity with the
            // same group id.
            order_detail_type.setVisibility(View.GONE);
            order_payment_fhtimer.setVisibility(View.GONE);
            order_payment_shtimer.setVisibility(View.GONE);
            order_payment_caluae.setVisibility(View.GONE);
            order_payment_wuliu.setVisibility(View.GONE);
            order_payment_pay.setText("邀请好友");
            order_detail_type_img.setImageResource(R.mipmap.shopping_payment_detailwait);
            order_group_detail.setOnClickListener(new OrderInvitationListener(orderList.getGroup_id()));
            order_payment_message.setOnClickListener(new ShopMessageListener(orderList.getWares_lists().get(0).getCustom_service()));
            order_payment_pay.setOnClickListener(new OrderInvitationListener(orderList.getGroup_id()));
        } else if (type.equals("3")) {
            //已发货
            re_tyep.setVisibility(View.GONE);
            group_detail.setVisibility(View.GONE);
            order_payment_shtimer.setVisibility(View.GONE);
            order_payment_caluae.setVisibility(View.GONE);
            // Shipped orders turn the pay button into a confirm-receipt button handled by
            // OrderOkListener, and the logistics button opens the tracking screen.
            order_payment_pay.setText("确认收货");
            order_detail_type.setText("卖家已发货");
            Drawable toast_img = getResources().getDrawable(R.mipmap.shopping_payment_detailcar);
            order_detail_type.setCompoundDrawablesWithIntrinsicBounds(toast_img, null, null, null);
            order_detail_type_img.setImageResource(R.mipmap.shopping_payment_detailcar2);
            order_payment_message.setOnClickListener(new ShopMessageListener(orderList.getWares_lists().get(0).getCustom_service()));
            order_payment_wuliu.setOnClickListener(new OrderWuLiuListener(orderList.getId()));
            order_payment_pay.setOnClickListener(new OrderOkListener(orderList.getId()));
        } else if (type.equals("4")) {
            //交易成功
            re_tyep.setVisibility(View.GONE);
            group_detail.setVisibility(View.GONE);
            order_detail_type.setText("交易成功");
            // For completed orders the same two buttons are reused: the cancel button deletes the
            // order through CacuaeOrderListener, and the pay button opens the review screens.
            order_payment_caluae.setText("删除订单");
            order_payment_pay.setText("评价");
            Drawable toast_img = getResources().getDrawable(R.mipmap.shopping_payment_detail_valuate2);
            order_detail_type.setCompoundDrawablesWithIntrinsicBounds(toast_img, null, null, null);
            order_detail_type_img.setImageResource(R.mipmap.shopping_payment_detail_valuate);
            order_payment_message.setOnClickListener(new ShopMessageListener(orderList.getWares_lists().get(0).getCustom_service()));
            order_payment_caluae.setOnClickListener(new CacuaeOrderListener(orderList.getId()));
            order_payment_wuliu.setOnClickListener(new OrderWuLiuListener(orderList.getId()));
            order_payment_pay.setOnClickListener(new OrderValuateListener(orderList.getId()));
        } else if (type.equals("5")) {
            //等待卖家发货
            re_tyep.setVisibility(View.GONE);
            group_detail.setVisibility(View.GONE);
            // While awaiting shipment both action buttons and the logistics button are hidden, so
            // chatting with customer service is the only action left.
            order_payment_caluae.setVisibility(View.GONE);
            order_payment_pay.setVisibility(View.GONE);
            order_payment_fhtimer.setVisibility(View.GONE);
            order_payment_shtimer.setVisibility(View.GONE);
            order_payment_wuliu.setVisibility(View.GONE);
            order_detail_type.setText("等待卖家发货");
            Drawable toast_img = getResources().getDrawable(R.mipmap.shopping_payment_detail_watch);
            order_detail_type.setCompoundDrawablesWithIntrinsicBounds(toast_img, null, null, null);
            order_detail_type_img.setImageResource(R.mipmap.naozhong);
            order_payment_message.setOnClickListener(new ShopMessageListener(orderList.getWares_lists().get(0).getCustom_service()));
        }
        // The adapter reads orderList and type directly instead of holding a copy, so it must be
        // built after both fields are set.
        adapter = new WaresListAdapter();
        order_list_a.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        shopping_payment_detaile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only closes this screen and sends no result.
                finish();
            }
        });
    }

    //商品详情适配器
    public class WaresListAdapter extends BaseAdapter {
        /**
         * Inflates rows using the activity as context.
         */
        private LayoutInflater inflater = LayoutInflater.from(PaymentDetailActivity.this);

        @Override
        public int getCount() {
            // The row count is the live size of the order's item list.
            return orderList.getWares_lists().size();
        }

        @Override
        public Object getItem(int i) {
            return orderList.getWares_lists().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            WaresViewHolder holder;
            // Each row is inflated once and its child views are cached in a holder stored as the
            // view's tag. Recycled rows reuse that holder, so findViewById runs only on first
            // inflation.
            if (convertView == null) {
                holder = new WaresViewHolder();
                convertView = inflater.inflate(R.layout.shopping_order_detail_item, null);
                holder.shopping_payment_img = convertView.findViewById(R.id.shopping_payment_img);
                holder.shopping_payment_content = convertView.findViewById(R.id.shopping_payment_content);
                holder.wares_payment_price = convertView.findViewById(R.id.wares_payment_price);
                holder.wares_payment_num = convertView.findViewById(R.id.wares_payment_num);
                convertView.setTag(holder);
            } else {
                holder = (WaresViewHolder) convertView.getTag();
            }
            // The item's image path is appended to a fixed host prefix. Glide shows default_image
            // until the load completes.
            Glide.with(PaymentDetailActivity.this).load("http://api.mall.example" + orderList.getWares_lists().get(position).getWares_small_imgs())
                    .placeholder(R.mipmap.default_image).into(holder.shopping_payment_img);
            holder.shopping_payment_content.setText("" + orderList.getWares_lists().get(position).getWares_name());
            // Group orders show each item's group price and all other orders show its shop price.
            // Both are rounded to whole units, so "12.5" shows as 13.
            if (type.equals("2")) {
                float group_price = Float.parseFloat(orderList.getWares_lists().get(position).getGroup_price());
                holder.wares_payment_price.setText("" + Math.round(group_price));
            } else {
                float shop_price = Float.parseFloat(orderList.getWares_lists().get(position).getShop_price());
                holder.wares_payment_price.setText("" + Math.round(shop_price));
            }

            // The buy count gets an "x" prefix, e.g. "x2".
            holder.wares_payment_num.setText("x" + orderList.getWares_lists().get(position).getBuy_num());
            return convertView;
        }

        class WaresViewHolder {
            ImageView shopping_payment_img;
            TextView shopping_payment_content;
            TextView wares_payment_price;
            TextView wares_payment_num;
        }
    }

    //邀请好友参团
    class OrderInvitationListener implements View.OnClickListener {
        /**
         * Group id captured when initData binds this listener.
         */
        private String group_id;
        public OrderInvitationListener(String group_id) {
            this.group_id = group_id;
        }
        @Override
        public void onClick(View view) {
            // Only the group id is passed on.
            Intent intent = new Intent(PaymentDetailActivity.this, GroupPayOkActivity.class);
            intent.putExtra("group_id", group_id);
            startActivity(intent);
        }
    }
    //订单付款
    class OrderPayListener implements View.OnClickListener {
        private String order_id;
        private String order_sn;
        /**
         * Float text produced in initData's type "1" branch.
         */
        private String price;
        public OrderPayListener(String order_id, String order_sn, String price) {
            this.order_id = order_id;
            this.order_sn = order_sn;
            this.price = price;
        }
        @Override
        public void onClick(View view) {
            Intent shop_pay = new Intent(PaymentDetailActivity.this, ShoppingPayActivity.class);
            shop_pay.putExtra("price", price);
            shop_pay.putExtra("singl_id", order_sn);
            shop_pay.putExtra("order_id", order_id);
            // order_type is read from the order's group status at click time instead of being
            // captured at bind time.
            shop_pay.putExtra("order_type", orderList.getGroup_status());
            startActivity(shop_pay);
        }
    }
    //删除订单
    class CacuaeOrderListener implements View.OnClickListener {
        private String order_id;
        public CacuaeOrderListener(String order_id) {
            this.order_id = order_id;
        }
        @Override
        public void onClick(View view) {
            // Connectivity is checked first; when offline only a toast is shown and no request is
            // sent.
            if (NetWorkUtils.isConnected(PaymentDetailActivity.this)) {
                LodingDialog.getInstance().startLoding(PaymentDetailActivity.this);
                Api.delOrder(order_id, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On request failure the loader is stopped and the screen stays open with
                        // no message.
                        LodingDialog.getInstance().stopLoding();
                    }
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        // A code of 0 counts as success: the "shoppingOrder.broadcast.action"
                        // broadcast is sent with no extras and this screen closes. Any other code
                        // shows the server's message and leaves the screen open.
                        if (apiResponse.getCode() == 0) {
                            Intent intent = new Intent("shoppingOrder.broadcast.action");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }
                }, PaymentDetailActivity.this);
            } else {
                ToastUtils.showToast("网络异常");
            }
        }
    }
    //客服
    class ShopMessageListener implements View.OnClickListener {
        private String message_phone;
        public ShopMessageListener(String message_phone) {
            this.message_phone = message_phone;
        }
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // The first item's customer-service id becomes the chat user id. The nickname is
            // fixed, the avatar is empty and the shopping flag is "1".
            intent.putExtra("userId", message_phone);
            intent.putExtra("userNick", "客服");
            intent.putExtra("userAvatar", "");
            intent.putExtra("shopping", "1");
            intent.setClass(PaymentDetailActivity.this, ChatActivity.class);
            startActivity(intent);
        }
    }
    //物流信息
    class OrderWuLiuListener implements View.OnClickListener {
        private String order_id;
        public OrderWuLiuListener(String order_id) {
            this.order_id = order_id;
        }
        @Override
        public void onClick(View view) {
            Intent logistics = new Intent(PaymentDetailActivity.this, ShoppingLogisticsActivity.class);
            logistics.putExtra("order_id", order_id);
            startActivity(logistics);
        }
    }
    //确认收货
    class OrderOkListener implements View.OnClickListener {
        private String order_id;
        public OrderOkListener(String order_id) {
            this.order_id = order_id;
        }
        @Override
        public void onClick(View view) {
            // Each click inflates a fresh confirmation layout and shows the shared dialog. It then
            // makes the dialog window centred and full width (-1 is MATCH_PARENT) before setting
            // the layout as its content.
            View add_cart_view = LayoutInflater.from(PaymentDetailActivity.this).inflate(R.layout.add_shopping_cart_dialog, null);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = -1;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setContentView(add_cart_view);
            TextView add_cart_no, add_cart_yes;
            add_cart_no = add_cart_view.findViewById(R.id.add_cart_no);
            add_cart_yes = add_cart_view.findViewById(R.id.add_cart_yes);
            TextView shopping_content = add_cart_view.findViewById(R.id.shopping_content);
            shopping_content.setText("是否确认收货?");
            add_cart_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses the dialog and leaves the order unchanged.
                    dialog.dismiss();
                }
            });
            add_cart_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Offline, only a toast is shown and the dialog stays open.
                    if (NetWorkUtils.isConnected(PaymentDetailActivity.this)) {
                        LodingDialog.getInstance().startLoding(PaymentDetailActivity.this);
                        Api.confirmReceipt(order_id, new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                // On request failure the order broadcast is sent and the screen
                                // finishes.
                                Intent intent = new Intent("shoppingOrder.broadcast.action");
                                sendBroadcast(intent);
                                finish();
                            }

                            @Override
                            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                                // A code of 0 opens the review screens using the same routing as
                                // OrderValuateListener, then dismisses the dialog and stops the
                                // loader. Any other code shows the server message and stops the
                                // loader, but the dialog stays open.
                                if (apiResponse.getCode() == 0) {
                                    if (orderList.getWares_lists().size() == 1) {
                                        Intent evaluate = new Intent(PaymentDetailActivity.this, ShoppingValuateActivity.class);
                                        evaluate.putExtra("order_id", order_id);
                                        evaluate.putExtra("wares_id", orderList.getWares_lists().get(0).getWares_id());
                                        evaluate.putExtra("wares_img", orderList.getWares_lists().get(0).getWares_small_imgs());
                                        evaluate.putExtra("wares_content", orderList.getWares_lists().get(0).getWares_name());
                                        startActivity(evaluate);
                                    } else if (orderList.getWares_lists().size() > 1) {
                                        Intent evaluate = new Intent(PaymentDetailActivity.this, ShoppingValuateListActivity.class);
                                        Bundle bud = new Bundle();
                                        // The cast throws ClassCastException unless the list's
                                        // runtime class implements Serializable.
                                        bud.putSerializable("wares_list", (Serializable) orderList.getWares_lists());
                                        evaluate.putExtras(bud);
                                        evaluate.putExtra("order_id", order_id);
                                        startActivity(evaluate);
                                    }
                                    dialog.dismiss();
                                    LodingDialog.getInstance().stopLoding();
                                } else {
                                    ToastUtils.showToast(apiResponse.getMessage());
                                    LodingDialog.getInstance().stopLoding();
                                }
                            }
                        }, PaymentDetailActivity.this);
                    } else {
                        ToastUtils.showToast("网络异常");
                    }

                }
            });
        }
    }
    //评价
    class OrderValuateListener implements View.OnClickListener {
        /**
         * Order id captured when the type "4" branch binds this listener.
         */
        private String order_id;
        public OrderValuateListener(String order_id) {
            this.order_id = order_id;
        }
        @Override
        public void onClick(View view) {
            // Routes by item count. Exactly one item opens ShoppingValuateActivity with that
            // item's id, image path and name. More than one passes the whole list to
            // ShoppingValuateListActivity. An empty list does nothing.
            if (orderList.getWares_lists().size() == 1) {
                Intent evaluate = new Intent(PaymentDetailActivity.this, ShoppingValuateActivity.class);
                evaluate.putExtra("order_id", order_id);
                evaluate.putExtra("wares_id", orderList.getWares_lists().get(0).getWares_id());
                evaluate.putExtra("wares_img", orderList.getWares_lists().get(0).getWares_small_imgs());
                evaluate.putExtra("wares_content", orderList.getWares_lists().get(0).getWares_name());
                startActivity(evaluate);
            } else if (orderList.getWares_lists().size() > 1) {
                Intent evaluate = new Intent(PaymentDetailActivity.this, ShoppingValuateListActivity.class);
                Bundle bud = new Bundle();
                bud.putSerializable("wares_list", (Serializable) orderList.getWares_lists());
                evaluate.putExtras(bud);
                evaluate.putExtra("order_id", order_id);
                startActivity(evaluate);
            }

        }
    }
}
