/*
 * Binds address beans into selectable rows for an Activity. The row whose id equals the address_id
 * passed in is highlighted, and a default badge shows when def is "1". Each row gets three
 * handlers. A tap hands the bean back to the calling Activity with result code 101 and finishes
 * it. The edit icon opens EditAddressActivity with the bean. A long press opens a confirm dialog
 * whose yes button calls delAddress, which removes the row from the shared list only after the
 * server answers with code 0. One Dialog, built in the constructor, is reused by every long press.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.EditAddressActivity;
import com.belvaren.tts.Shopping_mall.OrderDetailActivity;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class ShoppingAddressListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the removal in delAddress also changes the list the caller passed in.
     */
    private List<AddressListBean> list;

    /**
     * Typed as Activity rather than Context because ResultAddressListener calls setResult and
     * finish on it.
     */
    private Activity context;

    private LayoutInflater inflater;

    /**
     * Compared with each row's id through String.equals, so a null here leaves every row
     * unhighlighted instead of throwing.
     */
    private String address_id;

    private Dialog dialog;

    public ShoppingAddressListAdapter(Activity context, List<AddressListBean> list, String address_id) {
        this.context = context;
        this.list = list;
        this.address_id = address_id;
        inflater = LayoutInflater.from(context);
        // Created once and shared by all rows; each long press swaps in a freshly inflated content
        // view before the dialog is used.
        dialog = new Dialog(context, R.style.loading_dialog);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when an address is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AddressListViewHolder holder;
        // A view is inflated only when no recycled one is offered; its child views are found once
        // and cached in the holder through setTag.
        if (convertView == null) {
            holder = new AddressListViewHolder();
            convertView = inflater.inflate(R.layout.shop_address_list_item, null);
            holder.is_moren = (ImageView) convertView.findViewById(R.id.is_moren);
            holder.shop_address_edit = (ImageView) convertView.findViewById(R.id.shop_address_edit);
            holder.shopping_address_name = (TextView) convertView.findViewById(R.id.shopping_address_name);
            holder.shopping_address_phone = (TextView) convertView.findViewById(R.id.shopping_address_phone);
            holder.address_moren = (TextView) convertView.findViewById(R.id.address_moren);
            holder.shopping_order_info = (TextView) convertView.findViewById(R.id.shopping_order_info);
            holder.shop_address_re = (RelativeLayout) convertView.findViewById(R.id.shop_address_re);
            convertView.setTag(holder);
        } else {
            holder = (AddressListViewHolder) convertView.getTag();
        }

        //颜色设置
        if (list.get(position).getId().equals(address_id)) {
            holder.is_moren.setVisibility(View.VISIBLE);
            holder.shopping_address_name.setTextColor(Color.parseColor("#fc5741"));
            holder.shopping_address_phone.setTextColor(Color.parseColor("#fc5741"));
        } else {
            holder.is_moren.setVisibility(View.GONE);
            holder.shopping_address_name.setTextColor(Color.parseColor("#222222"));
            holder.shopping_address_phone.setTextColor(Color.parseColor("#222222"));
        }

        //是否默认地址设置
        if (list.get(position).getDef().equals("1")) {
            holder.address_moren.setVisibility(View.VISIBLE);
        } else {
            holder.address_moren.setVisibility(View.GONE);
        }

        // Concatenating with "" makes a null name or phone show as the text "null" rather than
        // throwing.
        holder.shopping_address_name.setText("" + list.get(position).getName());
        holder.shopping_address_phone.setText("" + list.get(position).getPhone());
        // Area and street address are joined with no separator between them.
        holder.shopping_order_info.setText(list.get(position).getArea() + list.get(position).getAddress());

        //长按删除
        holder.shop_address_re.setOnLongClickListener(new DelAddressListener(list.get(position).getId(),position));

        //跳转返回
        holder.shop_address_re.setOnClickListener(new ResultAddressListener(list.get(position)));

        //地址编辑
        holder.shop_address_edit.setOnClickListener(new EditAddressListener(list.get(position)));

        return convertView;
    }

    //删除地址请求
    private void delAddress(String id, final int po) {
        // When offline, only a toast is shown and no request is sent.
        if (NetWorkUtils.isConnected(context)) {
            // The shared loading dialog started here is stopped on each of the three callback
            // paths below.
            LodingDialog.getInstance().startLoding(context);
            Api.delAddress(id, new JsonResponseHandler() {

                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    // Code 0 is treated as success. The row is removed by the position captured
                    // when the row was bound, and notifyDataSetChanged rebinds the rest with new
                    // positions.
                    if (apiResponse.getCode() == 0) {
                        list.remove(po);
                        notifyDataSetChanged();
                        LodingDialog.getInstance().stopLoding();
                        //自定义的Toast
                        View toast_view = inflater.inflate(R.layout.shopping_address_toast_info, null);
                        TextView toast_text = (TextView) toast_view.findViewById(R.id.toast_text);
                        Drawable toast_img = context.getResources().getDrawable(R.mipmap.shopping_ok);
                        toast_text.setCompoundDrawablesWithIntrinsicBounds(null, toast_img, null, null);
                        toast_text.setText("刪除成功");
                        ToastUtils.showCustomCenterView(context, toast_view);
                    } else {
                        // On a non-zero code the list is left unchanged and the server's message
                        // is shown.
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, context);

        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    //编辑地址的点击事件
    private class EditAddressListener implements View.OnClickListener {
        private AddressListBean addressListBean;

        public EditAddressListener(AddressListBean addressListBean) {
            this.addressListBean = addressListBean;
        }

        @Override
        public void onClick(View v) {
            Intent in = new Intent(context, EditAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("address_info", addressListBean);
            in.putExtras(bundle);
            context.startActivity(in);
        }
    }


    //点击返回订单页面的监听
    private class ResultAddressListener implements View.OnClickListener {

        private AddressListBean addressListBean;

        public ResultAddressListener(AddressListBean addressListBean) {
            this.addressListBean = addressListBean;
        }

        @Override
        public void onClick(View v) {
            Intent result = new Intent(context, OrderDetailActivity.class);
            Bundle bud = new Bundle();
            bud.putSerializable("address_bean", addressListBean);
            result.putExtras(bud);
            // The Intent only carries the bean back under "address_bean" with result code 101;
            // setResult does not start OrderDetailActivity, and finish returns to whichever
            // Activity is waiting for the result.
            context.setResult(101, result);
            context.finish();
        }
    }

    //长按删除地址的监听
    private class DelAddressListener implements View.OnLongClickListener {

        private int po;

        private String id;

        public DelAddressListener(String id, int po) {
            this.id = id;
            this.po = po;
        }

        @Override
        public boolean onLongClick(View v) {
            // A new content view is inflated on each long press, so the yes and no buttons are
            // rebound to this row's id and position every time.
            View add_cart_view = LayoutInflater.from(context).inflate(R.layout.add_shopping_cart_dialog, null);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            // The window is given full width and centered gravity after show, and its content is
            // replaced with the inflated view.
            dialog.getWindow().setContentView(add_cart_view);

            TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
            TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
            TextView shopping_content = (TextView) add_cart_view.findViewById(R.id.shopping_content);

            shopping_content.setText("是否删除该地址?");

            add_cart_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delAddress only starts an asynchronous request, so the dialog closes right
                    // away while the request is still pending.
                    delAddress(id, po);
                    dialog.dismiss();
                }
            });
            add_cart_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Returning true consumes the long press, so the row's click listener does not also
            // fire and finish the Activity.
            return true;
        }
    }

    public static class AddressListViewHolder {
        RelativeLayout shop_address_re;
        TextView shopping_address_name;
        TextView shopping_address_phone;
        TextView address_moren;
        TextView shopping_order_info;
        ImageView is_moren;
        ImageView shop_address_edit;
    }
}
