package com.belvaren.tts.adapter;

import android.content.Context;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;

import java.util.List;

/**
 * Goods rows of one coin-store tab, drawn as GoodsListAdapter draws them.
 */
public class GoodsOneAdapter extends GoodsListAdapter {

    public GoodsOneAdapter(Context context, List<GoodsBean> data) {
        super(context, data, R.layout.item_good_list);
    }
}
