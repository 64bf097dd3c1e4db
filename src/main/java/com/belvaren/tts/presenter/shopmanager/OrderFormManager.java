/*
 * Drives the exchange-order screen: getData reads the order form, address id and goods from the
 * incoming intent, then initView binds and fills the widgets, so getData must run first. The plus
 * and minus buttons change the form's amount, and the total is recomputed from the goods' tangbi
 * price. Confirming submits the form, and on success it opens OrderDetailActivity with the created
 * order and closes GoodsOrderActivity. Address edits go out through enterToEditAddress and come
 * back through getNewAddress.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.ui.EditAddressInfoActivity;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.ui.OrderDetailActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class OrderFormManager extends Presenter implements View.OnClickListener {

	private OrderFormBean orderFormBean;// 提交订单要发送的实体类

	private GoodsBean goodsBean;// 商品实体

	private TextView receive_name;// 收货人

	private TextView receiver_phone;// 收货人电话

	private TextView address_info;// 地址信息

	private TextView order_goods_num;//所需兑换数量

	private ImageView order_goods_img;// 商品图片

	private TextView order_goods_title;// 商品名称

	private ImageView reduce_action;// 减的按钮

	private TextView exchange_num;// 兑换数量

	private ImageView add_action;// 加的按钮

	private TextView consume_num;// 所消费的兑换币

	private TextView cunsume_num;// 消费的兑换币

	private Button exchange_ok;

	/**
	 * Current amount, kept equal to the parsed amount string by count().
	 */
	private int number = 0;

	/**
	 * Amount times the goods' tangbi price, shown in both consume_num and cunsume_num.
	 */
	private int all_price = 0;

	private String aid;

	/**
	 * A dedicated instance, unlike the shared LodingDialog.getInstance() used by AllOrder.
	 */
	private LodingDialog lodingDialog = new LodingDialog();

	private static final String TAG = "OrderFormManager.class";

	public OrderFormManager(Context context) {
		super(context);
	}

	/**
	 * 从上个页面接受数据
	 */
	public void getData(Intent intent) {
		if (intent == null) {
			ToastUtils.showShort(context, "获取数据错误！");
		} else {
			orderFormBean = (OrderFormBean) intent
					.getSerializableExtra("orderForm_address");
			aid = intent.getStringExtra("address_id");
			goodsBean = (GoodsBean) intent.getSerializableExtra("goods_info");
			// The total is computed only when both beans arrived; otherwise number and all_price
			// stay 0.
			if (orderFormBean != null && goodsBean != null) {
				count();
			}
		}
	}

	public void initView(View view) {
		receive_name = (TextView) view.findViewById(R.id.receive_name);
		order_goods_num = (TextView) view.findViewById(R.id.order_goods_num);
		receiver_phone = (TextView) view.findViewById(R.id.receiver_phone);
		address_info = (TextView) view.findViewById(R.id.address_info);

		order_goods_img = (ImageView) view.findViewById(R.id.order_goods_img);
		order_goods_title = (TextView) view
				.findViewById(R.id.order_goods_title);

		reduce_action = (ImageView) view.findViewById(R.id.reduce_action);
		add_action = (ImageView) view.findViewById(R.id.add_action);
		exchange_num = (TextView) view.findViewById(R.id.exchange_num);
		consume_num = (TextView) view.findViewById(R.id.consume_num);

		exchange_ok = (Button) view.findViewById(R.id.exchange_ok);
		cunsume_num = (TextView) view.findViewById(R.id.cunsume_num);

		exchange_ok.setOnClickListener(this);
		reduce_action.setOnClickListener(this);
		add_action.setOnClickListener(this);

		// setUpView dereferences orderFormBean and goodsBean, so getData must have filled them.
		setUpView();
	}

	/**
	 * 设置页面数据及加载图片
	 */
	private void setUpView() {
		receive_name.setText(orderFormBean.getName());
		receiver_phone.setText(orderFormBean.getPhone());
		address_info.setText(orderFormBean.getAddress());
		order_goods_num.setText(goodsBean.getTangbi());
		// The goods image path is appended to a fixed host; a failed load shows the default goods
		// image.
		Glide.with(context)
				.load("http://api.mall.example" + goodsBean.getImg())
				.error(R.mipmap.default_goods_img)
				.into(order_goods_img);
		order_goods_title.setText(goodsBean.getTitle());
		exchange_num.setText(orderFormBean.getAmount());
		consume_num.setText(String.valueOf(all_price));
		cunsume_num.setText(String.valueOf(all_price));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reduce_action:
			reduceAction();
			break;
		case R.id.add_action:
			addAction();
			break;
		case R.id.exchange_ok:
			confirm();
			break;
		default:
			break;
		}
	}

	private void reduceAction() {
		// The amount never goes below 0; a press at 0 does nothing.
		if (number > 0) {
			number--;
			orderFormBean.setAmount(String.valueOf(number));
			count();
			setNumberText();
		}
	}

	private void addAction() {
		// Example: amount 1 at 50 tangbi becomes 2, and count() sets all_price to 100.
		number++;
		orderFormBean.setAmount(String.valueOf(number));
		count();
		setNumberText();
	}

	private void setNumberText() {
		exchange_num.setText(orderFormBean.getAmount());
		consume_num.setText(String.valueOf(all_price));
		cunsume_num.setText(String.valueOf(all_price));
	}

	private void setAddressUI() {
		receive_name.setText(orderFormBean.getName());
		receiver_phone.setText(orderFormBean.getPhone());
		address_info.setText(orderFormBean.getAddress());
	}

	/**
	 * Integer.parseInt throws NumberFormatException if the amount or tangbi string is not a whole
	 * number.
	 */
	private void count() {
		number = Integer.parseInt(orderFormBean.getAmount());
		all_price = number * Integer.parseInt(goodsBean.getTangbi());
	}

	/**
	 * 提交兑换商品需氧数据进行判断
	 */
	private void confirm() {
		// Nothing is sent unless isCanCommit accepts the form; the loading dialog opened here is
		// stopped in each error branch, or in commitOrderSuccess on success.
		if (orderFormBean != null && orderFormBean.isCanCommit()) {
			lodingDialog.startLoding(context);
			Api.setOrderForm(
					LoginManager.getInstance().getUserID(context),
					orderFormBean.getGid(), orderFormBean.getAmount(),
					orderFormBean.getRemark(), orderFormBean.getZip(),
					orderFormBean.getName(), orderFormBean.getPhone(),
					orderFormBean.getAddress(), new JsonResponseHandler() {
						@Override
						public void onSuccess(int state,
								ApiResponse apiResponse) {
							Log.i(TAG, "The code of response is"
									+ apiResponse.getCode()
									+ "\nThe goods id is"
									+ orderFormBean.getGid());
							// Code 0 opens the created order; -3 is reported as insufficient
							// balance; other codes show the server message.
							if (apiResponse.getCode() == 0) {
								ToastUtils.showShort(context, "兑换成功");
								commitOrderSuccess(apiResponse.getData());
							} else if (apiResponse.getCode() == -3) {
								lodingDialog.stopLoding();
								ToastUtils.showShort(context, "亲~您的余额不足，赶快充值吧！");
							} else {
								lodingDialog.stopLoding();
								ToastUtils.showShort(context,
										apiResponse.getMessage() + "");
							}
						}

						// On failure the loading dialog is closed and the user is told.
						@Override
						public void onFailure(int statusCode, String error_msg) {
							lodingDialog.stopLoding();
							ToastUtils.showShort(context, "兑换失败，请稍后重试");
						}
					}, context);
		}
	}

	/**
	 * 成功提交兑换商品
	 */
	private void commitOrderSuccess(String data) {
		// good_id is what OrderDetail.getData reads to later broadcast a refresh for that goods.
		SuccessOrderForm orderForm = JSON.parseObject(data,
				SuccessOrderForm.class);
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("success_order", orderForm);
		intent.putExtra("good_id", orderForm.getGid());
		intent.putExtra("id", orderForm.getId());
		// The detail page is started and the order screen finished only when the host is
		// GoodsOrderActivity.
		if (context instanceof GoodsOrderActivity) {
			lodingDialog.stopLoding();
			context.startActivity(intent);
			((GoodsOrderActivity) context).finish();
		}
	}

	/**
	 * 跳转到修改地址信息界面，并传递相关界面数据
	 */
	public void enterToEditAddress() {
		// Sends the address id and current form under the same keys getData reads.
		Intent intent = new Intent(context, EditAddressInfoActivity.class);
		intent.putExtra("address_id", aid);
		intent.putExtra("orderForm_address", orderFormBean);
		// EDITADDRESS is the request code the host activity must match to pass the result to
		// getNewAddress.
		if (context instanceof GoodsOrderActivity) {
			((GoodsOrderActivity) context).startActivityForResult(intent,
					EDITADDRESS);
		}
	}

	/**
	 * 获取修改的地址信息的数据对象，实现界面刷新
	 */
	public void getNewAddress(Intent intent) {
		if (intent != null) {
			OrderFormBean order = (OrderFormBean) intent
					.getSerializableExtra("orderForm_address");
			// Only a form that passes isCanCommit replaces the current one; only the address views
			// are refreshed, and number and all_price are not recomputed from the new form's
			// amount.
			if (order != null && order.isCanCommit()) {
				this.orderFormBean = order;
				setAddressUI();
			} else {
				Log.i(TAG, "提交数据不完整");
			}
		}
	}
}
