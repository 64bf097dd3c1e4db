package com.belvaren.tts.adapter;

import android.content.Context;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.GoodsBean;

import java.util.List;

/**
 * Goods rows of the coin store's "all" tab, drawn as GoodsListAdapter draws them.
 */
public class AllGoodsAdapter extends GoodsListAdapter {

    public AllGoodsAdapter(Context context, List<GoodsBean> data) {
        super(context, data, R.layout.item_good_list);
    }
}
