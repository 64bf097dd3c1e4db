/*
 * Lists the ECG records of the person whose phone number, name and avatar arrive as intent extras,
 * loading them page by page into a SmoothListView. onRefresh and onLoadMore set the shared page
 * and isAdd fields and call getData, whose callback either replaces ecgList behind a fresh adapter
 * or appends to it. A failed or rejected load-more rolls page back so the same page is asked for
 * again.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.adapter.EgcListAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.EcgListBean;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有心电图
 */
public class EgcListActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {

    @InjectView(R.id.region_left)
    private RelativeLayout region_left;
    @InjectView(R.id.egc_list)
    private SmoothListView egc_list;
    @InjectView(R.id.center_text)
    private TextView center_text;
    /**
     * Created on each successful replace and wrapping ecgList; appended pages notify this same
     * adapter.
     */
    private EgcListAdapter adapter;
    private List<EcgListBean> ecgList;
    /**
     * Identifies whose records are requested and is sent with every page.
     */
    private String phone;
    private String img;
    private String name;
    /**
     * Starts true so the first load, from initData, replaces the list.
     */
    private boolean isAdd = true;
    /**
     * Last page requested; reset to 1 by a refresh.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egclist_activity);
        InjectUtil.InjectView(this);
        initData();
    }

    private void initData() {
        ecgList = new ArrayList<>();
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        img = getIntent().getStringExtra("img");
        center_text.setText(name + "的心电图");
        getData(page, isAdd);
        egc_list.setRefreshEnable(true);
        egc_list.setLoadMoreEnable(true);
        // The footer stays hidden until a page loads successfully.
        egc_list.setGoneFootView(true);
        egc_list.setSmoothListViewListener(this);
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The page number starts at 1. When isAdd is true the list is replaced; when false, the page
     * is appended.
     */
    private void getData(int page, final boolean isAdd) {
        // The loading dialog starts before the connectivity check, so the offline branch below has
        // to stop it.
        LodingDialog.getInstance().startLoding(this);
        if (NetWorkUtils.isConnected(this)) {
            // onFailure closes the loading dialog, stops the refresh or load-more spinner and
            // rolls back the page number of a failed load-more.
            Api.egc_list(phone, page, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    if (isAdd) {
                        egc_list.stopRefresh();
                    } else {
                        egc_list.stopLoadMore();
                        EgcListActivity.this.page--;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    if (apiResponse.getCode() == 0) {
                        // Parsed as a list; an empty page adds nothing and the spinner is still
                        // stopped.
                        List<EcgListBean> list = JSON.parseArray(apiResponse.getData(), EcgListBean.class);
                        egc_list.setGoneFootView(false);
                        if (isAdd) {
                            egc_list.setLoadMoreEnable(true);
                            ecgList.clear();
                            ecgList.addAll(list);
                            // A new adapter is set on each replace; load-more relies on the
                            // adapter kept from the most recent replace.
                            adapter = new EgcListAdapter(ecgList, EgcListActivity.this);
                            egc_list.setAdapter(adapter);
                            egc_list.stopRefresh();
                        } else {
                            ecgList.addAll(list);
                            egc_list.stopLoadMore();
                        }
                        adapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -2) {
                        if (!isAdd) {
                            EgcListActivity.this.page--;
                        }
                        egc_list.stopLoadMore();
                    } else {
                        // Any other non-zero code shows the server message and rolls back a
                        // load-more page, e.g. page 4 becomes 3 so the next load-more asks for 4
                        // again.
                        if (!isAdd) {
                            EgcListActivity.this.page--;
                        }
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the following load-more asks for page 2.
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back if the request
        // fails, so a failed page is requested again on the next load-more.
        isAdd = false;
        page++;
        getData(page, isAdd);
    }
}
