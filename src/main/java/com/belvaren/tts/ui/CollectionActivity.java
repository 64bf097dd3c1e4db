/*
 * Shows the user's saved items on a two-page ViewPager: a post list on page 0 and a video list on
 * page 1. Each list is loaded page by page through Api.getCollection and parsed with fastjson.
 * Both SmoothListViews report refresh and load-more to this activity, and currIndex, updated by
 * the page listener, decides which list a callback pages. Each list keeps its own page counter,
 * stepped forward on load-more and rolled back when that request fails. Video playback is released
 * when page 1 is selected, when the activity pauses, or when the playing row scrolls out of view.
 */
package com.belvaren.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CollectionTAdapter;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.CollectionJBean;
import com.belvaren.tts.bean.CollectionTBean;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.share_login.LoadingProgress;
import com.belvaren.tts.share_login.ShareHelper2;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.MediaHelp;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private ImageView img_top;
    private ViewPager viewPager;
    private TextView txt_tangquan;
    private TextView txt_jiangzuo;
    private View view_tangquan;
    private View view_jiangzuo;
    /**
     * Index of the selected pager page, 0 or 1. onRefresh and onLoadMore branch on it, so it must
     * follow onPageSelected.
     */
    private int currIndex = 0;
    private ArrayList<View> pageview;
    /**
     * Backing data for the first page. CollectionTAdapter is built over it, and the item click
     * handler reads it with a one-row offset.
     */
    private List<CollectionTBean> mDatas;
    private CollectionTAdapter adapter;
    private SmoothListView listView;
    private SmoothListView video_list_recommend;
    private CommonAdapter<CollectionJBean> videoAdapter;
    /**
     * Backing data for the video rows. getData clears or extends it, then hands it to
     * videoAdapter; the share click reads it by row position.
     */
    private List<CollectionJBean> mList;
    /**
     * initView and initJView both assign no_collection. Because initJView runs second, the field
     * ends up holding the video page's view, which getData toggles.
     */
    private TextView txt_no_collection, no_collection;
    /**
     * Row index of the playing video, or -1 when none. The video scroll listener compares it with
     * the visible range.
     */
    private int indexPostion = -1;
    private boolean isPlaying;
    private LoadingProgress mLoadingProgress;
    private ShareHelper2 shareHelper2;
    /**
     * Page number of the first list, starting at 1. getTData's parameter of the same name hides
     * it, so its failure handler writes through CollectionActivity.this.
     */
    private int page = 1;
    /**
     * True for a replacing load (refresh) and false for an appending load (load more). It is set
     * before each request and passed to the handlers as a final copy.
     */
    private boolean isAdd = false;
    /**
     * Used as the video list's page number, not as a size. It starts at 1 and moves like page.
     */
    private int videoPagesize = 1;
    private ACache mCache;
    /**
     * Last visible adapter index of the video list, kept current by its scroll listener.
     */
    private int visibleLastIndex = 0;
    private ImageView img_top_1;
    private RelativeLayout sorts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();

    }

    /**
     * Order matters here. Both page views are inflated and wired before initJData, whose listener
     * and adapter setup use video_list_recommend, and both first requests go out before the pager
     * adapter is attached.
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_tangquan = (TextView) findViewById(R.id.txt_tangquan);
        txt_jiangzuo = (TextView) findViewById(R.id.txt_jiangzuo);
        view_tangquan = findViewById(R.id.view_tangquan);
        view_jiangzuo = findViewById(R.id.view_jiangzuo);
        sorts = (RelativeLayout) findViewById(R.id.sorts);
        // The lists exist before any request, so the response handlers can always clear and fill
        // them.
        mDatas = new ArrayList<>();
        mList = new ArrayList<CollectionJBean>();
        initTitle();

        txt_tangquan.setOnClickListener(this);
        txt_jiangzuo.setOnClickListener(this);

        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.fragment_tangquan, null);
        View view2 = inflater.inflate(R.layout.fragment_jiangzuo, null);

        initView(view1);
        initJView(view2);
        initJData();


        pageview = new ArrayList<View>();
        pageview.add(view1);
        pageview.add(view2);


        // Both lists start at page 1 in replace mode. Only page is reset here; videoPagesize keeps
        // its initial 1.
        page = 1;
        isAdd = true;
        getTData(page, isAdd, false);
        getData(page, isAdd);

        // Serves the two inflated views in fixed order. instantiateItem adds the view itself and
        // returns it as the key, which is why isViewFromObject compares by identity.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, final int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }

        };
        viewPager.setAdapter(mPagerAdapter);
        // Page 0's tab styling is set by hand, matching case 0 of MyOnPageChangeListener. The
        // listener is only added afterwards, so it cannot style this first selection.
        viewPager.setCurrentItem(0);
        txt_tangquan.setTextColor(Color.parseColor("#21d17c"));
        txt_jiangzuo.setTextColor(Color.parseColor("#222222"));
        view_tangquan.setVisibility(View.VISIBLE);
        view_jiangzuo.setVisibility(View.GONE);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }


    private void initTitle() {
        ((TextView) findViewById(R.id.center_text)).setText("收藏");
        // The left title region closes the activity.
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Sets up the video page: pull-to-refresh off, load-more on, this activity as paging listener,
     * and the footer hidden until a successful load shows it.
     */
    private void initJView(View view) {

        video_list_recommend = (SmoothListView) view.findViewById(R.id.video_listView);
        video_list_recommend.setRefreshEnable(false);
        video_list_recommend.setLoadMoreEnable((true));
        video_list_recommend.setSmoothListViewListener(this);
        video_list_recommend.setGoneFootView(true);

        img_top_1 = (ImageView) view.findViewById(R.id.img_top_1);

        no_collection = (TextView) view.findViewById(R.id.no_collection);
        img_top_1.setOnClickListener(this);
    }


    private void initJData() {
        // Both receivers registered here are unregistered in onDestroy. The pairs must stay
        // matched, because unregisterReceiver throws for a receiver that is not registered.
        IntentFilter intentFilter = new IntentFilter("refresh_collection_video");
        registerReceiver(refresh, intentFilter);

        IntentFilter intentFilter_T = new IntentFilter("refresh_tangquan");
        registerReceiver(refresh_T, intentFilter_T);
        shareHelper2 = ShareHelper2.getInstance(this);
        mLoadingProgress = new LoadingProgress(this);
        mCache = ACache.get(this);
        // setListener and initRecommendAdapter both use video_list_recommend, so initJView must
        // run before initJData.
        setListener();

        initRecommendAdapter();
    }

    /**
     * Either broadcast refreshes only the list whose page is selected, because onRefresh branches
     * on currIndex.
     */
    BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    BroadcastReceiver refresh_T = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    private void initRecommendAdapter() {
        // Starts with no data; rows arrive later through append in getData. convert binds each
        // video row from item.getResource().
        videoAdapter = new CommonAdapter<CollectionJBean>(this, null, R.layout.video_item) {
            @Override
            public void convert(ViewHolder helper, final CollectionJBean item, final int position) {
                JCVideoPlayerStandard mVideoViewLayout = helper.getView(R.id.video);
                CircleImageView cim_heard = helper.getView(R.id.cim_heard);
                TextView tv_add = helper.getView(R.id.tv_add);
                TextView tv_zhic = helper.getView(R.id.tv_zhic);
                TextView tv_name = helper.getView(R.id.tv_name);
                ImageView im_share = helper.getView(R.id.im_share);
                mVideoViewLayout.setUp(item.getResource().getUrl(),
                        item.getResource().getTotal(), item.getResource().getContent());
                // The thumbnail path is joined to a fixed host prefix, while the doctor head URL
                // is loaded as given, with a placeholder image until it arrives.
                Glide.with(CollectionActivity.this).load("http://api.video-portal.example" + item.getResource().getImg()).into(mVideoViewLayout.ivThumb);
                Glide.with(CollectionActivity.this).load(item.getResource().getDoctor_head()).placeholder(R.mipmap.bac).into(cim_heard);
                tv_name.setText(item.getResource().getDoctor_name());
                tv_add.setText(item.getResource().getHospital());
                tv_zhic.setText(item.getResource().getJob());
                // Tapping the head opens DoctorInforActivity with this row's doctor_id.
                cim_heard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent da = new Intent(CollectionActivity.this, DoctorInforActivity.class);
                        da.putExtra("doctor_id", item.getResource().getDoctor_id());
                        startActivity(da);
                    }
                });
                im_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingProgress.setMessage("正在分享，请稍候...");
                        // Builds two share links that differ only in the from parameter (1 and 2).
                        // Each carries the user id, the video id and the key from
                        // LoginManager.getInterfaceKey, and the thumbnail and item content go
                        // along as image and text.
                        shareHelper2.setData("http://api.video-portal.example" + "/appapi/video/video_play"
                                        + "?from=1"
                                        + "&user_id="
                                        + LoginManager.getInstance().getUserID(CollectionActivity.this)
                                        + "&video_id="
                                        + item.getResource().getId()
                                        + "&server_sign="
                                        + LoginManager.getInstance().getInterfaceKey(CollectionActivity.this),
                                "2",
                                "http://api.video-portal.example" + item.getResource().getImg(),
                                "http://api.video-portal.example" + "/appapi/video/video_play"
                                        + "?from=2"
                                        + "&user_id="
                                        + LoginManager.getInstance().getUserID(CollectionActivity.this)
                                        + "&video_id="
                                        + item.getResource().getId()
                                        + "&server_sign="
                                        + LoginManager.getInstance().getInterfaceKey(CollectionActivity.this),
                                "专家讲座",
                                item.getResource().getContent());

                        // initPopWindow receives the video id looked up in mList at this row's
                        // position, then the popup is anchored to the share icon.
                        shareHelper2.initPopWindow(CollectionActivity.this, mList.get(position).getResource().getId(), "1");
                        shareHelper2.showPopWindow(im_share);
                    }
                });


            }
        };
        video_list_recommend.setAdapter(videoAdapter);


    }

    /**
     * Sets up the first page. This overload takes the inflated page view and is called by the
     * no-argument initView.
     */
    private void initView(View view) {
        img_top = (ImageView) view.findViewById(R.id.img_top);
        img_top.setOnClickListener(this);
        txt_no_collection = (TextView) view.findViewById(R.id.txt_no_collection);
        no_collection = (TextView) view.findViewById(R.id.no_collection);
        listView = (SmoothListView) view.findViewById(R.id.listView);
        listView.setGoneFootView(true);
        listView.setLoadMoreEnable((true));
        listView.setSmoothListViewListener(this);
        listView.setRefreshEnable(false);
        // The back-to-top button appears once the last visible row index passes 9, for example
        // when row 10 comes on screen, and hides again above that.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
                // List positions here run one ahead of mDatas, so position - 1 picks the clicked
                // record: position 1 opens mDatas[0].
                Intent intent = new Intent(CollectionActivity.this, TangQuanDetailActivity.class);
                intent.putExtra("headsmall", mDatas.get(position - 1).getResource().getHeadsmall());
                intent.putExtra("nickname", mDatas.get(position - 1).getResource().getNickname());
                intent.putExtra("disease_type", mDatas.get(position - 1).getResource().getDisease_type());
                intent.putExtra("type", mDatas.get(position - 1).getResource().getType());
                intent.putExtra("content", mDatas.get(position - 1).getResource().getContent());
                intent.putExtra("create_time", mDatas.get(position - 1).getCreate_time());
                intent.putExtra("id", mDatas.get(position - 1).getResource().getId());
                intent.putExtra("user_id", mDatas.get(position - 1).getResource().getUser_id());
                intent.putExtra("phone", mDatas.get(position - 1).getResource().getPhone());
                intent.putExtra("tangbi", mDatas.get(position - 1).getResource().getTangbi());
                intent.putExtra("tangbi", mDatas.get(position - 1).getResource().getTangbi());
                // is_collect is always "1" here, since every row comes from the collection list.
                intent.putExtra("is_collect", "1");
                if ("0".equals(mDatas.get(position - 1).getResource().getType())) {

                }
                if ("1".equals(mDatas.get(position - 1).getResource().getType())) {
                    // Comma-separated image names are rejoined with semicolons. For example,
                    // "a,b,c" builds ";b;c" in the loop, then gets "a" prepended to give "a;b;c".
                    // A single empty entry leaves img as "".
                    String[] imgs = mDatas.get(position - 1).getResource().getImages().split(",");
                    String img = "";
                    if (imgs.length == 1) {
                        if (!TextUtils.isEmpty(imgs[0])) {
                            img = imgs[0];
                        }
                    } else {
                        for (int i = 1; i < imgs.length; i++) {
                            img += ";" + imgs[i];
                        }
                        img = imgs[0] + img;
                    }
                    intent.putExtra("img", img);
                }
                // Extra fields depend on the record type: "2" adds the video and its image, "3"
                // adds glucose data as JSON, and "4" adds the vote fields.
                if ("2".equals(mDatas.get(position - 1).getResource().getType())) {
                    intent.putExtra("video_img", mDatas.get(position - 1).getResource().getVideo_img());
                    intent.putExtra("video", mDatas.get(position - 1).getResource().getVideo());
                }
                if ("3".equals(mDatas.get(position - 1).getResource().getType())) {
                    // Gson turns the glucose object into a JSON string so it can travel as a plain
                    // string extra.
                    Gson gson = new Gson();
                    String xuetang = gson.toJson(mDatas.get(position - 1).getResource().getGlucose());
                    intent.putExtra("xuetang", xuetang);
                }
                if ("4".equals(mDatas.get(position - 1).getResource().getType())) {
                    intent.putExtra("is_vote", mDatas.get(position - 1).getResource().getIf_vote());
                    intent.putExtra("user_vote_id", mDatas.get(position - 1).getResource().getUser_vote_id());
                    intent.putExtra("vote", mDatas.get(position - 1).getResource().getVote());
                }
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        // Tracks the last visible row and stops playback that has scrolled away. It also toggles
        // the video page's back-to-top button.
        video_list_recommend.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int itemsLastIndex = videoAdapter.getCount() - 1;    //数据集最后一项的索引
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == itemsLastIndex) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 3 and 4 rows visible, visibleLastIndex is 3 + 4 -
                // 1 = 6.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                // Playback is stopped only while isPlaying is set and indexPostion lies outside
                // firstVisible - 1 through lastVisible. indexPostion then resets to -1, and
                // notifyDataSetChanged rebinds the rows after MediaHelp.release.
                if (indexPostion < video_list_recommend.getFirstVisiblePosition() - 1 || indexPostion > video_list_recommend.getLastVisiblePosition()) {
                    if (isPlaying) {
                        indexPostion = -1;
                        isPlaying = false;
                        MediaHelp.release();
                        videoAdapter.notifyDataSetChanged();
                    }
                }
                // The video page shows its back-to-top button once the last visible position
                // passes 4.
                if (video_list_recommend.getLastVisiblePosition() > 4) {
                    img_top_1.setVisibility(View.VISIBLE);
                } else {
                    img_top_1.setVisibility(View.GONE);
                }
            }
        });
    }

    //栏目切换监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    txt_tangquan.setTextColor(Color.parseColor("#21d17c"));
                    txt_jiangzuo.setTextColor(Color.parseColor("#222222"));
                    view_tangquan.setVisibility(View.VISIBLE);
                    view_jiangzuo.setVisibility(View.GONE);
                    break;
                case 1:
                    txt_jiangzuo.setTextColor(Color.parseColor("#21d17c"));
                    txt_tangquan.setTextColor(Color.parseColor("#222222"));
                    view_tangquan.setVisibility(View.GONE);
                    view_jiangzuo.setVisibility(View.VISIBLE);
                    JCVideoPlayer.releaseAllVideos();
                    break;
            }

            currIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager, and styling follows through onPageSelected. The first
        // tab also pauses MediaHelp before switching.
        switch (v.getId()) {
            case R.id.txt_tangquan:
                MediaHelp.pause();
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_jiangzuo:
                viewPager.setCurrentItem(1);
                break;
            case R.id.img_top_1:
                video_list_recommend.smoothScrollToPosition(0);
                // 当滑动到顶部时隐藏向上按钮
                img_top_1.setVisibility(View.GONE);
                break;
            case R.id.img_top:
                listView.smoothScrollToPosition(0);
                // 当滑动到顶部时隐藏向上按钮
                img_top.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        if (currIndex == 0) {
            page = 1;
            getTData(page, isAdd, false);
        } else if (currIndex == 1) {
            videoPagesize = 1;
            getData(videoPagesize, isAdd);
        }

    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        if (currIndex == 0) {
            page++;
            getTData(page, isAdd, false);
        } else if (currIndex == 1) {
            videoPagesize++;
            getData(videoPagesize, isAdd);
        }
    }


    /**
     * isLoading only controls the modal LodingDialog, and every call in this class passes false.
     * When offline, no request is sent and only a toast is shown.
     */
    private void getTData(int page, final boolean isAdd, final boolean isLoading) {
        if (NetWorkUtils.isConnected(this)) {
            if (isLoading) {
                LodingDialog.getInstance().startLoding(this);
            }
            // The literal 3 here, and 2 in getData, are the only difference between the two lists'
            // requests.
            Api.getCollection(LoginManager.getInstance().getUserID(this),
                    page, 3, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, ApiResponse response) {

                            if (isLoading) {
                                LodingDialog.getInstance().stopLoding();
                            }
                            // Code 0 carries data, -2 is treated as no records, and any other code
                            // shows the server message.
                            if (response.getCode() == 0) {
                                List<CollectionTBean> list = JSON.parseArray(response.getData(), CollectionTBean.class);
                                listView.setGoneFootView(false);
                                if (isAdd) {
                                    txt_no_collection.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    listView.setLoadMoreEnable(true);
                                    mDatas.clear();
                                    mDatas.addAll(list);
                                    listView.stopRefresh();
                                    // On replace, a new CollectionTAdapter over mDatas is attached
                                    // each time. The append branch only extends mDatas and
                                    // notifies the adapter attached by an earlier replace.
                                    adapter = new CollectionTAdapter(CollectionActivity.this, mDatas);
                                    listView.setAdapter(adapter);
                                } else {
                                    mDatas.addAll(list);
                                    listView.stopLoadMore();
                                }
                                adapter.notifyDataSetChanged();
                            } else if (response.getCode() == -2) {
                                if (isAdd) {
                                    mDatas.clear();
                                    listView.setVisibility(View.GONE);
                                    txt_no_collection.setVisibility(View.VISIBLE);
                                } else {
                                    listView.stopLoadMore();
                                }
                            } else {
                                ToastUtils.showToast(response.getMessage());
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // Only a failed load-more undoes the page step, so the next load-more
                            // asks for the same page again. For example, if page 2 fails, page
                            // goes back to 1 and the retry requests 2.
                            if (!isAdd) {
                                CollectionActivity.this.page--;
                                listView.stopLoadMore();
                            }
                            ToastUtils.showToast(error_msg);
                        }

                    }, this);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * Loads one page of saved videos. When offline, it falls back to the last cached response
     * instead of requesting.
     */
    private void getData(int page, final boolean isAdd) {
        if (NetWorkUtils.isConnected(this)) {
            Api.getCollection(LoginManager.getInstance().getUserID(this),
                    page, 2, new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, ApiResponse response) {
                            if (response.getCode() == 0) {
                                List<CollectionJBean> list = JSON.parseArray(response.getData(), CollectionJBean.class);
                                // Stores the raw data of each successful response under this key
                                // for the offline branch below.
                                mCache.put("videoCache_collection", response.getData());
                                video_list_recommend.setGoneFootView(false);
                                if (isAdd) {
                                    no_collection.setVisibility(View.GONE);
                                    video_list_recommend.setVisibility(View.VISIBLE);
                                    video_list_recommend.setLoadMoreEnable(true);
                                    mList.clear();
                                    mList.addAll(list);
                                    video_list_recommend.stopRefresh();
                                } else {
                                    mList.addAll(list);
                                    video_list_recommend.stopLoadMore();
                                }
                                // After every page, on refresh and load-more alike, the whole
                                // mList is passed to append with true before notifying.
                                videoAdapter.append(mList, true);
                                videoAdapter.notifyDataSetChanged();
                                video_list_recommend.setGoneFootView(false);

                            } else if (response.getCode() == -2) {
                                if (isAdd) {
                                    mList.clear();
                                    video_list_recommend.setVisibility(View.GONE);
                                    // Here -2 also turns load-more off, so the video list stops
                                    // requesting pages until a successful refresh turns it back
                                    // on.
                                    video_list_recommend.setLoadMoreEnable(false);
                                    no_collection.setVisibility(View.VISIBLE);
                                } else {
                                    video_list_recommend.stopLoadMore();
                                    video_list_recommend.setLoadMoreEnable(false);
                                }

                            } else {
                                ToastUtils.showToast(response.getMessage());
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            if (!isAdd) {
                                // Rolls back the field directly; the parameter here is named page,
                                // so videoPagesize is not hidden.
                                videoPagesize--;
                                video_list_recommend.stopLoadMore();
                            }
                            ToastUtils.showToast(error_msg);
                        }
                    }, this);
        } else {

            // Offline, the list shows the cached array only if the cache file exists and the array
            // is non-empty. The toast and stopRefresh run either way.
            if (mCache.file("videoCache_collection") != null) {
                JSONArray jsonArray = mCache.getAsJSONArray("videoCache_collection");
                if (jsonArray.size() > 0) {
                    List<CollectionJBean> list = JSON.parseArray(jsonArray.toString(), CollectionJBean.class);
                    mList.clear();
                    mList.addAll(list);
                    videoAdapter.append(mList, true);
                    videoAdapter.notifyDataSetChanged();
                }

            }
            ToastUtils.showToast("网络异常");
            video_list_recommend.stopRefresh();
        }


    }

    /**
     * Parameter map for the analytics event, refilled with the same entry on each resume.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onResume() {
        // Each resume sends dotStatistics plus the Umeng resume, page-start and event calls.
        // onPause ends the same page name.
        super.onResume();
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("收藏");
        map.put("type", "收藏");
        MobclickAgent.onEvent(this, "mine", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("收藏");
        // Releases every JCVideoPlayer video so none keeps playing while the activity is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * When connected, calls Api.dotStatistics with the fixed arguments "1" and "25". It toasts the
     * server's message on success and ignores failures.
     */
    private void dotStatistics() {
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this),
                    "1",
                    "25",
                    new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, ApiResponse response) {
                            ToastUtils.showToast(response.getMessage());
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {

                        }

                    }, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers from initJData, so neither broadcast can reach this activity
        // after it is destroyed.
        super.onDestroy();
        unregisterReceiver(refresh);
        unregisterReceiver(refresh_T);
    }
}
