/*
 * Screen for joining one group chat, whose id arrives as the "qun_id" intent extra. On create it
 * reads the signed-in user's record from the local provider and fetches the group, then shows up
 * to four images, the name and a member count taken from the number of image URLs. A tap on the
 * button posts the user's id and phone to the group. On success it closes the screen and fetches
 * the user's group list again, storing it through LoginManager. The back region only closes the
 * screen, and every network call shows a shared loading dialog that each outcome closes.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GroupDataBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AddChatRoomActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout region_left;
    private ImageView chatroom_img1,chatroom_img2,chatroom_img3,chatroom_img4;
    private TextView chatroom_name,chatroom_num;
    private Button chatroom_bu;
    /**
     * Group id from the intent, kept so a later tap can repeat the fetch.
     */
    private String qun_id;
    /**
     * Null until a fetch returns code 0; addGroupList checks it before joining.
     */
    private GroupDataBean groupdata;
    private PersonInfo po;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chatroom);
        // Views must be bound before initData, since the fetch response writes into them;
        // listeners are attached last.
        initView();
        initData();
        initLinener();
    }
    private void initView(){
        region_left=(RelativeLayout)findViewById(R.id.region_left);
        chatroom_img1=(ImageView) findViewById(R.id.chatroom_img1);
        chatroom_img2=(ImageView) findViewById(R.id.chatroom_img2);
        chatroom_img3=(ImageView) findViewById(R.id.chatroom_img3);
        chatroom_img4=(ImageView) findViewById(R.id.chatroom_img4);
        chatroom_name=(TextView) findViewById(R.id.chatroom_name);
        chatroom_num=(TextView)findViewById(R.id.chatroom_num);
        chatroom_bu=(Button) findViewById(R.id.chatroom_bu);
    }

    private void initData(){
        qun_id=getIntent().getStringExtra("qun_id");
        // The user record is looked up by the logged-in user id; addGroupList later reads its id
        // and phone.
        po=InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        getGroupData(qun_id);
    }
    /**
     * 获取群信息
     * @param qun_id
     */
    private void getGroupData(final String qun_id){
        // Offline, only a toast is shown and groupdata stays null, so a tap on chatroom_bu then
        // asks for the group again instead of joining.
        if(NetWorkUtils.isConnected(this)){
            // The dialog is a shared singleton, and the failure path and both success branches
            // stop it.
            LodingDialog.getInstance().startLoding(this);
            Api.getGroupData(qun_id, new JsonResponseHandler() {
                // On a failed request the loading dialog is closed and the error is shown.
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                      // Only code 0 fills the screen and sets groupdata; any other code shows the
                      // server message and leaves groupdata unchanged.
                      if(apiResponse.getCode()==0){
                          LodingDialog.getInstance().stopLoding();
                          groupdata= JSON.parseObject(apiResponse.getData(),GroupDataBean.class);
                          // The image field holds URLs separated by semicolons. For example, three
                          // URLs fill the first three views and show 共3人, while six URLs fill only
                          // four views but show 共6人.
                          String[] imgs=groupdata.getImg().split(";");
                          if(imgs.length==1){
                              Glide.with(AddChatRoomActivity.this).load(imgs[0]).into(chatroom_img1);
                          }else if(imgs.length==2){
                              Glide.with(AddChatRoomActivity.this).load(imgs[0]).into(chatroom_img1);
                              Glide.with(AddChatRoomActivity.this).load(imgs[1]).into(chatroom_img2);
                          }else if(imgs.length==3){
                              Glide.with(AddChatRoomActivity.this).load(imgs[0]).into(chatroom_img1);
                              Glide.with(AddChatRoomActivity.this).load(imgs[1]).into(chatroom_img2);
                              Glide.with(AddChatRoomActivity.this).load(imgs[2]).into(chatroom_img3);
                          }else if(imgs.length>=4){
                              Glide.with(AddChatRoomActivity.this).load(imgs[0]).into(chatroom_img1);
                              Glide.with(AddChatRoomActivity.this).load(imgs[1]).into(chatroom_img2);
                              Glide.with(AddChatRoomActivity.this).load(imgs[2]).into(chatroom_img3);
                              Glide.with(AddChatRoomActivity.this).load(imgs[3]).into(chatroom_img4);
                          }
                          chatroom_name.setText(groupdata.getGroup_name());
                          chatroom_num.setText("共"+imgs.length+"人");
                      }else{
                          ToastUtils.showToast(apiResponse.getMessage());
                          LodingDialog.getInstance().stopLoding();
                     }
                }
            },this);
        }else{
            ToastUtils.showToast("网络错误");
        }
    }
    private void initLinener(){
        region_left.setOnClickListener(this);
        chatroom_bu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chatroom_bu:
                   addGroupList();
                break;
            case R.id.region_left:
                 finish();
                break;
        }
    }
    private void addGroupList(){
        if(groupdata==null){
            getGroupData(qun_id);
            return;
        }
        // The body has one entry, keyed by the user's id, with the user's phone as its value; it
        // is sent as a JSON string.
        JSONObject obj=new JSONObject();
        try {
            obj.put(po.getId(),po.getPhone());

        } catch (JSONException e) {
            // A put failure is only logged, and the request still goes out with whatever the
            // object holds.
            e.printStackTrace();
        }
        LodingDialog.getInstance().startLoding(this);
        // Needs po to be loaded, or this throws.
        Api.batchAddGroupList(obj.toString(), groupdata.getHuanxin_id(), groupdata.getId(), new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                LodingDialog.getInstance().stopLoding();
                ToastUtils.showToast(error_msg);
            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    LodingDialog.getInstance().stopLoding();
                    // The screen closes before the group list is fetched again; that fetch's
                    // success path calls finish as well.
                    finish();
                    ToastUtils.showToast(apiResponse.getMessage());
                    getGroupList(LoginManager.getInstance().getUserID(AddChatRoomActivity.this));
                } else {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }
        },this);
    }
    /**
     * Fetches the user's group list again. Codes 0 and -2 both store the returned data, while
     * other codes and failures are ignored.
     */
    private void getGroupList(String id) {
        Api.getMyGroupList(id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int code, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    LoginManager.getInstance().setGroupList(AddChatRoomActivity.this, apiResponse.getData());
                    finish();
                } else if (apiResponse.getCode() == -2) {
                    LoginManager.getInstance().setGroupList(AddChatRoomActivity.this, apiResponse.getData());
                    finish();
                }
            }

        }, this);
    }
}
