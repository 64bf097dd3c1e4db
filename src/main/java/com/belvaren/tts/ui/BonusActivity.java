/*
 * Lets the user hand out a group red packet. The amount field drives a live total label. The send
 * button checks the packet count, asks the server through Api.divideBonus to split the amount, and
 * then posts a chat text message carrying the returned packet data to the group named by the
 * phone_groupid extra. onCreate binds the views before initData and initEvent use them. The sender
 * profile loaded in initData supplies the nickname and avatar placed on the message, and a
 * successful send returns result code 1212 to the caller before closing.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.BonusBeanAll;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class BonusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Group id taken from the launching intent; it is used both as the conversation key and as the
     * message receipt.
     */
    private String phone_groupid;
    /**
     * Profile of the logged-in user, read through InfoResolver by user id; its nickname and avatar
     * are copied into the outgoing message.
     */
    private PersonInfo po;
    private TextView center_text,bonus_num;
    private Button send_bonus;
    private RelativeLayout region_left, region_right,error_bonus,title_bar;
    private EditText bonus_jine, bonus_liuyan,bonus_num_num;
    private ImageView img_right,img_left;
    /**
     * Note text for the outgoing message, chosen in sendBonusMessage.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bonus_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds the total label from the raw amount text on every edit, so typing 25
                // shows 共25糖币; nothing is parsed here, so any typed text is echoed as is.
                bonus_num.setText("共" + bonus_jine.getText().toString()+"糖币");
            }
        });
        send_bonus.setOnClickListener(this);
        region_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
    }

    private void initData() {
        title_bar.setBackgroundColor(Color.parseColor("#eb5555"));
        phone_groupid = getIntent().getStringExtra("phone_groupid");
        po = InfoResolver.getInstance(BonusActivity.this).queryInfo(LoginManager.getInstance().getUserID(BonusActivity.this));
        center_text.setText("发红包");
        center_text.setTextColor(Color.parseColor("#ffffff"));
        img_right.setImageResource(R.mipmap.bonus_help);
        img_left.setImageResource(R.mipmap.back_icon);
        region_left.setBackgroundColor(Color.parseColor("#eb5555"));
        region_right.setBackgroundColor(Color.parseColor("#eb5555"));
    }

    private void initView() {
        bonus_jine = (EditText) findViewById(R.id.bonus_jine);
        bonus_liuyan = (EditText) findViewById(R.id.bonus_liuyan);
        bonus_num_num = (EditText) findViewById(R.id.bonus_num_num);
        bonus_num = (TextView) findViewById(R.id.bonus_num);
        center_text = (TextView) findViewById(R.id.center_text);
        send_bonus = (Button) findViewById(R.id.send_bonus);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        error_bonus = (RelativeLayout) findViewById(R.id.error_bonus);
        img_right = (ImageView) findViewById(R.id.img_right);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        img_left = (ImageView) findViewById(R.id.img_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_bonus:
                // Only the count is checked. An empty count toasts and stops, and a count above 50
                // reveals the error panel instead of sending, so 50 sends and 51 does not. The
                // amount is not checked on this path.
                if (TextUtils.isEmpty(bonus_num_num.getText().toString())){
                    ToastUtils.showToast("红包的数量不能为空");
                }else if (Integer.parseInt(bonus_num_num.getText().toString())>50){
                    error_bonus.setVisibility(View.VISIBLE);
                }else {
                    sendBonus();
                }
                break;
            case R.id.region_left:
                // The back area closes the screen without setting a result.
                finish();
                break;
            case R.id.img_right :
                // The help icon opens BonusAboutActivity, passing false through to
                // ActivityUtils.jumpTo.
                ActivityUtils.jumpTo(BonusActivity.this,
                        BonusAboutActivity.class, false);
                break;
        }
    }

    private void sendBonus() {
        // Connectivity is checked first so that no request or loading dialog starts while offline;
        // the offline branch only shows a toast.
        boolean net = NetWorkUtils.isConnected(BonusActivity.this);
        if (net) {
            LodingDialog.getInstance().startLoding(BonusActivity.this);
            // Sends the amount and count text exactly as typed, the current user id and the flag
            // "0"; BonusChatActivity sends "1" in that last position.
            Api.divideBonus(bonus_jine.getText().toString(),
                    bonus_num_num.getText().toString(), LoginManager.getInstance().getUserID(BonusActivity.this), "0", new JsonResponseHandler() {
                        @Override
                        public void onFailure(int i, String s) {
                            // Every callback path stops the loading dialog started above,
                            // including this failure path.
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast("网络异常");
                        }

                        @Override
                        public void onSuccess(int i, ApiResponse apiResponse) {
                            // Only code 0 counts as success. Its data string is parsed into
                            // BonusBeanAll and handed to sendBonusMessage. Any other code shows
                            // the server's message and leaves the screen open for another try.
                            if (apiResponse.getCode() == 0) {
                                String data = apiResponse.getData();
                                BonusBeanAll bonus = JSON.parseObject(data, BonusBeanAll.class);
                                LodingDialog.getInstance().stopLoding();
                                sendBonusMessage(bonus);
                            } else {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast(apiResponse.getMessage());
                            }
                        }
                    }, BonusActivity.this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    private void sendBonusMessage(BonusBeanAll bonus) {
        //群是phone_groupid
        if (TextUtils.isEmpty(bonus_liuyan.getText().toString())) {
            // An empty note falls back to a fixed greeting; otherwise the note is used verbatim.
            text = "抢糖币, 换商品!";
        } else {
            text = bonus_liuyan.getText().toString();
        }
        // Conversation for the group id; the message is added to it locally before it is sent.
        EMConversation conversation = EMChatManager.getInstance().getConversation(phone_groupid);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // Marked as a group chat to match the group id used as the receipt.
        message.setChatType(EMMessage.ChatType.GroupChat);
        TextMessageBody txtBody = new TextMessageBody(po.getNickname() + "的红包");
        // 设置消息body
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(phone_groupid);
        // These custom attributes carry the sender avatar and nickname, the note, the RED_PACKET
        // type tag, and the packet id and type taken from the bounty object in the server
        // response.
        message.setAttribute("useravatar", po.getHeadsmall());
        message.setAttribute("usernick", po.getNickname());
        message.setAttribute("content", text);
        message.setAttribute("is_doctor", "1");
        message.setAttribute("mType", "RED_PACKET");
        message.setAttribute("bonus_give_id", bonus.getBounty().getReceive());
        message.setAttribute("bonus_type",bonus.getBounty().getType());
        conversation.addMessage(message);
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // The SDK callback hops onto the UI thread before touching the activity. Only
                // success sets result 1212, so the caller can tell a posted packet from one that
                // failed or was cancelled.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent();
                        setResult(1212, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // Copied into a final local so that the anonymous Runnable can read it.
                final String reason = error;
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showToast("红包消息发送失败: " + reason);
                        // The screen also closes on failure, after the error toast is shown.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
