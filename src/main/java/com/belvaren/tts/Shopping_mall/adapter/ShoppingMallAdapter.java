package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;

import java.util.List;

/**
 * Product rows of the mall home: image, name, rounded group price and market price. A tap on a
 * row opens the product detail with its id as "shop_id", as the other product lists do.
 */
public class ShoppingMallAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCommodityBean> list;
    private LayoutInflater inflater;

    public ShoppingMallAdapter(Context context, List<ShoppingCommodityBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ClassificationListAdapter.ClassificationViewHolder holder;
        if (view == null) {
            holder = new ClassificationListAdapter.ClassificationViewHolder();
            view = inflater.inflate(R.layout.classification_list_item, null);
            holder.classification_imgs = (ImageView) view.findViewById(R.id.classification_imgs);
            holder.classification_content = (TextView) view.findViewById(R.id.classification_content);
            holder.classification_price = (TextView) view.findViewById(R.id.classification_price);
            holder.classification_price_old_price = (TextView) view.findViewById(R.id.classification_price_old_price);
            view.setTag(holder);
        } else {
            holder = (ClassificationListAdapter.ClassificationViewHolder) view.getTag();
        }
        final ShoppingCommodityBean bean = list.get(i);
        if (!TextUtils.isEmpty(bean.getSmall_imgs())) {
            Glide.with(context).load("http://api.mall.example" + bean.getSmall_imgs()).placeholder(R.mipmap.default_goods_img).into(holder.classification_imgs);
        }
        holder.classification_content.setText(bean.getWares_name());
        if (!TextUtils.isEmpty(bean.getGroup_price())) {
            holder.classification_price.setText("" + Math.round(Float.parseFloat(bean.getGroup_price())));
        } else {
            holder.classification_price.setText("");
        }
        holder.classification_price_old_price.setText("￥" + bean.getMarket_price());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shop_detail = new Intent(context, ShoppingDetailActivity.class);
                shop_detail.putExtra("shop_id", bean.getId());
                context.startActivity(shop_detail);
            }
        });
        return view;
    }
}
