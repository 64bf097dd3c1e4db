package com.belvaren.tts.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.bean.VideoBean;

import java.util.List;

/**
 * Rows of the lecture videos found by a search: thumbnail, title and the doctor who gives it.
 */
public class SearchVAdapter extends BaseAdapter {

    private Activity context;
    private List<VideoBean> mData;

    public SearchVAdapter(Activity context, List<VideoBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VideoBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_v_list, null);
            holder = new ViewHolder();
            holder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoBean item = getItem(position);
        holder.txt_content.setText(item.getContent());
        holder.txt_name.setText(item.getName());
        Glide.with(context).load("http://api.videoapp.example" + item.getImg()).into(holder.img_video);
        return convertView;
    }

    static class ViewHolder {
        ImageView img_video;
        TextView txt_content, txt_name;
    }
}
