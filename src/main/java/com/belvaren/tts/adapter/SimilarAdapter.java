package com.belvaren.tts.adapter;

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
import com.belvaren.tts.bean.MyZiXunBean;

import java.util.List;

/**
 * Questions similar to one of the user's: the first picture of each and its text. The host list
 * opens a question's detail on a row tap.
 */
public class SimilarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<MyZiXunBean> data;

    public SimilarAdapter(Context context, List<MyZiXunBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_question_item, null);
        }
        ImageView iv_question = (ImageView) convertView.findViewById(R.id.iv_question);
        TextView tv_question = (TextView) convertView.findViewById(R.id.tv_question);
        String img = data.get(position).getImg();
        String first = TextUtils.isEmpty(img) ? "" : img.split(";")[0];
        if (!TextUtils.isEmpty(first)) {
            Glide.with(context).load("http://api.healthapp.example" + first).into(iv_question);
        } else {
            iv_question.setImageResource(R.mipmap.bac);
        }
        tv_question.setText(data.get(position).getContent());
        return convertView;
    }
}
