/*
 * Shows at most the first two QuestionBean entries as rows. Each row holds the bean's content text
 * and an image. The image is the first entry of the bean's semicolon-separated img string,
 * appended to a fixed server prefix and loaded with Glide. When that first entry is empty, the row
 * uses the R.mipmap.bac drawable instead.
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

public class QuestionAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<QuestionBean> data = new ArrayList<>();
    private Context context;

    public QuestionAdapter2(Context context, List<QuestionBean> data) {
        this.context =context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Caps the row count at two. A list of five beans gives 2, a list of one gives 1, and an
        // empty list gives 0, so getView is never asked for a position past index 1.
        return data.size()<=2?data.size():2;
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
        View view=inflater.inflate(R.layout.search_question_item,null);
        ImageView iv_question=(ImageView) view.findViewById(R.id.iv_question);
        TextView tv_question=(TextView)view.findViewById(R.id.tv_question);
        // Splitting "a.png;b.png" gives two entries and only "a.png" is used. Splitting an empty
        // string gives one empty entry, which takes the R.mipmap.bac branch. A null img throws
        // NullPointerException here.
        String [] pic = data.get(position).getImg().split(";");
        if(pic.length!=0){
            if(!TextUtils.isEmpty(pic[0])){
                iv_question.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load("http://api.app.example"+pic[0].toString())
                        .into(iv_question);
            }else{
                iv_question.setImageResource(R.mipmap.bac);
            }

        }
        tv_question.setText(data.get(position).getContent());
        return view;
    }
}
