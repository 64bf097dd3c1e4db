package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.CheckInterface;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartBean;
import com.belvaren.tts.Shopping_mall.fragment.ModifyCountInterface;

import java.util.List;

/**
 * Rows of the shopping cart. The list is the fragment's own, shared by reference; the adapter only
 * draws it and hands every tick, +/- and delete back to the fragment through CheckInterface and
 * ModifyCountInterface, which change the list and the totals.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private Context context;

    private List<ShoppingCartBean> list;

    private CheckInterface checkInterface;

    private ModifyCountInterface modifyCountInterface;

    private LayoutInflater inflater;

    /**
     * true: normal mode; false: edit mode, where each row also offers delete.
     */
    private boolean isShow = true;

    public ShoppingCartAdapter(Context context, List<ShoppingCartBean> list, CheckInterface checkInterface, ModifyCountInterface modifyCountInterface) {
        this.context = context;
        this.list = list;
        this.checkInterface = checkInterface;
        this.modifyCountInterface = modifyCountInterface;
        inflater = LayoutInflater.from(context);
    }

    public void isShow(boolean flag) {
        isShow = flag;
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CartViewHolder holder;
        if (convertView == null) {
            holder = new CartViewHolder();
            convertView = inflater.inflate(R.layout.shopping_cart_item, null);
            holder.cart_check = (CheckBox) convertView.findViewById(R.id.cart_check);
            holder.cart_img = (ImageView) convertView.findViewById(R.id.cart_img);
            holder.cart_name = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cart_price = (TextView) convertView.findViewById(R.id.cart_price);
            holder.cart_sub = (TextView) convertView.findViewById(R.id.cart_sub);
            holder.cart_num = (TextView) convertView.findViewById(R.id.cart_num);
            holder.cart_add = (TextView) convertView.findViewById(R.id.cart_add);
            holder.cart_del = (TextView) convertView.findViewById(R.id.cart_del);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }

        final ShoppingCartBean bean = list.get(position);
        Glide.with(context).load("http://api.mall.example" + bean.getWares_small_imgs())
                .placeholder(R.mipmap.default_goods_img).into(holder.cart_img);
        holder.cart_name.setText("" + bean.getWares_name());
        holder.cart_price.setText("￥" + bean.getShop_price());
        holder.cart_num.setText("" + bean.getWares_num());
        holder.cart_check.setChecked(bean.isChoosed());
        holder.cart_del.setVisibility(isShow ? View.GONE : View.VISIBLE);

        holder.cart_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());
            }
        });
        holder.cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, holder.cart_num, holder.cart_check.isChecked());
            }
        });
        holder.cart_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, holder.cart_num, holder.cart_check.isChecked());
            }
        });
        holder.cart_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.childDelete(position);
            }
        });
        return convertView;
    }

    public static class CartViewHolder {
        CheckBox cart_check;
        ImageView cart_img;
        TextView cart_name;
        TextView cart_price;
        TextView cart_sub;
        TextView cart_num;
        TextView cart_add;
        TextView cart_del;
    }
}
