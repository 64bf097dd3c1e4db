package com.belvaren.tts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;

/**
 * The pictures of a consultation reply (server paths), in a grid of four square cells across the
 * screen.
 */
public class ReplayImsAdapter extends BaseAdapter {

    private Context context;
    private String[] datas;
    private int size;

    public ReplayImsAdapter(Context context, String[] datas, int screenWidth) {
        this.context = context;
        this.datas = datas;
        this.size = screenWidth / 5;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public String getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_report_grid_image, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_report_image);
            ViewGroup.LayoutParams para = image.getLayoutParams();
            para.width = size;
            para.height = size;
            image.setLayoutParams(para);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_report_image);
        if (!TextUtils.isEmpty(datas[position])) {
            Glide.with(context).load("http://api.healthapp.example" + datas[position]).into(image);
        }
        return convertView;
    }
}
