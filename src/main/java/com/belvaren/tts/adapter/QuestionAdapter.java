/*
 * Shows questions as rows holding a first image and the content text. Every getView call inflates
 * a fresh row and ignores convertView, so no row is ever recycled.
 */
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
import com.belvaren.tts.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private LayoutInflater inflater ;
    private Context context;
    /**
     * This empty list is replaced by the constructor argument, so the adapter shows the caller's
     * list.
     */
    private List<QuestionBean> data = new ArrayList<>();
    public QuestionAdapter(Context context, List<QuestionBean> data){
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
        View view = inflater.inflate(R.layout.search_question_item,null);
        ImageView  iv_question = (ImageView) view.findViewById(R.id.iv_question);
        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        // img holds semicolon-separated paths and only the first is shown, so "a;b" shows "a".
        // split drops trailing empty strings, so the length is 0 only when img is made of
        // semicolons alone, such as ";;". An empty img gives one empty entry and falls to the
        // placeholder image.
        String[] pic = data.get(position).getImg().split(";");
        if (pic.length != 0) {
            if (!TextUtils.isEmpty(pic[0])) {
                iv_question.setVisibility(View.VISIBLE);
                Glide.with(context).load("http://api.healthapp.example" + pic[0].toString()).into(iv_question);
            } else {
                iv_question.setImageResource(R.mipmap.bac);
            }
        }
        tv_question.setText(data.get(position).getContent());

        return view;
    }
}
