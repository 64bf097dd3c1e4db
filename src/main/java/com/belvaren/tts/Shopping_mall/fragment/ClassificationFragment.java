/*
 * Shows a two-pane shop category screen: a left list of categories loaded once from the server,
 * and a right pull-to-refresh list of commodities for the selected category, paged from 1. getData
 * fetches the categories and selects the first one. A category tap, onRefresh and onLoadMore all
 * go through getCommData, which marks the category in the type adapter and then either replaces
 * lists_all (a reset) or appends to it (a load-more). The fields type_id and po hold the current
 * category so refresh and load-more can repeat the request, and callers set page and isAdd just
 * before each call.
 */
package com.belvaren.tts.Shopping_mall.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.Shopping_mall.ShoppingSearchActivity;
import com.belvaren.tts.Shopping_mall.adapter.ClassificationListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.ClassificationTypeListAdapter;
import com.belvaren.tts.Shopping_mall.bean.ClassificationTypeLlistBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.yixia.camera.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ClassificationFragment extends BaseFragment implements SmoothListView.ISmoothListViewListener {

    private ImageView classification_back;
    private boolean is_show = false;
    private ListView classification_type_list;
    private SmoothListView classification_list;
    private ClassificationTypeListAdapter adapter;
    private List<ClassificationTypeLlistBean> list;
    private ClassificationListAdapter cadapter;
    private TextView shopping_search_classification;
    private RelativeLayout view_null;
    /**
     * Id of the selected category. It stays null until the category request succeeds with a
     * non-empty array, and onRefresh uses that null to retry the category load instead.
     */
    private String type_id;
    /**
     * Position of the selected category in list, handed to the type adapter's setData so that row
     * is marked.
     */
    private int po;
    /**
     * True for a reset that replaces the commodity rows and false for a load-more that appends
     * them. Every caller sets it right before calling getCommData.
     */
    private boolean isAdd = true;
    /**
     * Page number sent to the server: 1 on any reset, plus one on each load-more.
     */
    private int page = 1;
    /**
     * Backing list of the commodity adapter. It is created in initData and after that only cleared
     * or extended, so the click handler's index into it matches the rows that were handed to the
     * adapter.
     */
    private List<ShoppingCommodityBean> lists_all;

    public ClassificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first, because initData sets view_null's visibility and starts a
        // request whose callbacks use the looked-up views.
        View view = inflater.inflate(R.layout.fragment_classification, container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        classification_type_list = (ListView) view.findViewById(R.id.classification_type_list);
        classification_list = (SmoothListView) view.findViewById(R.id.classification_list);
        shopping_search_classification = (TextView) view.findViewById(R.id.shopping_search_classification);
        classification_back = (ImageView) view.findViewById(R.id.classification_back);
        view_null = (RelativeLayout) view.findViewById(R.id.view_null);
    }

    private void initData() {
        lists_all = new ArrayList<>();
        view_null.setVisibility(View.GONE);
        getData();
    }

    private void initEvent() {
        // The footer starts hidden. getCommData shows it after a successful page and hides it
        // again when a reset brings fewer than five rows.
        classification_list.setRefreshEnable(true);
        classification_list.setLoadMoreEnable(true);
        classification_list.setGoneFootView(true);
        classification_list.setSmoothListViewListener(this);

        classification_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a category counts as a reset: it is remembered for refresh and
                // load-more, the page goes back to 1, and its rows replace the old ones.
                type_id = list.get(position).getId();
                po = position;
                isAdd = true;
                page = 1;
                getCommData(list.get(position).getId(), position, page, isAdd);
            }
        });

        classification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent shop_detail = new Intent(rootActivity, ShoppingDetailActivity.class);
                // Positions in the commodity list are one ahead of lists_all, so tapping position
                // 1 opens the item at lists_all index 0.
                shop_detail.putExtra("shop_id", lists_all.get(position - 1).getId());
                startActivity(shop_detail);
            }
        });

        shopping_search_classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(rootActivity, ShoppingSearchActivity.class, false);
            }
        });

        classification_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootActivity.finish();
            }
        });
    }

    private void getData() {
        // Without a connection nothing is requested. A later pull-to-refresh, with type_id still
        // null, tries the category request again.
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.getShoppingClissifiationType(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        // Each success replaces list and builds a new type adapter. getCommData
                        // calls adapter.setData before anything else, so it needs this adapter to
                        // exist.
                        list = JSON.parseArray(apiResponse.getData(), ClassificationTypeLlistBean.class);
                        adapter = new ClassificationTypeListAdapter(rootActivity, list);
                        classification_type_list.setAdapter(adapter);
                        // The first category is selected by default when the category array is
                        // not empty.
                        if (list != null && !list.isEmpty()) {
                            type_id = list.get(0).getId();
                            po = 0;
                            isAdd = true;
                            page = 1;
                            getCommData(list.get(0).getId(), 0, page, isAdd);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {

                }
            }, rootActivity);
        }
    }

    /**
     * Only logs whether the fragment was shown or hidden; nothing is reloaded when it becomes
     * visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.e("分类", "显示了");
        } else {
            Log.e("分类", "隐藏了");
        }
    }

    /**
     * The parameters po and page hide the fields of the same name; the fields are left
     * unchanged here.
     */
    private void getCommData(String id, int po, int page, final boolean isAdds) {
        Log.e("显示", "" + po);
        // Marks the chosen category before the connectivity check, so the mark moves even when
        // offline.
        adapter.setData(po);
        if (NetWorkUtils.isConnected(rootActivity)) {
            // The callbacks capture isAdds, so each reply is treated as reset or append according
            // to the call that sent it, whatever isAdd holds by the time it arrives.
            Api.shoppingClissificationCommodity(id, page, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        classification_list.setGoneFootView(false);
                        List<ShoppingCommodityBean> lists = JSON.parseArray(apiResponse.getData(), ShoppingCommodityBean.class);
                        if (isAdds) {
                            view_null.setVisibility(View.GONE);
                            classification_list.setLoadMoreEnable(true);
                            lists_all.clear();
                            lists_all.addAll(lists);
                            // On a reset, a short first page (for example 3 rows) hides the
                            // footer. Five or more rows leave it visible for load-more.
                            if (lists_all.size() < 5) {
                                classification_list.setGoneFootView(true);
                            }
                            // A new adapter over the same lists_all is attached on each reset. A
                            // load-more only notifies the existing one, below.
                            cadapter = new ClassificationListAdapter(rootActivity, lists_all);
                            classification_list.setAdapter(cadapter);
                            classification_list.stopRefresh();
                        } else {
                            lists_all.addAll(lists);
                            classification_list.stopLoadMore();
                        }
                        cadapter.notifyDataSetChanged();
                    } else if (apiResponse.getCode() == -2) {
                        if (isAdds) {
                            classification_list.stopRefresh();
                            classification_list.setGoneFootView(true);
                            lists_all.clear();
                            view_null.setVisibility(View.VISIBLE);
                            cadapter = new ClassificationListAdapter(rootActivity, lists_all);
                            classification_list.setAdapter(cadapter);
                            // This notifies the category adapter. The emptied commodity list
                            // already got its new adapter just above.
                            adapter.notifyDataSetChanged();
                        } else {
                            classification_list.stopLoadMore();
                            classification_list.setLoadMoreEnable(false);
                        }
                    } else {
                        // Any other code only shows the server's message.
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    if (isAdds) {
                        classification_list.stopRefresh();
                    } else {
                        classification_list.stopLoadMore();
                        // Steps back the field, not the shadowing parameter, so the next load-more
                        // asks for the same page again. For example, if page 3 fails, page returns
                        // to 2 and the next onLoadMore requests 3.
                        ClassificationFragment.this.page--;
                    }
                    ToastUtils.showToast("网络异常");
                }
            }, rootActivity);
        } else {
            // Offline calls only show a message, and the fields keep the values the caller set.
            ToastUtils.showToast("网络异常");
        }
    }


    @Override
    public void onRefresh() {
        // type_id is null until the categories have loaded. In that case refresh stops its spinner
        // and re-requests the categories, which then select the first category on their own.
        if (type_id == null) {
            classification_list.stopRefresh();
            getData();
            return;
        }
        isAdd = true;
        page = 1;
        // Repeats the request for the remembered category id and position, starting again from
        // page 1.
        getCommData(type_id, po, page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page is advanced before the response returns; if the server answers with an
        // unexpected code the number is not rolled back, so the next load-more skips a page.
        page++;
        getCommData(type_id, po, page, isAdd);
    }
}
