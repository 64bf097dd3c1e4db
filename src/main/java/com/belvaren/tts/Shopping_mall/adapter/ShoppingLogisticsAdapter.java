/*
 * Renders tracking entries as a vertical timeline. Each row has a dot, an upper connector
 * view_lin, a lower connector view_lin2, content text and time. Row position alone picks the
 * style: the first row is white with a location icon and no upper line, the last row has no lower
 * line, and the rows in between show both lines.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.SpannableStringUtil;
import com.belvaren.tts.Shopping_mall.bean.LogisticsContentBean;

import java.util.List;

public class ShoppingLogisticsAdapter extends BaseAdapter {

    /**
     * The list is assumed to be ordered so that index 0 is the row drawn as the timeline's head.
     */
    private List<LogisticsContentBean> list;

    private Context context;

    private LayoutInflater inflater;

    public ShoppingLogisticsAdapter(List<LogisticsContentBean> list, Context context) {
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsViewHolder holder;
        if (convertView == null) {
            holder = new LogisticsViewHolder();
            convertView = inflater.inflate(R.layout.shopping_logistics_item, null);
            holder.shopping_logistics_bac = (RelativeLayout) convertView.findViewById(R.id.shopping_logistics_bac);
            holder.shopping_logistics_dian = (ImageView) convertView.findViewById(R.id.shopping_logistics_dian);
            holder.shopping_logistics_address = (TextView) convertView.findViewById(R.id.shopping_logistics_address);
            holder.shopping_logistics_timer = (TextView) convertView.findViewById(R.id.shopping_logistics_timer);
            // These are plain Views toggled between VISIBLE and INVISIBLE. INVISIBLE keeps their
            // layout space, unlike GONE.
            holder.view_lin = convertView.findViewById(R.id.view_lin);
            holder.view_lin2 = convertView.findViewById(R.id.view_lin2);
            convertView.setTag(holder);
        } else {
            holder = (LogisticsViewHolder) convertView.getTag();
        }

        //背景颜色和点的颜色设置
        if (position == 0) {
            holder.view_lin.setVisibility(View.INVISIBLE);
            holder.view_lin2.setVisibility(View.VISIBLE);
            holder.shopping_logistics_bac.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.shopping_logistics_dian.setImageResource(R.mipmap.shopping_logistics_location);
        } else if (position == (list.size() - 1)) {
            holder.view_lin.setVisibility(View.VISIBLE);
            holder.view_lin2.setVisibility(View.INVISIBLE);
            holder.shopping_logistics_bac.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.shopping_logistics_dian.setImageResource(R.mipmap.shopping_logistics_circle);
        } else {
            holder.view_lin.setVisibility(View.VISIBLE);
            holder.view_lin2.setVisibility(View.VISIBLE);
            holder.shopping_logistics_bac.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.shopping_logistics_dian.setImageResource(R.mipmap.shopping_logistics_circle);
        }


        // Concatenating with "" turns a null context into "null". The text is passed to
        // SpannableStringUtil.setTelUrl, which sets it on the TextView instead of a plain setText.
        SpannableStringUtil.setTelUrl(context, holder.shopping_logistics_address, list.get(position).getContext() + "");

        // The time string is shown as stored, with no formatting.
        holder.shopping_logistics_timer.setText("" + list.get(position).getTime());

        return convertView;
    }

    public static class LogisticsViewHolder {
        RelativeLayout shopping_logistics_bac;
        ImageView shopping_logistics_dian;
        TextView shopping_logistics_address;
        TextView shopping_logistics_timer;
        View view_lin, view_lin2;
    }
}
