/*
 * Shows the current user's list of XueTangBean records, fetched once from the server when the
 * screen opens. A loading dialog covers the request, and the back image closes the screen.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.XueTangListAdapter2;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.XueTangBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class ShuJuListActivity extends BaseActivity {

    private ListViewForScrollView lv_xuetang_id_num;
    /**
     * 数据列表adapter
     */
    private XueTangListAdapter2 adapter2;
    private ImageView im_shuju_fanhui;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuju_xuetang);
        initView();
        // initView must run first, because initData uses both views it finds.
        initData();
    }


    /**
     * 初始化view
     */
    private void initView() {
        lv_xuetang_id_num = (ListViewForScrollView) findViewById(R.id.lv_xuetang_id_num);
        im_shuju_fanhui = (ImageView) findViewById(R.id.im_shuju_fanhui);
    }

    private void initData() {
        adapter2 = new XueTangListAdapter2(this);
        lv_xuetang_id_num.setAdapter(adapter2);
        getInfoFromServer();
        im_shuju_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 服务器获取列表数据
     */
    private void getInfoFromServer() {
        // The loading dialog opens before the connectivity check, so each of the three exits
        // (offline, failure and success) has to stop it.
        LodingDialog.getInstance().startLoding(this);
        if (!NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showShort(this, "网络错误");
        } else {
            // The parsed list goes to the adapter through setList. Nothing on this screen requests
            // it again, so the list updates only when the activity is recreated.
            Api.getXueTang(LoginManager.getInstance().getUserID(this), "90", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    // A failure only closes the dialog. No message is shown and the list keeps its
                    // current content.
                    LodingDialog.getInstance().stopLoding();
                }

                @Override
                public void onSuccess(int i, ApiResponse response) {
                    // When the code is non-zero, the list stays empty.
                    LodingDialog.getInstance().stopLoding();
                    if (response.getCode() == 0) {
                        List<XueTangBean> mlist = JSON.parseArray(response.getData(), XueTangBean.class);
                        adapter2.setList(mlist);
                    }

                }
            }, this);
        }

    }
}
