/*
 * Runs a product search screen in two stages. While the user types, a Handler-based debounce
 * fetches a keyword list through Api.shoppingSearch and shows it in search_his_list. Picking one
 * of those keywords, or pressing search_ok, runs searchData. It fetches matching commodities into
 * shopping_search_list and shows view_null when none come back. Tapping a commodity opens
 * ShoppingDetailActivity with its id, and search_foot_view deletes the stored history on the
 * server and empties the keyword list. Each successful response replaces searchbean or lists
 * wholesale, and the two item-click listeners index into those lists by row position.
 */
package com.belvaren.tts.Shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.ClassificationListAdapter;
import com.belvaren.tts.Shopping_mall.adapter.ShoppingSearchAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingCommodityBean;
import com.belvaren.tts.Shopping_mall.bean.ShoppingSearchHisBean;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingSearchActivity extends ShoppingBaseActivity implements View.OnClickListener{

    private ImageView shopping_search_back, search_del;
    private EditText shopping_search;
    private ListView search_his_list;  //历史记录
    private ListView shopping_search_list; //分类列表
    /**
     * Holds the keywords from the latest successful getSearchData response. The history list's
     * click listener reads entries from it by row position.
     */
    private List<ShoppingSearchHisBean> searchbean;
    private TextView search_ok;
    private RelativeLayout search_heard_view, view_null, search_foot_view;
    /**
     * Each successful searchData response replaces this list. The commodity click listener indexes
     * it by row position, so it has to match what cadapter is showing.
     */
    private List<ShoppingCommodityBean> lists;  //搜索商品集合
    private ShoppingSearchAdapter hisAdapter;
    private LinearLayout search_lin;
    private ClassificationListAdapter cadapter;
    /**
     * This is the only message code ever sent. The handler below never checks msg.what, so any
     * message it receives starts a keyword fetch.
     */
    private static final int MSG_SEARCH = 0x01;
    /**
     * The handler is created on the main thread, so delayed messages and the fetch they start run
     * on the UI thread. afterTextChanged cancels the pending MSG_SEARCH on this handler to
     * debounce typing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ShoppingSearchActivity.this.getSearchData();
        }
    };

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_search_activity);
        // initView has to run first, because initData and initEvent attach listeners to the views
        // it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        shopping_search_back = (ImageView) findViewById(R.id.shopping_search_back);
        shopping_search = (EditText) findViewById(R.id.shopping_search);
        search_heard_view = (RelativeLayout) findViewById(R.id.search_heard_view);
        view_null = (RelativeLayout) findViewById(R.id.view_null);
        search_foot_view = (RelativeLayout) findViewById(R.id.search_foot_view);
        search_his_list = (ListView) findViewById(R.id.search_his_list);
        shopping_search_list = (ListView) findViewById(R.id.shopping_search_list);
        search_ok = (TextView) findViewById(R.id.search_ok);
        search_lin = (LinearLayout) findViewById(R.id.search_lin);
        search_del = (ImageView) findViewById(R.id.search_del);
        // The no-results view starts hidden, and only a successful searchData with an empty result
        // shows it.
        view_null.setVisibility(View.GONE);
    }

    private void initData() {
        // Sent without delay, so the keyword list loads once when the screen opens, using the
        // still-empty query.
        mHandler.sendEmptyMessage(MSG_SEARCH);
        shopping_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                view_null.setVisibility(View.GONE);
                // Cancelling the pending fetch before scheduling a new one makes this a debounce.
                // If a, b and c are typed within 500 ms of each other, only the message posted
                // after c survives, so one request for "abc" goes out half a second after the last
                // keystroke.
                if (mHandler.hasMessages(MSG_SEARCH)){
                    mHandler.removeMessages(MSG_SEARCH);
                }
                // Clearing the field only hides the clear button. No fetch is scheduled for empty
                // text.
                if (TextUtils.isEmpty(s)) {
                    search_del.setVisibility(View.GONE);
                } else {
                    // Non-empty text hides the header and footer rows and shows search_lin, which
                    // searchData hides again when a commodity search starts.
                    search_heard_view.setVisibility(View.GONE);
                    search_foot_view.setVisibility(View.GONE);
                    search_lin.setVisibility(View.VISIBLE);
                    search_del.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500);
                }

            }
        });
        search_his_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs a commodity search for the chosen keyword, not for the text in the field.
                searchData(searchbean.get(position).getKeywords());
            }
        });
        shopping_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent shop_detail = new Intent(ShoppingSearchActivity.this, ShoppingDetailActivity.class);
                // The detail screen receives the commodity id under the extra key shop_id.
                shop_detail.putExtra("shop_id", lists.get(position).getId());
                startActivity(shop_detail);
            }
        });
    }

    private void getSearchData() {
        // The query is the field's trimmed text at the moment the message fires, so a delayed call
        // always uses the latest input.
        Api.shoppingSearch(shopping_search.getText().toString().trim(), new JsonResponseHandler() {
            // Failures are ignored, and the keyword list keeps whatever it showed before.
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                // A code of 0 marks success. The data string is then parsed as a JSON array of
                // ShoppingSearchHisBean, and a new adapter replaces the old one. Any other code
                // shows the server's message instead.
                if (apiResponse.getCode()==0){
                    searchbean = JSON.parseArray(apiResponse.getData(), ShoppingSearchHisBean.class);
                    hisAdapter = new ShoppingSearchAdapter(ShoppingSearchActivity.this, searchbean);
                    search_his_list.setAdapter(hisAdapter);
                    hisAdapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }
        }, this);
    }

    private void initEvent() {
        shopping_search_back.setOnClickListener(this);
        search_foot_view.setOnClickListener(this);
        search_ok.setOnClickListener(this);
        search_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.shopping_search_back:
                finish();
                break;
            case R.id.search_ok:
                // There is no emptiness check here, so an empty field sends an empty query to
                // searchData.
                searchData(shopping_search.getText().toString().trim());
                break;
            case R.id.search_del:
                // Setting empty text fires afterTextChanged, whose empty branch hides the clear
                // button.
                shopping_search.setText("");
                break;
            case R.id.search_foot_view:
                // The footer row acts as the clear-history control.
                delSearchHis();
                break;
            default:
                break;
        }
    }

    private void delSearchHis() {
        // When offline, no request is made and only a network-error toast appears.
        if (NetWorkUtils.isConnected(this)){
            // Every branch of onSuccess and onFailure stops this dialog.
            LodingDialog.getInstance().startLoding(this);
            Api.delSearchHis(new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    if (apiResponse.getCode()==0){

                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());

                        // On success the list view gets an adapter over a new empty list, so every
                        // history row disappears.
                        List<ShoppingSearchHisBean> search_his = new ArrayList<>();
                        hisAdapter = new ShoppingSearchAdapter(ShoppingSearchActivity.this, search_his);
                        search_his_list.setAdapter(hisAdapter);
                        hisAdapter.notifyDataSetChanged();

                    }else {

                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());

                    }
                }
            }, this);
        }else {

            ToastUtils.showToast("网络异常");
        }
    }

    private void searchData(String content) {
        if (NetWorkUtils.isConnected(this)){
            // The keyword panel is hidden before the request is sent, so it stays hidden even if
            // the call later fails.
            search_lin.setVisibility(View.GONE);
            LodingDialog.getInstance().startLoding(this);
            Api.shoppingSerchCommodity(content, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    if (apiResponse.getCode()==0){

                        LodingDialog.getInstance().stopLoding();
                        lists = JSON.parseArray(apiResponse.getData(), ShoppingCommodityBean.class);
                        // An empty array shows view_null. In either case the adapter is rebuilt
                        // over the new list, so no rows from earlier results remain.
                        if (lists.size()==0){
                            view_null.setVisibility(View.VISIBLE);
                        }else {
                            view_null.setVisibility(View.GONE);
                        }
                        cadapter = new ClassificationListAdapter(ShoppingSearchActivity.this, lists);
                        shopping_search_list.setAdapter(cadapter);
                        cadapter.notifyDataSetChanged();
                        
                    }else {

                        // On a non-zero code the no-results view is hidden, and the previous
                        // commodity list stays on screen.
                        view_null.setVisibility(View.GONE);
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                        
                    }
                }
            }, this);

        }else {

            ToastUtils.showToast("网络异常");
        }
    }
}
