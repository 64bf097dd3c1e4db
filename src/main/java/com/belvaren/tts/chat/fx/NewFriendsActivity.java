/*
 * Shows the logged-in user's new-friend list, fetched page by page from Api.newFriendList using
 * the phone number in the stored profile of that user. initData binds the adapter to friendList
 * and loads page 1 through onRefresh. The list view's pull-to-refresh and load-more callbacks then
 * call onRefresh and onLoadMore, which set page and isAdd and hand both to getData. getData's
 * callback either replaces or extends friendList, which is the list object the adapter shows.
 */
package com.belvaren.tts.chat.fx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.NewFriendListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.others.NewFriendsAdapter;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友
 */
public class NewFriendsActivity extends BaseActivity implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {

    /**
     * Reports pull-to-refresh and load-more gestures back to this activity through onRefresh and
     * onLoadMore.
     */
    private SmoothListView listView;
    private TextView et_search, tv_title, tv_add;
    private ImageView iv_back;
    private NewFriendsAdapter adapter;
    /**
     * Only the exact value "newF" sets the title; any other value or an absent extra leaves the
     * layout's title.
     */
    private String newF;
    /**
     * Holds the page number last requested, starting at 1. onRefresh resets it to 1 and
     * onLoadMore increments it before the request.
     */
    private int page = 1;
    /**
     * True for a first-page request and false for a load-more. getData receives it as a final
     * parameter, so its callback sees the value from when the request was sent.
     */
    private boolean isAdd = false;
    private PersonInfo po;
    /**
     * The same list object is handed to every adapter, so addAll followed by notifyDataSetChanged
     * is enough to show new rows.
     */
    private List<NewFriendListBean> friendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfriendsmsg);
        initView();
        initData();
    }

    private void initView() {
        listView = (SmoothListView) findViewById(R.id.listview);
        et_search = (TextView) findViewById(R.id.et_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_add = (TextView) findViewById(R.id.tv_add);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    private void initData() {
        newF = getIntent().getStringExtra("newF");
        // po has to be loaded before the first request, because every request sends po's phone
        // number.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        // Writes an empty string to the stored "messageAddNum" value whenever this screen opens.
        LoginManager.getInstance().setString(this, "messageAddNum", "");
        if (!TextUtils.isEmpty(newF) && newF.equals("newF")) {
            tv_title.setText("新的朋友");
        }
        adapter = new NewFriendsAdapter(this, friendList);
        listView.setAdapter(adapter);
        // The first page is requested before the listener is attached, so this initial load does
        // not come from a gesture callback.
        onRefresh();
        listView.setLoadMoreEnable(true);
        listView.setRefreshEnable(true);
        listView.setSmoothListViewListener(this);
        // The footer stays hidden until the first successful response shows it.
        listView.setGoneFootView(true);
        tv_add.setOnClickListener(this);
        et_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_search:
                startActivity(new Intent(this, AddFriendsTwoActivity.class));
                break;
            case R.id.tv_add:
                startActivity(new Intent(this, AddFriendsTwoActivity.class));
                break;
            default:

                break;
        }

    }

    @Override
    public void onRefresh() {
        isAdd = true;
        page = 1;
        getData(page, isAdd);
    }

    /**
     * Only the first page (isAdd true) builds a new adapter over the list of returned rows. A later
     * page stops the load-more footer and appends its rows to the list the adapter shows.
     */
    private void getData(int page, final boolean isAdd) {
        if (NetWorkUtils.isConnected(this)) {
            Api.newFriendList(po.getPhone(), "1", page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isAdd) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                        // Reverses the increment from onLoadMore so the next load-more asks for
                        // the same page again. For example, if page 2 fails, page goes back to 1
                        // and the next load-more requests 2 again.
                        NewFriendsActivity.this.page--;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int code, ApiResponse response) {
                    if (response.getCode() == 0) {
                        List<NewFriendListBean> list = JSON.parseArray(response.getData(),
                                NewFriendListBean.class);
                        // Shows the footer on every code-0 response, whether it is the first page
                        // or a later one.
                        listView.setGoneFootView(false);
                        if (isAdd == true) {
                            listView.setLoadMoreEnable(true);
                            listView.stopRefresh();
                            // A new adapter is made on every refresh, replacing the old one.
                            friendList.clear();
                            if (list != null) {
                                friendList.addAll(list);
                            }
                            adapter = new NewFriendsAdapter(NewFriendsActivity.this, friendList);
                            listView.setAdapter(adapter);
                        } else {
                            listView.stopLoadMore();
                            if (list != null) {
                                friendList.addAll(list);
                            }
                        }
                        // Runs after both branches. The refresh branch has just built a new
                        // adapter, so this call goes to that new one.
                        adapter.notifyDataSetChanged();
                    } else if (response.getCode() == -1) {
                        // Code -1 turns off load-more after stopping the active indicator.
                        if (isAdd) {
                            listView.stopRefresh();
                        } else {
                            listView.stopLoadMore();
                        }
                        // Once load-more is off, only a later refresh turns it back on, in the
                        // code-0 branch.
                        listView.setLoadMoreEnable(false);
                    } else {
                        // For any other code, only the message is shown and the refresh or
                        // load-more indicator is left running.
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, this);
        } else {
            // No request is sent while offline, and page keeps any increment made by onLoadMore.
            ToastUtils.showToast("网络异常");
        }

    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The increment happens before the request, so page names the page being fetched.
        // onFailure undoes it.
        page++;
        getData(page, isAdd);
    }

}
