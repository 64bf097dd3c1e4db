/*
 * Shows a paged list of questions for the similarId passed in the intent. SmoothListView's
 * pull-to-refresh and load-more gestures call onRefresh and onLoadMore, which set page and isAdd
 * and pass them to getData. A refresh replaces mList and a load-more appends to it, and
 * SimilarAdapter reads that same list. onCreate starts the first load by calling onRefresh.
 * Tapping a row sends a view-count request and opens ZiXunDetailActivity with that question's
 * fields.
 */
package com.belvaren.tts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.SimilarAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyZiXunBean;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class SimilarActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
    private Context context;
    private SmoothListView lst_similar;
    private SimilarAdapter similarAdapter;
    private RelativeLayout region_left;
    /**
     * mList is created once in initData and then only cleared and refilled. The adapter holds this
     * same list, so notifyDataSetChanged shows every change.
     */
    private List<MyZiXunBean> mList;
    private String similarId;
    private RelativeLayout similar_null;
    private TextView center_text;
    /**
     * isAdd is true for a refresh, which replaces the list, and false for a load-more, which
     * appends to it.
     */
    private boolean isAdd = false;
    /**
     * Holds the page number. It starts at 1 and increases by one per load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar);
        context = this;
        initView();
        initData();
        setListener();
        initEvent();
        // onRefresh runs last, after the views, listeners and similarId are ready, and requests
        // page 1.
        onRefresh();
    }

    private void setListener() {
        // Registering this activity as the listener sends pull-down to onRefresh and pull-up to
        // onLoadMore.
        lst_similar.setRefreshEnable(true);
        lst_similar.setLoadMoreEnable(true);
        lst_similar.setSmoothListViewListener(this);
    }

    private void initView() {
        lst_similar = (SmoothListView) findViewById(R.id.lst_similar);
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        similar_null = (RelativeLayout) findViewById(R.id.similar_null);
        center_text = (TextView) findViewById(R.id.center_text);
    }

    private void initData() {
        center_text.setText("相似问题");
        // getStringExtra returns null when the extra is missing, and that value is passed on to
        // the request unchanged.
        similarId = getIntent().getStringExtra("similarId");
        mList = new ArrayList<>();
    }


    /**
     * 相似问题列表
     */
    private void getData(int page, final boolean isAdds) {
        if (NetWorkUtils.isConnected(this)) {
            Api.similarQuestion(similarId, page, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    // Both indicators are stopped because this handler serves both refresh and
                    // load-more requests.
                    lst_similar.stopRefresh();
                    lst_similar.stopLoadMore();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int i, ApiResponse response) {
                    if (response.getCode() == 0) {
                        similar_null.setVisibility(View.GONE);
                        List<MyZiXunBean> list = JSON.parseArray(response.getData(), MyZiXunBean.class);
                        // A refresh creates a new adapter here; a load-more that succeeds before
                        // any refresh has succeeded creates it just before notifyDataSetChanged.
                        if (isAdds) {
                            mList.clear();
                            mList.addAll(list);
                            lst_similar.stopRefresh();
                            similarAdapter = new SimilarAdapter(context, mList);
                            lst_similar.setAdapter(similarAdapter);
                        } else {
                            // An empty page does not undo the page increment from onLoadMore. For
                            // example, if page 3 comes back empty, page stays 3 and the next
                            // load-more asks for page 4.
                            if (list != null && list.size() != 0) {
                                mList.addAll(list);
                                lst_similar.stopLoadMore();
                            } else {
                                ToastUtils.showToast("没有更多数据了");
                                lst_similar.stopLoadMore();
                                lst_similar.setGoneFootView(false);
                            }
                        }
                        if (similarAdapter == null) {
                            similarAdapter = new SimilarAdapter(context, mList);
                            lst_similar.setAdapter(similarAdapter);
                        }
                        similarAdapter.notifyDataSetChanged();
                    } else if (response.getCode() == -2) {
                        similar_null.setVisibility(View.VISIBLE);
                    } else {
                        lst_similar.stopRefresh();
                        ToastUtils.showToast(response.getMessage());
                    }

                }
            }, this);
        } else {
            // When offline, only a toast is shown and no request is made.
            ToastUtils.showToast("网络不可用");
        }
    }

    private void initEvent() {
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lst_similar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Row positions are one ahead of mList indexes, so position 1 maps to index 0. The
                // count request runs on its own, and the detail screen opens without waiting for
                // it.
                Api.question_sys_count(mList.get(i - 1).getId(), new JsonResponseHandler() {
                    @Override
                    public void onFailure(int i, String s) {
                    }

                    @Override
                    public void onSuccess(int i, ApiResponse response) {
                        Log.i("SimilarActivity", "统计问题查看次数");
                    }
                }, context);

                // Each field is copied from the tapped bean into an extra, so ZiXunDetailActivity
                // gets what it needs without fetching the question again.
                Intent intent = new Intent(context, ZiXunDetailActivity.class);
                intent.putExtra("headsmall", mList.get(i - 1).getHeadsmall());
                intent.putExtra("name", mList.get(i - 1).getNickname());
                intent.putExtra("date", mList.get(i - 1).getCreate_time());
                intent.putExtra("content", mList.get(i - 1).getContent());
                intent.putExtra("img", mList.get(i - 1).getImg());
                intent.putExtra("price", mList.get(i - 1).getPrice());
                intent.putExtra("question_id", mList.get(i - 1).getId());
                intent.putExtra("is_solve", mList.get(i - 1).getIs_solve());
                intent.putExtra("user_id", mList.get(i - 1).getUser_id());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This replaces mList with the given page but does not create an adapter, so similarAdapter
     * must already exist. It handles only codes 0 and -2, and any failure is ignored.
     */
    private void getNewData(int page, final boolean isAdds) {
        if (NetWorkUtils.isConnected(this)) {
            Api.similarQuestion(similarId, page, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                }

                @Override
                public void onSuccess(int i, ApiResponse response) {
                    if (response.getCode() == 0) {
                        similar_null.setVisibility(View.GONE);
                        List<MyZiXunBean> bean_list = JSON.parseArray(response.getData(), MyZiXunBean.class);
                        mList.clear();
                        mList.addAll(bean_list);
                        lst_similar.stopRefresh();
                        lst_similar.setAdapter(similarAdapter);
                        similarAdapter.notifyDataSetChanged();
                    } else if (response.getCode() == -2) {
                        similar_null.setVisibility(View.VISIBLE);
                    }
                }
            }, SimilarActivity.this);
        } else {
            ToastUtils.showToast("网络异常");
        }
    }


    @Override
    public void onRefresh() {
        isAdd = true;
        // A refresh always goes back to page 1, so later load-more calls count on from there.
        page = 1;
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page is advanced before the request. For example, after a refresh at page 1, the
        // first load-more asks for page 2.
        page = page + 1;
        getData(page, isAdd);
    }
}
