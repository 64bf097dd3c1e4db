/*
 * Binds each group-buy order in the list to a row of order_group_item, reusing rows through a
 * GroupViewHolder kept in the row view's tag. Each row shows the order number, the first ware's
 * image, name and rounded group price, a remaining count, the ware total and the rounded order
 * total. Each bind attaches three click handlers: chat with the first ware's customer service
 * contact, open the group invitation screen for the group id, and open the payment detail screen
 * with the whole order and type 2. The adapter keeps the caller's list by reference, so the
 * caller's changes show once the list is refreshed.
 */
package com.belvaren.tts.Shopping_mall.adapter;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.GroupPayOkActivity;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.chat.fx.ChatActivity;

import java.util.List;

/**
 * 订单管理-----拼团列表适配器
 */

public class OrderGroupListAdapter extends BaseAdapter {
    /**
     * Used both to start activities from the click handlers and as the scope of the Glide image
     * requests.
     */
    private Context context;
    /**
     * Held by reference and read by position for the count, the items and every row's data.
     */
    private List<OrderListBean> list;
    private LayoutInflater inflater;

    public OrderGroupListAdapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Positions double as ids, so an order's id changes when earlier orders are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.order_group_item, null);
            holder.order_group_ordernum = (TextView) convertView.findViewById(R.id.order_group_ordernum);
            holder.order_group_img = (ImageView) convertView.findViewById(R.id.order_group_img);
            holder.order_group_content = (TextView) convertView.findViewById(R.id.order_group_content);
            holder.order_group_price = (TextView) convertView.findViewById(R.id.order_group_price);
            holder.order_group_num = (TextView) convertView.findViewById(R.id.order_group_num);
            holder.order_group_allprice = (TextView) convertView.findViewById(R.id.order_group_allprice);
            holder.order_group_message = (TextView) convertView.findViewById(R.id.order_group_message);
            holder.order_group_yaoqing = (TextView) convertView.findViewById(R.id.order_group_yaoqing);
            holder.order_group_pe_num = (TextView) convertView.findViewById(R.id.order_group_pe_num);
            holder.order_group_num_lin = (LinearLayout) convertView.findViewById(R.id.order_group_num_lin);
            holder.order_group_text = (TextView) convertView.findViewById(R.id.order_group_text);
            holder.group_re = (LinearLayout) convertView.findViewById(R.id.group_re);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.order_group_ordernum.setText("订单号:" + list.get(position).getOrder_sn());
        // The image, name, group price and remaining count are cleared, then filled from the first
        // ware; its image is loaded only when it has a small image.
        holder.order_group_img.setImageResource(R.mipmap.default_image);
        holder.order_group_content.setText("");
        holder.order_group_price.setText("");
        holder.order_group_pe_num.setText("");
        // When the order has no ware list, the cleared fields and default image stay, so a
        // recycled row shows nothing from its previous order.
        if (list.get(position).getWares_lists() != null) {
            if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())) {
                Glide
                        .with(context)
                        .load("http://api.shop.example" + (list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                        .placeholder(R.mipmap.default_image)
                        .into(holder.order_group_img);
            }

            holder.order_group_content.setText("" + list.get(position).getWares_lists().get(0).getWares_name());
            // The group price string is parsed and rounded to the nearest whole number for
            // display, e.g. "29.50" gives 29.5f and Math.round gives 30.
            float group_price=Float.parseFloat(list.get(position).getWares_lists().get(0).getGroup_price());
            holder.order_group_price.setText("" + Math.round(group_price));

            holder.order_group_pe_num.setText(""+list.get(position).getCha());
        }

        holder.order_group_num.setText("共" + list.get(position).getBuy_num() + "件商品");
        // The order total is rounded the same way, e.g. "128.4" is shown as 128.
        float g_all_price=Float.parseFloat(list.get(position).getTotal_amount());
        holder.order_group_allprice.setText("" + Math.round(g_all_price));

        // Passing null when there are no wares replaces any chat handler a recycled row still
        // carries from an earlier order.
        holder.order_group_message.setOnClickListener(list.get(position).getWares_lists() != null ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
        // New listeners are made on every bind, each holding this position's values, so a recycled
        // row never acts on its old order.
        holder.order_group_yaoqing.setOnClickListener(new OrderInvitationListener(list.get(position).getGroup_id()));
        holder.group_re.setOnClickListener(new PaymentDetailListener(list.get(position),2));
        return convertView;
    }

    /**
     * Starts PaymentDetailActivity with the order in a Bundle as a Serializable under "orderList"
     * and the type as a string under "type"; this adapter always passes 2.
     */
    private class PaymentDetailListener implements View.OnClickListener {
        private OrderListBean orderListBean;
        private int type;
        public PaymentDetailListener(OrderListBean orderListBean, int type) {
            this.orderListBean=orderListBean;
            this.type=type;
        }

        @Override
        public void onClick(View view) {
            Intent detail=new Intent(context, PaymentDetailActivity.class);
            Bundle bud=new Bundle();
            bud.putSerializable("orderList",orderListBean);
            detail.putExtras(bud);
            detail.putExtra("type",""+type);
            context.startActivity(detail);
        }
    }

    /**
     * Opens ChatActivity with the customer service contact as "userId", a fixed nickname, an empty
     * avatar and "shopping" set to "1".
     */
    class ShopMessageListener implements View.OnClickListener {
        private String message_phone;

        public ShopMessageListener(String message_phone) {
            this.message_phone = message_phone;
        }

        @Override
        public void onClick(View view) {
            Intent intent=new Intent();
            intent.putExtra("userId",message_phone);
            intent.putExtra("userNick","客服");
            intent.putExtra("userAvatar","");
            intent.putExtra("shopping","1");
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the group invitation screen for the group id, sent under "group_id".
     */
    class OrderInvitationListener implements View.OnClickListener {
        private String group_id;

        public OrderInvitationListener(String group_id) {
            this.group_id = group_id;
        }
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(context, GroupPayOkActivity.class);
            intent.putExtra("group_id",group_id);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the views looked up from one inflated row; it travels with that row as its tag.
     */
    public static class GroupViewHolder {
        TextView order_group_ordernum, order_group_content, order_group_price, order_group_num, order_group_allprice, order_group_message, order_group_yaoqing, order_group_pe_num, order_group_text;
        ImageView order_group_img;
        LinearLayout order_group_num_lin,group_re;
    }
}
