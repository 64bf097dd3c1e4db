/*
 * Shows the user's shopping addresses in a pull-to-refresh, load-more list that is fetched from
 * the server page by page. initData reads the "address_id" extra, requests page 1, and wires up
 * the list listener and the add and back buttons. onRefresh and onLoadMore then move the shared
 * page counter and call getData with a flag that says whether to replace the list or append to it.
 * The response fills addList, which the adapter holds, so notifying the adapter is enough to show
 * the new rows.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingAddressListAdapter;
import com.belvaren.tts.Shopping_mall.bean.AddressListBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddressListActivity extends ShoppingBaseActivity implements SmoothListView.ISmoothListViewListener {
    private SmoothListView shop_address_list;
    private ImageView shopping_address_list_back;
    private RelativeLayout address_list_jia;
    /**
     * Backing list for the adapter: a refresh clears and refills it, and a load-more appends to it
     * in place.
     */
    private List<AddressListBean> addList;
    private ShoppingAddressListAdapter adapter;
    /**
     * True when the next response should replace the list (first load or pull-to-refresh), false
     * when it should be appended.
     */
    private boolean isAdd = true;
    /**
     * Page last requested: onRefresh resets it to 1 and each onLoadMore advances it, so two
     * load-mores after a refresh ask for pages 2 and then 3.
     */
    private int page = 1;
    private String address_id;


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address_list);
        initView();
        initData();
    }

    private void initView() {
        shop_address_list = (SmoothListView) findViewById(R.id.shop_address_list);
        shopping_address_list_back = (ImageView) findViewById(R.id.shopping_address_list_back);
        address_list_jia = (RelativeLayout) findViewById(R.id.address_list_jia);
    }

    private void initData() {

        addList = new ArrayList<AddressListBean>();
        // Passed unchanged to every adapter built on a refresh.
        address_id = getIntent().getStringExtra("address_id");
        getData(page, isAdd);
        shop_address_list.setRefreshEnable(true);
        shop_address_list.setLoadMoreEnable(true);
        // The footer stays gone until the first successful response clears this flag.
        shop_address_list.setGoneFootView(true);
        shop_address_list.setSmoothListViewListener(this);

        address_list_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddressListActivity.this, EditAddressActivity.class);
                startActivity(in);
            }
        });
        shopping_address_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        page++;
        getData(page, isAdd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shop_address_list != null) {
            // Reloads from page 1 so the list is replaced rather than appended.
            onRefresh();
        }
    }

    /**
     * The parameters are final copies, so the handler uses this request's mode rather than the
     * field's value when the response arrives.
     */
    private void getData(final int page, final boolean isAdd) {

        if (NetWorkUtils.isConnected(AddressListActivity.this)) {
            Api.getAddressList(page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Ends whichever indicator this request started: the refresh header for a
                    // replace, or the footer for an append.
                    if (isAdd) {
                        shop_address_list.stopRefresh();
                    } else {
                        shop_address_list.stopLoadMore();
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<AddressListBean> list = JSON.parseArray(apiResponse.getData(),
                                AddressListBean.class);
                        shop_address_list.setGoneFootView(false);
                        // A replace builds a new adapter over the cleared list and re-enables
                        // load-more, while an append only adds rows and relies on
                        // notifyDataSetChanged below.
                        if (isAdd) {
                            shop_address_list.setLoadMoreEnable(true);
                            addList.clear();
                            addList.addAll(list);
                            adapter = new ShoppingAddressListAdapter(AddressListActivity.this, addList, address_id);
                            shop_address_list.setAdapter(adapter);
                            shop_address_list.stopRefresh();
                        } else {
                            addList.addAll(list);
                            shop_address_list.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -2) {
                        // A -2 code only stops the load-more footer, and any other non-zero code
                        // leaves the list unchanged.
                        shop_address_list.stopLoadMore();
                    }
                }
            }, AddressListActivity.this);

        } else {
            // When offline, no request is sent and only a fixed network-error toast is shown.
            ToastUtils.showToast("网络异常");
        }
    }

}
