/*
 * Lists the wares of one order so each can be rated. A comment_status of "1" shows a greyed,
 * disabled "已评价" button. Any other status shows an enabled "评价" button, which opens
 * ShoppingValuateActivity with the order id and that ware's id, image path and name.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingValuateActivity;
import com.belvaren.tts.Shopping_mall.bean.OrderListDetailBean;

import java.util.List;

public class ShoppingValuateListAdapter extends BaseAdapter {

    private List<OrderListDetailBean> list;

    private Context context;

    /**
     * One order id shared by every row and sent with each rating request.
     */
    private String order_id;

    private LayoutInflater inflater;

    public ShoppingValuateListAdapter(List<OrderListDetailBean> list, Context context, String order_id) {
        this.list = list;
        this.context = context;
        this.order_id = order_id;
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
        return position;
    }

    /**
     * The position is final so the anonymous click listener below can read the row it was bound
     * for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ShoppingValuateListViewHolder holder;
        if (convertView == null) {
            holder = new ShoppingValuateListViewHolder();
            convertView = inflater.inflate(R.layout.shopping_valuate_list_item, null);
            holder.wares_list_img = (ImageView) convertView.findViewById(R.id.wares_list_img);
            holder.wares_list_content = (TextView) convertView.findViewById(R.id.wares_list_content);
            holder.wares_list_price = (TextView) convertView.findViewById(R.id.wares_list_price);
            holder.wares_list_valuate = (TextView) convertView.findViewById(R.id.wares_list_valuate);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingValuateListViewHolder) convertView.getTag();
        }

        // The image path is joined to a fixed host prefix; the default image shows while loading
        // or if loading fails.
        Glide.with(context)
                .load("http://api.example" + list.get(position).getWares_small_imgs())
                .placeholder(R.mipmap.default_image)
                .into(holder.wares_list_img);

        holder.wares_list_content.setText("" + list.get(position).getWares_name());
        // Unlike the group list, the price is shown as the raw string with no rounding.
        holder.wares_list_price.setText("" + list.get(position).getShop_price());

        // Both branches reset text, enabled state, color and background, because a recycled row
        // may come from a ware with the other status.
        if (list.get(position).getComment_status().equals("1")) {
            holder.wares_list_valuate.setText("已评价");
            // A disabled view does not perform clicks, so the listener set below only acts on
            // unrated wares.
            holder.wares_list_valuate.setEnabled(false);
            holder.wares_list_valuate.setTextColor(Color.parseColor("#999999"));
            holder.wares_list_valuate.setBackgroundResource(R.drawable.order_list_b_bac);
        } else {
            holder.wares_list_valuate.setText("评价");
            holder.wares_list_valuate.setEnabled(true);
            holder.wares_list_valuate.setTextColor(Color.parseColor("#fc5741"));
            holder.wares_list_valuate.setBackgroundResource(R.drawable.order_list_f_bac);
        }

        // Replaced on every bind, so the listener always reads the list entry for the position
        // this view now shows.
        holder.wares_list_valuate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent evaluate = new Intent(context, ShoppingValuateActivity.class);
                evaluate.putExtra("order_id", order_id);
                // The image extra is the relative path, without the host prefix used for loading
                // above.
                evaluate.putExtra("wares_id", list.get(position).getWares_id());
                evaluate.putExtra("wares_img", list.get(position).getWares_small_imgs());
                evaluate.putExtra("wares_content", list.get(position).getWares_name());
                context.startActivity(evaluate);
            }
        });
        return convertView;
    }

    public static class ShoppingValuateListViewHolder {
        ImageView wares_list_img;
        TextView wares_list_content;
        TextView wares_list_price;
        TextView wares_list_valuate;
    }
}
