/*
 * Goods list for the mall: gives its ShoppingMall parent the row layout and a GoodsListAdapter,
 * and opens the detail screen for a tapped item. The adapter, data and context it uses come from
 * the parent.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belvaren.tts.R;
import com.belvaren.tts.adapter.GoodsListAdapter;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.ui.GoodsDetailsActivity;

import java.util.List;

public class AllGoodsMall extends ShoppingMall {
    public AllGoodsMall(Context context, String type) {
        super(context, type);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_good_list;
    }

    @Override
    public void loadAdapter(Context context, List<GoodsBean> data, int itemLayout) {
        adapter = new GoodsListAdapter(context, data, itemLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        // The tapped bean is sent under the goods key; a null entry opens nothing.
        GoodsBean bean = data.get(position);
        if(bean != null) {
            intent.putExtra("goods", data.get(position));
            context.startActivity(intent);
        }
    }
}
