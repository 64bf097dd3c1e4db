/*
 * Lists the user's chat groups under a fixed header row and opens a group chat on tap. Rows always
 * come from the JSON cached by LoginManager: onCreate asks the server for the list, but the reply
 * only overwrites that cache, while getGroupList reparses the cache and binds a new adapter in
 * onCreate and on every onResume. A fresh server reply therefore shows up on the next resume, not
 * at once. The static instance points at the live screen between onCreate and onDestroy.
 */
package com.belvaren.tts.chat.fx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyGroupListBean;
import com.belvaren.tts.chat.others.ChatRoomAdapter;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.ActivityUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

@SuppressLint("InflateParams")
public class ChatRoomActivity extends BaseActivity {

    private List<MyGroupListBean> groupListBeen;
    private ChatRoomAdapter groupAdapter;
    private ListView groupListView;
    private String groupLists;
    /**
     * Static handle to the live screen, set in onCreate and null after onDestroy.
     */
    public static ChatRoomActivity instance;
    TextView tv_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychatroom);
        instance = this;
        groupListView = (ListView) findViewById(R.id.groupListView);

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_mychatroom_header, null);
        // The header takes position 0, shifting every group row down by one.
        groupListView.addHeaderView(headerView);

        groupLists = LoginManager.getInstance().getGroupList(this);
        // getGroupList reparses the same cache right after and replaces this list.
        groupListBeen = JSON.parseArray(groupLists, MyGroupListBean.class);

        getGroupLists(LoginManager.getInstance().getUserID(this));//先请求，后面回来调用自己的方法
        getGroupList();

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置0是列表头
                if (position < 1) {
                    return;
                }

                // position - 1 maps the list row back to the bean index; row 1 is
                // groupListBeen.get(0).
                String gId = groupListBeen.get(position - 1).getId();//这是我自己取的id
                String hGroupId = groupListBeen.get(position - 1).getHuanxin_id();
                String ewmImage = groupListBeen.get(position - 1).getQrcode();
                String admin = groupListBeen.get(position - 1).getAdmin();
                String groupName = groupListBeen.get(position - 1).getGroup_name();

                Intent intent = new Intent(ChatRoomActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("gId",gId);
                intent.putExtra("ewmImage", ewmImage);
                intent.putExtra("hGroupId_temp", hGroupId);
                intent.putExtra("is_doctor", groupListBeen.get(position - 1).getIs_doctor());
                // The nearby group is recognised by the stored qunid; it then gets the stored
                // groupid as chat group id, a fixed title and groupType nearbyGroup, instead of
                // the list's huanxin id and name.
                if (gId.equals(LoginManager.getInstance().getString(ChatRoomActivity.this, "qunid"))) {
                    intent.putExtra("groupId", LoginManager.getInstance().getString(ChatRoomActivity.this, "groupid"));
                    intent.putExtra("groupName", "附近的糖友圈");
                    intent.putExtra("groupType", "nearbyGroup");
                    intent.putExtra("admin", admin);
                } else {
                    intent.putExtra("groupName", groupName);
                    intent.putExtra("groupId", hGroupId);
                    intent.putExtra("admin", admin);
                }
                startActivity(intent);

            }
        });

        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);//添加聊天室
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(ChatRoomActivity.this, CreatChatRoomActivity.class, false);
            }
        });
    }

    /**
     * 用于获取返回的json
     */
    private void getGroupLists(String user_id) {
        Api.getMyGroupList(user_id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                // Codes 0 and -2 both overwrite the cache with the returned data; any other code,
                // or a failure, keeps the old cache.
                if (response.getCode() == 0) {
                    LoginManager.getInstance().setGroupList(ChatRoomActivity.this, response.getData());//请求得到数据且存储到本地
                } else if (response.getCode() == -2) {
                    LoginManager.getInstance().setGroupList(ChatRoomActivity.this, response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        }, this);
    }

    /**
     * 获取返回的list集合并加载到适配器
     */
    private void getGroupList() {
        groupLists = LoginManager.getInstance().getGroupList(ChatRoomActivity.this);//读取本地存储的群列表
        groupListBeen = JSON.parseArray(groupLists, MyGroupListBean.class);
        // A new adapter is built on every call, so the list shows exactly the current cache
        // contents.
        groupAdapter = new ChatRoomAdapter(ChatRoomActivity.this, groupListBeen);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从新获取
        getGroupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Takes a View so it matches the signature Android uses for layout onClick handlers; it just
     * closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
