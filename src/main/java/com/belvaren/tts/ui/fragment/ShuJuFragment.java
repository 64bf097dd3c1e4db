/*
 * Fetches the current user's XueTangBean records once, when the view is created, and passes the
 * parsed list to the XueTangListAdapter of a ListViewForScrollView. Without a connection only a
 * short toast appears and no request is sent. A failed request or a non-zero code leaves the
 * adapter's list unchanged.
 */
package com.belvaren.tts.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.XueTangListAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.XueTangBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class ShuJuFragment extends BaseFragment {

    private ListViewForScrollView lv_xuetang_id;
    private XueTangListAdapter    adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters of the root view are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.fragment_shujujilu, null, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        lv_xuetang_id = (ListViewForScrollView) v.findViewById(R.id.lv_xuetang_id);
    }

    private void initData() {
        // The adapter starts with no data; setList fills it when the response arrives.
        adapter = new XueTangListAdapter(rootActivity);
        lv_xuetang_id.setAdapter(adapter);
        // The request runs asynchronously, so the list fills after initData has returned.
        getInfoFromServer();
        lv_xuetang_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
    }

    private void getInfoFromServer() {
        if (!NetWorkUtils.isConnected(rootActivity)) {
            ToastUtils.showShort(rootActivity, "网络错误");
        } else {
            Api.getXueTang(LoginManager.getInstance().getUserID(rootActivity), "8", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    if (response.getCode() == 0) {
                        // fastjson parses the data field as a JSON array of XueTangBean.
                        List<XueTangBean> mlist = JSON.parseArray(response.getData(), XueTangBean.class);
                        // The whole parsed list is handed to setList in one call, with no paging
                        // or merging.
                        adapter.setList(mlist);
                    }
                }
            },rootActivity);
        }
    }
}
