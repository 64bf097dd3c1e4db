package com.belvaren.tts.chat.fx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddCommonLanguageActivity;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.ui.BonusActivity;
import com.belvaren.tts.ui.BonusChatActivity;
import com.belvaren.tts.ui.BonusDetailsActivity;
import com.belvaren.tts.ui.BonusGroupDetailsActivity;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * A one-to-one chat (extras userId = the friend's chat id, userNick, userAvatar, is_doc, doctor_id)
 * or a group chat (chatType 2, groupId = the chat group id, groupName, gId = the server group id,
 * hGroupId_temp, ewmImage, is_doctor, groupType, admin): lists the conversation's messages and sends
 * text. A contact card opens that user's profile and a shared lecture (CHAIR) its page; a group chat
 * opens its settings, and closes when the user has left the group there. Red packets are sent from
 * the packet button and opened from their message; the phrases button puts the chosen common
 * phrases into the input.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private static final int REQUEST_SETTING = 1;
    private static final int REQUEST_LANGUAGE = 2;
    /** ChatRoomSettingActivity's result after the user left or dismissed the group. */
    private static final int RESULT_LEFT_GROUP = 100;

    private static Activity activityInstance;

    private int chatType;
    private String toChatUsername;
    private EMConversation conversation;
    private PersonInfo po;

    private ListView listView;
    private EditText et_sendmessage;
    private MessageAdapter adapter;

    /** The open chat screen, or null. */
    public static Activity activity() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        po = resolver.queryInfo(LoginManager.getInstance().getUserID(this));

        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        TextView center_text = (TextView) findViewById(R.id.center_text);
        if (chatType == CHATTYPE_GROUP) {
            toChatUsername = getIntent().getStringExtra("groupId");
            center_text.setText(getIntent().getStringExtra("groupName"));
            ImageView img_right = (ImageView) findViewById(R.id.img_right);
            img_right.setImageResource(R.mipmap.default_h);
            img_right.setVisibility(View.VISIBLE);
            findViewById(R.id.region_right).setOnClickListener(this);
        } else {
            toChatUsername = getIntent().getStringExtra("userId");
            center_text.setText(getIntent().getStringExtra("userNick"));
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        findViewById(R.id.region_left).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.chat_list);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        Button btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
        findViewById(R.id.btn_bonus).setOnClickListener(this);
        findViewById(R.id.btn_language).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("RED_PACKET".equals(adapter.getItem(position).getStringAttribute("mType", ""))) {
                    openBonus(adapter.getItem(position));
                } else {
                    openMessage(adapter.getItem(position));
                }
            }
        });
    }

    /**
     * A contact card (mType CARD) opens the profile of the user it names (a user's, else a
     * hospital's); a shared lecture or mall page (CHAIR) opens its address.
     */
    private void openMessage(EMMessage message) {
        String mType = message.getStringAttribute("mType", "");
        if ("CARD".equals(mType)) {
            Intent intent = new Intent(this, "1".equals(message.getStringAttribute("is_doctor", "1"))
                    ? UserInfoActivity.class : HosUserInforActivity.class);
            intent.putExtra("hxid", message.getStringAttribute("phone", ""));
            startActivity(intent);
        } else if ("CHAIR".equals(mType)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("type", "video");
            intent.putExtra("shareurl", message.getStringAttribute("chari_url", ""));
            startActivity(intent);
        }
    }

    /** Group settings, with the extras under the names ChatRoomSettingActivity reads. */
    private void openGroupSetting() {
        Intent intent = new Intent(this, ChatRoomSettingActivity.class);
        intent.putExtra("groupId", toChatUsername);
        intent.putExtra("groupName", getIntent().getStringExtra("groupName"));
        intent.putExtra("gtid", getIntent().getStringExtra("gId"));
        intent.putExtra("gtp", getIntent().getStringExtra("groupType"));
        intent.putExtra("is_doctor", getIntent().getStringExtra("is_doctor"));
        intent.putExtra("ewmI", getIntent().getStringExtra("ewmImage"));
        intent.putExtra("admint", getIntent().getStringExtra("admin"));
        intent.putExtra("hGroupId", getIntent().getStringExtra("hGroupId_temp"));
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_LEFT_GROUP) {
            finish();
        } else if (requestCode == REQUEST_LANGUAGE) {
            // AddCommonLanguageActivity answers 83 with the chosen phrases under "language_text".
            if (resultCode == 83) {
                et_sendmessage.setText(data.getStringExtra("language_text"));
            }
        } else {
            adapter.notifyDataSetChanged();
            if (resultCode == 1212) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                openGroupSetting();
                break;
            case R.id.btn_send:
                String content = et_sendmessage.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    sendText(content);
                }
                break;
            case R.id.btn_bonus:
                // The packet screens send into "phone_groupid" (a group id or a friend's chat id) and answer 1212.
                Intent bonus = new Intent(this, chatType == CHATTYPE_GROUP ? BonusActivity.class : BonusChatActivity.class);
                bonus.putExtra("phone_groupid", toChatUsername);
                startActivityForResult(bonus, 1212);
                break;
            case R.id.btn_language:
                startActivityForResult(new Intent(this, AddCommonLanguageActivity.class), REQUEST_LANGUAGE);
                break;
            default:
                break;
        }
    }

    /** A red packet someone else sent is claimed first if the server allows it (checkBonus, then receiveBonus); then its claims are shown. */
    private void openBonus(final EMMessage message) {
        final String userId = LoginManager.getInstance().getUserID(this);
        final String giveId = message.getStringAttribute("bonus_give_id", "");
        if (message.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
            showBonus(message, true);
            return;
        }
        Api.checkBonus(userId, message.getStringAttribute("bonus_type", ""), giveId, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                if (response.getCode() != 0) {
                    ToastUtils.showToast(response.getMessage());
                    showBonus(message, false);
                    return;
                }
                Api.receiveBonus(userId, giveId, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse response) {
                        if (response.getCode() == 0) {
                            showBonus(message, false);
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                }, ChatActivity.this);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        }, this);
    }

    /** Shows a packet's claims (fortune, an OpenBonusBean): its sender sees a group packet on the group page, anyone else sees their own share. */
    private void showBonus(final EMMessage message, final boolean mine) {
        final String bonusType = message.getStringAttribute("bonus_type", "");
        Api.fortune(message.getStringAttribute("bonus_give_id", ""), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                if (response.getCode() != 0) {
                    ToastUtils.showToast(response.getMessage());
                    return;
                }
                Intent intent;
                if (mine && "0".equals(bonusType)) {
                    intent = new Intent(ChatActivity.this, BonusGroupDetailsActivity.class);
                    intent.putExtra("detail_group_heard", message.getStringAttribute("useravatar", ""));
                } else {
                    intent = new Intent(ChatActivity.this, BonusDetailsActivity.class);
                    intent.putExtra("detail_heard", message.getStringAttribute("useravatar", ""));
                    intent.putExtra("bonus_type", bonusType);
                    // Set for the sender: a one-to-one packet then shows as waiting for the friend to claim it.
                    intent.putExtra("detail_type", mine ? "1" : null);
                }
                intent.putExtra("detail_json", response.getData());
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        }, this);
    }

    /** Sends a text message with the sender's nick and avatar, as the other TXT senders do. */
    private void sendText(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        message.setAttribute("useravatar", po == null ? "" : po.getHeadsmall());
        message.setAttribute("usernick", po == null ? "" : po.getNickname());
        message.setAttribute("mType", "TXT");
        message.setAttribute("is_doctor", "1");
        conversation.addMessage(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        et_sendmessage.setText("");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The text a message shows: its body, or for a lecture (CHAIR) its title and summary. */
    public static String messageText(EMMessage message) {
        String mType = message.getStringAttribute("mType", "TXT");
        if ("CHAIR".equals(mType)) {
            return message.getStringAttribute("chari_title", "") + "\n" + message.getStringAttribute("chari_content", "");
        }
        if ("RED_PACKET".equals(mType)) {
            return message.getStringAttribute("content", "");
        }
        return message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    /** The conversation's messages: mine on the right, the others' on the left with their nick. */
    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages() {
            return conversation.getAllMessages();
        }

        @Override
        public int getCount() {
            return messages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            boolean mine = message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
            ((LinearLayout) convertView).setGravity(mine ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT);
            ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            Glide.with(ChatActivity.this).load(message.getStringAttribute("useravatar", ""))
                    .placeholder(R.mipmap.default_h).into(iv_userhead);
            ((TextView) convertView.findViewById(R.id.tv_usernick)).setText(message.getStringAttribute("usernick", ""));
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(messageText(message));
            return convertView;
        }
    }
}
