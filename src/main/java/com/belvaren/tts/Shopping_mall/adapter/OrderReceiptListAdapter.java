/*
 * Binds a list of orders awaiting receipt to list rows and wires each row's buttons to other
 * screens and to a confirm-receipt request. getView reuses rows through ReceiptViewHolder, fills
 * in the order number, one large image or up to four thumbnails, rounded prices and the item
 * count, and attaches fresh listener objects that capture the order's id, position or bean. The
 * logistics, message and row-area listeners only start activities with extras. The confirm button
 * shows the adapter's single shared Dialog; a confirmed, successful server call either sends a
 * broadcast when this is the only order, or redraws the rows and opens a review screen. Every
 * listener reads the adapter's context and list fields, so those must stay valid while rows are on
 * screen.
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
import com.belvaren.tts.Shopping_mall.PaymentDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingLogisticsActivity;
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

public class OrderReceiptListAdapter extends BaseAdapter {
   private Context context;
   private LayoutInflater inflater;
   /**
    * Held by reference, not copied: changes the caller makes to this list show up after
    * notifyDataSetChanged, and the confirm callback reads it by index after the network call
    * returns.
    */
   private List<OrderListBean>list;
    private Dialog dialog;//确认收货的弹窗
    public OrderReceiptListAdapter(Context context, List<OrderListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater=LayoutInflater.from(context);
        // Built once with the loading_dialog style and reused by every confirm button; each click
        // sets new attributes and a new content view on the same instance.
        dialog=new Dialog(context,R.style.loading_dialog);

    }

    @Override
    public int getCount() {
        // Row count equals the number of orders, one row per order.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when orders are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiptViewHolder receiptViewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if(convertView==null){
            receiptViewHolder=new ReceiptViewHolder();
            convertView=inflater.inflate(R.layout.order_receipt_item,null);
            receiptViewHolder.order_receipt_ordernum= (TextView) convertView.findViewById(R.id.order_receipt_ordernum);
            receiptViewHolder.order_receipt_img= (ImageView) convertView.findViewById(R.id.order_receipt_img);
            receiptViewHolder.order_receipt_content= (TextView) convertView.findViewById(R.id.order_receipt_content);
            receiptViewHolder.order_receipt_price= (TextView) convertView.findViewById(R.id.order_receipt_price);
            receiptViewHolder.order_receipt_num= (TextView) convertView.findViewById(R.id.order_receipt_num);
            receiptViewHolder.order_receipt_allprice= (TextView) convertView.findViewById(R.id.order_receipt_allprice);
            receiptViewHolder.order_receipt_message= (TextView) convertView.findViewById(R.id.order_receipt_message);
            receiptViewHolder.order_receipt_text= (TextView) convertView.findViewById(R.id.order_receipt_text);
            receiptViewHolder.order_receipt_wuliu= (TextView) convertView.findViewById(R.id.order_receipt_wuliu);
            receiptViewHolder.order_receipt_ok= (TextView) convertView.findViewById(R.id.order_receipt_ok);
            receiptViewHolder.order_receipt_group= (TextView) convertView.findViewById(R.id.order_receipt_group);
            receiptViewHolder.img_list_limreceipt= (LinearLayout) convertView.findViewById(R.id.img_list_limreceipt);
            receiptViewHolder.order_receipt_img1= (ImageView) convertView.findViewById(R.id.order_receipt_img1);
            receiptViewHolder.order_receipt_img2= (ImageView) convertView.findViewById(R.id.order_receipt_img2);
            receiptViewHolder.order_receipt_img3= (ImageView) convertView.findViewById(R.id.order_receipt_img3);
            receiptViewHolder.order_receipt_img4= (ImageView) convertView.findViewById(R.id.order_receipt_img4);
            receiptViewHolder.receiptone_img_re= (RelativeLayout) convertView.findViewById(R.id.receiptone_img_re);
            receiptViewHolder.receipt_re= (LinearLayout) convertView.findViewById(R.id.receipt_re);
            convertView.setTag(receiptViewHolder);
        }else{
            // A recycled row hands back the holder cached by setTag, which avoids repeated
            // findViewById calls.
            receiptViewHolder= (ReceiptViewHolder) convertView.getTag();
        }
        // Every field set below overwrites whatever a recycled row showed for an earlier order.
        receiptViewHolder.order_receipt_ordernum.setText("订单号:"+list.get(position).getOrder_sn());
        if(list.get(position).getWares_lists()!=null){
            // Exactly one ware gets the large single-image layout; any other non-null count
            // switches to the thumbnail strip.
            if(list.get(position).getWares_lists().size()==1){
                receiptViewHolder.img_list_limreceipt.setVisibility(View.GONE);
                receiptViewHolder.receiptone_img_re.setVisibility(View.VISIBLE);
                // The image path from the ware is appended to a fixed host prefix, and loading is
                // skipped when the path is empty; the placeholder shows while Glide loads.
                if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())){
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img);
                }

                // Hidden first because a recycled row may still show the badge from an earlier
                // order; it is shown only when group_status is exactly "2".
                receiptViewHolder.order_receipt_group.setVisibility(View.GONE);
                if (list.get(position).getGroup_status().equals("2")){
                    receiptViewHolder.order_receipt_group.setVisibility(View.VISIBLE);
                }
                receiptViewHolder.order_receipt_content.setText(""+list.get(position).getWares_lists().get(0).getWares_name());
                // The price string is parsed and rounded to a whole number, e.g. "59.50" gives
                // 59.5f, Math.round gives 60, shown as "60"; "59.49" shows "59".
                float r_shop_price= Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                receiptViewHolder.order_receipt_price.setText(""+ Math.round(r_shop_price));


            }else{
                receiptViewHolder.img_list_limreceipt.setVisibility(View.VISIBLE);
                receiptViewHolder.receiptone_img_re.setVisibility(View.GONE);
                // Unused thumbnail slots are INVISIBLE rather than GONE, so the filled slots keep
                // their positions. More than four wares show the first four.
                if(list.get(position).getWares_lists().size()==2){
                    // Two wares: slots 1 and 2 show images, and slots 3 and 4 are hidden but still
                    // take up space.
                    receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img3.setVisibility(View.INVISIBLE);
                    receiptViewHolder.order_receipt_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img1);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img2);
                }else if(list.get(position).getWares_lists().size()==3){
                    // Three wares fill slots 1 to 3, and slot 4 stays invisible.
                    receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img3.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img1);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img2);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img3);
                }else if(list.get(position).getWares_lists().size()>=4){
                    // Four or more wares: all four slots show, loaded from list indexes 0 to 3, so
                    // a five-ware order shows its first four images.
                    receiptViewHolder.order_receipt_img1.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img2.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img3.setVisibility(View.VISIBLE);
                    receiptViewHolder.order_receipt_img4.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img1);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img2);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(2).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img3);
                    Glide.with(context)
                            .load("http://api.mall.example" + list.get(position).getWares_lists().get(3).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image)
                            .into(receiptViewHolder.order_receipt_img4);
                }
            }
        }
        // The total comes from the order, not from summing wares, and is rounded the same way,
        // e.g. "128.40" shows "128".
        float r_all_price= Float.parseFloat(list.get(position).getTotal_amount());
       receiptViewHolder.order_receipt_allprice.setText(""+Math.round(r_all_price));
        // The count comes from the order's buy_num field, not from the size of the ware list.
        receiptViewHolder.order_receipt_num.setText("共"+list.get(position).getBuy_num()+"件商品");
        // The customer-service id is taken from the first ware, if there is one.
        receiptViewHolder.order_receipt_message.setOnClickListener(list.get(position).getWares_lists() != null && !list.get(position).getWares_lists().isEmpty()
                ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
        // Each bind creates a new listener holding this order's id, replacing the one from the
        // row's previous use.
        receiptViewHolder.order_receipt_wuliu.setOnClickListener(new OrderWuLiuListener(list.get(position).getId()));
        // The position is captured as well as the id because the success callback reads this
        // order's wares from the list by that index.
        receiptViewHolder.order_receipt_ok.setOnClickListener(new OrderOkListener(list.get(position).getId(),position));
        // Type 3 is fixed for every row in this adapter and reaches the detail screen as the
        // string "3".
        receiptViewHolder.receipt_re.setOnClickListener(new PaymentDetailListener(list.get(position),3));
        return convertView;
    }
    /**
     * Caches the row's child views in the row's tag; filled in once when a row is inflated and
     * reused on every later bind.
     */
    public static class ReceiptViewHolder{
        TextView order_receipt_ordernum,
                order_receipt_content,
                order_receipt_price,
                order_receipt_num,
                order_receipt_allprice,
                order_receipt_message,
                order_receipt_text,
                order_receipt_wuliu,
                order_receipt_ok,
                order_receipt_group;
        ImageView order_receipt_img,
                order_receipt_img1,
                order_receipt_img2,
                order_receipt_img3,
                order_receipt_img4;
        LinearLayout img_list_limreceipt,
                receipt_re;

        RelativeLayout receiptone_img_re;
    }
    //物流列表
    class OrderWuLiuListener implements View.OnClickListener{
        private String order_id;
        public OrderWuLiuListener(String order_id) {
            this.order_id = order_id;
        }

        @Override
        public void onClick(View v) {
            // Opens the logistics screen for the captured order id under the "order_id" extra.
            Intent logistics=new Intent(context, ShoppingLogisticsActivity.class);
            logistics.putExtra("order_id",order_id);
            context.startActivity(logistics);
        }
    }
    //确认收货
    class OrderOkListener implements View.OnClickListener{
        private String order_id;
        /**
         * Index into the adapter's list at bind time, used after the request succeeds to find the
         * order's wares.
         */
        private int po;
        public OrderOkListener(String order_id, int po) {
            this.order_id = order_id;
            this.po = po;
        }

        @Override
        public void onClick(View v) {
            // Reuses the add-to-cart dialog layout and only replaces its message text, so the yes
            // and no buttons come from that layout.
            View add_cart_view=LayoutInflater.from(context).inflate(R.layout.add_shopping_cart_dialog,null);
            // The shared dialog is shown, then centred and widened to full width, then given the
            // freshly inflated view, so each click replaces the previous content.
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setContentView(add_cart_view);
            TextView add_cart_no= (TextView) add_cart_view.findViewById(R.id.add_cart_no);
            TextView add_cart_yes= (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
            TextView shopping_content= (TextView) add_cart_view.findViewById(R.id.shopping_content);
            shopping_content.setText("是否确认收货?");

            add_cart_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only closes the dialog; no request is made.
                    dialog.dismiss();
                }
            });
            add_cart_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, no request is sent and the dialog stays open with a toast.
                    if (NetWorkUtils.isConnected(context)){
                        // The loading indicator is a singleton; each path below stops it again
                        // (success, error code and failure).
                        LodingDialog.getInstance().startLoding(context);
                        Api.confirmReceipt(order_id, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int i, ApiResponse apiResponse) {
                                // A code of 0 means the server accepted the confirmation; any
                                // other code is treated as an error and its message is shown.
                                if (apiResponse.getCode()==0){
                                            LodingDialog.getInstance().stopLoding();
                                            // With only one order left, the adapter sends a
                                            // broadcast with this action instead of redrawing rows
                                            // or opening a review screen, and the dialog is not
                                            // dismissed on this path.
                                            if(list.size()==1){
                                                Intent intent=new Intent("shoppingOrder.broadcast.action");
                                                context.sendBroadcast(intent);
                                            }else{
                                                // The response data is parsed into
                                                // ShoppingOrderOkBean, but the parsed object is not
                                                // read afterward.
                                                ShoppingOrderOkBean shoppingOrderOkBean=JSON.parseObject(apiResponse.getData(),ShoppingOrderOkBean.class);
                                                // Redraws the rows from the list as it stands;
                                                // nothing here removes the confirmed order from the
                                                // list.
                                                notifyDataSetChanged();
                                                //跳到评论页面
                                                if(list.get(po).getWares_lists().size()==1){
                                                    // A single ware goes straight to the review screen
                                                    // with that ware's id, image path and name plus the
                                                    // order id.
                                                    Intent evaluate=new Intent(context, ShoppingValuateActivity.class);
                                                    evaluate.putExtra("order_id",order_id);
                                                    evaluate.putExtra("wares_id",list.get(po).getWares_lists().get(0).getWares_id());
                                                    evaluate.putExtra("wares_img",list.get(po).getWares_lists().get(0).getWares_small_imgs());
                                                    evaluate.putExtra("wares_content",list.get(po).getWares_lists().get(0).getWares_name());
                                                    context.startActivity(evaluate);
                                                }else if(list.get(po).getWares_lists().size()>1){
                                                    // Several wares go to the list review screen; the
                                                    // ware list is cast to Serializable, so its runtime
                                                    // class must implement Serializable or the cast
                                                    // throws.
                                                    Intent evaluate=new Intent(context, ShoppingValuateListActivity.class);
                                                    Bundle bud=new Bundle();
                                                    bud.putSerializable("wares_list",(Serializable) list.get(po).getWares_lists());
                                                    evaluate.putExtras(bud);
                                                    evaluate.putExtra("order_id",order_id);
                                                    context.startActivity(evaluate);
                                                }
                                                // Closed only after a review screen has been started
                                                // (or skipped when the ware list is empty).
                                                dialog.dismiss();
                                            }
                                }else{
                                    // On an error code the dialog stays open, so the user can try
                                    // again or cancel.
                                    ToastUtils.showToast(apiResponse.getMessage());
                                    LodingDialog.getInstance().stopLoding();
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // A transport failure stops the loader and shows the same
                                // network-error toast as the offline case; the dialog stays open.
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast("网络异常");
                            }
                        },context);
                    }else{
                        ToastUtils.showToast("网络异常");
                    }
                }
            });
        }
    }

    //查看详情
    private class PaymentDetailListener implements View.OnClickListener{
        /**
         * The whole order bean is kept, rather than just its id, so the detail screen receives
         * every field.
         */
        private OrderListBean orderListBean;
        private int type;

        public PaymentDetailListener(OrderListBean orderListBean, int type) {
            this.orderListBean = orderListBean;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // The bean is passed as a Serializable extra under "orderList", and the numeric type
            // is turned into a string, e.g. 3 becomes "3".
            Intent detail = new Intent(context, PaymentDetailActivity.class);
            Bundle bud = new Bundle();
            bud.putSerializable("orderList", orderListBean);
            detail.putExtras(bud);
            detail.putExtra("type", type+"");
            context.startActivity(detail);
        }
    }
    //跳到消息
    class ShopMessageListener implements View.OnClickListener{
        /**
         * Holds the first ware's customer-service value, which is sent to the chat screen as its
         * "userId".
         */
        private String message_phone;
        public ShopMessageListener(String message_phone) {
            this.message_phone = message_phone;
        }

        @Override
        public void onClick(View v) {
            // Opens the chat screen with the captured value as the user id, a fixed nickname, and
            // a "shopping" flag of "1".
            Intent intent = new Intent();
            intent.putExtra("userId", message_phone);
            intent.putExtra("userNick", "客服");
            intent.putExtra("userAvatar","");
            intent.putExtra("shopping", "1");
            intent.setClass(context,ChatActivity.class);
            context.startActivity(intent);
        }
    }
}
