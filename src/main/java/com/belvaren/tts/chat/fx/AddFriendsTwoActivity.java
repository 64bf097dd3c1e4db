package com.belvaren.tts.chat.fx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendListBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * Finds users by phone or nickname (Api.serchFriend) and opens the profile of the one tapped, where
 * the friend request is sent.
 */
public class AddFriendsTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private CommonAdapter<FriendListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends_two);
        ((TextView) findViewById(R.id.center_text)).setText("添加好友");
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("搜索");
        text_right.setOnClickListener(this);
        findViewById(R.id.region_left).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        ListView listView = (ListView) findViewById(R.id.lv_search);
        adapter = new CommonAdapter<FriendListBean>(this, null, R.layout.item_contact_list) {
            @Override
            public void convert(ViewHolder helper, FriendListBean item, int position) {
                helper.getView(R.id.header).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.tv_name)).setText(item.getNickname());
                ImageView avatar = helper.getView(R.id.iv_avatar);
                Glide.with(AddFriendsTwoActivity.this).load(item.getHeadsmall()).placeholder(R.mipmap.default_h).into(avatar);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddFriendsTwoActivity.this, UserInfoActivity.class);
                intent.putExtra("hxid", adapter.getItem(position).getPhone());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.text_right:
                search(et_search.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void search(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast("请输入手机号或昵称");
            return;
        }
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showToast("网络错误");
            return;
        }
        Api.serchFriend(text, LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                if (response.getCode() == 0) {
                    List<FriendListBean> found = JSON.parseArray(response.getData(), FriendListBean.class);
                    adapter.append(found, true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.append(null, true);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast("网络错误");
            }
        }, this);
    }
}
