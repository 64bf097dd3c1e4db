/*
 * Sends one red packet into a chat. The amount field updates a live total, the send button
 * validates the amount, Api.divideBonus is called with a fixed count of one, and the returned
 * packet data is posted as a chat text message to the id from the phone_groupid extra. The flow
 * mirrors BonusActivity, but there is no count field. Here the amount is capped at 800 rather than
 * the count at 50, the request flag is "1", and no chat type is set on the message. Success
 * returns result code 1212, while failure just closes the screen.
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

public class BonusChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Conversation and receipt id read from the launching intent.
     */
    private String phone_groupid;
    /**
     * Local profile of the logged-in user; it supplies the nickname shown in the message body and
     * the avatar attribute.
     */
    private PersonInfo po;
    private TextView center_text,bonus_num_chat;
    private Button send_bonus_chat;
    private RelativeLayout region_left, region_right, title_bar,error_bonus_chat;
    private EditText bonus_jine_chat, bonus_liuyan_chat;
    private ImageView img_right, img_left;
    /**
     * Note text for the outgoing message, chosen in sendBonusMessage.
     */
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_chat);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bonus_jine_chat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Echoes the amount text into the total label on each edit, so 300 gives 共300糖币.
                // The label is not validated, so it can show text that the send check later
                // rejects.
                bonus_num_chat.setText("共" + bonus_jine_chat.getText().toString()+"糖币");
            }
        });
        send_bonus_chat.setOnClickListener(this);
        region_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
    }

    private void initData() {
        title_bar.setBackgroundColor(Color.parseColor("#eb5555"));
        phone_groupid = getIntent().getStringExtra("phone_groupid");
        po = InfoResolver.getInstance(BonusChatActivity.this).queryInfo(LoginManager.getInstance().getUserID(BonusChatActivity.this));
        center_text.setText("发红包");
        center_text.setTextColor(Color.parseColor("#ffffff"));
        img_right.setImageResource(R.mipmap.bonus_help);
        img_left.setImageResource(R.mipmap.back_icon);
        region_left.setBackgroundColor(Color.parseColor("#eb5555"));
        region_right.setBackgroundColor(Color.parseColor("#eb5555"));
    }

    private void initView() {
        bonus_jine_chat = (EditText) findViewById(R.id.bonus_jine_chat);
        bonus_liuyan_chat = (EditText) findViewById(R.id.bonus_liuyan_chat);
        bonus_num_chat = (TextView) findViewById(R.id.bonus_num_chat);
        center_text = (TextView) findViewById(R.id.center_text);
        send_bonus_chat = (Button) findViewById(R.id.send_bonus_chat);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        error_bonus_chat = (RelativeLayout) findViewById(R.id.error_bonus_chat);
        img_right = (ImageView) findViewById(R.id.img_right);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        img_left = (ImageView) findViewById(R.id.img_left);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_bonus_chat:
                // Amounts above 800 show the error panel. An empty or non-numeric amount shows a
                // toast and sends nothing.
                int amount;
                try {
                    // Parsing here also guards sendBonus, which sends the raw text: values such as
                    // 12.5 or 1,000 fail and are stopped before any request. Zero and negative
                    // whole numbers parse and reach the range check.
                    amount = Integer.parseInt(bonus_jine_chat.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入正确的金额");
                    break;
                }
                // Boundary example: 800 goes on to sendBonus, while 801 only reveals the error
                // panel.
                if (amount>800){
                    error_bonus_chat.setVisibility(View.VISIBLE);
                }else {
                    sendBonus();
                }
                break;
            case R.id.region_left:
                // The back area closes the screen without setting a result.
                finish();
                break;
            case R.id.img_right :
                // Opens the same help screen that BonusActivity uses.
                ActivityUtils.jumpTo(BonusChatActivity.this,
                        BonusAboutActivity.class, false);
                break;
        }
    }

    private void sendBonus() {
        // Connectivity is checked before any dialog or request; offline only shows a toast.
        boolean net = NetWorkUtils.isConnected(BonusChatActivity.this);
        if (net) {
            LodingDialog.getInstance().startLoding(BonusChatActivity.this);
            // The count is fixed at "1" and the trailing flag is "1", where BonusActivity sends
            // its typed count and "0". The amount goes as typed text, which is already known to
            // parse as an int.
            Api.divideBonus(bonus_jine_chat.getText().toString(),"1", LoginManager.getInstance().getUserID(BonusChatActivity.this), "1", new JsonResponseHandler() {
                        @Override
                        public void onFailure(int i, String s) {
                            // Each callback path stops the loading dialog, including this failure
                            // path.
                            LodingDialog.getInstance().stopLoding();
                            ToastUtils.showToast("网络异常");
                        }

                        @Override
                        public void onSuccess(int i, ApiResponse apiResponse) {
                            // Only code 0 is treated as success. Any other code toasts the server
                            // message and keeps the screen open.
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
                    }, BonusChatActivity.this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    private void sendBonusMessage(BonusBeanAll bonus) {
        //群是phone_groupid
        if (TextUtils.isEmpty(bonus_liuyan_chat.getText().toString())) {
            // An empty note falls back to a fixed greeting; otherwise the note is used verbatim.
            text = "抢糖币, 换商品!";
        } else {
            text = bonus_liuyan_chat.getText().toString();
        }
        // The message is added to this local conversation before being sent.
        EMConversation conversation = EMChatManager.getInstance().getConversation(phone_groupid);
        // Unlike BonusActivity, setChatType is not called, so the message keeps the type that
        // createSendMessage gives it.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(po.getNickname() + "的红包");
        // 设置消息body
        message.addBody(txtBody);
        // 设置要发给谁,用户username或者群聊groupid
        message.setReceipt(phone_groupid);
        // Same attribute keys and fixed values as BonusActivity's message.
        message.setAttribute("useravatar", po.getHeadsmall());
        message.setAttribute("usernick", po.getNickname());
        message.setAttribute("content", text);
        message.setAttribute("is_doctor", "1");
        message.setAttribute("mType", "RED_PACKET");
        // Packet id and type are taken from the bounty object of the server response.
        message.setAttribute("bonus_give_id", bonus.getBounty().getReceive());
        message.setAttribute("bonus_type",bonus.getBounty().getType());
        conversation.addMessage(message);
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Success hops onto the UI thread, sets result 1212 for the caller and closes.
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
                // On error the screen closes with no toast and no result, which the caller sees
                // the same way as backing out.
                runOnUiThread(new Runnable() {
                    public void run() {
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
