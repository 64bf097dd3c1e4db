/*
 * Shows a paged, pull-to-refresh list of recommended users from the server and lets the current
 * user send a friend request to any user who is not yet a friend. onCreate builds the views, loads
 * the current user's record and the shared dialog, builds the adapter, then calls onRefresh to
 * fetch page 1. Later pulls go through onRefresh and onLoadMore, which share the page and isAdd
 * fields with getData. Tapping a row's add button opens a dialog whose confirm button calls
 * addContact. addContact checks the request locally, posts it, and on success calls pushAddFriend.
 */
package com.belvaren.tts.ui;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.RecommendFriendBean;
import com.belvaren.tts.chat.activity.FXAlertDialog;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

/**
 * Registered as the list's listener in initView, so the list calls onRefresh and onLoadMore when
 * the user pulls down or scrolls to the end.
 */
public class RecommendFriend extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private SmoothListView listview_tjpy;
    /**
     * True for a refresh and false for a load-more. getData takes it as a final parameter, so each
     * response callback uses the value captured when that request was made, even if the field
     * changes before the response arrives.
     */
    private boolean isAdd = false;
    /**
     * Holds the page number sent to the server: refresh resets it to 1 and each load-more raises
     * it by one.
     */
    private int page = 1;
    private CommonAdapter<RecommendFriendBean> friendAdapter;
    private Animation dialog_show;
    /**
     * One Dialog is reused by every row's add button. Each tap inflates a fresh layout and sets it
     * as the dialog's content.
     */
    private Dialog dialog1;
    /**
     * The current user's stored record, read once in initData. addContact reads its phone and
     * nickname, so initData must run before any add can be sent.
     */
    private PersonInfo po;
    private ImageView iv_back_f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendfriend);
        // The order matters: initData sets a listener on the back button that initView looks up,
        // and onRefresh needs friendAdapter, because the response callback calls it.
        initView();
        initData();
        initFriendAdapter();
        onRefresh();
    }

    private void initView() {
        listview_tjpy = (SmoothListView) findViewById(R.id.listview_tjpy);
        listview_tjpy.setLoadMoreEnable(true);
        listview_tjpy.setRefreshEnable(true);
        listview_tjpy.setSmoothListViewListener(this);
        // The footer stays hidden until the first successful response shows it.
        listview_tjpy.setGoneFootView(true);
        iv_back_f = (ImageView) findViewById(R.id.iv_back_f);
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page is raised before the request is sent. Right after a refresh, page is 1, so the
        // first load-more asks for page 2.
        page++;
        getData(page, isAdd);
    }

    private void initData() {
        // Looks up the logged-in user's record in the local provider by user id.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        dialog1 = new Dialog(this, R.style.loading_dialog);
        // 加载动画
        dialog_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        iv_back_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Code 0 fills the list, code -1 turns load-more off as the end of the data, and any other
     * code shows the server message. A failure stops the matching indicator and shows the error;
     * the offline case leaves the refresh and load-more indicators untouched.
     */
    private void getData(int page, final boolean isAdd) {
        if (NetWorkUtils.isConnected(this)) {
            Api.recommendFriend(LoginManager.getInstance().getUserID(this), page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isAdd) {
                        listview_tjpy.stopRefresh();
                    } else {
                        listview_tjpy.stopLoadMore();
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // fastjson parses the response's data string as a JSON array of
                        // RecommendFriendBean.
                        List<RecommendFriendBean> list = JSON.parseArray(apiResponse.getData(), RecommendFriendBean.class);
                        if (isAdd) {

                            listview_tjpy.stopRefresh();
                            // Load-more is switched on again on every successful refresh, because
                            // an earlier -1 response may have turned it off.
                            listview_tjpy.setLoadMoreEnable(true);
                            // The isAdd flag tells the adapter whether this batch comes from a
                            // refresh (true) or a load-more (false).
                            friendAdapter.append(list, isAdd);//刷新添加
                        } else {
                            friendAdapter.append(list, isAdd);//加载更多操作
                            listview_tjpy.stopLoadMore();
                        }
                        friendAdapter.notifyDataSetChanged();
                        listview_tjpy.setGoneFootView(false);
                    } else if (apiResponse.getCode() == -1) {
                        listview_tjpy.setLoadMoreEnable(false);
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }

                }

            }, RecommendFriend.this);
        } else {
            ToastUtils.showToast("网络异常");
        }

    }

    private void initFriendAdapter() {
        // The adapter starts with no data; rows arrive only through append in getData.
        friendAdapter = new CommonAdapter<RecommendFriendBean>(RecommendFriend.this, null, R.layout.recommend_frienditem) {
            @Override
            public void convert(ViewHolder helper, final RecommendFriendBean item, final int position) {
                TextView tv_friendname = helper.getView(R.id.tv_friendname);
                final TextView tv_nosure = helper.getView(R.id.tv_nosure);
                final TextView tv_sure = helper.getView(R.id.tv_sure);
                final TextView tv_dasure = helper.getView(R.id.tv_dasure);//请求成功
                ImageView im_heard_recommend = helper.getView(R.id.im_heard_recommend);
                //首先隐藏
                tv_sure.setVisibility(View.GONE);
                tv_dasure.setVisibility(View.GONE);
                tv_nosure.setVisibility(View.GONE);
                im_heard_recommend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RecommendFriend.this, UserInfoActivity.class);
                        // The target user's phone is passed to the profile screen as the "hxid"
                        // extra.
                        intent.putExtra("hxid", item.getPhone());
                        startActivity(intent);
                    }
                });
                //判断是否是好友
                //是好友就是tv_sure显示 否则就是显示nosure可点击添加好友
                tv_friendname.setText(item.getNickname());
                // A value of "1" shows the friend marker; any other value shows the add button.
                // getIs_friend() must not return null here, because equals is called on it.
                if (item.getIs_friend().equals("1")) {
                    tv_sure.setVisibility(View.VISIBLE);
                    tv_nosure.setVisibility(View.GONE);
                } else {
                    tv_sure.setVisibility(View.GONE);
                    tv_nosure.setVisibility(View.VISIBLE);
                }


                // If there is no head URL, null or empty, the image view is left as it is. Glide
                // is given a placeholder and an error image, so a failed load also falls back to
                // the default head.
                if (!TextUtils.isEmpty(item.getHeadsmall())) {
                    Glide.with(RecommendFriend.this).load(item.getHeadsmall())
                            .placeholder(R.mipmap.default_head)
                            .error(R.mipmap.default_head)
                            .into(im_heard_recommend);
                }
                item.getId();
                tv_nosure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 以下使用的是自定义布局的dialog
                        View wzj = LayoutInflater.from(RecommendFriend.this).inflate(
                                R.layout.add_friend_dialog, null);
                        // The dialog is shown before its window attributes and content are set.
                        // Each tap replaces the content view with the newly inflated layout.
                        dialog1.show();
                        wzj.startAnimation(dialog_show);
                        // The window is centred and stretched to full width on every show.
                        WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER;
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog1.getWindow().setAttributes(lp);
                        dialog1.getWindow().setContentView(wzj);
                        final EditText et_content_addF = (EditText) wzj
                                .findViewById(R.id.et_content_addF);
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
                                // The reason is trimmed, so text made only of spaces arrives as ""
                                // and addContact replaces it with its default text. The row
                                // switches to the sent state and the dialog closes right away,
                                // without waiting for the request's result.
                                addContact(item.getPhone(), et_content_addF.getText().toString().trim());
                                tv_sure.setVisibility(View.GONE);
                                tv_dasure.setVisibility(View.VISIBLE);
                                tv_nosure.setVisibility(View.GONE);

                                dialog1.dismiss();
                            }
                        });
                    }
                });

            }

        };
        listview_tjpy.setAdapter(friendAdapter);
    }

    /**
     * beans is the target user's phone, taken from the row item. A request to yourself, or to
     * someone already in the application's contact map, opens FXAlertDialog with a message and
     * sends nothing. An empty or null reason is replaced with a default text. Nothing is sent
     * while offline, only a toast is shown.
     */
    public void addContact(final String beans, String myreason) {
        // 判断，加自己为好友返回
        if (TTSApplication.getInstance().getUserName().equals(beans)) {
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "不能添加自己"));
            return;
        }

        // 判断，如果该用户已经是自己的好友
        if (TTSApplication.getInstance().getContactList().containsKey(beans)) {
            // 提示已在好友列表中
            startActivity(new Intent(this, FXAlertDialog.class).putExtra("msg", "此用户已是你的好友"));
            return;
        }
        String myreason_temp = myreason;
        if (myreason == null || myreason.equals("")) {
            myreason_temp = "请求加你为好友";
        }
        if (NetWorkUtils.isConnected(this)) {
            // The loading dialog is stopped in both callbacks, on failure and on every success
            // code.
            LodingDialog.getInstance().startLoding(this);

            // The sender is identified by the phone in po, which initData loaded.
            Api.addFriends(po.getPhone(), "1", beans, "1", myreason_temp, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        // The push is sent only after the server accepts the request with code 0.
                        Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_SHORT).show();
                        //成功后推送好友添加请求
                        pushAddFriend(beans,po.getNickname());
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }

            }, RecommendFriend.this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }

    /**
     * Sends a push that tells the target user about the request, using the sender's nickname. The
     * request is sent only while connected, and neither callback uses the result, so a failure is
     * never shown to the user.
     */
    private void pushAddFriend(String glufine_id, final String name) {
        if (NetWorkUtils.isConnected(this)) {
            Api.pushMessageAddFriend(glufine_id, name, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {

                    }
                }
            }, RecommendFriend.this);
        }
    }
}
