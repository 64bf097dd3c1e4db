/*
 * Shows video search results in a SmoothListView and fetches them page by page with Api.moreVideo,
 * using Constant.SERCH_TEXT. onCreateView sets up the list and requests page 1. onLoadMore raises
 * the page counter and onRefresh resets it; both go through doSearch, whose callback either
 * replaces mDatas or appends to it. Tapping a row opens WebActivity with a play-page address built
 * from the user id and the video's id, and a back-to-top button appears after scrolling down.
 */
package com.belvaren.tts.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.SearchVAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.VideoBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed for the one-argument constructor; when the system re-creates the
 * fragment it uses the empty one, which leaves search null.
 */
@SuppressLint("ValidFragment")
public class SearchVFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private SmoothListView    listView;
    /**
     * A list shared with each SearchVAdapter; it is cleared or added to in place, never replaced.
     */
    private List<VideoBean>   mDatas;
    private SearchVAdapter    adapter;
    /**
     * The last requested page, starting at 1; doSearch steps it back when a load-more does not
     * succeed.
     */
    private int               page = 1;
    /**
     * Chooses between replacing mDatas (true) and appending to it (false).
     */
    private boolean           isAdd    = true;
    private ImageView         img_top;
    private String            search;

    public SearchVFragment() {
    }

    public SearchVFragment(String search) {
        this.search = search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout and view ids as the post search list.
        View v = inflater.inflate(R.layout.fragment_tangquan, container, false);
        initView(v);
        initData();
        initEvent();
        return v;
    }

    private void initView(View view) {
        listView = (SmoothListView) view.findViewById(R.id.listView);
        img_top = (ImageView) view.findViewById(R.id.img_top);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        adapter = new SearchVAdapter(rootActivity, mDatas);
        listView.setAdapter(adapter);
        listView.setGoneFootView(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setRefreshEnable(false);
        // First request: page 1 in replace mode. No loading dialog is shown on this screen.
        doSearch(page, isAdd);
    }

    private void initEvent() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button appears once the last visible position is 10 or more and hides at 9
                // or less.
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
                Intent intent = new Intent(rootActivity, WebActivity.class);
                // The extra holds a fixed play-page address with the user_id and video_id query
                // values added; the id comes from mDatas at position - 1.
                intent.putExtra("shareurl",
                        "http://api.videoapp.example/appapi/video/video_play?from=1" + "&user_id="
                                + LoginManager.getInstance().getUserID(rootActivity) + "&video_id="
                                + mDatas.get(position - 1).getId());
                intent.putExtra("type", "video");
                startActivity(intent);
            }
        });
        img_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onRefresh() {

        page = 1;
        isAdd = true;
        doSearch(page, isAdd);

    }

    @Override
    public void onLoadMore() {
        // Raised before the request. Example: 2 becomes 3, and if the load fails or returns a
        // non-zero code, doSearch sets it back to 2.
        page += 1;
        isAdd = false;
        doSearch(page, isAdd);
    }

    /**
     * page and isAdd shadow the fields; the callback uses the values passed at call time.
     * A failed load-more stops the footer and steps the page counter back.
     */
    private void doSearch(int page, final boolean isAdd) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.moreVideo(Constant.SERCH_TEXT, page, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // A failed replace-mode request changes nothing here; the list and its footer
                    // stay as they were.
                    if (!isAdd) {
                        listView.stopLoadMore();
                        SearchVFragment.this.page -= 1;
                    }
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<VideoBean> list = JSON.parseArray(apiResponse.getData(), VideoBean.class);
                        // Any successful response shows the footer, in both modes.
                        listView.setGoneFootView(false);
                        if (isAdd) {
                            if (list.size() < 1) {
                                listView.setVisibility(View.GONE);
                            } else {
                                // The broadcast goes out only when a replacing page has rows; an
                                // empty result hides the list.
                                Intent intent = new Intent("search_complete");
                                rootActivity.sendBroadcast(intent);
                                listView.setVisibility(View.VISIBLE);
                            }
                            mDatas.clear();
                            mDatas.addAll(list);

                            listView.stopRefresh();
                            listView.setLoadMoreEnable(true);
                            // A new adapter wraps the same mDatas after the content is replaced.
                            adapter = new SearchVAdapter(rootActivity, mDatas);
                            listView.setAdapter(adapter);
                        } else {
                            // Appends the page to the list the current adapter already holds; the
                            // notify below then refreshes the rows.
                            mDatas.addAll(list);
                            listView.stopLoadMore();
                        }

                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(apiResponse.getMessage());
                    } else {
                        // A non-zero code on load-more is treated like a failure: the footer stops
                        // and the page number goes back.
                        if (!isAdd) {
                            listView.stopLoadMore();
                            SearchVFragment.this.page -= 1;
                        }
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

}
