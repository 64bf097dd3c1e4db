/*
 * Runs a shopping cart screen: a paged, pull-to-refresh list of cart rows with per-row selection,
 * quantity buttons, a select-all box, an edit mode for deleting, and a settlement button that
 * opens the order page. The rows live in shoppingCartBeanList, which the adapter displays and
 * which every handler reads or edits in place before notifying the adapter. The fragment is handed
 * to the adapter as both its selection and its quantity listener. After a row change, those
 * callbacks and the select-all click call statistics, which recomputes the selected count and
 * total shown at the bottom. A delete or a return from hidden reloads the list from page 1.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.CheckInterface;
import com.belvaren.tts.Shopping_mall.OrderDetailActivity;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingCartAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCartNumBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, CheckInterface, ModifyCountInterface, SmoothListView.ISmoothListViewListener {
    private SmoothListView list_shopping_cart;

    private CheckBox ck_all;
    public TextView tv_show_price;
    public TextView tv_settlement;
    public TextView tv_title;
    private TextView del;
    private TextView tv_edit;
    private ImageView shopping_cart_back;

    private boolean mSelect;
    private RelativeLayout shopping_cart_null;

    private ShoppingCartAdapter shoppingCartAdapter;

    /**
     * True while in edit mode, where the delete button replaces settlement; tv_edit toggles it.
     */
    private boolean flag = false;

    /**
     * One dialog reused for every delete confirmation; its content view is set again each time it
     * is shown.
     */
    private Dialog dialog;

    /**
     * Backing list shared with the adapter, cleared and refilled in place rather than replaced, so
     * the adapter always sees the current rows.
     */
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();

    /**
     * Results of the last statistics run; totalPrice is what the settlement button passes to the
     * order page.
     */
    private double totalPrice = 0.00;
    private int totalCount = 0;

    /**
     * page 1 with isAdd true replaces the rows; a higher page with isAdd false appends them.
     */
    private boolean isAdd = true;
    private int page = 1;

    private SparseArray<Boolean> mSelectState = new SparseArray<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // initView must come first because initData and initEvent use the views it looks up.
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        list_shopping_cart = (SmoothListView) view.findViewById(R.id.list_shopping_cart);
        ck_all = ((CheckBox) view.findViewById(R.id.ck_all));
        tv_show_price = (TextView) view.findViewById(R.id.tv_show_price);
        tv_settlement = (TextView) view.findViewById(R.id.tv_settlement);
        del = (TextView) view.findViewById(R.id.del);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        shopping_cart_back = ((ImageView) view.findViewById(R.id.shopping_cart_back));
        shopping_cart_null = ((RelativeLayout) view.findViewById(R.id.shopping_cart_null));
    }

    private void initData() {
        // The confirmation dialog is created here, before any delete click can show it.
        dialog  = new Dialog(rootActivity, R.style.loading_dialog);

        // The delete button stays hidden until edit mode is entered.
        del.setVisibility(View.GONE);
        // The fragment is passed twice, as the selection listener and as the quantity listener.
        shoppingCartAdapter = new ShoppingCartAdapter(rootActivity, shoppingCartBeanList, this, this);
        list_shopping_cart.setAdapter(shoppingCartAdapter);

        tv_edit.setVisibility(View.VISIBLE);

        getData(page,isAdd);

        shopping_cart_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootActivity.finish();
            }
        });
    }

    /**
     * The parameter shadows the isAdd field, so the handler below uses the value from call time,
     * not a value changed by a later refresh or load-more.
     */
    private void getData(int page,final boolean isAdd) {
        // Without a connection no request is sent and only a toast appears.
        if (NetWorkUtils.isConnected(rootActivity)) {
            // The page number is sent as a string. A network or HTTP failure stops the spinner
            // and undoes the page step of a load-more.
            Api.shoppingCartList(page + "", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    if (isAdd) {
                        list_shopping_cart.stopRefresh();
                    } else {
                        list_shopping_cart.stopLoadMore();
                        ShoppingCartFragment.this.page--;
                    }
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<ShoppingCartBean> cart_list = JSON.parseArray(apiResponse.getData(), ShoppingCartBean.class);

                        // Data arrived, so the footer, the edit button and the list are shown and
                        // the empty placeholder is hidden.
                        list_shopping_cart.setGoneFootView(false);
                        shopping_cart_null.setVisibility(View.GONE);
                        tv_edit.setVisibility(View.VISIBLE);

                        if (isAdd) {
                            // Re-enables load-more in case a previous -2 on a load-more turned it
                            // off.
                            list_shopping_cart.setLoadMoreEnable(true);
                            shoppingCartBeanList.clear();
                            shoppingCartBeanList.addAll(cart_list);
                            // A first page with fewer than 10 rows hides the footer again; for
                            // example, 7 rows hide it and 10 keep it.
                            if (shoppingCartBeanList.size() < 10) {
                                list_shopping_cart.setGoneFootView(true);
                            }
                            list_shopping_cart.stopRefresh();
                        } else {
                            shoppingCartBeanList.addAll(cart_list);
                            list_shopping_cart.stopLoadMore();
                        }
                        // Runs for both refresh and load-more, after the list has been changed.
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -2) {
                        // -2: no (more) data
                        if (isAdd) {
                            // An empty cart on refresh also clears the old rows and notifies the
                            // adapter, so no stale rows stay visible, and it hides the edit
                            // button.
                            tv_edit.setVisibility(View.GONE);
                            shoppingCartBeanList.clear();
                            shoppingCartAdapter.notifyDataSetChanged();
                            list_shopping_cart.stopRefresh();
                            shopping_cart_null.setVisibility(View.VISIBLE);
                        } else {
                            // An empty load-more keeps the current rows and the edit button and
                            // only turns load-more off.
                            tv_edit.setVisibility(View.VISIBLE);
                            list_shopping_cart.stopLoadMore();
                            list_shopping_cart.setLoadMoreEnable(false);
                            shopping_cart_null.setVisibility(View.GONE);
                        }
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    private void initEvent() {
        ck_all.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        del.setOnClickListener(this);

        // The footer starts hidden and is shown once a page of data arrives.
        list_shopping_cart.setRefreshEnable(true);
        list_shopping_cart.setLoadMoreEnable(true);
        list_shopping_cart.setGoneFootView(true);

        list_shopping_cart.setSmoothListViewListener(this);
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onFailure in getData steps it back.
        isAdd = false;
        page ++;
        getData(page, isAdd);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, the cart reloads from page 1,
        // replacing the rows.
        if (!hidden) {
            isAdd = true;
            page = 1;
            getData(page, isAdd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                flag = !flag;
                // Entering edit mode swaps settlement for delete and styles delete by whether any
                // row is selected, using the same two styles as statistics.
                if (flag) {
                    tv_edit.setText("完成");
                    shoppingCartAdapter.isShow(false);
                    del.setVisibility(View.VISIBLE);
                    tv_settlement.setVisibility(View.GONE);
                    List<String> cart_s = new ArrayList<>();
                    for (int i=0; i<shoppingCartBeanList.size(); i++) {
                        if (shoppingCartBeanList.get(i).isChoosed()) {
                            cart_s.add(shoppingCartBeanList.get(i).getWares_id());
                        }
                    }
                    if (cart_s.size() == 0) {
                        del.setBackgroundResource(R.drawable.shopping_cart_bac_cale);
                        del.setTextColor(Color.parseColor("#222222"));
                    } else {
                        del.setBackgroundResource(R.drawable.shopping_cart_bac);
                        del.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    tv_edit.setText("编辑");
                    shoppingCartAdapter.isShow(true);
                    del.setVisibility(View.GONE);
                    tv_settlement.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_all:
                // With an empty list no row changes, but statistics still runs and sets the labels
                // to zero.
                if (shoppingCartBeanList.size() != 0) {
                    // The checkbox has already toggled by the time onClick runs, so isChecked
                    // gives the new state to apply to every row.
                    if (ck_all.isChecked()) {
                        for (int i=0; i<shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(true);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i=0; i<shoppingCartBeanList.size(); i++) {
                            shoppingCartBeanList.get(i).setChoosed(false);
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    }
                }
                statistics();
                break;
            case R.id.del:

                LayoutInflater inflater = LayoutInflater.from(rootActivity);
                // The confirmation view is inflated again on each click and put into the shared
                // dialog; the window is centred and full-width after show().
                View add_cart_view = inflater.inflate(R.layout.add_shopping_cart_dialog, null);
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(add_cart_view);
                final TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
                TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
                TextView shopping_content = (TextView) add_cart_view.findViewById(R.id.shopping_content);
                shopping_content.setText("确认删除商品吗？");
                add_cart_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion sends cart row ids (getId), not wares ids.
                        StringBuffer sb = new StringBuffer();
                        List<String> cart_s = new ArrayList<>();
                        for (int i=0; i<shoppingCartBeanList.size(); i++) {
                            if (shoppingCartBeanList.get(i).isChoosed()) {
                                cart_s.add(shoppingCartBeanList.get(i).getId());
                            }
                        }
                        // With nothing selected only a toast appears, and the dialog stays open.
                        if (cart_s.size() == 0) {
                            ToastUtils.showCustomCenter(rootActivity, "您还没有选择商品哦!", null);
                        } else {
                            // Joins the ids with commas, for example 4, 9 and 12 become "4,9,12";
                            // the last id is appended alone and ends the loop, so there is no
                            // trailing comma.
                            for (int x=0; x<cart_s.size(); x++) {
                                if (x == cart_s.size()-1) {
                                    sb.append(cart_s.get(x));
                                    break;
                                }
                                sb.append(cart_s.get(x) + ",");
                            }
                            // The dialog closes as soon as the request starts, without waiting for
                            // the reply.
                            delShoppingCartLis(sb.toString());
                            dialog.dismiss();
                        }
                    }
                });

                add_cart_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_settlement:
                StringBuffer sb = new StringBuffer();
                List<String> cart_s = new ArrayList<>();
                List<ShoppingCartNumBean> cart_num = new ArrayList<>();
                // For each selected row, collects its wares id and a ShoppingCartNumBean pairing
                // that wares id with the row's quantity string.
                for (int i=0; i<shoppingCartBeanList.size(); i++) {
                    if (shoppingCartBeanList.get(i).isChoosed()) {
                        cart_s.add(shoppingCartBeanList.get(i).getWares_id());
                        ShoppingCartNumBean numBean = new ShoppingCartNumBean();
                        numBean.setId(shoppingCartBeanList.get(i).getWares_id());
                        numBean.setNum(shoppingCartBeanList.get(i).getWares_num());
                        cart_num.add(numBean);
                    }
                }
                // With nothing selected only a toast appears and no page opens.
                if (cart_s.size() == 0) {
                    ToastUtils.showCustomCenter(rootActivity, "您还没有选择商品哦!", null);
                } else {
                    for (int i=0; i<cart_s.size(); i++) {
                        if (i == cart_s.size()-1) {
                            sb.append(cart_s.get(i));
                            break;
                        }
                        sb.append(cart_s.get(i) + ",");
                    }

                    StringBuffer sb_cart = new StringBuffer();

                    List<String> cart_sb = new ArrayList<>();
                    // A second pass in the same list order collects the cart row ids, so
                    // shop_cart_id lines up position by position with wares_ids.
                    for (int i=0; i<shoppingCartBeanList.size(); i++) {
                        if (shoppingCartBeanList.get(i).isChoosed()) {
                            cart_sb.add(shoppingCartBeanList.get(i).getId());
                        }
                    }
                    for (int i=0; i<cart_sb.size(); i++) {
                        if (i == cart_sb.size()-1) {
                            sb_cart.append(cart_sb.get(i));
                            break;
                        }
                        sb_cart.append(cart_sb.get(i) + ",");
                    }

                    Intent order_detail = new Intent(rootActivity, OrderDetailActivity.class);
                    order_detail.putExtra("wares_ids", sb.toString());
                    // Sends totalPrice from the last statistics run, the same value the price
                    // label shows.
                    order_detail.putExtra("totalPrice", String.valueOf(totalPrice));
                    order_detail.putExtra("order_type", "3");
                    order_detail.putExtra("shop_cart_id", sb_cart.toString());
                    Bundle bud = new Bundle();
                    // The quantity list travels as a Serializable extra in its own bundle.
                    bud.putSerializable("cart_num", (Serializable) cart_num);
                    order_detail.putExtras(bud);
                    startActivity(order_detail);
                }
                break;
        }
    }

    /**
     * Takes a comma-joined string of cart row ids and stops the loading dialog on every reply
     * path; both reply branches toast the server message.
     */
    private void delShoppingCartLis(String s) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            LodingDialog.getInstance().startLoding(rootActivity);
            Api.delshoppingCart(s, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    if (apiResponse.getCode() != 0) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                        // Reloads from page 1 so the list matches the server.
                        isAdd = true;
                        page = 1;
                        getData(page, isAdd);
                        // The labels are zeroed directly; totalPrice and totalCount keep their old
                        // values until statistics runs again.
                        tv_show_price.setText("￥:0.0");
                        tv_settlement.setText("去结算(0)");
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public void checkGroup(int position, boolean isChecked) {
        // The select-all box follows the rows: it is checked only when every row is chosen.
        shoppingCartBeanList.get(position).setChoosed(isChecked);
        if (isAllCheck())
            ck_all.setChecked(true);
        else
            ck_all.setChecked(false);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * An empty list counts as all checked, since the loop finds no unchosen row.
     */
    private boolean isAllCheck() {
        for (ShoppingCartBean group : shoppingCartBeanList) {
            if (!group.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * Recomputes the selected row count and total from each row's price times quantity, e.g. 12.5
     * × 3 = 37.5. The price is parsed as double and the total is rounded to whole cents, e.g.
     * 19.9 + 9.9 shows 29.8. A non-numeric price or count throws.
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        ShoppingCartBean shoppingCartBean;
        for (int i=0; i<shoppingCartBeanList.size(); i++) {
            shoppingCartBean = shoppingCartBeanList.get(i);
            if (shoppingCartBean.isChoosed()) {
                totalCount+=1;
                totalPrice += Double.parseDouble(shoppingCartBean.getShop_price()) * Integer.parseInt(shoppingCartBean.getWares_num());
            }
        }
        totalPrice = Math.round(totalPrice * 100) / 100.0;
        // The delete button is styled by the selected count here as well, so it stays in step as
        // the selection changes.
        if (totalCount == 0) {
            del.setBackgroundResource(R.drawable.shopping_cart_bac_cale);
            del.setTextColor(Color.parseColor("#222222"));
        } else {
            del.setBackgroundResource(R.drawable.shopping_cart_bac);
            del.setTextColor(Color.parseColor("#ffffff"));
        }
        tv_show_price.setText("￥:" + totalPrice);
        tv_settlement.setText("去结算(" + totalCount + ")");
    }

    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(position);
        // The quantity is stored as a string and parsed here, so a non-numeric value throws; there
        // is no upper bound.
        int currentCount = Integer.parseInt(shoppingCartBean.getWares_num());
        currentCount++;
        // The model and the shown count change at once, before the server replies; a failed
        // request only shows a toast.
        shoppingCartBean.setWares_num(String.valueOf(currentCount));
        ((TextView) showCountView).setText(currentCount + "");
        shoppingCartAdapter.notifyDataSetChanged();
        // Sends the new absolute quantity with the cart row id, so one request goes out per tap.
        modifyShopping(currentCount,shoppingCartBean);
        statistics();
    }

    private void modifyShopping(int currentCount, ShoppingCartBean shoppingCartb) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            LodingDialog.getInstance().startLoding(rootActivity);
            // The loading dialog is stopped in both onSuccess and onFailure.
            Api.modifyshoppingCart(shoppingCartb.getId(), currentCount + "", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    // A zero code is silent; any other code shows the server message.
                    if (apiResponse.getCode() != 0) {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        ShoppingCartBean shoppingCartBean = shoppingCartBeanList.get(position);
        int currentCount = Integer.parseInt(shoppingCartBean.getWares_num());
        // The quantity never drops below 1: at 1 the method returns with no request and no
        // recount, while 2 goes to 1 and sends a request.
        if(currentCount == 1) {
            return ;
        }
        currentCount--;
        shoppingCartBean.setWares_num(String.valueOf(currentCount));
        ((TextView) showCountView).setText(currentCount + "");
        shoppingCartAdapter.notifyDataSetChanged();
        modifyShopping(currentCount,shoppingCartBean);
        statistics();
    }

    @Override
    public void childDelete(int position) {
        // Removes the row locally only, with no server call here; rows after it move down one
        // position.
        shoppingCartBeanList.remove(position);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }
}
