/*
 * Binds a list of order records to rows of the order_ship_item layout for an Android list and
 * routes row taps to two other screens. getView inflates a row once, caches its child views in a
 * ShipViewHolder stored as the view's tag, then fills it from the OrderListBean at that position.
 * An order with one item gets a single large image, name and unit price; an order with several
 * items gets a strip of up to four thumbnails. Each bound row gets two click listeners: one opens
 * ChatActivity with the first item's customer-service id, the other opens PaymentDetailActivity
 * with the whole order.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.chat.fx.ChatActivity;

import java.util.List;

public class OrderShipListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
     * at the time they run.
     */
    private List<OrderListBean> list;
    private Dialog dialog;
    public OrderShipListAdapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.loading_dialog);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ShipViewHolder shipViewHolder;
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and its children looked up once; later calls reuse them through the tag.
        if (convertView == null) {
            shipViewHolder = new ShipViewHolder();
            // Inflated with no parent, so the layout params on the item's root are not applied
            // from a parent.
            convertView = inflater.inflate(R.layout.order_ship_item, null);
            shipViewHolder.order_ship_ordernum = (TextView) convertView.findViewById(R.id.order_ship_ordernum);
            shipViewHolder.order_ship_img = (ImageView) convertView.findViewById(R.id.order_ship_img);
            shipViewHolder.order_ship_content = (TextView) convertView.findViewById(R.id.order_ship_content);
            shipViewHolder.order_ship_price = (TextView) convertView.findViewById(R.id.order_ship_price);
            shipViewHolder.order_ship_num = (TextView) convertView.findViewById(R.id.order_ship_num);
            shipViewHolder.order_ship_allprice = (TextView) convertView.findViewById(R.id.order_ship_allprice);//总金额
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
            // The holder rides on the view's tag so a recycled row skips every findViewById call.
            convertView.setTag(shipViewHolder);
        } else {
            // A recycled row still shows its previous order's data, so every field below that is
            // not set again keeps the old value.
            shipViewHolder = (ShipViewHolder) convertView.getTag();
        }
        shipViewHolder.order_ship_ordernum.setText("订单号:" + list.get(position).getOrder_sn());

        // With a null item list, neither image area's visibility is touched, so the row keeps
        // whichever layout it last showed.
        if (list.get(position).getWares_lists() != null) {
            if (list.get(position).getWares_lists().size() == 1) {
                shipViewHolder.img_list_limship.setVisibility(View.GONE);
                shipViewHolder.shipone_img_re.setVisibility(View.VISIBLE);
                // An empty or null image path skips the load, so a recycled single-image slot
                // keeps the previous order's picture.
                if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())) {
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img);
                }
                // Hidden first and shown only when the status matches, because a recycled row may
                // still have the badge visible; getGroup_status must not return null here.
                shipViewHolder.order_ship_group.setVisibility(View.GONE);
                if(list.get(position).getGroup_status().equals("2")){//拼团
                    shipViewHolder.order_ship_group.setVisibility(View.VISIBLE);
                }

                shipViewHolder.order_ship_content.setText("" + list.get(position).getWares_lists().get(0).getWares_name());
                // The price string must parse as a float or parseFloat throws; Math.round then
                // gives the nearest whole number, e.g. "12.5" shows 13 and "12.4" shows 12.
                float r_shop_price = Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                shipViewHolder.order_ship_price.setText("" + Math.round(r_shop_price));
            } else {//2,3,4
                shipViewHolder.img_list_limship.setVisibility(View.VISIBLE);
                shipViewHolder.shipone_img_re.setVisibility(View.GONE);
                // Unused thumbnail slots are set to INVISIBLE rather than GONE, so the visible
                // ones keep their positions in the strip. Counts of 2, 3 and 4 or more are handled
                // (more than four show the first four); an empty list leaves the slots as the last
                // row that used this view set them.
                if (list.get(position).getWares_lists().size() == 2) {
                    shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img3.setVisibility(View.INVISIBLE);
                    shipViewHolder.order_ship_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img1);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img2);
                } else if (list.get(position).getWares_lists().size() == 3) {
                    shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img3.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img1);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img2);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img3);
                } else if (list.get(position).getWares_lists().size() >= 4) {
                    shipViewHolder.order_ship_img1.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img2.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img3.setVisibility(View.VISIBLE);
                    shipViewHolder.order_ship_img4.setVisibility(View.VISIBLE);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img1);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img2);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img3);
                    Glide.with(context).load("http://api.shop.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs()).placeholder(R.mipmap.default_image).into(shipViewHolder.order_ship_img4);
                }

            }
        }

        // Same rounding as the unit price, applied to the order total, e.g. "99.50" becomes 100; a
        // null or non-numeric total throws here.
        float r_all_price = Float.parseFloat(list.get(position).getTotal_amount());
        shipViewHolder.order_ship_allprice.setText(Math.round(r_all_price) + "");
        // The count comes from the order's buy number, not from the size of the item list, so it
        // can differ from the number of thumbnails shown.
        shipViewHolder.order_ship_num.setText("共" + list.get(position).getBuy_num() + "件商品");
        // The contact listener is set only when there is a first item to read from; otherwise the
        // view keeps any listener left from an earlier binding.
        if (list.get(position).getWares_lists() != null && !list.get(position).getWares_lists().isEmpty()) {
            // A new listener is built on every bind, replacing the one from the previous order on
            // this recycled view.
            shipViewHolder.order_ship_message.setOnClickListener(new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service())); //联系客服
        }
        // Passes the whole order plus a fixed type of 5, which the detail screen receives as the
        // string "5".
        shipViewHolder.ship_re.setOnClickListener(new PaymentDetailListener(list.get(position), 5));//订单详情
        return convertView;
    }

    /**
     * Static, so holders hold no reference to the adapter; the fields are package-private and
     * written directly by getView.
     */
    public static class ShipViewHolder {
        TextView order_ship_ordernum;//订单号
        ImageView order_ship_img;//图片
        TextView order_ship_content;//内容
        TextView order_ship_price;//一个商品的金额
        TextView order_ship_num; //总共商品个数
        TextView order_ship_allprice; //总金额
        TextView order_ship_message;//联系客服
        TextView order_ship_text;
        TextView order_ship_group;//参团中
        LinearLayout img_list_limship;//多张图片布局
        ImageView order_ship_img1;
        ImageView order_ship_img2;
        ImageView order_ship_img3;
        ImageView order_ship_img4;
        RelativeLayout shipone_img_re;
        LinearLayout ship_re;

    }
    /**
     * Inner (non-static) class so onClick can use the adapter's context to start the chat screen.
     */
    class ShopMessageListener implements View.OnClickListener {
        /**
         * Holds the customer-service value from the order's first item, sent to the chat screen as
         * its user id.
         */
        private String message_phone;
        public ShopMessageListener(String message_phone) {
            this.message_phone = message_phone;
        }

        /**
         * Builds an explicit intent to ChatActivity with a fixed nickname, an empty avatar and the
         * shopping flag set to 1; the caller's context must be able to start activities.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("userId", message_phone);
            intent.putExtra("userNick", "客服");
            intent.putExtra("userAvatar", "");
            intent.putExtra("shopping", "1");//传1是为联系客服
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);
        }
    }
    //订单详情
    private class PaymentDetailListener implements View.OnClickListener {
        /**
         * The order is captured when the row is bound, so a tap opens the order that was shown at
         * bind time, not whatever later sits at that position.
         */
        private OrderListBean orderListBean;
        private int type;
        public PaymentDetailListener(OrderListBean orderListBean, int type) {
            this.orderListBean = orderListBean;
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            // Explicit intent to PaymentDetailActivity built from the adapter's context.
            Intent detail= new Intent(context, PaymentDetailActivity.class);
            Bundle bud=new Bundle();
            // The order travels as a Serializable in a Bundle under "orderList", so OrderListBean
            // and everything it holds must be serializable.
            bud.putSerializable("orderList", orderListBean);
            detail.putExtras(bud);
            // The type is turned into a string before it is sent, so the receiving screen must
            // read it as a string extra.
            detail.putExtra("type", type+"");
            context.startActivity(detail);
        }
    }

}
