/*
 * Binds a list of ECG records to ListView rows, each showing a time, a heart rate, a count and a
 * reply icon, and opens EgcDetailActivity for the tapped record. getView reuses recycled rows
 * through an EgcViewHolder kept in the row's tag, so the five child views are looked up only once
 * per inflated row.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.EcgListBean;
import com.belvaren.tts.ui.EgcDetailActivity;

import java.util.List;

public class EgcListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;

    private List<EcgListBean> ecgList;
    public EgcListAdapter(List<EcgListBean> list, Context context){
        this.ecgList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return ecgList.size();
    }

    @Override
    public Object getItem(int position) {
        return ecgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches a record while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EgcViewHolder holder;
        if (convertView == null) {
            holder = new EgcViewHolder();
            convertView = inflater.inflate(R.layout.egc_list_item, null);
            holder.egc_time = (TextView) convertView.findViewById(R.id.egc_time);
            holder.egc_heard = (TextView) convertView.findViewById(R.id.egc_heard);
            holder.egc_message_num = (TextView) convertView.findViewById(R.id.egc_message_num);
            holder.egc_img = (ImageView) convertView.findViewById(R.id.egc_img);
            holder.re_egc = (RelativeLayout) convertView.findViewById(R.id.re_egc);
            convertView.setTag(holder);
        } else {
            holder = (EgcViewHolder) convertView.getTag();
        }


        // Drops the first five characters of the time string and shows the rest: a 16-character
        // value gives substring(5,16), the last 11 characters. An empty or null time leaves
        // whatever text the row already had.
        if (!TextUtils.isEmpty(ecgList.get(position).getTime())){
            String date = ecgList.get(position).getTime().substring(5,ecgList.get(position).getTime().length());
            holder.egc_time.setText(date+"");
        }



        // Appending "" makes the argument a String, so setText always shows it as text; a null
        // value shows as "null".
        holder.egc_heard.setText(ecgList.get(position).getHeart_rate()+"");
        holder.egc_message_num.setText(ecgList.get(position).getRead_num()+"");

        // read_num must parse as an int. Above zero shows the reply icon and exactly zero the
        // no-reply icon; an empty or negative value sets no image here.
        if (!TextUtils.isEmpty(ecgList.get(position).getRead_num())) {
            if (Integer.parseInt(ecgList.get(position).getRead_num()) > 0) {
                holder.egc_img.setImageResource(R.mipmap.reply);
            } else if (Integer.parseInt(ecgList.get(position).getRead_num()) == 0) {
                holder.egc_img.setImageResource(R.mipmap.no_reply);

            }
        }


        // The listener is replaced on every bind, so a recycled row always opens the record at its
        // current position, passed to the detail screen under the "id" extra.
        holder.re_egc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EgcDetailActivity.class);
                intent.putExtra("id",ecgList.get(position).getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds one inflated row's child views so later binds can skip findViewById.
     */
    public  static class EgcViewHolder {


        RelativeLayout re_egc;

        TextView egc_time;

        TextView egc_heard;

        TextView egc_message_num;

        ImageView egc_img;

    }
}
