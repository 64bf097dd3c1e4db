/*
 * Binds a list of shop orders, read from OrderListBean objects, to reusable list rows that show
 * the order number, one or more product images, item count and rounded prices. getView fills each
 * row through a cached ValuateViewHolder and attaches fresh click listeners to its buttons. Those
 * listeners either open other screens (chat, logistics, review, order detail) with the order's
 * data as intent extras, or call Api.delOrder and update the shared list. The delete listener and
 * the review listener index into the same list the adapter displays, so a successful delete
 * changes what getCount and getView see afterwards.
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
import com.belvaren.tts.Shopping_mall.ShoppingLogisticsActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;
import com.belvaren.tts.Shopping_mall.ShoppingValuateListActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.Serializable;
import java.util.List;

public class OrderValuateListAdapter extends  BaseAdapter {
    /**
     * The caller's list object is kept as given, so removals made here after a delete also change
     * the list the caller holds.
     */
    private List<OrderListBean> list;
    private LayoutInflater inflater;
    private Context context;
    public OrderValuateListAdapter(Context context,List<OrderListBean> list){
        this.context=context;
        this.list=list;
        // The inflater is obtained once from the context so getView does not look it up for every
        // row.
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the list size; after a delete removes an element,
        // notifyDataSetChanged makes the widget ask for the count again.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids of later rows shift down by one when an earlier
        // order is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderValuateListAdapter.ValuateViewHolder valuateViewHolder;

        // A null convertView means no recycled row is available, so the layout is inflated and
        // every child view is looked up once and cached in a holder stored as the view's tag. A
        // reused row gets its holder back from the tag. Because one view is reused for different
        // orders, every text, visibility and listener must be set again on each call.
        if (convertView == null) {
            valuateViewHolder=new OrderValuateListAdapter.ValuateViewHolder();
            // Inflating with a null parent means the layout_ parameters on the layout's root
            // element are not applied by the list.
            convertView=inflater.inflate(R.layout.order_valuate_item,null);
            valuateViewHolder.order_valuate_ordernum=(TextView) convertView.findViewById(R.id.order_valuate_ordernum);
            valuateViewHolder.order_valuate_img=(ImageView)convertView.findViewById(R.id.order_valuate_img);
            valuateViewHolder.order_valuate_content=(TextView) convertView.findViewById(R.id.order_valuate_content);
            valuateViewHolder.order_valuate_price=(TextView)convertView.findViewById(R.id.order_valuate_price);
            valuateViewHolder.order_valuate_num=(TextView) convertView.findViewById(R.id.order_valuate_num);
            valuateViewHolder.order_valuate_allprice=(TextView) convertView.findViewById(R.id.order_valuate_allprice);
            valuateViewHolder.order_valuate_message=(TextView) convertView.findViewById(R.id.order_valuate_message);
            valuateViewHolder.order_valuate_del=(TextView) convertView.findViewById(R.id.order_valuate_del);
            valuateViewHolder.order_valuate_wuliu=(TextView) convertView.findViewById(R.id.order_valuate_wuliu);
            valuateViewHolder.order_valuate_valuate=(TextView) convertView.findViewById(R.id.order_valuate_valuate);
            valuateViewHolder.img_list_limvaluate=(LinearLayout) convertView.findViewById(R.id.img_list_limvaluate);
            valuateViewHolder.order_valuate_img1 = (ImageView) convertView.findViewById(R.id.order_valuate_img1);
            valuateViewHolder.order_valuate_img2 = (ImageView) convertView.findViewById(R.id.order_valuate_img2);
            valuateViewHolder.order_valuate_img3 = (ImageView) convertView.findViewById(R.id.order_valuate_img3);
            valuateViewHolder.order_valuate_img4 = (ImageView) convertView.findViewById(R.id.order_valuate_img4);
            valuateViewHolder.valuateone_img_re=(RelativeLayout)convertView.findViewById(R.id.valuateone_img_re);
            valuateViewHolder.valuate_re=(LinearLayout) convertView.findViewById(R.id.valuate_re);
            convertView.setTag(valuateViewHolder);
        }else {

            valuateViewHolder=(OrderValuateListAdapter.ValuateViewHolder)convertView.getTag();
        }

        valuateViewHolder.order_valuate_ordernum.setText("订单号:"+list.get(position).getOrder_sn());
        if (list.get(position).getWares_lists() != null) {
            // One product shows the large single-image block with name and price; any other
            // count shows the image strip instead, one slot per product for up to four.
            if(list.get(position).getWares_lists().size()==1){
                valuateViewHolder.img_list_limvaluate.setVisibility(View.GONE);
                valuateViewHolder.valuateone_img_re.setVisibility(View.VISIBLE);
                // The image is loaded only when the product has a non-empty path; the stored path
                // is appended to a fixed host prefix, and the default image shows until loading
                // finishes.
                if (!TextUtils.isEmpty(list.get(position).getWares_lists().get(0).getWares_small_imgs())){
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img);
                }
                valuateViewHolder.order_valuate_content.setText(""+list.get(position).getWares_lists().get(0).getWares_name());
                // The price string is parsed and rounded to the nearest whole number, for example
                // "12.50" gives 13 and "12.49" gives 12. A null or non-numeric string makes
                // parseFloat throw, which stops the row from being built.
                float v_shop_price=Float.parseFloat(list.get(position).getWares_lists().get(0).getShop_price());
                valuateViewHolder.order_valuate_price.setText(""+ Math.round(v_shop_price));
            }else{
                valuateViewHolder.img_list_limvaluate.setVisibility(View.VISIBLE);
                valuateViewHolder.valuateone_img_re.setVisibility(View.GONE);
                if(list.get(position).getWares_lists().size()==2){
                    valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the space of the unused slots, so the shown
                    // thumbnails stay in fixed positions from the left.
                    valuateViewHolder.order_valuate_img3.setVisibility(View.INVISIBLE);
                    valuateViewHolder.order_valuate_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img1);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img2);
                }else if(list.get(position).getWares_lists().size()==3){
                    valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img3.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img4.setVisibility(View.INVISIBLE);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img1);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img2);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(2).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img3);
                }else if(list.get(position).getWares_lists().size()>=4){
                    valuateViewHolder.order_valuate_img1.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img2.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img3.setVisibility(View.VISIBLE);
                    valuateViewHolder.order_valuate_img4.setVisibility(View.VISIBLE);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(0).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img1);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(1).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img2);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(2).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img3);
                    Glide.with(context).load("http://api.shop.example"
                            + list.get(position).getWares_lists().get(3).getWares_small_imgs())
                            .placeholder(R.mipmap.default_image).into(valuateViewHolder.order_valuate_img4);
                }else{
                    valuateViewHolder.order_valuate_img1.setVisibility(View.INVISIBLE);
                    valuateViewHolder.order_valuate_img2.setVisibility(View.INVISIBLE);
                    valuateViewHolder.order_valuate_img3.setVisibility(View.INVISIBLE);
                    valuateViewHolder.order_valuate_img4.setVisibility(View.INVISIBLE);
                }
            }
        }
        valuateViewHolder.order_valuate_num.setText("共"+list.get(position).getBuy_num()+"件商品");
        // The order total is rounded the same way as the single product price, for example "99.6"
        // gives 100.
        float v_all_price=Float.parseFloat(list.get(position).getTotal_amount());
        valuateViewHolder.order_valuate_allprice.setText(""+Math.round(v_all_price));
        // The customer service id is taken from the first product of the order, if there is one.
        valuateViewHolder.order_valuate_message.setOnClickListener(list.get(position).getWares_lists() != null && !list.get(position).getWares_lists().isEmpty()
                ? new ShopMessageListener(list.get(position).getWares_lists().get(0).getCustom_service()) : null);
        // The delete listener keeps the position from this bind; after notifyDataSetChanged
        // rebinds the rows, new listeners carry the updated positions.
        valuateViewHolder.order_valuate_del.setOnClickListener(new OrderDelListener(list.get(position).getId(),position));
        valuateViewHolder.order_valuate_wuliu.setOnClickListener(new OrderWuLiuListener(list.get(position).getId()));
        valuateViewHolder.order_valuate_valuate.setOnClickListener(new OrderValuateListener(position,list.get(position).getId()));
        // The whole order bean and the fixed type 4 are handed to the detail screen when the row
        // body is tapped.
        valuateViewHolder.valuate_re.setOnClickListener(new PaymentDetailListener(list.get(position),4));

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so rebinding does not call findViewById again.
     */
    public static class  ValuateViewHolder{
        TextView order_valuate_ordernum,order_valuate_content,order_valuate_price,order_valuate_num,order_valuate_allprice,
                order_valuate_message,order_valuate_del,order_valuate_wuliu,order_valuate_valuate;
        ImageView order_valuate_img,order_valuate_img1,order_valuate_img2,order_valuate_img3,order_valuate_img4;
        LinearLayout img_list_limvaluate,valuate_re;
        RelativeLayout valuateone_img_re;

    }



    class ShopMessageListener implements View.OnClickListener {
        /**
         * The value stored here is a product's customer service id, passed on as the chat
         * partner's user id.
         */
        private String message_phone;

        public ShopMessageListener(String message_phone){
            this.message_phone=message_phone;
        }
        @Override
        public void onClick(View v) {

            // The chat screen receives the id as userId, a fixed nickname, an empty avatar and the
            // flag "1" under "shopping".
            Intent intent = new Intent();
            intent.putExtra("userId", message_phone);
            intent.putExtra("userNick", "客服");
            intent.putExtra("userAvatar", "");
            intent.putExtra("shopping", "1");
            intent.setClass(context, ChatActivity.class);
            context.startActivity(intent);


        }



    }


    /**
     *  删除订单监听器
     *
     */

    class OrderDelListener implements View.OnClickListener {
        /**
         * Deletes one order on the server and then updates the shared list, using the order id and
         * the row position captured at bind time.
         */
        private String order_id;
        private int po;
        public OrderDelListener(String order_id,int po){
            this.order_id=order_id;
            this.po=po;
        }
        @Override
        public void onClick(View v) {
            // Without a connection only a toast is shown and no request is sent.
            if (NetWorkUtils.isConnected(context)) {

                // The loading dialog is shown before the request and dismissed in both the failure
                // and success callbacks, so it never stays up after a reply.
                LodingDialog.getInstance().startLoding(context);
                Api.delOrder(order_id, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request only closes the dialog; no message is shown to the
                        // user.
                        LodingDialog.getInstance().stopLoding();
                    }

                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse) {
                        LodingDialog.getInstance().stopLoding();
                        // A response code of 0 counts as success; any other code shows the
                        // server's message and leaves the list unchanged.
                        if(apiResponse.getCode()==0){
                            // When the deleted order is the last one in the list, the list is not
                            // changed here; instead a broadcast with this action is sent so that a
                            // receiver can react to the now empty order list.
                            if(list.size()==1){
                                Intent intent=new Intent("shoppingOrder.broadcast.action");
                                context.sendBroadcast(intent);

                            }else{
                                // The element at the captured position is removed, and
                                // notifyDataSetChanged makes the widget rebuild its rows from the
                                // shorter list.
                                list.remove(po);
                                notifyDataSetChanged();

                            }

                        }else{
                            ToastUtils.showToast(apiResponse.getMessage());
                        }


                    }
                },context);

            }else {
                ToastUtils.showToast("网络异常");
            }

        }



    }



    /**
     * 物流监听器
     */
    class OrderWuLiuListener implements View.OnClickListener {
        /**
         * Opens the logistics screen for one order, passing only its id under "order_id".
         */
        private String order_id;

        public OrderWuLiuListener(String order_id){
            this.order_id=order_id;
        }
        @Override
        public void onClick(View v) {
            Intent logistics=new Intent(context,ShoppingLogisticsActivity.class);
            logistics.putExtra("order_id",order_id);
            context.startActivity(logistics);
        }



    }


    /***
     * 评价订单 监听器
     */

    class OrderValuateListener implements View.OnClickListener {
        /**
         * Opens the review flow for one order; the row position is used at click time to read the
         * order's current product list.
         */
        private String order_id;
        private int po;
        public OrderValuateListener(int po,String order_id){
            this.order_id=order_id;
            this.po=po;
        }
        @Override
        public void onClick(View v) {
            // One product opens the single review screen with that product's id, image path and
            // name; more than one opens the list review screen with all products; an empty product
            // list does nothing.
            if(list.get(po).getWares_lists().size()==1){
                Intent evaluate=new Intent(context, ShoppingValuateActivity.class);
                evaluate.putExtra("order_id",order_id);
                evaluate.putExtra("wares_id",list.get(po).getWares_lists().get(0).getWares_id());
                evaluate.putExtra("wares_img",list.get(po).getWares_lists().get(0).getWares_small_imgs());
                evaluate.putExtra("wares_content",list.get(po).getWares_lists().get(0).getWares_name());
                context.startActivity(evaluate);
            }else if(list.get(po).getWares_lists().size()>1){
                Intent evaluate=new Intent(context,ShoppingValuateListActivity.class);
                Bundle bud=new Bundle();
                // putSerializable needs a Serializable value, so the product list is cast; if the
                // list's runtime class does not implement Serializable, the cast throws when the
                // button is tapped.
                bud.putSerializable("wares_list",(Serializable) list.get(po).getWares_lists());
                evaluate.putExtras(bud);
                evaluate.putExtra("order_id",order_id);
                context.startActivity(evaluate);

            }
        }



    }



    /**
     * 跳订单的详情
     */

    private class PaymentDetailListener implements View.OnClickListener{
        /**
         * Keeps the order bean from bind time; the detail screen receives a serialized form of the
         * bean in the bundle under "orderList".
         */
        private OrderListBean orderListBean;
        private int type;

        public PaymentDetailListener(OrderListBean orderListBean,int type){
            this.orderListBean=orderListBean;
            this.type=type;

        }

        @Override
        public void onClick(View v) {
            Intent detail=new Intent(context,PaymentDetailActivity.class);
            Bundle bud=new Bundle();
            bud.putSerializable("orderList",orderListBean);
            detail.putExtras(bud);
            // The int type is sent as a string, for example 4 becomes "4", so the receiving screen
            // has to read it as a string extra.
            detail.putExtra("type",""+type);
            context.startActivity(detail);

        }

    }
}
