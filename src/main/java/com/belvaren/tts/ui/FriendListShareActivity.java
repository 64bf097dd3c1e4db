/*
 * Lets the user pick a chat contact and then do one of three things: send them shared content,
 * send them a contact card, or hand the chosen contact back to the calling screen. Intent extras
 * choose the mode. A non-empty share_friend means share mode, where share_type "1" to "5" picks
 * the payload. Otherwise a non-empty user_card means card mode, and with neither the contact is
 * returned as an activity result. Contacts are copied from the application's cached contact map,
 * two placeholder entries are dropped, and the rest are sorted by header letter. Tapping a row
 * opens a reusable confirm dialog. Confirming builds an EMChatManager text message with custom
 * attributes, and once the send reports back the screen shows a toast and closes.
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.adapter.FriendListAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.widget.Sidebar;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendListShareActivity extends BaseActivity implements View.OnClickListener {
    private Sidebar sidebar_f;
    private ListView friend_list_v;
    private TextView floating_header_f;
    /**
     * Filtered, sorted copy of the cached contacts. The adapter is built on this same list, so a
     * clicked row position indexes it directly.
     */
    private List<User> contactList;
    private FriendListAdapter adapter;
    /**
     * Only "1" to "5" are handled. With an empty or other value the share dialog shows no preview
     * and its confirm button sends nothing.
     */
    private String share_type;
    /**
     * One dialog instance is reused for every row click; each click swaps in a freshly inflated
     * content view.
     */
    private Dialog dialog3;
    private Animation sji_show;
    /**
     * Only checked for emptiness; a non-empty value selects share mode in the row click handler.
     */
    private String share_friend;
    private String share_content;
    private String share_img;
    private String share_url;
    private TextView center_text;
    private RelativeLayout region_left;
    private PersonInfo po;
    private String user_name;
    private String user_heard;
    private String user_card;
    private String is_doctor;
    private String user_phone;
    private String user_account;
    /**
     * Text body of the outgoing share message. The row click sets it per share_type before the
     * confirm handler passes it to shareFriend, so the "讲座" default only survives when no branch
     * runs.
     */
    private String messageType = "讲座";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_share_activity);
        initView();
        // initData reads the views found by initView, so these calls must stay in this order.
        initData();
        initEvent();
    }

    private void initView() {
        sidebar_f = (Sidebar) findViewById(R.id.sidebar_f);
        friend_list_v = (ListView) findViewById(R.id.friend_list_v);
        floating_header_f = (TextView) findViewById(R.id.floating_header_f);
        center_text = (TextView) findViewById(R.id.center_text);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
    }

    private void initData() {
        center_text.setText("选择好友");
        share_friend = getIntent().getStringExtra("share_friend");
        share_content = getIntent().getStringExtra("share_content");
        share_img = getIntent().getStringExtra("share_img");
        share_url = getIntent().getStringExtra("share_url");
        share_type = getIntent().getStringExtra("share_type");
        user_name = getIntent().getStringExtra("user_name");
        user_heard = getIntent().getStringExtra("user_heard");
        user_account = getIntent().getStringExtra("user_account");
        user_phone = getIntent().getStringExtra("user_phone");
        user_card = getIntent().getStringExtra("user_card");
        is_doctor = getIntent().getStringExtra("is_doctor");
        dialog3 = new Dialog(this, R.style.loading_dialog);
        // Profile of the logged-in user, read once from the local provider. Its nickname and small
        // avatar are attached to every outgoing message, and type "1" uses the nickname in the
        // preview text.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        sji_show = AnimationUtils.loadAnimation(this,
                R.anim.anim_dialog_show);
        contactList = new ArrayList<User>();
        // Must fill contactList before the adapter is created, because the adapter receives the
        // same list reference.
        getContactList();
        sidebar_f.setListView(friend_list_v);
        adapter = new FriendListAdapter(this, R.layout.item_contact_list, contactList);
        friend_list_v.setAdapter(adapter);
        friend_list_v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new view per click means the listeners below capture this row's final position
                // and not an earlier one.
                View dialog_view = LayoutInflater.from(FriendListShareActivity.this).inflate(R.layout.dialog_ktbiji_view, null);
                dialog3.show();
                dialog_view.startAnimation(sji_show);
                // Window attributes are adjusted after show(), then the inflated view replaces the
                // dialog's content so it is centred and full width.
                WindowManager.LayoutParams param = dialog3.getWindow().getAttributes();
                param.gravity = Gravity.CENTER;
                param.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog3.getWindow().setAttributes(param);
                dialog3.getWindow().setContentView(dialog_view);
                EditText edit_video = (EditText) dialog_view.findViewById(R.id.edit_video);
                TextView text_video = (TextView) dialog_view.findViewById(R.id.text_video);
                TextView tv_quxiao_zj = (TextView) dialog_view.findViewById(R.id.tv_quxiao_zj);
                TextView text_share_jz = (TextView) dialog_view.findViewById(R.id.text_share_jz);
                TextView zj_name = (TextView) dialog_view.findViewById(R.id.zj_name);
                View edit_view_x = dialog_view.findViewById(R.id.edit_view_x);
                ImageView image_video = (ImageView) dialog_view.findViewById(R.id.image_video);
                // Share mode. The note field and its divider are hidden because only a preview and
                // confirm/cancel are needed.
                if (!TextUtils.isEmpty(share_friend)) {
                    edit_video.setVisibility(View.GONE);
                    edit_view_x.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(share_type)) {
                        if (share_type.equals("1")) {
                            // Type "1" previews the user's own data titled with their nickname, so
                            // the later message body reads as that same title.
                            text_video.setText(po.getNickname() + "的血糖数据");
                            messageType = po.getNickname() + "的血糖数据";
                            zj_name.setText("血糖数据");
                            Glide.with(FriendListShareActivity.this).load("http://images.example/data/logo_appname.jpg").into(image_video);
                        } else if (share_type.equals("2")) {
                            messageType = "讲座";
                            text_video.setText(share_content);
                            if (!TextUtils.isEmpty(share_img)) {
                                Glide.with(FriendListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
                            }
                        } else if (share_type.equals("3")) {
                            text_video.setText(share_content);
                            // The circle-post title uses a separate "nickname" extra, not the
                            // logged-in user's profile.
                            messageType = getIntent().getStringExtra("nickname") + "的糖圈";
                            if (!TextUtils.isEmpty(share_img)) {
                                Glide.with(FriendListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
                            }
                        } else if (share_type.equals("4")) {
                            text_video.setText(share_content);
                            messageType = "[天使商城]";
                            if (!TextUtils.isEmpty(share_img)) {
                                Glide.with(FriendListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
                            }
                        } else if (share_type.equals("5")) {
                            text_video.setText(share_content);
                            messageType = "[天使商城-团购]";
                            if (!TextUtils.isEmpty(share_img)) {
                                Glide.with(FriendListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
                            }
                        }
                    }
                    tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog3.dismiss();
                        }
                    });
                    text_share_jz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(share_type)) {
                                if (share_type.equals("1")) {
                                    LodingDialog.getInstance().startLoding(FriendListShareActivity.this);
                                    // Type "1" must first fetch the data from the server. The
                                    // response data becomes the message's "data" attribute, so
                                    // nothing is sent until this call succeeds.
                                    Api.getAllShuJu(LoginManager.getInstance().getUserID(FriendListShareActivity.this), new JsonResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            LodingDialog.getInstance().stopLoding();
                                            ToastUtils.showToast("分享失败");
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, ApiResponse response) {
                                            // Code 0 sends and closes the dialog, and -2 shows the
                                            // no-data toast.
                                            if (response.getCode() == 0) {
                                                LodingDialog.getInstance().stopLoding();
                                                // position was captured as final when the row was
                                                // clicked, so the recipient is the contact that was
                                                // tapped.
                                                shareFriend(response.getData(), messageType, contactList.get(position).getUsername(), LoginManager.getInstance().getUserID(FriendListShareActivity.this));
                                                dialog3.dismiss();
                                            } else if (response.getCode() == -2) {
                                                LodingDialog.getInstance().stopLoding();
                                                ToastUtils.showToast("暂无血糖数据");
                                            }
                                        }
                                    }, FriendListShareActivity.this);
                                } else if (share_type.equals("2")) {
                                    // Types "2" to "5" send at once with empty data; their
                                    // attributes come from the intent extras held in fields.
                                    dialog3.dismiss();
                                    shareFriend("", messageType, contactList.get(position).getUsername(), LoginManager.getInstance().getUserID(FriendListShareActivity.this));
                                } else if (share_type.equals("3")) {
                                    dialog3.dismiss();
                                    shareFriend("", messageType, contactList.get(position).getUsername(), LoginManager.getInstance().getUserID(FriendListShareActivity.this));
                                } else if (share_type.equals("4")) {
                                    dialog3.dismiss();
                                    shareFriend("", messageType, contactList.get(position).getUsername(), LoginManager.getInstance().getUserID(FriendListShareActivity.this));
                                } else if (share_type.equals("5")) {
                                    dialog3.dismiss();
                                    shareFriend("", messageType, contactList.get(position).getUsername(), LoginManager.getInstance().getUserID(FriendListShareActivity.this));
                                }
                            }
                        }
                    });
                } else {
                    // Card or pick mode: the dialog shows the chosen contact's nick and avatar
                    // with a "send to" caption.
                    if (!TextUtils.isEmpty(user_card)) {
                        text_video.setText(contactList.get(position).getNick());
                        zj_name.setText("发送给");
                        text_share_jz.setText("发送");
                    } else {
                        text_video.setText(contactList.get(position).getNick());
                        zj_name.setText("发送给");
                        text_share_jz.setText("发送");
                    }
                    edit_video.setVisibility(View.GONE);
                    edit_view_x.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(contactList.get(position).getAvatar())) {
                        Glide.with(FriendListShareActivity.this).load(contactList.get(position).getAvatar()).into(image_video);
                    }
                    if (!TextUtils.isEmpty(user_card)) {
                        tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        text_share_jz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog3.dismiss();
                                // The recipient is the contact's username, and the card details
                                // come from the intent extras read in initData.
                                sendCard(contactList.get(position).getUsername(), user_name, user_heard, user_account, user_phone);
                            }
                        });
                    } else {
                        tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        text_share_jz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                                Intent in = new Intent();
                                // The contact is returned under the f_ keys; f_account carries the
                                // contact's fxid.
                                in.putExtra("f_phone", contactList.get(position).getUsername());
                                in.putExtra("f_account", contactList.get(position).getFxid());
                                in.putExtra("f_nick", contactList.get(position).getNick());
                                in.putExtra("f_heard", contactList.get(position).getAvatar());
                                // Result code 111 marks a picked contact. The caller reads the
                                // f_phone, f_account, f_nick and f_heard extras.
                                setResult(111, in);
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
        }
    }

    /**
     * Sends a card-typed text message to the given username. The body names the card owner, and
     * the attributes carry that owner's name, avatar, account and phone plus the sender's avatar
     * and nickname. The screen closes whether the send succeeds or fails.
     */
    private void sendCard(String to, String user_name, String user_heard, String user_account, String user_phone) {
        //创建会话对象
        EMConversation conversation = EMChatManager.getInstance().getConversation(to);
        //创建消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(user_name + "的名片");
        message.addBody(txtBody);
        message.setReceipt(to);
        message.setAttribute("name", user_name);
        message.setAttribute("heard", user_heard);
        message.setAttribute("useravatar", po.getHeadsmall());
        message.setAttribute("usernick", po.getNickname());
        // mType is the attribute that tells the receiving side this text message is a card.
        message.setAttribute("mType", "CARD");
        message.setAttribute("account", user_account);
        message.setAttribute("is_doctor", "1");
        message.setAttribute("doctor_id", "");
        message.setAttribute("phone", user_phone);
        // The message is added to the local conversation before sending so it shows in chat
        // history right away.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                // runOnUiThread keeps the toast and finish() on the main thread whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("发送成功");
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("发送失败");
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    /**
     * Sends a share message whose body is messageType and whose attributes depend on share_type.
     * Type "1" carries the fetched data and user id under mType GLYEMIC. Types "2" to "5" all use
     * mType CHAIR with the chari_ keys and differ only in title.
     */
    private void shareFriend(String data, final String messageType, String to, String id) {
        //创建会话对象
        EMConversation conversation = EMChatManager.getInstance().getConversation(to);
        //创建消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(messageType);
        message.addBody(txtBody);
        message.setReceipt(to);
        message.setAttribute("useravatar", po.getHeadsmall());
        message.setAttribute("usernick", po.getNickname());
        if (!TextUtils.isEmpty(share_type)) {
            if (share_type.equals("1")) {
                message.setAttribute("mType", "GLYEMIC");
                message.setAttribute("user_id", id);
                message.setAttribute("data", data);
            } else if (share_type.equals("2")) {
                message.setAttribute("mType", "CHAIR");
                // For type "2" the title and content are both share_content.
                message.setAttribute("chari_title", share_content);
                message.setAttribute("chari_content", share_content);
                message.setAttribute("chari_image", share_img);
                message.setAttribute("chari_url", share_url);
            } else if (share_type.equals("3")) {
                message.setAttribute("mType", "CHAIR");
                message.setAttribute("chari_title", getIntent().getStringExtra("nickname") + "的糖圈");
                message.setAttribute("chari_content", share_content);
                message.setAttribute("chari_image", share_img);
                message.setAttribute("chari_url", share_url);
            } else if (share_type.equals("4")) {
                message.setAttribute("mType", "CHAIR");
                message.setAttribute("chari_title", "[天使商城]");
                message.setAttribute("chari_content", share_content);
                message.setAttribute("chari_image", share_img);
                message.setAttribute("chari_url", share_url);
            } else if (share_type.equals("5")) {
                message.setAttribute("mType", "CHAIR");
                message.setAttribute("chari_title", "[天使商城-团购]");
                message.setAttribute("chari_content", share_content);
                message.setAttribute("chari_image", share_img);
                message.setAttribute("chari_url", share_url);
            }
        }
        // Added locally before sending, as in sendCard, so the share appears in the conversation
        // immediately.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("分享成功");
                        // On success a broadcast with this action is sent before closing, so any
                        // registered receiver can react to the new message.
                        Intent intent = new Intent("notifeMessage.broadcast.action");
                        sendBroadcast(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("分享失败");
                        // Failure also finishes the screen, so the user leaves the picker either
                        // way.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

        });
    }

    /**
     * Copies contacts from the application cache into contactList and sorts them. It must run
     * before the adapter is built.
     */
    private void getContactList() {
        for (User user : TTSApplication.getInstance().getContactList().values()) {
            // Drops the two placeholder usernames the cache holds for the new-friends and groups
            // rows.
            if (!user.getUsername().equals("item_new_friends") & !user.getUsername().equals("item_groups"))
                contactList.add(user);
        }
        //排序
        Collections.sort(contactList, new PinyinComparator() {
        });
    }

    @SuppressLint("DefaultLocale")
    public class PinyinComparator implements Comparator<User> {

        @Override
        @SuppressLint("DefaultLocale")
        public int compare(User o1, User o2) {
            int flag = 0;
            String py1 = o1.getHeader();
            String py2 = o2.getHeader();
            // Blank headers sort before non-blank ones. For example, "" against "B" gives -1, and
            // two blanks compare equal.
            if (isEmpty(py1) && isEmpty(py2)) {
                flag = 0;
            } else if (isEmpty(py1)) {
                flag = -1;
            } else if (isEmpty(py2)) {
                flag = 1;
            } else {
                String str1 = "";
                String str2 = "";
                try {
                    // Only the first letter is compared. For example, "bo" and "Ann" become "B"
                    // and "A", giving a positive result, while "Bo" and "Bea" compare as 0.
                    str1 = o1.getHeader().toUpperCase().substring(0, 1);
                    str2 = o2.getHeader().toUpperCase().substring(0, 1);
                } catch (Exception e) {
                    System.out.println("某个str为\" \" 空");
                }
                flag = str1.compareTo(str2);
            }
            return flag;
        }

        private boolean isEmpty(String str) {
            // Whitespace-only headers count as empty because the string is trimmed first.
            return "".equals(str.trim());
        }
    }
}
