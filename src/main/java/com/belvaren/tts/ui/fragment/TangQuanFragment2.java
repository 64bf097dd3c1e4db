/*
 * Shows a paged list of TangQuanBean posts for the user id given at construction and opens
 * TangQuanDetailActivity for a tapped row. initView builds the list and its adapter over the
 * shared mDatas list, then has getData load page 1 behind a loading dialog. Pull-to-refresh and
 * load-more callbacks drive getData through the page field, and a "refresh_tangquan" broadcast
 * reloads page 1 through refresh(). The receiver is registered in initView and unregistered in
 * onDestroy, and a button scrolls back to the top once the list has moved past its first rows.
 */
package com.belvaren.tts.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.TangQuanAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint check on a fragment whose user id comes in through a constructor argument
 * instead of an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class TangQuanFragment2 extends BaseFragment implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    /**
     * Current page, starting at 1; onLoadMore raises it before the request, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private SmoothListView listView;
    private String uid;
    /**
     * Written by onRefresh (true) and onLoadMore (false), while getData reads its own parameter of
     * the same name.
     */
    private boolean isAdd = false;
    private ImageView img_top;
    /**
     * Backs every adapter made here; refreshes clear and refill this same list instead of
     * replacing it.
     */
    private List<TangQuanBean> mDatas;
    private TangQuanAdapter adapter;
    /**
     * Empty-state text, shown in place of the list when a refresh returns no rows.
     */
    private TextView txt_no_them;

    public TangQuanFragment2(String uid) {
        this.uid=uid;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tangquan, container, false);
        initView(view);
        initEvent();
        return view;
    }
    private void initView(View view) {
        // Same action string that the receiver below answers; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("refresh_tangquan");
        rootActivity.registerReceiver(refresh, intentFilter);
        img_top = (ImageView) view.findViewById(R.id.img_top);
        txt_no_them = (TextView) view.findViewById(R.id.txt_no_them);
        listView = (SmoothListView) view.findViewById(R.id.listView);
        mDatas = new ArrayList<>();
        adapter = new TangQuanAdapter(rootActivity, mDatas);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top button appears once any position past 9 is visible, so from the eleventh
                // list position on, and hides again when scrolled back.
                if (listView.getLastVisiblePosition() > 9) {
                    img_top.setVisibility(View.VISIBLE);
                } else {
                    img_top.setVisibility(View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(rootActivity,TangQuanDetailActivity.class);
                // List positions run one ahead of mDatas, so position 1 reads mDatas index 0;
                // every lookup below uses position-1.
                intent.putExtra("headsmall",mDatas.get(position-1).getHeadsmall());
                intent.putExtra("nickname",mDatas.get(position-1).getNickname());
                intent.putExtra("disease_type",mDatas.get(position-1).getDisease_type());
                intent.putExtra("type",mDatas.get(position-1).getType());
                intent.putExtra("content",mDatas.get(position-1).getContent());
                intent.putExtra("create_time",mDatas.get(position-1).getCreate_time());
                intent.putExtra("id",mDatas.get(position-1).getId());
                intent.putExtra("user_id",mDatas.get(position-1).getUser_id());
                intent.putExtra("phone",mDatas.get(position-1).getPhone());
                intent.putExtra("tangbi",mDatas.get(position-1).getTangbi());
                intent.putExtra("is_collect",mDatas.get(position-1).getIs_collect());
                if ("0".equals(mDatas.get(position-1).getType())) {

                }
                if ("1".equals(mDatas.get(position - 1).getType())) {
                    String[] imgs = mDatas.get(position - 1).getImages();
                    // Joins the image urls with semicolons; for ["a","b","c"] the loop builds
                    // ";b;c" and the prefix gives "a;b;c", a lone empty url leaves "", and an
                    // empty array also leaves "".
                    String img = "";//将url用分号拼接起来
                    if (imgs.length == 1) {
                        if (!TextUtils.isEmpty(imgs[0]))
                            img = imgs[0];
                    } else if (imgs.length > 1) {
                        for (int i = 1; i < imgs.length; i++) {
                            img += ";" + imgs[i];
                        }
                        img = imgs[0] + img;
                    }
                    intent.putExtra("img", img);
                }
                if ("2".equals(mDatas.get(position-1).getType())) {
                    intent.putExtra("video_img",mDatas.get(position-1).getVideo_img());
                    intent.putExtra("video",mDatas.get(position-1).getVideo());
                }
                if("3".equals(mDatas.get(position - 1).getType())) {
                    Gson gson = new Gson();
                    // The glucose data is passed to the detail screen as a Gson JSON string under
                    // the key "xuetang".
                    String xuetang = gson.toJson(mDatas.get(position - 1).getGlucose());
                    intent.putExtra("xuetang",xuetang);
                }
                if ("4".equals(mDatas.get(position - 1).getType())) {
                    // The bean's if_vote value travels under the key "is_vote".
                    intent.putExtra("is_vote", mDatas.get(position - 1).getIf_vote());
                    intent.putExtra("user_vote_id", mDatas.get(position - 1).getUser_vote_id());
                    intent.putExtra("vote", mDatas.get(position - 1).getVote());
                }
                if("5".equals(mDatas.get(position - 1).getType())) {
                    Gson gson = new Gson();
                    // Pressure data is likewise sent as JSON, here under the key "xueya".
                    String xuetang = gson.toJson(mDatas.get(position - 1).getPress());
                    intent.putExtra("xueya",xuetang);
                }
                if("7".equals(mDatas.get(position - 1).getType())) {
                    intent.putExtra("content_text",mDatas.get(position - 1).getContent_text());
                }
                startActivity(intent);
            }
        });

        // The footer stays hidden until the first successful load; this first call replaces the
        // list (isAdd true) and shows the loading dialog.
        listView.setGoneFootView(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        getData(1,true,true);
    }
    //刷新
    private void refresh() {
        // Reloads page 1 without a dialog; unlike getData it also resets page to 1 and ignores
        // failures without a toast.
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.tangQuan(uid, 1, 1, 10, 1, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (response.getCode() == 0) {
                        List<TangQuanBean> list = JSON.parseArray(response.getData(), TangQuanBean.class);
                        if(list.size()>0) {
                            txt_no_them.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }else{
                            txt_no_them.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                        // Re-enables load-more and resets paging so that the next onLoadMore asks
                        // for page 2.
                        listView.setGoneFootView(false);
                        listView.setLoadMoreEnable(true);
                        page = 1;
                        mDatas.clear();
                        mDatas.addAll(list);
                        listView.stopRefresh();
                        // A new adapter over the same mDatas list is attached, then told its data
                        // changed.
                        adapter = new TangQuanAdapter(rootActivity, mDatas);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            // Without a connection no request is made and the list is left as it is.
            ToastUtils.showToast("网络不可用");
        }

    }
    /**
     * Only the scroll-to-top button needs a click listener; row taps are handled in initView.
     */
    private void initEvent() {
        img_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top:
                // Scrolls to the first position and hides the button at once instead of waiting
                // for the scroll listener.
                listView.smoothScrollToPosition(0);
                img_top.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 and replaces the list, with no dialog.
        page = 1;
        isAdd = true;
        getData(page, isAdd, false);
    }

    @Override
    public void onLoadMore() {
        // Page is raised before the request; if it fails, getData lowers the field again, so page
        // 3 failing leaves 2 and the next load-more retries 3.
        page++;
        isAdd = false;
        getData(page, isAdd, false);
    }

    /**
     * Answers the "refresh_tangquan" broadcast registered in initView by reloading page 1.
     */
    BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * 获取数据
     *
     * @param page  页码
     * @param isAdd     是否是刷新，是则清空后重新加载，否则追加到列表末尾
     * @param isLoading 是否显示加载框
     */
    private void getData(int page, final boolean isAdd, final boolean isLoading) {
        // isAdd picks whether a success replaces or appends to mDatas and whether failure ends the
        // refresh or the load-more; isLoading controls only the dialog.
        if (NetWorkUtils.isConnected(rootActivity)) {
            if (isLoading) {
                LodingDialog.getInstance().startLoding(rootActivity);
            }
            // The page parameter is sent here, while the field of the same name is what onLoadMore
            // changes.
            Api.tangQuan(uid, page, 1, 10, 1, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isLoading) {
                        LodingDialog.getInstance().stopLoding();
                    }
                    if (isAdd) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                        // The qualifier reaches the field, because the parameter page shadows it;
                        // this undoes the increment from onLoadMore.
                        TangQuanFragment2.this.page--;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    if (isLoading) {
                        LodingDialog.getInstance().stopLoding();

                    }
                    if (response.getCode() == 0) {
                        List<TangQuanBean> list = JSON.parseArray(response.getData(), TangQuanBean.class);
                        // The footer is shown from the first successful response on, for both
                        // refresh and load-more.
                        listView.setGoneFootView(false);
                        if (isAdd) {
                            // Only a refresh switches between the list and the empty text; an
                            // empty load-more page leaves the view unchanged.
                            if(list.size()>0) {
                                txt_no_them.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else{
                                listView.setVisibility(View.GONE);
                                txt_no_them.setVisibility(View.VISIBLE);
                            }

                            listView.setLoadMoreEnable(true);
                            // Clearing before adding keeps stale rows out when page 1 is reloaded.
                            mDatas.clear();
                            mDatas.addAll(list);
                            listView.stopRefresh();
                            adapter = new TangQuanAdapter(rootActivity, mDatas);
                            listView.setAdapter(adapter);
                        } else {
                            // Load-more appends in place; a page with no rows adds nothing and
                            // load-more stays enabled.
                            mDatas.addAll(list);
                            listView.stopLoadMore();

                        }
                        // Runs for both branches so the current adapter redraws after either a
                        // replace or an append.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver does not outlive the fragment.
        rootActivity.unregisterReceiver(refresh);
    }
}
