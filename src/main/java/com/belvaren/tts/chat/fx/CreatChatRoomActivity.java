package com.belvaren.tts.chat.fx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks friends from the contacts and creates a group with them and the user (Api.creatGroup), or,
 * opened from a group's settings with addGroupList "add" (extras hGroupId = chat group id, wGroupId =
 * server group id), adds them to that group (Api.batchAddGroupList). Members go as a JSON object of
 * server user id to phone, as AddChatRoomActivity sends them. The group list is then fetched again.
 */
public class CreatChatRoomActivity extends BaseActivity implements View.OnClickListener {

    private final List<User> friends = new ArrayList<User>();
    private final Set<User> chosen = new LinkedHashSet<User>();
    private PersonInfo po;
    private boolean addMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chatroom);
        po = resolver.queryInfo(LoginManager.getInstance().getUserID(this));
        addMode = "add".equals(getIntent().getStringExtra("addGroupList"));
        ((TextView) findViewById(R.id.center_text)).setText(addMode ? "添加成员" : "发起群聊");
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("确定");
        text_right.setOnClickListener(this);
        findViewById(R.id.region_left).setOnClickListener(this);
        for (User user : TTSApplication.getInstance().getContactList().values()) {
            if (!user.getUsername().equals("item_new_friends") && !user.getUsername().equals("item_groups")) {
                friends.add(user);
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_friends);
        listView.setAdapter(new PickAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.text_right:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        if (chosen.isEmpty()) {
            ToastUtils.showToast("请选择好友");
            return;
        }
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showToast("网络错误");
            return;
        }
        JSONObject members = new JSONObject();
        if (!addMode) {
            members.put(po.getId(), po.getPhone());
        }
        for (User user : chosen) {
            members.put(user.getRegion(), user.getUsername());
        }
        JsonResponseHandler handler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showToast(response.getMessage());
                if (response.getCode() == 0) {
                    refreshGroups();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showToast("网络错误");
            }
        };
        LodingDialog.getInstance().startLoding(this);
        if (addMode) {
            Api.batchAddGroupList(members.toJSONString(), getIntent().getStringExtra("hGroupId"),
                    getIntent().getStringExtra("wGroupId"), handler, this);
        } else {
            Api.creatGroup(members.toJSONString(), handler, this);
        }
    }

    /** Stores the fresh group list (as the other group screens do) and closes. */
    private void refreshGroups() {
        Api.getMyGroupList(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                if (response.getCode() == 0 || response.getCode() == -2) {
                    LoginManager.getInstance().setGroupList(CreatChatRoomActivity.this, response.getData());
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                finish();
            }
        }, this);
    }

    /** The contacts, each with a check box; a tap toggles it. */
    private class PickAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public User getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CreatChatRoomActivity.this).inflate(R.layout.item_create_chatroom, parent, false);
            }
            final User user = getItem(position);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
            checkBox.setChecked(chosen.contains(user));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getNick());
            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(CreatChatRoomActivity.this).load(user.getAvatar()).placeholder(R.mipmap.default_h).into(avatar);
            } else {
                avatar.setImageResource(R.mipmap.default_h);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chosen.remove(user)) {
                        chosen.add(user);
                    }
                    checkBox.setChecked(chosen.contains(user));
                }
            });
            return convertView;
        }
    }
}
