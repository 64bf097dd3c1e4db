/*
 * Shows search results for posts in a SmoothListView and loads them page by page through
 * Api.searchT, using the user id and the shared Constant.SERCH_TEXT query. onCreateView builds the
 * list, sends the first request, and sets up the scroll, click and back-to-top handlers.
 * onLoadMore and onRefresh move the page counter and call doSearch, whose callback either replaces
 * mDatas or appends to it, depending on isAdd. A receiver is registered for "refresh_tangquan" in
 * initView and unregistered in onDestroy; it reloads page 1 through refresh. Tapping a row opens
 * TangQuanDetailActivity with the post's fields plus extras that depend on its type.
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

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.SearchTAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.TangQuanBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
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
 * The ValidFragment lint check is suppressed because of the one-argument constructor below; when
 * the system re-creates a fragment it uses the no-argument constructor, so searchs is left unset.
 */
@SuppressLint("ValidFragment")
public class SearchTFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {
    private SmoothListView      listView;
    /**
     * Backing list shared with every SearchTAdapter built here; it is cleared and refilled in
     * place, so each new adapter wraps this same list object.
     */
    private List<TangQuanBean>  mDatas;
    private SearchTAdapter      adapter;
    /**
     * Number of the last requested page; it starts at 1, onLoadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int                 page = 1;
    /**
     * True when the next result replaces mDatas (first load or refresh), false when the result is
     * appended (load-more).
     */
    private boolean             isAdd    = true;
    /**
     * Back-to-top button; the scroll listener shows it only once the list is scrolled past
     * position 9.
     */
    private ImageView           img_top;
    private String              searchs;

    public SearchTFragment() {
    }

    public SearchTFragment(String search) {
        this.searchs = search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_tangquan, container, false);
        // initView must run first, because initData and initEvent use listView and img_top, which
        // it assigns.
        initView(v);
        initData();
        initEvent();
        return v;
    }

    private void initView(View view) {
        listView = (SmoothListView) view.findViewById(R.id.listView);
        img_top = (ImageView) view.findViewById(R.id.img_top);
        IntentFilter filter = new IntentFilter("refresh_tangquan");
        // The receiver is registered on the host activity, so it stays active until onDestroy
        // unregisters it, even if the fragment's view is destroyed first.
        rootActivity.registerReceiver(refresh, filter);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        adapter = new SearchTAdapter(rootActivity, mDatas);
        listView.setAdapter(adapter);
        // The footer stays hidden until the first successful replace, pull-to-refresh is switched
        // off, and this fragment handles the load-more callbacks.
        listView.setGoneFootView(true);
        listView.setLoadMoreEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setRefreshEnable(false);
        // First load: page 1, replace mode, with the loading dialog shown.
        doSearch(page, isAdd, true);
    }

    /**
     * Reloads page 1 in replace mode without a loading dialog, when a "refresh_tangquan" broadcast
     * arrives, and resets the page number so load-more continues from page 2.
     */
    private void refresh() {
        if (NetWorkUtils.isConnected(rootActivity)) {
            // Resets the field before the request, so the next onLoadMore asks for page 2.
            page = 1;
            String userId = LoginManager.getInstance().getUserID(rootActivity);
            Api.searchT(userId, page, 0, Constant.SERCH_TEXT, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // Only code 0 is treated as success; any other code just toasts the server's
                    // message and keeps the current rows.
                    if (apiResponse.getCode() == 0) {
                        // fastjson parses the data field as a JSON array of TangQuanBean.
                        List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
                        // An empty result hides the whole list view instead of showing zero rows.
                        if (list.size() < 1) {
                            listView.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                        }
                        listView.setGoneFootView(false);
                        listView.setLoadMoreEnable(true);
                        mDatas.clear();
                        mDatas.addAll(list);
                        listView.stopRefresh();
                        // Binds the list to a new adapter over the same mDatas.
                        adapter = new SearchTAdapter(rootActivity, mDatas);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }

    }

    /**
     * The receiver is created with the fragment, so it already exists when initView registers it;
     * onReceive runs on the main thread and calls refresh.
     */
    BroadcastReceiver refresh = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * The page and isAdd parameters shadow the fields of the same name; the callback captures
     * the parameter values as they were when the request was sent. isLoding controls only whether
     * the loading dialog is shown and closed.
     */
    private void doSearch(int page, final boolean isAdd, final boolean isLoding) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            if (isLoding) {
                // The dialog is a shared singleton, started here and stopped in whichever callback
                // runs.
                LodingDialog.getInstance().startLoding(rootActivity);
            }
            String userId = LoginManager.getInstance().getUserID(rootActivity);
            Api.searchT(userId, page, 0, Constant.SERCH_TEXT, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isLoding) {
                        LodingDialog.getInstance().stopLoding();
                    }
                    // The footer is stopped on every failure, including the first load and
                    // refresh, not only on load-more.
                    listView.stopLoadMore();
                    if (!isAdd) {
                        // Example: onLoadMore raised the field from 2 to 3 and the request failed,
                        // so the field returns to 2 and the next load-more asks for page 3 again.
                        SearchTFragment.this.page -= 1;
                    }
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    // The dialog closes here on success and in onFailure on a failed request.
                    if (isLoding) {
                        LodingDialog.getInstance().stopLoding();
                    }
                    if (apiResponse.getCode() == 0) {
                        List<TangQuanBean> list = JSON.parseArray(apiResponse.getData(), TangQuanBean.class);
                        // Replace mode: the first load or a refresh.
                        if (isAdd) {
                            if (list.size() < 1) {
                                listView.setVisibility(View.GONE);
                            } else {
                                Intent intent = new Intent("search_complete");
                                // "search_complete" is broadcast only when the replacing page has
                                // rows.
                                rootActivity.sendBroadcast(intent);
                                listView.setVisibility(View.VISIBLE);
                            }
                            mDatas.clear();
                            mDatas.addAll(list);
                            if (mDatas.size() < 1) {
                                listView.setVisibility(View.GONE);
                            } else {
                                Intent intent = new Intent("search_complete");
                                rootActivity.sendBroadcast(intent);
                                listView.setVisibility(View.VISIBLE);
                            }
                            listView.stopRefresh();
                            // A new adapter over the same mDatas also resets the list after the
                            // content is replaced.
                            adapter = new SearchTAdapter(rootActivity, mDatas);
                            listView.setAdapter(adapter);
                            // Load-more and the footer are switched on only after a successful
                            // replace, so a failed first load keeps the footer hidden.
                            listView.setLoadMoreEnable(true);
                            listView.setGoneFootView(false);
                        } else {
                            // Append mode: the page goes onto the end of mDatas, which the current
                            // adapter already holds, so only the notify below is needed.
                            mDatas.addAll(list);
                            listView.stopLoadMore();
                        }

                        // One notify covers both modes.
                        adapter.notifyDataSetChanged();
                        // The server's message is toasted on success as well as on a non-zero
                        // code.
                        ToastUtils.showToast(apiResponse.getMessage());
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    private void initEvent() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: a last visible position of 10 shows the button, and 9 or less hides it
                // again; this check runs on every scroll callback.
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
                Intent intent = new Intent(rootActivity, TangQuanDetailActivity.class);
                // position - 1 maps the clicked list position to the index in mDatas; every lookup
                // below uses the same offset.
                intent.putExtra("headsmall", mDatas.get(position - 1).getHeadsmall());
                intent.putExtra("nickname", mDatas.get(position - 1).getNickname());
                intent.putExtra("disease_type", mDatas.get(position - 1).getDisease_type());
                intent.putExtra("type", mDatas.get(position - 1).getType());
                intent.putExtra("content", mDatas.get(position - 1).getContent());
                intent.putExtra("create_time", mDatas.get(position - 1).getCreate_time());
                intent.putExtra("id", mDatas.get(position - 1).getId());
                intent.putExtra("user_id", mDatas.get(position - 1).getUser_id());
                intent.putExtra("phone", mDatas.get(position - 1).getPhone());
                intent.putExtra("tangbi", mDatas.get(position - 1).getTangbi());
                intent.putExtra("is_collect", mDatas.get(position - 1).getIs_collect());

                // Type strings "0" to "5" and "7" each open the detail screen. Any other type,
                // such as "6", gets the common extras but starts nothing.
                if ("0".equals(mDatas.get(position - 1).getType())) {
                    startActivity(intent);
                }
                if ("1".equals(mDatas.get(position - 1).getType())) {
                    // imgs is read for its length with no null check, so type "1" posts need an
                    // images array.
                    String[] imgs = mDatas.get(position - 1).getImages();
                    String img = "";
                    // Builds one ';'-separated string; for example, ["a","b","c"] gives "a;b;c".
                    // With one entry, an empty string stays "". With zero entries img stays "".
                    if (imgs.length == 1) {
                        if (!TextUtils.isEmpty(imgs[0])) {
                            img = imgs[0];
                        }
                    } else if (imgs.length > 1) {
                        // join all images with ';'
                        for (int i = 1; i < imgs.length; i++) {
                            img += ";" + imgs[i];
                        }
                        img = imgs[0] + img;
                    }
                    intent.putExtra("img", img);
                    startActivity(intent);
                }
                if ("2".equals(mDatas.get(position - 1).getType())) {
                    intent.putExtra("video_img", mDatas.get(position - 1).getVideo_img());
                    intent.putExtra("video", mDatas.get(position - 1).getVideo());
                    startActivity(intent);
                }
                if ("3".equals(mDatas.get(position - 1).getType())) {
                    Gson gson = new Gson();
                    // The getGlucose value is turned into a JSON string with Gson and passed as
                    // the string extra "xuetang".
                    String xuetang = gson.toJson(mDatas.get(position - 1).getGlucose());
                    intent.putExtra("xuetang", xuetang);
                    startActivity(intent);
                }
                if ("4".equals(mDatas.get(position - 1).getType())) {
                    // Vote posts carry their vote state, the user's vote id and the vote data.
                    intent.putExtra("is_vote", mDatas.get(position - 1).getIf_vote());
                    intent.putExtra("user_vote_id", mDatas.get(position - 1).getUser_vote_id());
                    intent.putExtra("vote", mDatas.get(position - 1).getVote());
                    startActivity(intent);
                }
                // Types "5" and "7" add their own extras before opening the detail screen.
                if ("5".equals(mDatas.get(position - 1).getType())) {
                    Gson gson = new Gson();
                    // The getPress value is turned into JSON with Gson and sent under the key
                    // "xueya".
                    String xuetang = gson.toJson(mDatas.get(position - 1).getPress());
                    intent.putExtra("xueya", xuetang);
                    startActivity(intent);
                }
                if ("7".equals(mDatas.get(position - 1).getType())) {
                    intent.putExtra("content_text", mDatas.get(position - 1).getContent_text());
                    startActivity(intent);
                }
            }
        });

        img_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Animates the list back to the first position; the scroll listener then hides the
                // button.
                listView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onRefresh() {

        // Goes back to page 1 in replace mode, without the loading dialog.
        page = 1;
        isAdd = true;
        doSearch(page, isAdd, false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request and lowered again only if the request fails, so an empty
        // load still moves to the next page number.
        page += 1;
        isAdd = false;
        doSearch(page, isAdd, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver in initView; Android throws IllegalArgumentException
        // when unregistering a receiver that was never registered, so initView must have run.
        rootActivity.unregisterReceiver(refresh);
    }
}
