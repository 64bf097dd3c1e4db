package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.AddLanguageAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddLanguageBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Common phrases (Api.my_language): the built-in ones and the user's own, each with a checkbox.
 * The caller's current choice comes in as "add_language" (comma-joined); confirming returns the
 * checked phrases with result code 83 under "language_text". Own phrases are edited or deleted
 * from their row's swipe menu; "添加" writes a new one (CustomLanguageActivity, request 2017).
 */
public class AddCommonLanguageActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {

    private SmoothListView language_list;
    private RelativeLayout re_confirm;
    private TextView language_null;
    private List<AddLanguageBean> mList = new ArrayList<>();
    private String add_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_common_language);
        ((TextView) findViewById(R.id.center_text)).setText("常用语");
        ((TextView) findViewById(R.id.text_right)).setText("添加");
        language_list = (SmoothListView) findViewById(R.id.language_list);
        re_confirm = (RelativeLayout) findViewById(R.id.re_confirm);
        language_null = (TextView) findViewById(R.id.language_null);
        language_list.setRefreshEnable(true);
        language_list.setLoadMoreEnable(false);
        language_list.setGoneFootView(true);
        language_list.setSmoothListViewListener(this);
        add_language = getIntent().getStringExtra("add_language");
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.region_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AddCommonLanguageActivity.this, CustomLanguageActivity.class);
                in.putExtra("type", "1");
                startActivityForResult(in, 2017);
            }
        });
        getData();
    }

    private void getData() {
        if (NetWorkUtils.isConnected(this)) {
            Api.my_language(LoginManager.getInstance().getUserID(this), "1", new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    language_list.stopRefresh();
                    if (response.getCode() == 0) {
                        mList = JSON.parseArray(response.getData(), AddLanguageBean.class);
                        language_null.setVisibility(View.GONE);
                    } else if (response.getCode() == -2) {
                        mList = new ArrayList<>();
                        language_null.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showToast(response.getMessage());
                        return;
                    }
                    language_list.setAdapter(new AddLanguageAdapter(AddCommonLanguageActivity.this, language_list, mList, re_confirm, add_language));
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    language_list.stopRefresh();
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2017 && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {
    }
}
