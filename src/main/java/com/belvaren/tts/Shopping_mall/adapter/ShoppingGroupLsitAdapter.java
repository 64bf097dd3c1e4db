/*
 * Shows commodity rows with an image, name, price rounded to a whole number, and an "x" quantity.
 * The quantity is looked up by id in a separate cart list, so the commodity list alone sets the
 * row count.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;

import java.util.List;

public class ShoppingGroupLsitAdapter extends BaseAdapter {

    private List<ShoppingCartNumBean> cart_num;

    private List<ShoppingCommodityBean> shop_list;

    private Context context;

    private LayoutInflater inflater;

    public ShoppingGroupLsitAdapter(List<ShoppingCartNumBean> cart_num, List<ShoppingCommodityBean> shop_list, Context context) {
        this.cart_num = cart_num;
        this.shop_list = shop_list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rows come only from shop_list; cart_num is consulted only for quantities.
        return shop_list.size();
    }

    @Override
    public Object getItem(int position) {
        return shop_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupListViewHolder holder;
        // The holder caches the four child views so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new GroupListViewHolder();
            convertView = inflater.inflate(R.layout.group_list_item, null);
            holder.group_list_img = (ImageView) convertView.findViewById(R.id.group_list_img);
            holder.group_list_content = (TextView) convertView.findViewById(R.id.group_list_content);
            holder.group_list_price = (TextView) convertView.findViewById(R.id.group_list_price);
            holder.group_list_num = (TextView) convertView.findViewById(R.id.group_list_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupListViewHolder) convertView.getTag();
        }

        // The price string is parsed as a float and rounded half up, for example "12.5" shows 13
        // and "12.49" shows 12.
        holder.group_list_price.setText("" + Math.round(Float.parseFloat(shop_list.get(position).getShop_price())));
        holder.group_list_content.setText("" + shop_list.get(position).getWares_name());

        // The image URL is a fixed host prefix joined to the bean's relative path; the default
        // goods image shows until loading finishes.
        Glide.with(context)
                .load("http://api.example" + shop_list.get(position).getSmall_imgs())
                .placeholder(R.mipmap.default_goods_img)
                .into(holder.group_list_img);

        // Scans the whole cart list for each row; if ids repeat, the last match wins. If nothing
        // matches, the text stays empty.
        holder.group_list_num.setText("");
        for (int i = 0; i < cart_num.size(); i++) {
            if (shop_list.get(position).getId().equals(cart_num.get(i).getId())) {
                // A cart entry with num 3 gives the text "x3".
                holder.group_list_num.setText("x" + cart_num.get(i).getNum());
            }
        }

        return convertView;
    }

    public static class GroupListViewHolder {
        TextView group_list_num;
        TextView group_list_content;
        TextView group_list_price;
        ImageView group_list_img;
    }
}
