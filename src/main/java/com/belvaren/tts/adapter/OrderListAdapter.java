/*
 * Binds redeemed-goods orders to rows and handles two actions. The exchange-again button is
 * forwarded to an external OrderClickListener, while confirm-receipt calls the server directly.
 * Each action view carries its row position as a keyed tag, so whoever handles the click can find
 * the order. A successful confirmation swaps the confirm button for the completed marker in that
 * same row.
 */
package com.belvaren.tts.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.SuccessOrderForm;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.framwork.OrderClickListener;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<SuccessOrderForm>implements View.OnClickListener {

    /**
     * Must be set through setOnOrderClickListener before any exchange-again tap, because onClick
     * calls it without checking for null.
     */
    private OrderClickListener listener;

    public OrderListAdapter(Context context, List<SuccessOrderForm> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final SuccessOrderForm item, int position) {
        TextView pay_time = helper.getView(R.id.pay_time);
        TextView goods_numbes = helper.getView(R.id.goods_numbes);
        TextView goods_title = helper.getView(R.id.goods_title);
        ImageView goods_img = helper.getView(R.id.goods_img);

        // create_time is a string of seconds; multiplying by 1000 gives milliseconds, e.g.
        // "1500000000" becomes 1500000000000, which is then formatted with the given pattern.
        pay_time.setText("兑换时间:  "+DateUtils.format(Long.parseLong(item.getCreate_time())*1000,"yyyy-MM-dd HH:mm:ss"));
        goods_title.setText(item.getGoods_title());
        goods_numbes.setText(item.getGoods_price());
        Glide
                .with(mContext)
                .load("http://api.healthapp.example"+item.getGoods_img())
                .error(R.mipmap.default_goods_img)
                .into(goods_img);
        TextView exchange_again = helper.getView(R.id.exchange_again);
        // Every row shares this adapter as the click handler; the position stored under
        // R.id.EX_AGAIN tells the listener which order was tapped.
        exchange_again.setOnClickListener(this);
        final TextView exchange_over = helper.getView(R.id.exchange_over);
        final TextView confirm_receipt = helper.getView(R.id.confirm_receipt);
        exchange_again.setTag(R.id.EX_AGAIN,position);
        exchange_over.setTag(R.id.EX_OVER,position);
        confirm_receipt.setTag(R.id.CONFIRM_RECEIPT,position);
        confirm_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast appears; otherwise a progress dialog stays up
                // while the request runs.
                if (NetWorkUtils.isConnected(mContext)) {
                    final ProgressDialog dialog = new ProgressDialog(mContext);
                    dialog.setMessage("正在确认收货...");
                    dialog.show();
                    Api.confirmReceipt(LoginManager.getInstance().getUserID(mContext), item.getId(), new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int stateCode, ApiResponse apiResponse) {
                            // Code 0 means the receipt was confirmed: the completed marker appears
                            // and the confirm button turns INVISIBLE, still taking up its space.
                            // Any other code shows the server's message. The dialog is dismissed
                            // on every path, including onFailure.
                            if (apiResponse.getCode() == 0) {
                                dialog.dismiss();
                                exchange_over.setVisibility(View.VISIBLE);
                                confirm_receipt.setVisibility(View.INVISIBLE);
                            } else {
                                dialog.dismiss();
                                ToastUtils.showToast(apiResponse.getMessage());
                            }
                        }
                    }, mContext);
                } else {
                    ToastUtils.showToast("网络不可用");
                }
            }
        });
    }

    /**
     * Hands the tapped view to the registered listener, which reads the position from its keyed
     * tag.
     */
    @Override
    public void onClick(View v) {

        listener.onOrderClick(v);

    }

    public void setOnOrderClickListener(OrderClickListener listener){
        this.listener = listener;
    }



}
