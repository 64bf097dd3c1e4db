/*
 * Shows a profile page for another user, marked with type "2" in its requests, and lets the viewer
 * chat with them, send a friend request or open a menu of further actions. onCreate reads the
 * target from the launching Intent, binds the views, then initData wires the click handlers and
 * calls getData. getData fetches the profile and fills the page, and stores the returned fields in
 * instance state. The chat button, the menu and addContact read that stored state, so they depend
 * on a successful load. A successful friend request is followed by a push request to notify the
 * other user.
 */
package com.belvaren.tts.chat.fx;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.belvaren.tts.bean.HosInforBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.activity.BaseActivity;
import com.belvaren.tts.chat.activity.FXAlertDialog;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

public class HosUserInforActivity extends BaseActivity {


    private ImageView im_back_d,im_renzheng_d_yes,im_renzheng_d_no,im_next_d;
    private TextView tv_name_d,  tv_hospital_d, tv_angle_code_d, tv_zhicheng_d,
            tv_keshi_d, tv_beizhu_d, tv_sex_d, tv_old_d, doctor_jianjie, doctor_message_add,renzheng_yes_or_no;
    private TextView tv_total_vip_d, tv_total_vip_h, tv_total_friends_d, tv_total_friends_h,
            tv_communication_d, tv_communication_h, tv_consultation_d, tv_consultation_h;
    private Dialog dialog1;
    private Animation dialog_show;
    private Button add_friend_d, send_message_d;
    private CircleImageView iv_doc_img_d;
    /**
     * Profile of the logged-in user, read from the local resolver in initData; its id or phone
     * identifies the requester in every network call here.
     */
    private PersonInfo po;
    /**
     * Identifier from the "hxid" extra. It selects which lookup getData uses and is replaced with
     * the loaded profile's phone, so later chat intents and the menu use that phone.
     */
    String hxid1;
    private String friendId;
    private String card_name;
    private String card_heard;
    private String card_account;
    private String card_phone;
    /**
     * Profile returned by getData; stays null until a load succeeds, which is why the buttons that
     * read it start disabled.
     */
    private HosInforBean infor;
    private RelativeLayout re_jianjie;
    /**
     * Alternate identifier from the "target_id" extra, used only when "hxid" is absent or empty.
     */
    private String target_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorinfor);
        // Only one of the two extras needs to be present: getData checks the "hxid" value first
        // and falls back to "target_id".
        hxid1 = getIntent().getStringExtra("hxid");
        target_id = getIntent().getStringExtra("target_id");
        // Views must be bound before initData, because initData sets texts and listeners on them
        // right away.
        initView();
        initData();
    }

    private void initView() {
        //认证
        renzheng_yes_or_no = (TextView) findViewById(R.id.renzheng_yes_or_no);
        tv_total_vip_h = (TextView) findViewById(R.id.tv_total_vip_h);
        tv_total_friends_h = (TextView) findViewById(R.id.tv_total_friends_h);
        tv_communication_h = (TextView) findViewById(R.id.tv_communication_h);
        tv_consultation_h = (TextView) findViewById(R.id.tv_consultation_h);


        tv_name_d = (TextView) findViewById(R.id.tv_name_d);
        tv_hospital_d = (TextView) findViewById(R.id.tv_hospital_d);
        tv_angle_code_d = (TextView) findViewById(R.id.tv_angle_code_d);
        tv_total_vip_d = (TextView) findViewById(R.id.tv_total_vip_d);
        tv_total_friends_d = (TextView) findViewById(R.id.tv_total_friends_d);
        tv_communication_d = (TextView) findViewById(R.id.tv_communication_d);
        tv_consultation_d = (TextView) findViewById(R.id.tv_consultation_d);

        tv_beizhu_d = (TextView) findViewById(R.id.tv_beizhu_d);
        tv_sex_d = (TextView) findViewById(R.id.tv_sex_d);
        tv_old_d = (TextView) findViewById(R.id.tv_old_d);
        tv_keshi_d = (TextView) findViewById(R.id.tv_keshi_d);
        tv_zhicheng_d = (TextView) findViewById(R.id.tv_zhicheng_d);
        doctor_jianjie = (TextView) findViewById(R.id.doctor_jianjie);
        doctor_message_add = (TextView) findViewById(R.id.doctor_message_add);
        im_back_d = (ImageView) findViewById(R.id.im_back_d);
        im_next_d = (ImageView) findViewById(R.id.im_next_d);
        im_renzheng_d_no = (ImageView) findViewById(R.id.im_renzheng_d_no);
        im_renzheng_d_yes = (ImageView) findViewById(R.id.im_renzheng_d_yes);
        iv_doc_img_d = (CircleImageView) findViewById(R.id.iv_doc_img_d);
        send_message_d = (Button) findViewById(R.id.send_message_d);
        add_friend_d = (Button) findViewById(R.id.add_friend_d);
        re_jianjie = (RelativeLayout) findViewById(R.id.re_jianjie);
        // The intro block starts hidden, and nothing in this class makes it visible again.
        re_jianjie.setVisibility(View.GONE);
    }

    private void initData() {
        // Labels for the four counter columns; getData fills the values in this order: friend
        // count, record count, physicals count and tangbi.
        tv_total_vip_h.setText("好友");
        tv_total_friends_h.setText("建档");
        tv_communication_h.setText("体检");
        tv_consultation_h.setText("糖币");
        // Loaded synchronously from local storage; getData dereferences it, so a user id with no
        // stored row would stop the load.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        // One dialog is created here and reused for every add-friend click; each click replaces
        // its content view instead of creating a new dialog.
        dialog1 = new Dialog(HosUserInforActivity.this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        // The menu icon is shown only if the "hxid" value is already a key in the application's
        // contact map when the page opens.
        if (TTSApplication.getInstance().getContactList().containsKey(hxid1)) {
            im_next_d.setVisibility(View.VISIBLE);
        }
        getData();
        ViewTreeObserver vto = doctor_jianjie.getViewTreeObserver();
        // Runs before every draw of the intro text. It shows the expand link only when the text
        // takes two or more lines, so a one-line intro has no link. Returning true lets the draw
        // go ahead.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (doctor_jianjie.getLineCount() < 2) {
                    doctor_message_add.setVisibility(View.GONE);
                } else {
                    doctor_message_add.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        doctor_message_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link's current label is the only record of the state: "查看详情" means
                // collapsed, so the click expands; any other label collapses.
                if (doctor_message_add.getText().toString().equals("查看详情")) {
                    doctor_message_add.setText("收起");
                    // Expanding removes the ellipsis and lifts the two-line limit; collapsing
                    // restores end-ellipsis and a limit of two lines.
                    doctor_jianjie.setEllipsize(null);
                    doctor_jianjie.requestLayout();
                    doctor_jianjie.setMaxLines(Integer.MAX_VALUE);
                } else {
                    doctor_message_add.setText("查看详情");
                    doctor_jianjie.setEllipsize(TextUtils.TruncateAt.END);
                    doctor_jianjie.requestLayout();
                    doctor_jianjie.setMaxLines(2);
                }


            }
        });
        send_message_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat with the loaded profile, passing "2" as is_doc. hxid1 now holds
                // the loaded profile's phone, not the original extra. The button stays disabled
                // until getData succeeds, so infor is set by the time this runs. This page
                // finishes so the back stack returns past it.
                Intent intent = new Intent();
                intent.putExtra("userId", hxid1);
                intent.putExtra("userNick", infor.getName());
                intent.putExtra("userAvatar", infor.getImg());
                intent.putExtra("is_doc", "2");
                intent.putExtra("doctor_id", infor.getId());
                intent.setClass(HosUserInforActivity.this, ChatActivity.class);
                HosUserInforActivity.this.startActivity(intent);
                HosUserInforActivity.this.finish();
            }
        });
        add_friend_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh layout is inflated on each click, so the text field starts empty and its
                // listeners are bound to the new view.
                View wzj = LayoutInflater.from(HosUserInforActivity.this).inflate(R.layout.add_friend_dialog, null);
                dialog1.show();
                wzj.startAnimation(dialog_show);
                // Window attributes are set after show(), giving a centered dialog as wide as the
                // screen.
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
                tv_sure_addF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the request with the typed reason, trimmed. An empty reason is
                        // replaced with a default inside addContact.
                        addContact(et_content_addF.getText().toString().trim());
                        dialog1.dismiss();
                    }
                });

            }
        });
        im_back_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HosUserInforActivity.this.finish();
            }
        });


        im_next_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the contact card fields stored by getData, which stay null until a load
                // succeeds; the icon is disabled until then.
                AddPopWindow addPopWindow = new AddPopWindow(HosUserInforActivity.this, friendId, hxid1, card_name, card_heard, card_account, card_phone, "2");
                addPopWindow.showPopupWindow(im_next_d);
            }
        });
    }

    /**
     * Disables the chat and menu buttons, then loads the profile if the network is up. With no
     * network the buttons stay disabled, no loading dialog is shown and no message appears.
     */
    private void getData() {
        send_message_d.setEnabled(false);
        im_next_d.setEnabled(false);
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            // With no "hxid", the profile is looked up by the logged-in user's id and target_id;
            // otherwise it is looked up by the user's phone and hxid1.
            if (TextUtils.isEmpty(hxid1)) {
                Api.getFriendone2(po.getId(), "2", target_id, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int state, ApiResponse response) {
                        // Code 0 means success; any other code shows the server message. Both
                        // paths close the loading dialog.
                        if (response.getCode() == 0) {
                            LodingDialog.getInstance().stopLoding();
                            infor = JSON.parseObject(response.getData(), HosInforBean.class);
                            // The avatar is loaded only for a non-empty URL, so the layout's
                            // default image stays otherwise.
                            if (!TextUtils.isEmpty(infor.getImg()))
                                Glide.with(HosUserInforActivity.this).load(infor.getImg()).placeholder(R.mipmap.defalt_doc_icon).into(iv_doc_img_d);
                            // When the loaded profile is the logged-in user, chat and the menu are
                            // hidden, because there is no one else to message.
                            if(infor.getId().equals(LoginManager.getInstance().getUserID(HosUserInforActivity.this))){
                                send_message_d.setVisibility(View.GONE);
                                im_next_d.setVisibility(View.GONE);
                            }
                            // These copies feed the menu and addContact. card_phone is the key
                            // addContact checks against the user name and the contact map.
                            friendId = infor.getId();
                            card_name = infor.getName();
                            card_heard = infor.getImg();
                            card_account = infor.getNumber();
                            card_phone = infor.getPhone();
                            // From here on hxid1 is the profile's phone, so the chat intent and
                            // the menu use it in either lookup path.
                            hxid1 = infor.getPhone();
                            send_message_d.setEnabled(true);
                            im_next_d.setEnabled(true);
                            tv_name_d.setText(infor.getName());
                            tv_hospital_d.setText(infor.getHospital());
                            tv_angle_code_d.setText("天使号: " + infor.getNumber());
                            tv_zhicheng_d.setText(infor.getJob());
                            tv_keshi_d.setText(infor.getDepartment());
                            // The counters are filled into the fixed labels: tv_total_vip_d under
                            // "好友" gets the friend count, and the next three get record, physicals
                            // and tangbi counts.
                            tv_total_friends_d.setText(infor.getRecord_counts());
                            tv_communication_d.setText(infor.getPhysicals_counts());
                            tv_consultation_d.setText(infor.getTangbi());
                            tv_total_vip_d.setText(infor.getFriend_counts());
                            // Birth "0" means no birth value and shows "--". Otherwise birth is
                            // Unix seconds; times 1000 gives milliseconds, and the age is the
                            // current year minus the birth year. For example, birth years 1990 and
                            // 2000 give 10.
                            if (infor.getBirth().equals("0")) {
                                tv_old_d.setText("--");
                            } else {
                                int year = (Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "yyyy")) - Integer
                                        .parseInt(DateUtils.format(Long.parseLong(infor.getBirth()) * 1000,
                                                "yyyy")));
                                tv_old_d.setText(year + "");
                            }
                            // Sex codes 1, 2 and 0 map to male, female and "not filled in". Any
                            // other code leaves the view's existing text.
                            if (infor.getSex().equals("1")) {
                                tv_sex_d.setText("男");
                            } else if (infor.getSex().equals("2")) {
                                tv_sex_d.setText("女");
                            } else if (infor.getSex().equals("0")) {
                                tv_sex_d.setText("未填写");
                            }
                            // A verify value of "1" hides the unverified label and swaps the icon
                            // to the verified image. Other values leave the default state.
                            if (infor.getVerify().equals("1")) {
                                renzheng_yes_or_no.setVisibility(View.GONE);
                                im_renzheng_d_no.setImageResource(R.mipmap.icon_after_verifys);
                            }
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            LodingDialog.getInstance().stopLoding();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Transport failures only close the loading dialog and show a
                        // network-error toast, so the buttons stay disabled.
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("网络异常");
                    }
                }, this);


            } else {
                // This lookup path also gets an is_friend flag, which decides between chat and
                // add-friend below. The target_id path does not set the visibility of these two
                // buttons.
                Api.getFriendone(po.getPhone(), hxid1, "2", new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, ApiResponse response) {
                        if (response.getCode() == 0) {
                            LodingDialog.getInstance().stopLoding();
                            infor = JSON.parseObject(response.getData(), HosInforBean.class);
                            if (!TextUtils.isEmpty(infor.getImg()))
                                Glide.with(HosUserInforActivity.this).load(infor.getImg()).placeholder(R.mipmap.defalt_doc_icon).into(iv_doc_img_d);
                            if(infor.getId().equals(LoginManager.getInstance().getUserID(HosUserInforActivity.this))){
                                send_message_d.setVisibility(View.GONE);
                                im_next_d.setVisibility(View.GONE);
                            }
                            friendId = infor.getId();
                            card_name = infor.getName();
                            card_heard = infor.getImg();
                            card_account = infor.getNumber();
                            card_phone = infor.getPhone();
                            hxid1 = infor.getPhone();
                            send_message_d.setEnabled(true);
                            im_next_d.setEnabled(true);
                            tv_name_d.setText(infor.getName());
                            tv_hospital_d.setText(infor.getHospital());
                            tv_angle_code_d.setText("天使号: " + infor.getNumber());
                            tv_zhicheng_d.setText(infor.getJob());
                            tv_keshi_d.setText(infor.getDepartment());
                            tv_total_friends_d.setText(infor.getRecord_counts());
                            tv_communication_d.setText(infor.getPhysicals_counts());
                            tv_consultation_d.setText(infor.getTangbi());
                            tv_total_vip_d.setText(infor.getFriend_counts());
                            // An is_friend value of "1" shows the chat button and hides
                            // add-friend; any other value does the reverse. The self check above
                            // hides chat before this runs, and this line can show it again.
                            if (infor.getIs_friend().equals("1")) {
                                send_message_d.setVisibility(View.VISIBLE);
                                add_friend_d.setVisibility(View.GONE);
                            } else {
                                send_message_d.setVisibility(View.GONE);
                                add_friend_d.setVisibility(View.VISIBLE);
                            }
                            if (infor.getBirth().equals("0")) {
                                tv_old_d.setText("--");
                            } else {
                                int year = (Integer.parseInt(DateUtils.format(System.currentTimeMillis(), "yyyy")) - Integer
                                        .parseInt(DateUtils.format(Long.parseLong(infor.getBirth()) * 1000,
                                                "yyyy")));
                                tv_old_d.setText(year + "");
                            }
                            if (infor.getSex().equals("1")) {
                                tv_sex_d.setText("男");
                            } else if (infor.getSex().equals("2")) {
                                tv_sex_d.setText("女");
                            } else if (infor.getSex().equals("0")) {
                                tv_sex_d.setText("未填写");
                            }
                            if (infor.getVerify().equals("1")) {
                                renzheng_yes_or_no.setVisibility(View.GONE);
                                im_renzheng_d_no.setImageResource(R.mipmap.icon_after_verifys);
                            }
                        } else {
                            ToastUtils.showToast(response.getMessage());
                            LodingDialog.getInstance().stopLoding();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast("网络异常");
                    }
                }, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with data are handled. For request code 3, the returned "name" extra
        // becomes the remark text, and any other request code is ignored.
        if (data != null) {
            String name = data.getStringExtra("name");
            if (requestCode == 3) {
                tv_beizhu_d.setText(name);
            }
        }
    }

    /**
     * Sends a friend request to card_phone with an optional reason. It refuses the request if
     * card_phone is the user's own name or is already in the contact map, and shows a message page
     * in either case.
     */
    public void addContact(String myreason) {
        // card_phone is set only by getData, so the add dialog is useful only after a successful
        // load.
        if (TTSApplication.getInstance().getUserName().equals(card_phone)) {
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "不能添加自己"));
            return;
        }
        if (TTSApplication.getInstance().getContactList().containsKey(card_phone)) {
            //let the user know the contact already in your contact list
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "此用户已是你的好友"));
            return;
        }
        //附带加好友原因
        String myreason_temp = myreason;
        // A null or empty reason is replaced with a default greeting, so the request always
        // carries some text.
        if (myreason == null || myreason.equals("")) {
            myreason_temp = "请求加你为好友";
        }
        if (NetWorkUtils.isConnected(this)) {
            // The requester is identified by phone. After a response with code 0, the request is
            // confirmed with a toast and a push notification is sent to the target.
            Api.addFriends(po.getPhone(), "1", card_phone, "1", myreason_temp, new JsonResponseHandler() {
                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
                        pushAddFriend(card_phone, po.getNickname());
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
            }, this);
        } else {
            // With no network nothing is sent; only the network-error toast is shown.
            ToastUtils.showToast("网络异常");
        }
    }

    /**
     * Sends a push to glufine_id naming the requester. It runs only when the network is connected,
     * and its result is not used here.
     */
    private void pushAddFriend(String glufine_id, String name) {
        if (NetWorkUtils.isConnected(this)) {
            Api.pushMessageAddFriend(glufine_id, name,  new JsonResponseHandler() {
                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {

                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
            }, this);
        }
    }
}
