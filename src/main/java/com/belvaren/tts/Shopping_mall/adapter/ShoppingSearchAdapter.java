package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.ShoppingSearchHisBean;

import java.util.List;

/**
 * Rows of the search history and suggestions: one keyword each. Taps are handled by the list's
 * item listener in ShoppingSearchActivity.
 */
public class ShoppingSearchAdapter extends BaseAdapter {

    private List<ShoppingSearchHisBean> list;
    private LayoutInflater inflater;

    public ShoppingSearchAdapter(Context context, List<ShoppingSearchHisBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.shopping_search_his_item, null);
        }
        ((TextView) view.findViewById(R.id.search_his_text)).setText(list.get(i).getKeywords());
        return view;
    }
}
