/*
 * Loads a user's trade records page by page into a list adapter and drives a SmoothListView for
 * pull-to-refresh and load-more. getRefreshLayout must be called first, because every response
 * callback uses listView. refresh and onRefresh restart at page 1 and replace the list, while
 * onLoadMore and scrolling to the bottom raise currentPage and append. Each parsed page gets
 * year-header flags before it joins the shared data list that the adapter renders, and isAdd lets
 * only one scroll-triggered load run at a time.
 */
package com.belvaren.tts.presenter;

import android.content.Context;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.adapter.TradeListAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.TradeDocBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class TradeDocManager extends Presenter implements SmoothListView.ISmoothListViewListener ,AbsListView.OnScrollListener{
    private int currentPage = 1;
    private String type;
    private TradeListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and never
     * replaced.
     */
    private List<TradeDocBean> data;
    private SmoothListView listView;
    private int visibleLastIndex = 0;   //最后的可视项索引
    /**
     * True when a scroll-triggered load may start; it is set after each handled page or failure
     * and cleared when such a load begins.
     */
    private boolean isAdd = false;

    public TradeDocManager(Context context, String action_type) {
        super(context);
        data = new ArrayList<>();
        adapter = new TradeListAdapter(context, data, action_type);
        currentPage = 1;
    }

    public TradeListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns without a request when offline (after a toast) or when no type has been set yet.
     * isClear true replaces the list, false appends to it.
     */
    private void getData(String type, final boolean isClear) {
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showShort(context,"\u8bf7\u68c0\u67e5\u7f51\u7edc!");
            return;
        }
        if (type == null) {
            return;
        }
        Api.getTradeList(LoginManager.getInstance().getUserID(context), currentPage + "", type, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                // Code 0 carries a page of data; -2 also turns off load-more; any other code just
                // stops the refresh and shows the server message.
                if (apiResponse.getCode() == 0) {
                    handleJson(apiResponse.getData(), isClear);
                    listView.setGoneFootView(false);
                } else if(apiResponse.getCode() == -2){
                    listView.stopRefresh();
                    listView.setLoadMoreEnable(false);
                    ToastUtils.showShort(context, apiResponse.getMessage());
                } else {
                    listView.stopRefresh();
                    ToastUtils.showShort(context, apiResponse.getMessage());
                }
            }

            // On a network error the refresh indicator is stopped, a load-more page number is
            // stepped back and scroll loading is re-armed.
            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (!isClear && currentPage > 1) currentPage--;
                isAdd = true;
                listView.stopRefresh();
            }
        }, context);

    }

    private void handleJson(String data_json, boolean isClear) {
        List<TradeDocBean> docs = JSON.parseArray(data_json, TradeDocBean.class);
        // A page of fewer than 20 items is treated as the last page, so load-more is turned off.
        if (docs.size() < 20) {
            listView.setLoadMoreEnable(false);
        }
        // Flags are set before the items reach data, so the adapter sees them on the same notify.
        insertListItem(docs);
        if (isClear) data.clear();
        data.addAll(docs);
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        isAdd = true;
    }

    /**
     * Flags an item as a year header when its year differs from the item before it; create_time is
     * in seconds, hence the times 1000 for milliseconds. The tracking year starts empty, so the
     * first item of every page is flagged: years A, A, B flag items 0 and 2.
     */
    private void insertListItem(List<TradeDocBean> docs) {
        if (docs.size() > 0) {
            String year = "";
            for (int i = 0; i < docs.size(); i++) {
                TradeDocBean bean = docs.get(i);
                String year_s = DateUtils.format(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy");
                if (!year.equals(year_s)) {
                    bean.setYear(true);
                    docs.set(i, bean);
                }
                year = year_s;
            }
        }
    }

    public void refresh(String type) {
        this.type = type;
        currentPage = 1;
        getData(type, true);
    }

    @Override
    public void onRefresh() {
        // With no type yet, the indicator is stopped here; refresh then resets the page, and
        // getData returns at once on the null type.
        if(type == null) {
            listView.stopRefresh();
        }
        refresh(type);
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        getData(type, false);
    }

    /**
     * Must run before any request; the foot view stays hidden until the first page arrives.
     */
    public void getRefreshLayout(SmoothListView listView) {
        this.listView = listView;
        listView.setLoadMoreEnable(true);
        listView.setRefreshEnable(true);
        listView.setSmoothListViewListener(this);
        listView.setGoneFootView(true);
    }

    public void showRefresh(String type) {
        this.type = type;
        if (listView != null) {
            listView.stopRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;
        // Loads the next page when scrolling stops with the last visible index on the adapter's
        // last item (20 items means index 19); isAdd blocks a second request while one is pending.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
            if(isAdd){
                isAdd = false;
                currentPage++;
                getData(type, false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        if(visibleLastIndex >= totalItemCount){
            isAdd = true;
        }
    }
}
