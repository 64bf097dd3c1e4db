/*
 * Shows another user's profile, identified by the "hxid" extra and fetched from Api.getFriendone.
 * From it the screen offers chat, a friend request, a like toggle, and links to two more screens.
 * onCreate reads the extras, binds views in initView and calls initData. initData keeps the send
 * button and detail icon disabled until the profile arrives, then fills the labels and stores
 * friendId and the card_* fields. The click handlers and addContact read those fields later, so
 * they stay null until that response succeeds. A successful friend request in addContact then
 * calls pushAddFriend.
 */
package com.belvaren.tts.chat.fx;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendInfoOneBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.activity.FXAlertDialog;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.ui.SocialFriendActivity;
import com.belvaren.tts.ui.TangQuanActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 显示用户信息
 */

public class UserInfoActivity extends BaseActivity {
    /**
     * The profile's id. It is the key for the contact-list lookup, the getFriendone request, the
     * self-chat check and the chat intent's userId.
     */
    String hxid1;
    String id;
    /**
     * Set only in initData, and only when the contact list contains hxid1. It decides whether the
     * send button opens a chat or the friend-request dialog.
     */
    boolean is_friend = false;
    private TextView tv_name;
    private TextView dianzan_tv;  //点赞人数
    private TextView tv_tnbtype;
    private TextView tv_angleN;
    private TextView tv_beizhu;
    private TextView tv_sexx;
    private TextView tv_old;
    private TextView tv_dizhi;
    private TextView tv_gexqm;
    private CircleImageView iv_avatar;
    private ImageView iv_detail;
    private ImageView dianzan_im;
    private Button btn_sendmsg;
    private RelativeLayout ktbi_friend;
    private RelativeLayout tq_friend;
    /**
     * Filled only by a successful profile response. praise, the detail pop window and both linked
     * screens send it.
     */
    private String friendId;
    /**
     * Any non-empty value hides the detail icon. initData shows it again when the user is already
     * a contact.
     */
    private String messageType;
    private RelativeLayout tv_dianzan_a;
    /**
     * Created once in initData and reused every time the send button opens the friend-request
     * dialog.
     */
    private Dialog dialog1;
    private Animation dialog_show;
    private PersonInfo po;
    private String heard;
    private String namea;
    private TextView note_data;
    /**
     * The card_* fields hold copies of the profile's nickname, avatar, account and phone for
     * AddPopWindow. card_phone is also the target of the friend request and the push.
     */
    private String card_heard;
    private String card_name;
    private String card_account;
    private String card_phone;
    private String disease_type;
    private String user_id;//账户id


    @SuppressLint("SdCardPath")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        hxid1 = getIntent().getStringExtra("hxid");
        messageType = getIntent().getStringExtra("messageType");
        initView();
        initData();
        // The listener is attached after initData has created dialog1 and dialog_show, which it
        // uses.
        btn_sendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares hxid1 with the "hxid" stored in LocalUserInfo. A match shows a toast
                // and opens neither chat nor dialog.
                if (hxid1.equals(LocalUserInfo.getInstance(getApplicationContext()).getUserInfo("hxid"))) {
                    Toast.makeText(getApplicationContext(), "不能和自己聊天。。", Toast.LENGTH_SHORT).show();
                } else {
                    if (is_friend) {
                        // heard and namea are set by the profile response, and this button is only
                        // enabled once that response succeeds.
                        Intent intent = new Intent();
                        intent.putExtra("userId", hxid1);
                        intent.putExtra("userAvatar", heard);
                        intent.putExtra("userNick", namea);
                        intent.putExtra("is_doc", "1");
                        intent.setClass(UserInfoActivity.this, ChatActivity.class);
                        startActivity(intent);
                        // Closes this profile after starting the chat, so going back from the chat
                        // skips this screen.
                        finish();
                    } else {
                        // Each press inflates a fresh dialog layout, so the text field starts
                        // empty every time.
                        final View wzj = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.add_friend_dialog, null);
                        dialog1.show();
                        wzj.startAnimation(dialog_show);
                        // Window attributes and content are set after show(): the dialog is
                        // centred, full width, with the inflated view as its content.
                        WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog1.getWindow().setAttributes(params);
                        dialog1.getWindow().setContentView(wzj);

                        final EditText et_content_addF = (EditText) wzj.findViewById(R.id.et_content_addF);
                        TextView tv_quxiao_addF = (TextView) wzj.findViewById(R.id.tv_quxiao_addF);
                        TextView tv_sure_addF = (TextView) wzj.findViewById(R.id.tv_sure_addF);

                        tv_quxiao_addF.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        tv_sure_addF.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the trimmed reason; addContact substitutes a
                                        // default text when it is empty.
                                        addContact(et_content_addF.getText().toString().trim());
                                        dialog1.dismiss();
                                    }
                                }
                        );

                    }
                }
            }
        });

    }

    private void initData() {
        if (!TextUtils.isEmpty(messageType)) {
            iv_detail.setVisibility(View.GONE);
        }
        // Both stay disabled until a code-0 profile response enables them. After a failure, a
        // non-zero code or no network, they remain disabled.
        btn_sendmsg.setEnabled(false);
        iv_detail.setEnabled(false);

        // This lookup keys the contact list by hxid1, while addContact looks it up by card_phone.
        if (TTSApplication.getInstance().getContactList().containsKey(hxid1)) {
            is_friend = true;
            iv_detail.setVisibility(View.VISIBLE);
            btn_sendmsg.setText("发消息");
        }
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        dialog1 = new Dialog(this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);

        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            Api.getFriendone(po.getPhone(), hxid1, "1", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {
                        // The loading dialog is stopped in every response path: onFailure, code 0
                        // and any other code.
                        FriendInfoOneBean fs = JSON.parseObject(response.getData(), FriendInfoOneBean.class);
                        LodingDialog.getInstance().stopLoding();
                        heard = fs.getHeadsmall();
                        namea = fs.getNickname();
                        btn_sendmsg.setEnabled(true);
                        iv_detail.setEnabled(true);
                        friendId = fs.getId();
                        card_name = fs.getNickname();
                        card_heard = fs.getHeadsmall();
                        card_account = fs.getAccount();
                        card_phone = fs.getPhone();
                        tv_name.setText(fs.getNickname());
                        disease_type = fs.getDisease_type();
                        // Maps disease-type codes "1" to "5" to labels. Any other value leaves
                        // tv_tnbtype as laid out, while disease_type keeps the raw code for
                        // TangQuanActivity.
                        if (fs.getDisease_type().equals("1")) {
                            tv_tnbtype.setText("糖尿病类型: 1型");
                        } else if (fs.getDisease_type().equals("2")) {
                            tv_tnbtype.setText("糖尿病类型: 2型");
                        } else if (fs.getDisease_type().equals("3")) {
                            tv_tnbtype.setText("糖尿病类型: 妊娠型");
                        } else if (fs.getDisease_type().equals("4")) {
                            tv_tnbtype.setText("糖尿病类型: 特殊型");
                        } else if (fs.getDisease_type().equals("5")) {
                            tv_tnbtype.setText("糖尿病类型: 家属");
                        }
                        // The like count is shown as received; praise later parses this same label
                        // as an int.
                        dianzan_tv.setText(fs.getPraise_num());
                        tv_angleN.setText("天使号: " + fs.getAccount());
                        tv_beizhu.setText(fs.getFriend_nickname());
                        // Maps "1", "2" and "0" to male, female and not filled in; other values
                        // leave the label unchanged.
                        if (fs.getSex().equals("1")) {
                            tv_sexx.setText("男");
                        } else if (fs.getSex().equals("2")) {
                            tv_sexx.setText("女");
                        } else if (fs.getSex().equals("0")) {
                            tv_sexx.setText("未填写");
                        }
                        if (!TextUtils.isEmpty(fs.getBirth())) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");//格式化时间
                            // The birth value is taken as seconds and multiplied by 1000 for the
                            // millisecond timestamp that SimpleDateFormat needs. Only the year is
                            // kept, in the device's time zone.
                            String year = sdf.format(Long.valueOf(Long.valueOf(fs.getBirth()) * 1000));
                            int current_year = Calendar.getInstance().get(Calendar.YEAR);  //当前年份
                            // Age is current year minus birth year, ignoring month and day. A
                            // birthday late in the year therefore counts a full year early: born
                            // in December of year Y, the user shows as one in January of year Y+1.
                            int age = current_year - Integer.parseInt(year);
                            tv_old.setText(String.valueOf(age));
                        }
                        // Province and city names are joined with no separator.
                        tv_dizhi.setText(fs.getProvince_name() + fs.getCity_name());
                        tv_gexqm.setText(fs.getSignature());
                        if (!TextUtils.isEmpty(fs.getHeadsmall())) {
                            Glide.with(UserInfoActivity.this)
                                    .load(fs.getHeadsmall())
                                    .into(iv_avatar);
                        }


                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(response.getMessage());
                    }

                }
            }, this);

        } else {
            ToastUtils.showToast("网络异常");
        }

        // These listeners are attached whatever the network state, but their actions depend on
        // friendId and the card fields from the profile response.
        tv_dianzan_a.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                praise();
            }
        });
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes friendId, hxid1 and the card_* copies, with "0" as the last argument.
                AddPopWindow addPopWindow = new AddPopWindow(UserInfoActivity.this, friendId, hxid1
                        , card_name, card_heard, card_account, card_phone, "0");
                addPopWindow.showPopupWindow(iv_detail);
            }
        });

        ktbi_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SocialFriendActivity with the friend's id, nickname and "0" for the
                // "doctor" extra.
                Intent xt = new Intent(UserInfoActivity.this, SocialFriendActivity.class);
                xt.putExtra("fUid", friendId);
                xt.putExtra("fNick", namea);
                xt.putExtra("doctor", "0");
                startActivity(xt);

            }
        });
        tq_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the friend's id, avatar, nickname and raw disease-type code to
                // TangQuanActivity.
                Intent intent = new Intent(UserInfoActivity.this, TangQuanActivity.class);
                intent.putExtra("uid", friendId);
                intent.putExtra("heard", heard);
                intent.putExtra("name", namea);
                intent.putExtra("disease_type", disease_type);
                startActivity(intent);

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name = null;
        // Only a result with data and request code 3 changes tv_beizhu, setting it to the returned
        // "name" extra, which may be null.
        if (data != null) {
            name = data.getStringExtra("name");
            if (requestCode == 3) {

                tv_beizhu.setText(name);

            }
        }
    }

    //点赞
    private void praise() {
        // Disabled to stop repeat taps while the request is pending. onFailure and a code-0
        // response re-enable it; a non-zero code and the offline path leave it disabled.
        tv_dianzan_a.setEnabled(false);
        // The count is read from the label before the request, and the new value is this snapshot
        // plus or minus one. For example, a label of 5 becomes 6 when the message is "点赞成功" and 4
        // for any other code-0 message.
        final int i = Integer.parseInt(dianzan_tv.getText().toString());

        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            // The request names the logged-in user's id and the viewed user's friendId, which is
            // null until the profile has loaded.
            Api.friendPraise(LoginManager.getInstance().getUserID(this), friendId, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    tv_dianzan_a.setEnabled(true);
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        tv_dianzan_a.setEnabled(true);
                        // The server message alone decides the direction. Anything other than
                        // "点赞成功" is shown as a removed like, with grey text and the unfilled icon.
                        if (response.getMessage().equals("点赞成功")) {
                            dianzan_tv.setText(String.valueOf(i + 1));
                            dianzan_tv.setTextColor(Color.parseColor("#21d17c"));
                            dianzan_im.setImageResource(R.mipmap.friend_dianzan_s);
                        } else {
                            dianzan_tv.setText(String.valueOf(i - 1));
                            dianzan_tv.setTextColor(Color.parseColor("#222222"));
                            dianzan_im.setImageResource(R.mipmap.friend_dianzans);
                        }
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, this);
        }


    }

    @Override
    protected void onResume() {
        // Only calls super; nothing here reloads the profile when the screen resumes.
        super.onResume();
    }

    /**
     * 初始化
     */
    private void initView() {
        btn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        dianzan_im = (ImageView) findViewById(R.id.dianzan_im);
        tv_name = (TextView) findViewById(R.id.tv_name);
        dianzan_tv = (TextView) findViewById(R.id.dianzan_tv);
        tv_tnbtype = (TextView) findViewById(R.id.tv_tnbtype);
        tv_angleN = (TextView) findViewById(R.id.tv_angleN);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        tv_sexx = (TextView) findViewById(R.id.tv_sexx);
        tv_old = (TextView) findViewById(R.id.tv_old);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        tv_gexqm = (TextView) findViewById(R.id.tv_gexqm);
        tv_dianzan_a = (RelativeLayout) findViewById(R.id.tv_dianzan_a);
        ktbi_friend = (RelativeLayout) findViewById(R.id.ktbi_friend);
        tq_friend = (RelativeLayout) findViewById(R.id.tq_friend);

    }

    /**
     * Has the public one-View signature that Android requires for a layout's onClick attribute.
     */
    public void back(View view) {
        finish();
    }

    public void addContact(String myreason) {
        // Refuses when the app's user name equals the profile's phone, or when the contact list
        // already has card_phone as a key. Each case opens FXAlertDialog with a message and sends
        // no request.
        if (TTSApplication.getInstance().getUserName().equals(card_phone)) {
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "不能添加自己"));
            return;
        } else if (TTSApplication.getInstance().getContactList().containsKey(card_phone)) {
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "此用户已是你的好友"));
            return;
        }
        String myreason_temp = myreason;
        // A null or empty reason is replaced with a default request text.
        if (myreason == null || myreason.equals("")) {
            myreason_temp = "请求加你为好友";
        }
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            // Sends the current user's phone, the target phone and the reason, with "1" for both
            // fixed arguments.
            Api.addFriends(po.getPhone(), "1", card_phone, "1", myreason_temp, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse response) {

                    if (response.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
                        // After a successful request, pushes a notice to card_phone carrying the
                        // current user's nickname.
                        pushAddFriend(card_phone, po.getNickname());
                    } else {
                        ToastUtils.showToast(response.getMessage());
                        LodingDialog.getInstance().stopLoding();
                    }
                }
            }, this);

        } else {
            ToastUtils.showToast("网络异常");

        }

    }

    //推送添加好友
    private void pushAddFriend(String glufine_id, String name) {
        // The push is skipped silently when offline, and its response is ignored whether it
        // succeeds or fails.
        if (NetWorkUtils.isConnected(this)) {
            Api.pushMessageAddFriend(glufine_id, name, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse response) {

                    if (response.getCode() == 0) {
                    }
                }
            }, this);
        }


    }


}
