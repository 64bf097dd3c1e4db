package com.belvaren.tts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;

import java.util.List;

/**
 * Grid of the images of a comment, given as server paths.
 */
public class BigImsAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    public BigImsAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_big_ims, null);
        }
        image = (ImageView) convertView.findViewById(R.id.iv_big_ims);
        Glide.with(context).load("http://api.app.example" + getItem(position)).into(image);
        return convertView;
    }
}
