/*
 * Lists the user's orders page by page and supports ordering one again. getData requests the page
 * in currentPage, and handleJson either replaces the listed rows (refresh) or appends them (load
 * more), toggling the empty view. More pages load from the list view's load-more callback or when
 * scrolling stops on the last row while isAdd is set. setRefreshLayout must run before any
 * request, because the callbacks use listView and order_null.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.OrderListAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddressBean;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.bean.OrderFormBean;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.framwork.OrderClickListener;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.ui.GoodsOrderActivity;
import com.belvaren.tts.ui.OrderDetailActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AllOrder extends Presenter implements SmoothListView.ISmoothListViewListener,
		AbsListView.OnScrollListener, OrderClickListener,
		AdapterView.OnItemClickListener {

	private OrderListAdapter adapter;

	private SmoothListView listView;

	/**
	 * Page number sent to the server; reset to 1 on refresh and incremented before each load-more
	 * request.
	 */
	private int currentPage = 1;

	/**
	 * Index of the last visible row, recorded by onScroll and compared with the adapter's last
	 * index in onScrollStateChanged.
	 */
	private int visibleLastIndex = 0;

	/**
	 * Set after a non-empty page is shown and cleared when a scroll-triggered load starts, so one
	 * idle stop at the bottom sends at most one request until the next page arrives.
	 */
	private boolean isAdd = false;

	/**
	 * Handed to the adapter at construction; tradeAgain and onItemClick index this list by
	 * position.
	 */
	private List<SuccessOrderForm> data = new ArrayList<>();

	private TextView order_null;

	private ProgressDialog dialog ;

	public AllOrder(Context context) {
		super(context);
		adapter = new OrderListAdapter(context, data, R.layout.item_lorder_list);
		adapter.setOnOrderClickListener(this);
		dialog = new ProgressDialog(context) ;
		dialog.setMessage("正在加载...");
	}

	public OrderListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * isClear is passed through to handleJson: true replaces the listed orders, false appends;
	 * without a connection only a toast is shown.
	 */
	private void getData(final boolean isClear) {
		if (!NetWorkUtils.isConnected(context)) {
			ToastUtils.showShort(context, "请检查网络！");
		} else {
			LodingDialog.getInstance().startLoding(context);
			Api.getOrderList(LoginManager.getInstance().getUserID(context),
					"" + currentPage, new JsonResponseHandler() {

						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {
							LodingDialog.getInstance().stopLoding();
							// Code 0 is success; any other code stops the refresh spinner and
							// shows the server message.
							if (apiResponse.getCode() == 0) {
								handleJson(apiResponse.getData(), isClear);
							} else {
								listView.stopRefresh();
								ToastUtils.showShort(context,
										apiResponse.getMessage());
							}
						}

						// Failures stop the loading dialog and the refresh spinner.
						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							listView.stopRefresh();
							ToastUtils.showShort(context, error_msg + "");
						}
					}, context);

		}
	}

	/**
	 * An empty or unparseable page shows the empty-orders view only when no orders are listed.
	 */
	private void handleJson(String data, boolean isClear) {
		// A non-empty page hides the empty view, merges the rows and sets isAdd so scrolling can
		// request the next page.
		List<SuccessOrderForm> list = JSON.parseArray(data,
				SuccessOrderForm.class);
		if (null != list && list.size() > 0) {
			if (list.size() > 0) {
				listView.setGoneFootView(false);
			}
			order_null.setVisibility(View.GONE);
			adapter.append(list, isClear);
			adapter.notifyDataSetChanged();
			listView.stopRefresh();
			isAdd = true;
		} else {
			listView.stopRefresh();
			if (adapter.getCount() == 0) {
				order_null.setVisibility(View.VISIBLE);
				ToastUtils.showShort(context, "您还没有订单");
			}
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 with isClear true replaces all rows rather than appending the first
		// page again.
		currentPage = 1;
		getData(true);
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getData(false);
	}

	/**
	 * Binds the list view and empty view this presenter drives; the footer stays hidden until
	 * handleJson receives a non-empty page.
	 */
	public void setRefreshLayout(SmoothListView listView, TextView order_null) {
		this.listView = listView;
		this.order_null = order_null;
		listView.setLoadMoreEnable(true);
		listView.setRefreshEnable(true);
		listView.setSmoothListViewListener(this);
		listView.setGoneFootView(true);
	}

	/**
	 * SCROLL_STATE_IDLE闲置状态 0 SCROLL_STATE_TOUCH_SCROLL手触滑动 1
	 * SCROLL_STATE_FLING 惯性滑动 2
	 **/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with 10 orders itemsLastIndex is 9, so a load starts when the list comes to
		// rest with visibleLastIndex 9 and isAdd set.
		int itemsLastIndex = adapter.getCount() - 1;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex && isAdd) {
			isAdd = false;
			currentPage++;
			getData(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 5 with 5 rows visible gives 9.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		if (visibleLastIndex >= totalItemCount) {
			isAdd = true;
		}
	}

	@Override
	public void onOrderClick(View v) {
		// The clicked view's tag holds the order position; an EX_AGAIN tag starts the reorder
		// chain.
		if (v.getTag(R.id.EX_AGAIN) != null) {
			int position_again = (Integer) v.getTag(R.id.EX_AGAIN);
			getAddress(position_again);
		} else if (v.getTag(R.id.CONFIRM_RECEIPT) != null) {
			int position_receive = (Integer) v
					.getTag(R.id.CONFIRM_RECEIPT);
		}
	}

	private void getAddress(final int position) {
		if (!NetWorkUtils.isConnected(context)) {
			ToastUtils.showShort(context, "请检查网络!");
		} else {
			// The dialog stays up through getAddress, tradeAgain and jumpToOrderActivity, and it
			// is dismissed on each error path or after the next activity starts.
			dialog.show();
			Api.getAddressList(
					LoginManager.getInstance().getUserID(context),
					new JsonResponseHandler() {
						@Override
						public void onSuccess(int satet,
								ApiResponse apiResponse) {
							if (apiResponse.getCode() == 0) {
								getAddressData(apiResponse.getData(), position);
							} else {
								dialog.dismiss();
								ToastUtils.showShort(context,
										apiResponse.getMessage() + "");
							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {
							dialog.dismiss();
							ToastUtils.showShort(context, error_msg + "");
						}
					}, context);
		}
	}

	private void getAddressData(String data, int position) {
		// Only the first returned address is used; an empty or unparsable list ends the chain with
		// a toast.
		List<AddressBean> list = JSON.parseArray(data, AddressBean.class);
		if (list != null && list.size() > 0) {
			AddressBean address = list.get(0);
			tradeAgain(address, position);
		} else {
			dialog.dismiss();
			ToastUtils.showShort(context, "数据获取失败！");
		}
	}

	private void tradeAgain(final AddressBean address, final int position) {
		final SuccessOrderForm bean = data.get(position);
		final String address_id = address.getId();
		Api.getGoodFromGid(LoginManager.getInstance().getUserID(context),
				bean.getGid(), new JsonResponseHandler() {

					@Override
					public void onSuccess(int state, ApiResponse apiResponse) {
						if (apiResponse.getCode() == 0) {
							jumpToOrderActivity(bean, address_id,
									apiResponse.getData());
						} else {
							dialog.dismiss();
							ToastUtils.showShort(context, apiResponse.getMessage() + "");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						dialog.dismiss();
						ToastUtils.showShort(context, error_msg + "");
					}
				}, context);
	}

	private void jumpToOrderActivity(SuccessOrderForm bean, String address_id,
			String data) {
		// A null parse ends the chain after the dialog is dismissed, without a message.
		GoodsBean good_bean = JSON.parseObject(data, GoodsBean.class);
		if (good_bean == null) {
			dialog.dismiss();
			return;
		}
		// The new form starts at amount 1 and takes recipient details from the earlier order; the
		// fetched address id is passed as a separate extra.
		OrderFormBean orderFormBean = new OrderFormBean(LoginManager
				.getInstance().getUserID(context), good_bean.getId(), "1",
				bean.getAddress(), bean.getZip(), bean.getName(),
				bean.getPhone(), bean.getAddress());
		Intent intent = new Intent(context, GoodsOrderActivity.class);
		intent.putExtra("orderForm_address", orderFormBean);
		intent.putExtra("address_id", address_id);
		intent.putExtra("goods_info", good_bean);
		context.startActivity(intent);
		dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		// The clicked position is reduced by one before indexing, so position 1 opens data element
		// 0.
		intent.putExtra("success_order", data.get(position-1));
		context.startActivity(intent);
	}

}
