/*
 * Shows EcgDetailReadBean entries as ecg_read_item rows with the reader's avatar, name, hospital,
 * comment text and a relative time such as 3小时前. getView reuses the tagged holder when a
 * convertView is given. getTime compares the creation time with the current time, both formatted
 * as yyyy-MM-dd HH:mm:ss strings, and turns the difference into the relative label.
 */
package com.belvaren.tts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.EcgDetailReadBean;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EcgReadAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<EcgDetailReadBean> list;

    public EcgReadAdapter(Context context, List<EcgDetailReadBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        EcgReadViewHolder holder = null;
        if (convertView == null) {
            holder = new EcgReadViewHolder();
            convertView = inflater.inflate(R.layout.ecg_read_item, null);
            holder.ecg_read_img = (CircleImageView) convertView.findViewById(R.id.ecg_read_img);
            holder.ecg_read_name = (TextView) convertView.findViewById(R.id.ecg_read_name);
            holder.ecg_read_hos = (TextView) convertView.findViewById(R.id.ecg_read_hos);
            holder.ecg_read_content = (TextView) convertView.findViewById(R.id.ecg_read_content);
            holder.ecg_read_time = (TextView) convertView.findViewById(R.id.ecg_read_time);
            convertView.setTag(holder);
        } else {
            holder = (EcgReadViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(list.get(position).getRead_user_img())) {
            Glide.with(context).load(list.get(position).getRead_user_img()).into(holder.ecg_read_img);
        }
        holder.ecg_read_name.setText("" + list.get(position).getRead_user_name());
        holder.ecg_read_hos.setText("" + list.get(position).getRead_user_hospital());
        holder.ecg_read_content.setText("" + list.get(position).getContent());
        // create_time is parsed as a whole number and multiplied by 1000 before being formatted as
        // milliseconds; a value that is not a valid long makes Long.parseLong throw.
        holder.ecg_read_time.setText(getTime(DateUtils.format(Long.parseLong(list.get(position).getCreate_time()) * 1000, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
        return convertView;
    }


    public static class EcgReadViewHolder {
        CircleImageView ecg_read_img;
        TextView ecg_read_name;
        TextView ecg_read_hos;
        TextView ecg_read_content;
        TextView ecg_read_time;
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(String rel_time, String now_time) {
        String backStr = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = format.parse(rel_time);
            Date d2 = format.parse(now_time);
            long diff = d2.getTime() - d1.getTime();
            // Minutes and hours are the remainders within the hour and the day, and days count
            // whole 24-hour spans. A 26-hour gap gives diffDays 1 and 昨天, a 90-minute gap gives
            // 1小时前, and 23 hours across midnight still gives 23小时前.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // The first nonzero unit decides the label. A gap of 30 days or more gives 很久以前, 3 to
            // 29 days give N天前, and under one minute gives 刚刚.
            if (diffDays != 0) {
                if (diffDays < 30) {
                    if (diffDays == 1) {
                        backStr = "昨天";
                    } else if (diffDays == 2) {
                        backStr = "前天";
                    } else {
                        backStr = String.valueOf(diffDays) + "天前";
                    }
                } else {
                    backStr = "很久以前";
                }
            } else if (diffHours != 0) {
                backStr = String.valueOf(diffHours) + "小时前";
            } else if (diffMinutes != 0) {
                backStr = String.valueOf(diffMinutes) + "分钟前";
            } else {
                backStr = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStr;
    }
}
