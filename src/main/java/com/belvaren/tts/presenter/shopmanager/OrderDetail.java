/*
 * Reads the order to display from the intent that opened OrderDetailActivity and, if a goods id
 * came with it, broadcasts a refresh request for that goods.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.content.Context;
import android.content.Intent;

import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.presenter.Presenter;

public class OrderDetail extends Presenter {

	private SuccessOrderForm orderForm;
	
	private String goodId;

	public OrderDetail(Context context) {
		super(context);
	}

	public SuccessOrderForm getData(Intent intent) {
		if (intent == null) {
			return null;
		} else {
			orderForm = (SuccessOrderForm) intent
					.getSerializableExtra("success_order");
			goodId = intent.getStringExtra("good_id");
			return orderForm;
		}
	}
	
	public void sendToRefresh(){
		Intent intent = new Intent();
		// goodId is set only by getData, so getData must run first; orders opened from AllOrder
		// carry no good_id and send no broadcast.
		if (goodId != null) {
			intent.setAction("com.belvaren.tts.presenter.good_refresh_action");
			intent.putExtra("good_id", goodId);
			TTSApplication.getInstance().sendBroadcast(intent);
		}
	}
}
