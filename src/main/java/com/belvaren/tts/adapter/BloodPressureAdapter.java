/*
 * Shows one row per blood pressure record: a date and four readings (high, low, the "yacha" value
 * and heart rate), all taken as strings from the bean. The record's create_time is parsed as
 * seconds, turned into milliseconds and formatted as month-day. Each reading that is neither "-"
 * nor empty is parsed as an int. It is then colored with one of three colors, for inside, below or
 * above a fixed range per reading. Views are reused through a ViewHolder kept as the row tag.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.BloodPressureDataBean;
import com.belvaren.tts.utils.DateUtils;

import java.util.List;

public class BloodPressureAdapter extends BaseAdapter {
    private Context context;
    private List<BloodPressureDataBean> list;
    private LayoutInflater inflater;

    public BloodPressureAdapter(Context context, List<BloodPressureDataBean> list) {
        this.context = context;
        this.list = list;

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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.blood_pressure_item, null);
            holder.blood_date = (TextView) convertView.findViewById(R.id.blood_date);
            holder.blood_gy = (TextView) convertView.findViewById(R.id.blood_gy);
            holder.blood_dy = (TextView) convertView.findViewById(R.id.blood_dy);
            holder.blood_yc = (TextView) convertView.findViewById(R.id.blood_yc);
            holder.blood_xl = (TextView) convertView.findViewById(R.id.blood_xl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // create_time is in seconds and is multiplied by 1000 for DateUtils; non-numeric text
        // makes Long.parseLong throw.
        holder.blood_date.setText(DateUtils.format(Long.parseLong(list.get(position).getCreate_time()) * 1000, "MM-dd"));
        holder.blood_gy.setText(list.get(position).getHigh_press());
        holder.blood_dy.setText(list.get(position).getLow_press());
        holder.blood_yc.setText(list.get(position).getYacha());
        holder.blood_xl.setText(list.get(position).getHeart_rate());

        // A "-" or empty value keeps the current text color. Any other value must be an integer
        // string, or parseInt throws.
        if (!list.get(position).getHigh_press().equals("-") && !TextUtils.isEmpty(list.get(position).getHigh_press())) {
            // High values strictly between 90 and 140 get the first color, below 90 the second,
            // above 140 the third. Exactly 90 or 140 matches no branch and keeps whatever color
            // the recycled view already had.
            if (Integer.parseInt(list.get(position).getHigh_press()) > 90 && Integer.parseInt(list.get(position).getHigh_press()) < 140) {
                holder.blood_gy.setTextColor(Color.parseColor("#21d17c"));
            } else if (Integer.parseInt(list.get(position).getHigh_press()) < 90) {
                holder.blood_gy.setTextColor(Color.parseColor("#2c93ea"));
            } else if (Integer.parseInt(list.get(position).getHigh_press()) > 140) {
                holder.blood_gy.setTextColor(Color.parseColor("#fc5741"));
            }
        }

        // Low values use the same scheme with bounds 60 and 90; exactly 60 or 90 leaves the color
        // unchanged.
        if (!list.get(position).getLow_press().equals("-") && !TextUtils.isEmpty(list.get(position).getLow_press())) {
            if (Integer.parseInt(list.get(position).getLow_press()) > 60 && Integer.parseInt(list.get(position).getLow_press()) < 90) {
                holder.blood_dy.setTextColor(Color.parseColor("#21d17c"));
            } else if (Integer.parseInt(list.get(position).getLow_press()) < 60) {
                holder.blood_dy.setTextColor(Color.parseColor("#2c93ea"));
            } else if (Integer.parseInt(list.get(position).getLow_press()) > 90) {
                holder.blood_dy.setTextColor(Color.parseColor("#fc5741"));
            }
        }

        // The yacha value uses bounds 20 and 60; 20 or 60 itself sets no color.
        if (!list.get(position).getYacha().equals("-") && !TextUtils.isEmpty(list.get(position).getYacha())) {
            if (Integer.parseInt(list.get(position).getYacha()) > 20 && Integer.parseInt(list.get(position).getYacha()) < 60) {
                holder.blood_yc.setTextColor(Color.parseColor("#21d17c"));
            } else if (Integer.parseInt(list.get(position).getYacha()) < 20) {
                holder.blood_yc.setTextColor(Color.parseColor("#2c93ea"));
            } else if (Integer.parseInt(list.get(position).getYacha()) > 60) {
                holder.blood_yc.setTextColor(Color.parseColor("#fc5741"));
            }
        }

        // Heart rate uses bounds 60 and 100, with the same unchanged color at exactly 60 or 100.
        if (!list.get(position).getHeart_rate().equals("-") && !TextUtils.isEmpty(list.get(position).getHeart_rate())) {
            if (Integer.parseInt(list.get(position).getHeart_rate()) > 60 && Integer.parseInt(list.get(position).getHeart_rate()) < 100) {
                holder.blood_xl.setTextColor(Color.parseColor("#21d17c"));
            } else if (Integer.parseInt(list.get(position).getHeart_rate()) < 60) {
                holder.blood_xl.setTextColor(Color.parseColor("#2c93ea"));
            } else if (Integer.parseInt(list.get(position).getHeart_rate()) > 100) {
                holder.blood_xl.setTextColor(Color.parseColor("#fc5741"));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView blood_date;
        TextView blood_gy;
        TextView blood_dy;
        TextView blood_yc;
        TextView blood_xl;
    }
}
