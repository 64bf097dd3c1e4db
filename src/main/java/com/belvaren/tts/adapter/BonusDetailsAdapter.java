/*
 * Lists the people who received a bonus, showing an avatar loaded with Glide, a nickname, the
 * amount followed by "个糖币" and the receive time. When the list holds exactly num entries, the
 * constructor finds the largest receive_value. getView then shows the paih view on every row with
 * that value. Amounts and times are parsed from strings on each bind.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.OpenBonusInfot2Bean;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.CircleImageView;

import java.util.List;

public class BonusDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<OpenBonusInfot2Bean> list;
    /**
     * Expected number of receivers; the maximum is computed only when list size equals it.
     */
    private int num;
    /**
     * Zero means no row shows the paih view.
     */
    private int maxReceiveValue=0;
    public BonusDetailsAdapter(Context context,List<OpenBonusInfot2Bean> list,int num) {
        this.context = context;
        this.list = list;
        this.num=num;
        // An empty list with num 0 passes this test, and list.get(0) then throws.
        if (list.size()==num){
            // For values 3, 8 and 8 the max is 8, and both rows with 8 later show the paih view.
            int max=Integer.parseInt(list.get(0).getReceive_value());
            for (int n=0;n<=list.size()-1;n++){
                if (max<Integer.parseInt(list.get(n).getReceive_value())){
                    max=Integer.parseInt(list.get(n).getReceive_value());
                }
            }
            maxReceiveValue=max;
        }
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_details_item,null);

            viewHolder.bonus_item_heard = (CircleImageView) convertView.findViewById(R.id.bonus_item_heard);
            viewHolder.bonus_item_time = (TextView) convertView.findViewById(R.id.bonus_item_time);
            viewHolder.bonus_item_name = (TextView) convertView.findViewById(R.id.bonus_item_name);
            viewHolder.bonus_item_num = (TextView) convertView.findViewById(R.id.bonus_item_num);
            viewHolder.bonus_item_paih = (TextView) convertView.findViewById(R.id.bonus_item_paih);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With an empty avatar URL nothing is loaded, so a recycled row keeps the previous image.
        if (!TextUtils.isEmpty(list.get(position).getHeadsmall())){
            Glide.with(context).load(list.get(position).getHeadsmall()).into(viewHolder.bonus_item_heard);
        }

        // Hidden on every bind first so that a recycled row does not keep the view from an earlier
        // position.
        viewHolder.bonus_item_paih.setVisibility(View.GONE);
        // If the maximum is 0, for example when every value is 0, no row shows the view.
        if (maxReceiveValue!=0){
            if (Integer.parseInt(list.get(position).getReceive_value())==maxReceiveValue){
                viewHolder.bonus_item_paih.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.bonus_item_name.setText(list.get(position).getNickname());
        viewHolder.bonus_item_num.setText(list.get(position).getReceive_value()+"个糖币");
        // receive_time is in seconds and is multiplied by 1000 before formatting.
        viewHolder.bonus_item_time.setText(DateUtils.format(Long.parseLong(list.get(position).getReceive_time()) * 1000, "yyyy-MM-dd HH:mm:ss"));

        return convertView;
    }

    class ViewHolder{
        TextView bonus_item_time,bonus_item_name,bonus_item_num,bonus_item_paih;

        CircleImageView bonus_item_heard;
    }

}
