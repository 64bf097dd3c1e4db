/*
 * Shows one shop item, chosen by the "shop_id" intent extra, in a three-page ViewPager: a summary
 * page, an HTML detail page in a WebView and a review page with four filterable review lists.
 * onCreate binds the top bar. initData then inflates the three pages, wires each page's views and
 * sends one shoppingDetail request. Its success handler fills the summary, the review counts, the
 * cart badge and the WebView from a ShoppingDetailBean. Top tabs, the pager listener and the
 * summary's scroll-to-bottom callback all move between pages, and the review fragments are
 * attached only when page 2 is first selected.
 */
package com.belvaren.tts.Shopping_mall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.adapter.EvaluateTwoNumAdapter;
import com.belvaren.tts.Shopping_mall.bean.ShoppingDetailBean;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateAllFragment;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateGoodFragment;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateNoFragment;
import com.belvaren.tts.Shopping_mall.fragment.EvaluateZhongFragment;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.chat.fx.ChatActivity;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.belvaren.tts.widget.ScrollBottomScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener for the views registered in initEvent, and OnScrollBottomListener so
 * the summary page's scroll view can report reaching its end.
 */
public class ShoppingDetailActivity extends ShoppingBaseActivity implements View.OnClickListener, ScrollBottomScrollView.OnScrollBottomListener {

    /**
     * Holds the three pages built in initData, in the order summary (0), detail (1) and reviews
     * (2).
     */
    private ViewPager viewPager_shopping_detail;
    private ImageView shopping_detail_back;
    private ImageView shopping_detail_cart;
    private ImageView shopping_detail_share;//分享
    private int currIndex = 0;//当前页卡编号
    private TextView tv_shopping_detail_1;
    private TextView tv_shopping_detail_2;
    private TextView tv_shopping_detail_3;
    private TextView msg_number;//购物车角标
    /**
     * Indicator bars under the three top tabs; exactly one is VISIBLE at a time, matching the
     * selected page.
     */
    private View shopping_detail_view1;
    private View shopping_detail_view2;
    private View shopping_detail_view3;
    private TextView shopping_detail_message;
    private TextView shopping_detail_gocart;
    /**
     * Bottom-bar price labels for group and single purchase, filled with rounded whole numbers
     * from the detail response.
     */
    private TextView pirce_num_group;
    private TextView pirce_num;
    /**
     * Backs mPagerAdapter: its size gives the page count, and its order fixes which index each
     * page and tab uses.
     */
    private ArrayList<View> shopping_detail_pageview;
    private WebView web_shopping_detail;

    /**
     * One dialog reused by every add-to-cart tap; its content view is replaced each time it is
     * shown.
     */
    private Dialog dialog;

    /**
     * Stays null until the first successful detail response, which is why the share and chat
     * branches check it before use.
     */
    private ShoppingDetailBean detail_bean;

    private LinearLayout evaluate_ok;
    private RelativeLayout evaluate_null;
    private ImageView commodity_img;
    private TextView commodity_name;
    private TextView wares_text_1;
    private TextView wares_text_2;
    private TextView wares_text_3;
    private TextView lj_group;//了解详情
    private TextView group_price;//拼团价格
    private TextView group_pople_num;//人成团
    private TextView dandu_price;
    private TextView old_price;
    private TextView express_price;
    private TextView sales_volume;
    private TextView evaluate_two;


    private EvaluateTwoNumAdapter evaluate_adapter;
    private ListViewForScrollView evaluate_list;
    private TextView all_evaluate;

    private RelativeLayout pirce_re;//单独购买价格布局
    private RelativeLayout pirce_re_group;//团购价格布局

    private ShareHelper shareHelper;
    private String shop_id;//商品id
    private int shopping_cart_num = 0;//加入购物车后的购物车商品总数
    /**
     * Review count labels in the order evaluate_all_num, evaluate_good_num, evaluate_zhong_num,
     * evaluate_no_num, the same order as fragments.
     */
    private TextView[] textviews;
    /**
     * Review tab titles in the same order; the selected tab's title and count are drawn 0xFFfc5741
     * and the others 0xFF222222.
     */
    private TextView[] textviews_title;

    /**
     * Scroll view of the summary page; it calls srollToBottom when scrolled to its end and is
     * unregistered in onDestroy.
     */
    private ScrollBottomScrollView sc_detail;
    public EvaluateAllFragment evaluateAllFragment;
    private EvaluateGoodFragment evaluateGoodFragment;
    private EvaluateZhongFragment evaluateZhongFragment;
    private EvaluateNoFragment evaluateNoFragment;
    /**
     * Tab chosen by the latest onEvaluateTabClicked call; both index fields start at 0, the
     * all-reviews tab that getEvaluateData shows first.
     */
    private int index;
    private int currentTabIndex;
    /**
     * The four review fragments in tab order; index and currentTabIndex both point into this
     * array.
     */
    private Fragment[] fragments;
    /**
     * Container on the review page that all four fragments are added to.
     */
    private RelativeLayout evaluate_re;


    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        // initView must run first, because initData sets the adapter on the ViewPager and colours
        // the tab labels it binds. initEvent comes last because it registers listeners on views
        // that both earlier methods look up.
        initView();
        initData();
        initEvent();

    }

    /**
     * Registers this activity as click listener for the three page tabs, the cart icon, chat,
     * add-to-cart, both price areas, back and share; onClick tells them apart by view id.
     */
    private void initEvent() {
        tv_shopping_detail_1.setOnClickListener(this);
        tv_shopping_detail_2.setOnClickListener(this);
        tv_shopping_detail_3.setOnClickListener(this);
        shopping_detail_cart.setOnClickListener(this);
        shopping_detail_gocart.setOnClickListener(this);
        shopping_detail_message.setOnClickListener(this);
        pirce_re.setOnClickListener(this);
        pirce_re_group.setOnClickListener(this);
        shopping_detail_back.setOnClickListener(this);
        shopping_detail_share.setOnClickListener(this);
    }

    /**
     * Looks up only views in the activity's own layout; views inside the three pages are looked up
     * on their inflated roots by the get...View methods.
     */
    private void initView() {
        viewPager_shopping_detail = (ViewPager) findViewById(R.id.viewPager_shopping_detail);
        shopping_detail_back = (ImageView) findViewById(R.id.shopping_detail_back);
        shopping_detail_cart = (ImageView) findViewById(R.id.shopping_detail_cart);
        shopping_detail_share = (ImageView) findViewById(R.id.shopping_detail_share);
        tv_shopping_detail_1 = (TextView) findViewById(R.id.tv_shopping_detail_1);
        tv_shopping_detail_2 = (TextView) findViewById(R.id.tv_shopping_detail_2);
        tv_shopping_detail_3 = (TextView) findViewById(R.id.tv_shopping_detail_3);
        msg_number = (TextView) findViewById(R.id.msg_number);
        shopping_detail_view1 = findViewById(R.id.shopping_detail_view1);
        shopping_detail_view2 = findViewById(R.id.shopping_detail_view2);
        shopping_detail_view3 = findViewById(R.id.shopping_detail_view3);
        shopping_detail_message = (TextView) findViewById(R.id.shopping_detail_message);
        shopping_detail_gocart = (TextView) findViewById(R.id.shopping_detail_gocart);
        pirce_num_group = (TextView) findViewById(R.id.pirce_num_group);
        pirce_num = (TextView) findViewById(R.id.pirce_num);

        pirce_re = (RelativeLayout) findViewById(R.id.pirce_re);
        pirce_re_group = (RelativeLayout) findViewById(R.id.pirce_re_group);
    }

    private void initData() {
        dialog = new Dialog(ShoppingDetailActivity.this, R.style.loading_dialog);
        // Read before the get...View calls, because getEvaluateView passes it to each review
        // fragment's constructor; a missing extra leaves it null.
        shop_id = getIntent().getStringExtra("shop_id");
        shareHelper = ShareHelper.getInstance(ShoppingDetailActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the pager adds each page itself in instantiateItem.
        View commodity = inflater.inflate(R.layout.shopping_detail_commodity, null);
        View detail = inflater.inflate(R.layout.shopping_detail_detail, null);
        View evaluate = inflater.inflate(R.layout.shopping_detail_evaluate, null);

        shopping_detail_pageview = new ArrayList<View>();
        shopping_detail_pageview.add(commodity);
        shopping_detail_pageview.add(detail);
        shopping_detail_pageview.add(evaluate);
        // The adapter reads shopping_detail_pageview, so the list must be filled before this call.
        viewPager_shopping_detail.setAdapter(mPagerAdapter);//设置适配器
        viewPager_shopping_detail.setCurrentItem(0);//设置页卡的初始位置
        // Same starting state that MyOnPageChangeListener sets for page 0: first tab red, the
        // other two dark, first indicator shown.
        tv_shopping_detail_1.setTextColor(Color.rgb(252, 87, 65));
        tv_shopping_detail_2.setTextColor(Color.rgb(34, 34, 34));
        tv_shopping_detail_3.setTextColor(Color.rgb(34, 34, 34));
        shopping_detail_view1.setVisibility(View.VISIBLE);
        shopping_detail_view2.setVisibility(View.GONE);
        shopping_detail_view3.setVisibility(View.GONE);
        viewPager_shopping_detail.addOnPageChangeListener(new MyOnPageChangeListener());//添加监听器

        // These bind the page views and must finish before getCommodityData, whose response
        // handler writes into evaluate_ok, the count labels in textviews and the WebView.
        getCommodityView(commodity);//商品
        getDetailView(detail);
        getEvaluateView(evaluate);

        getCommodityData();
    }

    /**
     * 评价数据
     */
    private void getEvaluateData() {
        // Cleared so that later visits to page 2 reuse the fragments added here instead of adding
        // them again.
        is_evaluate = false;
        // All four fragments go into evaluate_re in one commit with only the all-reviews fragment
        // shown, matching currentTabIndex 0 and the first tab coloured in getEvaluateView.
        getSupportFragmentManager().beginTransaction()
                .add(evaluate_re.getId(), evaluateAllFragment)
                .add(evaluate_re.getId(), evaluateGoodFragment)
                .add(evaluate_re.getId(), evaluateZhongFragment)
                .add(evaluate_re.getId(), evaluateNoFragment)
                .hide(evaluateGoodFragment)
                .hide(evaluateZhongFragment)
                .hide(evaluateNoFragment)
                .show(evaluateAllFragment)
                .commit();

    }

    /**
     * 评价页面
     */
    private void getEvaluateView(View evaluate) {
        // Created here with shop_id but not attached; getEvaluateData attaches them when the
        // review page is first selected.
        evaluateAllFragment = new EvaluateAllFragment(shop_id);
        evaluateGoodFragment = new EvaluateGoodFragment(shop_id);
        evaluateZhongFragment = new EvaluateZhongFragment(shop_id);
        evaluateNoFragment = new EvaluateNoFragment(shop_id);

        fragments = new Fragment[]{evaluateAllFragment, evaluateGoodFragment, evaluateZhongFragment, evaluateNoFragment};

        textviews_title = new TextView[4];
        textviews_title[0] = (TextView) evaluate.findViewById(R.id.evaluate_all);
        textviews_title[1] = (TextView) evaluate.findViewById(R.id.evaluate_good);
        textviews_title[2] = (TextView) evaluate.findViewById(R.id.evaluate_zhong);
        textviews_title[3] = (TextView) evaluate.findViewById(R.id.evaluate_no);
        // Highlights the first tab in advance, matching the starting currentTabIndex of 0.
        textviews_title[0].setTextColor(0xFFfc5741);

        textviews = new TextView[4];
        textviews[0] = (TextView) evaluate.findViewById(R.id.evaluate_all_num);
        textviews[1] = (TextView) evaluate.findViewById(R.id.evaluate_good_num);
        textviews[2] = (TextView) evaluate.findViewById(R.id.evaluate_zhong_num);
        textviews[3] = (TextView) evaluate.findViewById(R.id.evaluate_no_num);
        textviews[0].setTextColor(0xFFfc5741);

        // Looked up last; getEvaluateData and onEvaluateTabClicked use its id as the fragment
        // container.
        evaluate_re = (RelativeLayout)evaluate.findViewById(R.id.evaluate_re);


    }

    /**
     * Hides the previous fragment and shows the chosen one, adding it first if it is not attached,
     * then moves the colours. For example, going from all (0) to the no tab (3) hides
     * fragments[0], shows fragments[3], greys labels 0 and turns labels 3 0xFFfc5741.
     */
    public void onEvaluateTabClicked(View view) {
        switch (view.getId()) {
            case R.id.re_evaluate_all:
                index = 0;
                break;
            case R.id.re_evaluate_good:
                index = 1;
                break;
            case R.id.re_evaluate_zhong:
                index = 2;
                break;
            case R.id.re_evaluate_no:
                index = 3;
                break;
        }
        // An id matching none of the cases leaves index unchanged, so the transaction is skipped
        // and the colour lines below repaint the same tab.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(evaluate_re.getId(), fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }

        // Grey is set before red, so clicking the current tab again (both indexes equal) still
        // ends with that tab red.
        textviews_title[currentTabIndex].setTextColor(0xFF222222);
        textviews_title[index].setTextColor(0xFFfc5741);


        textviews[currentTabIndex].setTextColor(0xFF222222);
        textviews[index].setTextColor(0xFFfc5741);
        currentTabIndex = index;
    }


    /**
     * Configures the WebView that getCommodityData later fills with the item's HTML through
     * loadData.
     */
    private void getDetailView(View detail) {
        web_shopping_detail = (WebView) detail.findViewById(R.id.web_shopping_detail);

        WebSettings setting = web_shopping_detail.getSettings();
        setting.setJavaScriptEnabled(true);//设置WebView属性,运行执行js脚本
        setting.setDefaultTextEncodingName("GBK");
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wide viewport with overview mode and the single-column layout scales the item HTML to
        // the screen width; zooming is allowed, with on-screen controls.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDisplayZoomControls(true);

    }


    /**
     * Binds the summary page's views and links its all-reviews label to page 2 and its group-info
     * label to UnderstandingGroupBuying. It also registers this activity for the scroll-to-bottom
     * callback.
     */
    private void getCommodityView(View commodity) {
        evaluate_ok = (LinearLayout) commodity.findViewById(R.id.evaluate_ok);
        evaluate_null = (RelativeLayout) commodity.findViewById(R.id.evaluate_null);
        commodity_img = (ImageView) commodity.findViewById(R.id.commodity_img);
        commodity_name = (TextView) commodity.findViewById(R.id.commodity_name);
        wares_text_1 = (TextView) commodity.findViewById(R.id.wares_text_1);
        wares_text_2 = (TextView) commodity.findViewById(R.id.wares_text_2);
        wares_text_3 = (TextView) commodity.findViewById(R.id.wares_text_3);
        lj_group = (TextView) commodity.findViewById(R.id.lj_group);
        group_price = (TextView) commodity.findViewById(R.id.group_price);
        group_pople_num = (TextView) commodity.findViewById(R.id.group_pople_num);
        dandu_price = (TextView) commodity.findViewById(R.id.dandu_price);
        old_price = (TextView) commodity.findViewById(R.id.old_price);
        express_price = (TextView) commodity.findViewById(R.id.express_price);
        sales_volume = (TextView) commodity.findViewById(R.id.sales_volume);
        evaluate_two = (TextView) commodity.findViewById(R.id.evaluate_two);
        evaluate_list = (ListViewForScrollView) commodity.findViewById(R.id.evaluate_list);

        all_evaluate = (TextView) commodity.findViewById(R.id.all_evaluate);
        sc_detail = (ScrollBottomScrollView) commodity.findViewById(R.id.sc_detail);

        all_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 2 is the reviews page; selecting it also goes through
                // MyOnPageChangeListener, which may call getEvaluateData.
                viewPager_shopping_detail.setCurrentItem(2);
            }
        });
        lj_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.jumpTo(ShoppingDetailActivity.this, UnderstandingGroupBuying.class, false);
            }
        });

        // Paired with the unregister call in onDestroy.
        sc_detail.registerOnScrollViewScrollToBottom(this);

    }


    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in getCommodityView, so the scroll view stops calling
        // back into this activity.
        sc_detail.unRegisterOnScrollViewScrollToBottom();
    }

    /**
     * 获取商品主体内容数据
     */
    private void getCommodityData() {

        // The reviews block starts visible; the response switches to the empty-review view only
        // when the comment list is empty.
        evaluate_ok.setVisibility(View.VISIBLE);
        evaluate_null.setVisibility(View.GONE);
        // Without a connection only a toast is shown, and the page keeps its layout defaults.
        if (NetWorkUtils.isConnected(ShoppingDetailActivity.this)) {

            String wares_id = shop_id;

            // Response code 0 counts as success; any other code only shows the server's message.
            Api.shoppingDetail(wares_id, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    if (response.getCode() == 0) {
                        // Parsed once and kept in detail_bean for the share and chat buttons.
                        detail_bean = JSON.parseObject(response.getData(), ShoppingDetailBean.class);
                        // getComment() must not be null here. An empty list shows evaluate_null; a
                        // non-empty one feeds EvaluateTwoNumAdapter for the short review list on
                        // the summary page.
                        if (detail_bean.getComment().size()==0){
                            evaluate_ok.setVisibility(View.GONE);
                            evaluate_null.setVisibility(View.VISIBLE);
                        }else{
                            evaluate_ok.setVisibility(View.VISIBLE);
                            evaluate_null.setVisibility(View.GONE);
                            evaluate_adapter = new EvaluateTwoNumAdapter(ShoppingDetailActivity.this, detail_bean.getComment());
                            evaluate_list.setAdapter(evaluate_adapter);
                            evaluate_adapter.notifyDataSetChanged();
                        }

                        // Fills the review tab counts in fragments order: total, praise, in_praise
                        // and bad.
                        textviews[0].setText(detail_bean.getComment_sum().getComment_sum()+"");
                        textviews[1].setText(detail_bean.getComment_sum().getPraise()+"");
                        textviews[2].setText(detail_bean.getComment_sum().getIn_praise()+"");
                        textviews[3].setText(detail_bean.getComment_sum().getBad()+"");
                        // The image path from the response is appended to the host; an empty path
                        // leaves the view as laid out.
                        if (!TextUtils.isEmpty(detail_bean.getWares().getBig_imgs())) {
                            Glide.with(ShoppingDetailActivity.this).load("http://api.mall.example" + detail_bean.getWares().getBig_imgs()).placeholder(R.mipmap.default_image).into(commodity_img);
                        }
                        // Sets the cart badge and the running total that addShoppingCart
                        // increments. For example "3" shows "3", "12" shows "10+" and "0" hides
                        // the badge. An empty value leaves both unchanged, and a non-empty value
                        // must be an integer string.
                        if (!TextUtils.isEmpty(detail_bean.getCart_num())) {
                            if (Integer.parseInt(detail_bean.getCart_num()) > 0) {
                                msg_number.setVisibility(View.VISIBLE);
                                shopping_cart_num = Integer.parseInt(detail_bean.getCart_num());
                                if (Integer.parseInt(detail_bean.getCart_num()) > 10) {
                                    msg_number.setText("10+");
                                } else {
                                    msg_number.setText(detail_bean.getCart_num());
                                }

                            } else {
                                msg_number.setVisibility(View.GONE);
                            }
                        }
                        // wares_ensure holds comma-separated codes. Each code "1", "2" or "3"
                        // calls showWarsText with 0 (View.VISIBLE) for one label and 8 (View.GONE)
                        // for the other two: "1" shows wares_text_1, "2" shows wares_text_3 and
                        // "3" shows wares_text_2. Lists with more than three codes leave the
                        // labels untouched.
                        String[] wares_text = detail_bean.getWares().getWares_ensure().split(",");
                        if (wares_text.length == 1) {
                            if (wares_text[0].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[0].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[0].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                        } else if (wares_text.length == 2) {
                            // Same per-code mapping, applied to the first code and then the
                            // second.
                            if (wares_text[0].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[0].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[0].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                            if (wares_text[1].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[1].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[1].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                        } else if (wares_text.length == 3) {
                            // Same per-code mapping, applied to the three codes in order.
                            if (wares_text[0].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[0].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[0].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                            if (wares_text[1].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[1].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[1].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                            if (wares_text[2].equals("1")) {
                                showWarsText(0, 8, 8);
                            } else if (wares_text[2].equals("2")) {
                                showWarsText(8, 0, 8);
                            } else if (wares_text[2].equals("3")) {
                                showWarsText(8, 8, 0);
                            }
                        }
                        commodity_name.setText(detail_bean.getWares().getWares_name());
                        // Prices arrive as strings and are shown rounded to whole units, so "19.5"
                        // becomes 20 and "19.4" becomes 19. A non-empty value must parse as a
                        // float, and each price fills both its summary label and its bottom-bar
                        // label.
                        if (!TextUtils.isEmpty(detail_bean.getWares().getGroup_price())) {
                            float groupPrice = Float.parseFloat(detail_bean.getWares().getGroup_price());
                            group_price.setText(Math.round(groupPrice) + "");
                            pirce_num_group.setText(Math.round(groupPrice) + "");
                        }
                        group_pople_num.setText(detail_bean.getWares().getGroup_num() + "人成团");
                        if (!TextUtils.isEmpty(detail_bean.getWares().getShop_price())) {
                            float danPrice = Float.parseFloat(detail_bean.getWares().getShop_price());
                            dandu_price.setText(Math.round(danPrice) + "");
                            pirce_num.setText(Math.round(danPrice) + "");
                        }
                        old_price.setText("￥" + detail_bean.getWares().getMarket_price());
                        express_price.setText("快递: " + detail_bean.getWares().getPostage());
                        sales_volume.setText("累计销量: " + detail_bean.getWares().getSales_sum() + "件");
                        evaluate_two.setText("用户评价(" + detail_bean.getWares().getComment_count() + ")");
                        // Fills the detail page (index 1) with the item's HTML from the response.
                        web_shopping_detail.loadData(detail_bean.getWares().getWares_content(), "text/html; charset=UTF-8", null);

                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }

    }

    // Visibilities for wares_text_1, wares_text_3 and wares_text_2, in that order
    private void showWarsText(int one, int two, int three) {
        // Arguments are View visibility constants; getCommodityData passes only 0 (VISIBLE) or 8
        // (GONE).
        wares_text_1.setVisibility(one);
        wares_text_3.setVisibility(two);
        wares_text_2.setVisibility(three);
    }

    /**
     * Serves the fixed list of inflated page views. instantiateItem adds the view at the given
     * position and returns that same view as its key, so isViewFromObject compares by identity,
     * and destroyItem removes it again. The views stay in the list, so a removed page keeps its
     * content when re-added.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return shopping_detail_pageview.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(shopping_detail_pageview.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(shopping_detail_pageview.get(arg1));
            return shopping_detail_pageview.get(arg1);
        }
    };


    /**
     * Handles the listeners registered in initEvent. The three tab branches only move the pager;
     * MyOnPageChangeListener does the highlighting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_detail_back:
                ShoppingDetailActivity.this.finish();
                break;

            case R.id.tv_shopping_detail_1:
                viewPager_shopping_detail.setCurrentItem(0);
                break;

            case R.id.tv_shopping_detail_2:
                viewPager_shopping_detail.setCurrentItem(1);
                break;
            case R.id.tv_shopping_detail_3:
                viewPager_shopping_detail.setCurrentItem(2);
                break;
            case R.id.shopping_detail_share:
                //商品详情页面分享
                if (detail_bean == null) {
                    // Share is ignored until a detail response has arrived.
                    break;
                }
                // Share data is built from shop_id and the item's small image and name; the two
                // page addresses differ only in the is_app parameter.
                shareHelper.setData("http://api.mall.example/Wares/share/wares?wares_id=" + shop_id + "&is_app=1", "4", "http://api.mall.example" + detail_bean.getWares().getSmall_imgs(), "http://api.mall.example/Wares/share/wares?wares_id=" + shop_id + "&is_app=2", detail_bean.getWares().getWares_name(), detail_bean.getWares().getWares_name());
                shareHelper.initPopWindow(ShoppingDetailActivity.this);
                shareHelper.showPopWindow(shopping_detail_share);
                break;
            case R.id.shopping_detail_cart:
                // The flag is passed as a String, not a boolean, so the receiving screen has to
                // read it with getStringExtra.
                Intent shopMall = new Intent(ShoppingDetailActivity.this, ShoppingActivity.class);
                shopMall.putExtra("is_shop_cart","true");
                startActivity(shopMall);
                break;
            case R.id.shopping_detail_message:
                if (detail_bean == null) {
                    break;
                }
                Intent intent = new Intent();
                // Opens a chat with the customer-service id from the response; every extra is a
                // String, including the "1" flags.
                intent.putExtra("userId", detail_bean.getWares().getCustom_service());
                intent.putExtra("userAvatar", "");
                intent.putExtra("userNick", "客服");
                intent.putExtra("is_doc", "1");
                intent.putExtra("shopping", "1");
                intent.setClass(ShoppingDetailActivity.this, ChatActivity.class);
                startActivity(intent);
                break;
            case R.id.shopping_detail_gocart:
                // A new view is inflated on every tap and set as content after show(), replacing
                // any earlier view in the shared dialog; the window is centred and widened to full
                // width.
                View add_cart_view = LayoutInflater.from(ShoppingDetailActivity.this).inflate(R.layout.add_shopping_cart_dialog, null);
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().setContentView(add_cart_view);
                TextView add_cart_no = (TextView) add_cart_view.findViewById(R.id.add_cart_no);
                TextView add_cart_yes = (TextView) add_cart_view.findViewById(R.id.add_cart_yes);
                add_cart_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the add request and closes the dialog at once; the result arrives
                        // later as a toast and, on success, a badge update.
                        addShoppingCart(shop_id);

                        dialog.dismiss();
                    }
                });
                add_cart_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.pirce_re:
                // Both price areas open OrderDetailActivity with the same item id and differ only
                // in order_type.
                Intent order_detail = new Intent(ShoppingDetailActivity.this, OrderDetailActivity.class);
                order_detail.putExtra("wares_ids", shop_id);
                order_detail.putExtra("order_type", "1");  //1--单独购买  2--参团购买
                startActivity(order_detail);
                break;

            case R.id.pirce_re_group:
                Intent order_detailg = new Intent(ShoppingDetailActivity.this, OrderDetailActivity.class);
                order_detailg.putExtra("wares_ids", shop_id);
                order_detailg.putExtra("order_type", "2");  //1--单独购买  2--参团购买
                startActivity(order_detailg);
                break;
        }


    }

    /**
     * 将商品添加到购物车
     */
    private void addShoppingCart(String shop_id) {
        // Without a connection only a toast is shown and no loading dialog starts.
        if (NetWorkUtils.isConnected(ShoppingDetailActivity.this)) {
            LodingDialog.getInstance().startLoding(ShoppingDetailActivity.this);
            // Posts the item id with the fixed argument "1". On success the local count is bumped
            // instead of refetching the cart.
            Api.addShoppingCart(shop_id, "1", new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    if (response.getCode() == 0) {
                        // The loading dialog is stopped on both server outcomes. onFailure also
                        // stops it when the request fails in transport.
                        LodingDialog.getInstance().stopLoding();
                        // The badge follows the local count: after a successful add, 2 becomes 3
                        // and shows "3", and 9 becomes 10 and shows "10+".
                        shopping_cart_num = shopping_cart_num + 1;
                        if (shopping_cart_num > 0) {
                            msg_number.setVisibility(View.VISIBLE);
                            if (shopping_cart_num >= 10) {
                                msg_number.setText("10+");
                            } else {
                                msg_number.setText(shopping_cart_num + "");
                            }

                        } else {
                            msg_number.setVisibility(View.GONE);
                        }
                        // The server's message is shown on success just as on a non-zero code.
                        ToastUtils.showToast(response.getMessage());

                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
        }


    }


    /**
     * Called by sc_detail when the summary page is scrolled to its end; it moves the pager to the
     * detail page so the WebView follows the summary.
     */
    @Override
    public void srollToBottom() {
        viewPager_shopping_detail.setCurrentItem(1);

    }

    /**
     * Keeps the top tabs in step with the pager. The selected page's label turns rgb(252, 87, 65),
     * the same colour as 0xFFfc5741, and the other two turn rgb(34, 34, 34). Only the selected
     * page's indicator bar stays visible.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {

            switch (arg0) {
                case 0:

                    tv_shopping_detail_1.setTextColor(Color.rgb(252, 87, 65));
                    tv_shopping_detail_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_shopping_detail_3.setTextColor(Color.rgb(34, 34, 34));
                    shopping_detail_view1.setVisibility(View.VISIBLE);
                    shopping_detail_view2.setVisibility(View.GONE);
                    shopping_detail_view3.setVisibility(View.GONE);
                    break;

                case 1:
                    tv_shopping_detail_2.setTextColor(Color.rgb(252, 87, 65));
                    tv_shopping_detail_1.setTextColor(Color.rgb(34, 34, 34));
                    tv_shopping_detail_3.setTextColor(Color.rgb(34, 34, 34));
                    shopping_detail_view2.setVisibility(View.VISIBLE);
                    shopping_detail_view1.setVisibility(View.GONE);
                    shopping_detail_view3.setVisibility(View.GONE);

                    break;

                case 2:
                    tv_shopping_detail_3.setTextColor(Color.rgb(252, 87, 65));
                    tv_shopping_detail_2.setTextColor(Color.rgb(34, 34, 34));
                    tv_shopping_detail_1.setTextColor(Color.rgb(34, 34, 34));
                    shopping_detail_view3.setVisibility(View.VISIBLE);
                    shopping_detail_view2.setVisibility(View.GONE);
                    shopping_detail_view1.setVisibility(View.GONE);
                    // Attaches the review fragments only on the first visit to page 2;
                    // getEvaluateData clears the flag.
                    if (is_evaluate) {
                        getEvaluateData();
                    }
                    break;
            }
            // Records the selected page; this listener is the only place that writes it.
            currIndex = arg0;

        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Starts true and is set to false by getEvaluateData, so the fragments are attached once per
     * activity instance.
     */
    private boolean is_evaluate = true;


}
