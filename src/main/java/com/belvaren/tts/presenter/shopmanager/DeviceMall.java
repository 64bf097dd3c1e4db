/*
 * Plugs into ShoppingMall with the item_good_list row layout and a GoodsListAdapter built over the
 * supplied goods, and shows a tapped goods in GoodsDetailsActivity.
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

public class DeviceMall extends ShoppingMall {

	public DeviceMall(Context context, String type) {
		super(context, type);
	}

	@Override
	public int getItemLayout() {
		return R.layout.item_good_list;
	}

	@Override
	public void loadAdapter(Context context, List<GoodsBean> data,
			int layoutRes) {
		adapter = new GoodsListAdapter(context, data, layoutRes);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		// The tapped position indexes data without offset; a null bean starts nothing, and any
		// other is sent as the goods extra.
		GoodsBean bean = data.get(position);
		if (bean != null) {
			intent.putExtra("goods", data.get(position));
			context.startActivity(intent);
		}
	}

}
