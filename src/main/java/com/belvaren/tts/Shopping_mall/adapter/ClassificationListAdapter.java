/*
 * Binds a list of commodity beans to rows of the classification_list_item layout, showing an
 * image, a name, a rounded group price and a market price. Rows are recycled through a view holder
 * stored as the row's tag, so each getView call writes every shown field again for its position.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;

import java.util.List;

public class ClassificationListAdapter  extends BaseAdapter{

    private Context context;
    private List<ShoppingCommodityBean> list ;
    private LayoutInflater inflater;

    public ClassificationListAdapter(Context context,List<ShoppingCommodityBean> list){
        this.context = context;
        // The list is kept by reference, so changes to it appear once the adapter is notified.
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
        ClassificationViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its child
        // views cached in a holder; otherwise the cached holder is reused.
        if (view==null){
            holder = new ClassificationViewHolder();
            view = inflater.inflate(R.layout.classification_list_item,null);
            holder.classification_imgs = (ImageView)view.findViewById(R.id.classification_imgs);
            holder.classification_content = (TextView)view.findViewById(R.id.classification_content);
            holder.classification_price = (TextView)view.findViewById(R.id.classification_price);
            holder.classification_price_old_price = (TextView)view.findViewById(R.id.classification_price_old_price);

            view.setTag(holder);
        }else {
            holder = (ClassificationViewHolder) view.getTag();
        }
        // The image path is appended to a fixed server prefix; an empty or null path starts no
        // load.
        if (!TextUtils.isEmpty(list.get(i).getSmall_imgs())){
            Glide.with(context).load("http://api.shopmall.example"+list.get(i).getSmall_imgs()).placeholder(R.mipmap.default_image).into(holder.classification_imgs);
        }
        holder.classification_content.setText(list.get(i).getWares_name());
        // The group price string is parsed and rounded to the nearest whole number, e.g. "19.5"
        // shows as "20" and "19.4" as "19"; a non-numeric string throws NumberFormatException.
        float fa = Float.parseFloat(list.get(i).getGroup_price());
        holder.classification_price.setText(""+Math.round(fa));
        // The market price is shown as received, with the ￥ sign in front and no rounding.
        holder.classification_price_old_price.setText("￥"+list.get(i).getMarket_price());


        return view;
    }


    /**
     * Caches the four child views of one row so findViewById runs only when that row is first
     * inflated.
     */
    public static class ClassificationViewHolder{

        ImageView classification_imgs;
        TextView classification_content;
        TextView classification_price;
        TextView classification_price_old_price;
    }
}
