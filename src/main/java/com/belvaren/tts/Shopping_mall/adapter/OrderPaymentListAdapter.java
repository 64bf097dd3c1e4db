/*
 * Binds each unpaid order to a row of order_payment_item, reusing rows through a PaymentViewHolder
 * kept in the row view's tag. A row with exactly one ware shows that ware's image, name and
 * rounded shop price; with two or more it switches to a strip of up to four thumbnails. Each bind
 * attaches handlers to chat with the first ware's customer service, delete the order, go to
 * payment, and open the payment detail screen with type 1. Deleting calls the server first and, on
 * success, either removes the row from the shared list and refreshes, or, if it was the only
 * order, sends a broadcast and leaves the list alone.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingPayActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * 订单管理-----待支付列表适配器
 */

public class OrderPaymentListAdapter extends BaseAdapter {
    /**
     * Needed by every click handler to start activities or send the broadcast, and by Glide to
     * scope image loads.
     */
    private Context context;
    /**
     * Shared with the caller by reference; a successful delete removes from it directly.
     */
    private List<OrderListBean> list;
    private LayoutInflater inflater;

    public OrderPaymentListAdapter(Context context, List<OrderListBean> list) {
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
        // Positions double as ids, so an order's id shifts after an earlier order is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            holder = new PaymentViewHolder();
            convertView = inflater.inflate(R.layout.order_payment_item, null);
            holder.order_payment_ordernum = (TextView) convertView.findViewById(R.id.order_payment_ordernum);
            holder.order_payment_img = (ImageView) convertView.findViewById(R.id.order_payment_img);
            holder.order_payment_content = (TextView) convertView.findViewById(R.id.order_payment_content);
            holder.order_payment_price = (TextView) convertView.findViewById(R.id.order_payment_price);
            holder.order_payment_num = (TextView) convertView.findViewById(R.id.order_payment_num);
            holder.order_payment_allprice = (TextView) convertView.findViewById(R.id.order_payment_allprice);
            holder.order_payment_message = (TextView) convertView.findViewById(R.id.order_payment_message);
            holder.order_payment_caluae = (TextView) convertView.findViewById(R.id.order_payment_caluae);
            holder.order_payment_pay = (TextView) convertView.findViewById(R.id.order_payment_pay);
            holder.one_img_re = (RelativeLayout) convertView.findViewById(R.id.one_img_re);
            holder.img_list_lim = (LinearLayout) convertView.findViewById(R.id.img_list_lim);
            holder.order_payment_img1 = (ImageView) convertView.findViewById(R.id.order_payment_img1);
            holder.order_payment_img2 = (ImageView) convertView.findViewById(R.id.order_payment_img2);
            holder.order_payment_img3 = (ImageView) convertView.findViewById(R.id.order_payment_img3);
            holder.order_payment_img4 = (ImageView) convertView.findViewById(R.id.order_payment_img4);
            holder.payment_re = (LinearLayout) convertView.findViewById(R.id.payment_re);
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }
        holder.order_payment_ordernum.setText("订单号:" + list.get(position).getOrder_sn());

        if (list.get(position).getWares_lists()!=null) {
            // Exactly one ware uses the single-ware block; the else branch covers two or more
            // wares and also an empty list.
            if (list.get(position).getWares_lists().size() == 1) {
                // Both blocks' visibility is set on each bind because a recycled row may have
                // shown the other layout.
                holder.img_list_lim.setVisibility(View.GONE);
                holder.one_img_re.setVisibility(View.VISIBLE);

                // The single image is requested only when its path is non-empty; the path is
                // appended to a fixed host prefix.
                if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())) {
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img);
                }
                holder.order_payment_content.setText("" + list.get(position).getWares_lists().get(0).getWares_name());
                // The shop price is parsed and rounded for display, e.g. "15.99" gives 15.99f and
                // Math.round gives 16.
                float shop_price=Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                holder.order_payment_price.setText(""+Math.round(shop_price));
            } else {
                holder.img_list_lim.setVisibility(View.VISIBLE);
                holder.one_img_re.setVisibility(View.GONE);

                // Unused thumbnail slots are set INVISIBLE rather than GONE, so the filled ones
                // keep their positions. More than four wares show the first four; an empty list
                // leaves the thumbnails as the recycled row had them.
                if (list.get(position).getWares_lists().size() == 2) {
                    holder.order_payment_img1.setVisibility(View.VISIBLE);
                    holder.order_payment_img2.setVisibility(View.VISIBLE);
                    holder.order_payment_img3.setVisibility(View.INVISIBLE);
                    holder.order_payment_img4.setVisibility(View.INVISIBLE);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img1);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(1).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img2);
                } else if (list.get(position).getWares_lists().size() == 3) {
                    holder.order_payment_img1.setVisibility(View.VISIBLE);
                    holder.order_payment_img2.setVisibility(View.VISIBLE);
                    holder.order_payment_img3.setVisibility(View.VISIBLE);
                    holder.order_payment_img4.setVisibility(View.INVISIBLE);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img1);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(1).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img2);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(2).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img3);
                } else if (list.get(position).getWares_lists().size() >= 4) {
                    holder.order_payment_img1.setVisibility(View.VISIBLE);
                    holder.order_payment_img2.setVisibility(View.VISIBLE);
                    holder.order_payment_img3.setVisibility(View.VISIBLE);
                    holder.order_payment_img4.setVisibility(View.VISIBLE);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(0).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img1);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(1).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img2);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(2).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img3);
                    Glide
                            .with(context)
                            .load("http://api.shop.example" + (list.get(position).getWares_lists().get(3).getWares_small_imgs()))
                            .placeholder(R.mipmap.default_image)
                            .into(holder.order_payment_img4);
                }
            }
        }

        // Kept as the parsed float because the pay handler below reuses it as well as the rounded
        // display.
        float all_price=Float.parseFloat(list.get(position).getTotal_amount());
        holder.order_payment_allprice.setText("" + Math.round(all_price));

        // The item count comes from buy_num, not from the size of the ware list.
        holder.order_payment_num.setText("共" + list.get(position).getBuy_num() + "件商品");

        // The chat listener reads the first ware, so it is only set when the order has at least
        // one ware.
        if (list.get(position).getWares_lists() != null && !list.get(position).getWares_lists().isEmpty()) {
            holder.order_payment_message.setOnClickListener(new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()));
        } else {
            // Clearing the handler keeps a recycled row from opening chat for an earlier order.
            holder.order_payment_message.setOnClickListener(null);
        }
        // The position is captured at bind time; a successful delete calls notifyDataSetChanged,
        // so visible rows are rebound and their listeners get the new positions.
        holder.order_payment_caluae.setOnClickListener(new CacuaeOrderListener(list.get(position).getId(),position));
        // The price sent is the float's string form, not the rounded display, e.g. a total of
        // "99.50" is shown as 100 but sent as "99.5".
        holder.order_payment_pay.setOnClickListener(new OrderPayListener(list.get(position).getId(),list.get(position).getOrder_sn(),""+all_price,list.get(position).getGroup_status()));
        // This list passes type 1; the group-buy adapter passes 2 to the same detail screen.
        holder.payment_re.setOnClickListener(new PaymentDetailListener(list.get(position),1));

        return convertView;
    }

    /**
     * The order goes in a Bundle as a Serializable under "orderList" and the type as a string
     * under "type".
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

    //跳转即时通讯接口
    class ShopMessageListener implements View.OnClickListener {
        /**
         * Sent to the chat screen as the peer id; it comes from the first ware's custom_service
         * value.
         */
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
     * Deletes one order on the server and then mirrors the result in the shared list.
     */
    class CacuaeOrderListener implements View.OnClickListener {

        private String order_id;
        /**
         * Index in the list at the time of binding, used to remove the row after success.
         */
        private int po;

        public CacuaeOrderListener(String order_id, int po) {
            this.order_id=order_id;
            this.po=po;
        }

        @Override
        public void onClick(View view) {
            // With no connection no request is made and only a toast is shown.
            if (NetWorkUtils.isConnected(context)){
                // The loading dialog is started before the request and stopped in both onSuccess
                // and onFailure, so it closes whichever way the call ends.
                LodingDialog.getInstance().startLoding(context);
                Api.delOrder(order_id, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        // Code 0 counts as success; any other code shows the server's message and
                        // keeps the row.
                        if (apiResponse.getCode()==0){
                            // When the deleted order was the only one, the row isn't removed here;
                            // the broadcast is sent instead and the list keeps its one entry.
                            if (list.size()==1){
                                Intent intent = new Intent("shoppingOrder.broadcast.action");
                                context.sendBroadcast(intent);//发送广播
                            }else {
                                // Removing by index shifts later orders down by one, e.g. deleting
                                // position 1 of 3 moves the old position 2 to 1; the refresh that
                                // follows rebinds rows so their listeners hold the shifted
                                // positions.
                                list.remove(po);
                                notifyDataSetChanged();
                            }
                        }else {
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure only the dialog is closed; no message is shown and the list
                        // is unchanged.
                        LodingDialog.getInstance().stopLoding();
                    }
                },context);
            }else {
                ToastUtils.showToast("网络异常");
            }
        }
    }

    /**
     * Opens the payment screen for one order, passing the order id, the order number as
     * "singl_id", the unrounded price and the order's group status as order_type ("2" = group).
     */
    class OrderPayListener implements View.OnClickListener {
        private String order_id,price,order_sn,group_status;
        public OrderPayListener(String order_id, String order_sn, String price, String group_status) {
            this.group_status=group_status;
            this.order_id=order_id;
            this.order_sn=order_sn;
            this.price=price;
        }

        @Override
        public void onClick(View view) {
            // Each value goes out as a string extra; order_type carries group_status exactly as
            // the order gave it.
            Intent shop_pay=new Intent(context, ShoppingPayActivity.class);
            shop_pay.putExtra("price",price);
            shop_pay.putExtra("singl_id",order_sn);
            shop_pay.putExtra("order_id",order_id);
            shop_pay.putExtra("order_type",group_status);
            context.startActivity(shop_pay);
        }
    }

    /**
     * Views looked up once per inflated row; both the single-ware block and the thumbnail strip
     * are held so either can be shown on a later bind.
     */
    public static class PaymentViewHolder {
        TextView order_payment_ordernum,order_payment_content,order_payment_price,order_payment_num,order_payment_allprice,order_payment_message,order_payment_caluae,order_payment_pay;
        ImageView order_payment_img,order_payment_img1,order_payment_img2,order_payment_img3,order_payment_img4;
        LinearLayout img_list_lim,payment_re;
        RelativeLayout one_img_re;
    }
}
