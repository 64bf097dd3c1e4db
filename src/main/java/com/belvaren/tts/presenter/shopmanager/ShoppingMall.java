/*
 * Base presenter for a paged goods list: subclasses supply the adapter, the item layout and click
 * handling, while this class fetches pages of GoodsBean by type and appends them to the adapter.
 * refresh reloads from page 1 and replaces the list, and stopping a scroll on the last item
 * requests the next page. currentPage and the isAdd flag are shared between the scroll callbacks
 * and the network callbacks. isAdd is cleared when a next-page request starts and set again when a
 * load fails or a parsed page reaches the adapter.
 */
package com.belvaren.tts.presenter.shopmanager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.GoodsBean;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.AutoSwipRefreshLayout;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ShoppingMall extends Presenter implements AbsListView.OnScrollListener,
                                                                AdapterView.OnItemClickListener{
    private final static String TAG = "ShoppingMall.class";
    /**
     * A 1-based page number sent to Api.getGoodsList. It is raised before a next-page request and
     * stepped back when that request fails.
     */
    private int currentPage = 1;
    /**
     * showRefresh and closeRefresh both skip this while it is null.
     */
    private AutoSwipRefreshLayout view;
    protected CommonAdapter<GoodsBean> adapter;
    /**
     * Created before loadAdapter is called, so the subclass can hand this same list to its
     * adapter; parseJSON logs its size.
     */
    protected List<GoodsBean> data;
    private String type;
    private int visibleLastIndex = 0;   //最后的可视项索引
    private boolean isAdd = false;

    /**
     * loadAdapter and getItemLayout run inside this constructor, before any subclass field
     * initialisers, so implementations must rely only on their arguments.
     */
    public ShoppingMall(Context context,String type) {
        super(context);
        this.type = type;
        data = new ArrayList<GoodsBean>();
        loadAdapter(context,data,getItemLayout());
    }

    public CommonAdapter getAdapter() {
        return adapter;
    }

    /**
     * 加载adapter
     */
    public abstract void loadAdapter(Context context, List<GoodsBean> list,int layout);

    /**
     * item click
     */
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * item 的布局
     * @return
     */
    public abstract int getItemLayout();

    public void refresh(){
        currentPage = 1;
        getData(true);
    }

    /**
     * Sends the id field from Presenter together with the list type and the current page; when
     * offline it only shows a toast.
     */
    private void getData(final boolean isClear){
        if (!NetWorkUtils.isConnected(context)) {
            ToastUtils.showShort(context,"请检查网络!");
        }else {
            Api.getGoodsList(id, type, currentPage, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Only a next-page request steps the page back; a refresh stays at page 1.
                    if (!isClear) {
                        currentPage--;
                    }
                    closeRefresh();
                    isAdd = true;
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        parseJSON(apiResponse.getData(),isClear);
                    }else {
                        ToastUtils.showShort(context,apiResponse.getMessage() + "");
                    }
                }
            },context);
        }

    }

    /**
     * A null or empty list only adds a toast. The result still goes to adapter.append with the
     * clear flag, and its handling of that input decides what the list shows.
     */
    private void parseJSON(String json, boolean isClear) {
        List<GoodsBean> list = JSON.parseArray(json, GoodsBean.class);
        if (list == null) {
            ToastUtils.showShort(context,"没有更多数据！");
        }else if (list.size() == 0){
            ToastUtils.showShort(context,"没有更多数据！");
        }

        if (adapter != null) {
            adapter.append(list,isClear);
            adapter.notifyDataSetChanged();
            closeRefresh();
            Log.i(TAG,"data's size is " + data.size()+" the page is "+ currentPage);
            isAdd = true;
        }
    }

    public void showRefresh(){
        if (view != null) {
            view.autoRefresh();
        }
    }

    public void closeRefresh(){
        if (view != null) {
            view.setRefreshing(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The index of the last adapter item, e.g. 20 items give 19. Scrolling must have stopped
        // and the last visible index from onScroll must match it.
        int itemsLastIndex = adapter.getCount() - 1;	//数据集最后一项的索引
        //如果停止滚动并且最后项可见，加载下一页
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex ) {
            if (!isAdd) return;
            isAdd = false;
            // In onFailure the page is stepped back and isAdd is set again, so the same page can be
            // requested on a later scroll.
            currentPage++;
            getData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible item 15 with 5 items visible gives a last visible index of 19.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        if (visibleLastIndex >= totalItemCount) {
            isAdd = true;
        }

    }

}
