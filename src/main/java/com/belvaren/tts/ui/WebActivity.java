/*
 * Shows a web page in a WebView, choosing the URL and title-bar text from the intent's "type"
 * extra and, for two types, offering a share button. initData sets up the WebView, picks the URL
 * and title for the type, and installs a link handler that differs by type. It also adds a
 * progress listener that posts to the handler, so the loading dialog shown at start is closed when
 * the page reaches 100 percent. onResume and onPause pause and resume the WebView by reflection,
 * tracking this in isOnPause, and for three types also send analytics and a server tracking call.
 * onDestroy hides the WebView and drops its reference after a delay.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网页展示页面
 */
public class WebActivity extends BaseActivity {

    private RelativeLayout title_bar;
    private WebView we_web;
    private String weburl;
    private TextView center_text;
    private String textTitle;
    /**
     * The intent's "type" extra, which may be null when the extra is absent; it selects the URL
     * source, the title, the link handling, sharing and analytics.
     */
    private String type;
    private ImageView img_right;
    /**
     * Set to "1" or "2" only for steps_sugar and sugar_data, the same two types that make the
     * share icon visible; for every other type it stays null.
     */
    private String shareYtpe;
    private RelativeLayout region_left;
    /**
     * Looked up in initData by the logged-in user ID; its small avatar and nickname feed the share
     * data.
     */
    private PersonInfo personInfo;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        hardwareAccelerate();
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        we_web = (WebView) findViewById(R.id.we_web);
        center_text = (TextView) findViewById(R.id.center_text);
        img_right = (ImageView) findViewById(R.id.img_right);
        img_right.setImageResource(R.mipmap.icon_share);
        // Hidden by default; initData shows it only for the two shareable types.
        img_right.setVisibility(View.GONE);
        initData();

    }

    /**
     * 硬件加速
     */
    private void hardwareAccelerate() {
        if (getPhoneSDKInt() >= 14) {
            // The flag exists from API 11, so the check at 14 is stricter than it needs to be.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * 获取Android版本
     */
    public int getPhoneSDKInt() {
        // Stays 0 if Build.VERSION.SDK cannot be parsed as an integer, and hardwareAccelerate then
        // skips the flag.
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);// 获取版本号（int）
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Bound to the looper of the thread that creates the activity; message 0 shows the shared
     * loading dialog and message 1 hides it, so the WebView progress callback can close the dialog
     * by posting 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        LodingDialog.getInstance().startLoding(WebActivity.this);
                        break;
                    case 1:
                        LodingDialog.getInstance().stopLoding();
                        break;
                }
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Reused across onResume calls; its single "type" key is overwritten before each analytics
     * event is sent.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @JavascriptInterface
    private void initData() {
        personInfo = InfoResolver.getInstance(WebActivity.this).queryInfo(LoginManager.getInstance().getUserID(WebActivity.this));
        shareHelper = ShareHelper.getInstance(WebActivity.this);
        // Shows the loading dialog before any page starts loading; the WebChromeClient below
        // closes it.
        handler.sendEmptyMessage(0);
        WebSettings setting = we_web.getSettings();
        setting.setJavaScriptEnabled(true);
        // Default charset, used for pages that do not declare their own encoding.
        setting.setDefaultTextEncodingName("GBK");
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDisplayZoomControls(true);
        we_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        type = getIntent().getStringExtra("type");
        // A missing or empty type, or one not listed below, leaves weburl null, so no page is
        // loaded.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // The URL comes from different places by type: food, xuetang, video and 三方 read
                // the "shareurl" extra, 如何获取糖币 uses a fixed address, and the rest read "weburl";
                // lunbotu also takes its title from the intent.
                case "food":
                    textTitle = "食物营养含量查询页面";
                    weburl = getIntent().getStringExtra("shareurl");
                    break;
                case "xuetang": //血糖详细
                    textTitle = "详情";
                    weburl = getIntent().getStringExtra("shareurl");
                    break;
                case "video":  //视频
                    textTitle = "详情";
                    weburl = getIntent().getStringExtra("shareurl");
                    break;
                case "如何获取糖币": //如何获取糖币
                    weburl = "http://api.sugarapp.example/appapi/user/detail?type=2";
                    textTitle = "如何获取糖币";
                    break;
                case "饮食标准":  //饮食标准
                    weburl = getIntent().getStringExtra("weburl");
                    textTitle = "饮食参考标准";
                    break;
                case "三方":
                    weburl = getIntent().getStringExtra("shareurl");
                    textTitle = "三方";
                    break;
                case "steps_sugar":  //运动控制
                    weburl = getIntent().getStringExtra("weburl");
                    textTitle = "运动数据";
                    img_right.setVisibility(View.VISIBLE);
                    shareYtpe = "1";
                    break;
                case "sugar_data":  //血糖数据
                    weburl = getIntent().getStringExtra("weburl");
                    textTitle = "血糖数据";
                    img_right.setVisibility(View.VISIBLE);
                    shareYtpe = "2";
                    break;
                case "PrizeDraw":   //幸运大转盘
                    weburl = getIntent().getStringExtra("weburl");
                    textTitle = "幸运大转盘";
                    break;
                case "lunbotu":     //轮播图
                    weburl = getIntent().getStringExtra("weburl");
                    textTitle = getIntent().getStringExtra("textTitle");
                    break;
            }
        }

        //标题
        center_text.setText(textTitle + "");
        // weburl is assigned only inside the switch above, so reaching this branch means type was
        // non-empty.
        if (!TextUtils.isEmpty(weburl)) {
            if (type.equals("steps_sugar")) {
                we_web.loadUrl(weburl);
                //加载WebView界面
                we_web.setWebViewClient(new WebViewClient() {
                    // Returning true consumes every navigation, so no link loads in this page. A
                    // URL whose host is getRewards, compared ignoring case and trimmed, opens
                    // StepsJiangLiActivity instead.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {//host为getRewards时跳转到奖励页面
                            // getHost is null for URLs without an authority, for example
                            // "app:getRewards" with no "//", so such links are swallowed without
                            // any action.
                            if (Uri.parse(url).getHost() != null) {
                                String host = Uri.parse(url).getHost().trim();
                                if (host.equalsIgnoreCase("getRewards")) {
                                    Intent sas = new Intent(WebActivity.this, StepsJiangLiActivity.class);
                                    startActivity(sas);
                                }
                            }
                        }
                        return true;
                    }
                });

            } else if (type.equals("PrizeDraw")) {
                we_web.loadUrl(weburl);
                we_web.setWebViewClient(new WebViewClient() {
                    // For the prize wheel, host getMessages opens PrizeDrawActivity, getMessages1
                    // shows a not-enough-coins toast, and every other URL is consumed without
                    // loading.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!TextUtils.isEmpty(url)) {//如果uri相同，回到页面进行抽奖
                            if (Uri.parse(url).getHost() != null) {
                                String host = Uri.parse(url).getHost().trim();
                                if (host.equalsIgnoreCase("getMessages")) {
                                    Intent sas = new Intent(WebActivity.this, PrizeDrawActivity.class);
                                    startActivity(sas);
                                } else if (host.equalsIgnoreCase("getMessages1")) {
                                    ToastUtils.showCustomCenter(WebActivity.this, "亲，你的糖币不足，快去赚更多的糖币吧!", null);
                                }
                            }
                        }
                        return true;
                    }
                });
            } else {
                we_web.loadUrl(weburl);
                we_web.setWebViewClient(new WebViewClient() {
                    // For all other types, each navigation is loaded into this same WebView, and
                    // returning true keeps the app in charge of the URL.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
            }
        }
        //加载完成时关闭加载框
        we_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final value 100 hides the dialog; intermediate progress values do
                // nothing.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        //返回按钮
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //分享按钮
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is visible only for the two types that set shareYtpe. Both branches
                // pass the same arguments to setData: the page URL twice, the fixed "2", the
                // user's small avatar, and the nickname followed by the title for both text
                // fields.
                if (shareYtpe.equals("1")) {
                    shareHelper.setData(weburl, "2", personInfo.getHeadsmall()
                            , weburl, personInfo.getNickname() + textTitle, personInfo.getNickname() + textTitle);
                    shareHelper.initPopWindow(WebActivity.this);
                    shareHelper.showPopWindow(img_right);
                } else if (shareYtpe.equals("2")) {
                    shareHelper.setData(weburl, "2", personInfo.getHeadsmall()
                            , weburl, personInfo.getNickname() + textTitle, personInfo.getNickname() + textTitle);
                    shareHelper.initPopWindow(WebActivity.this);
                    shareHelper.showPopWindow(img_right);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面可见的时候，恢复webview
        try {
            // WebView.onResume is invoked only after onPause has paused it and set isOnPause; both
            // calls go through reflection, and any exception is caught and printed.
            if (isOnPause) {
                if (we_web != null) {
                    Method m = we_web.getClass().getMethod("onResume");
                    m.invoke(we_web, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //血糖数据
        if ("sugar_data".equals(type)) {
            dotStatistics("17");
            MobclickAgent.onResume(WebActivity.this);
            MobclickAgent.onPageStart("血糖数据");
            map.put("type", "血糖数据");
            MobclickAgent.onEvent(WebActivity.this, "find", map);
        } else if ("steps_sugar".equals(type)) {   //运动控制
            dotStatistics("18");
            MobclickAgent.onResume(WebActivity.this);
            MobclickAgent.onPageStart("运动控糖");
            map.put("type", "运动控糖");
            MobclickAgent.onEvent(WebActivity.this, "find", map);
        } else if ("PrizeDraw".equals(type)) { //幸运大转盘
            dotStatistics("29");
            MobclickAgent.onResume(WebActivity.this);
            MobclickAgent.onPageStart("大转盘");
            map.put("type", "大转盘");
            MobclickAgent.onEvent(WebActivity.this, "message", map);
        }
    }

    /**
     * Shared by onPause, onResume and onDestroy; it is true only between a successful WebView
     * pause and the next resume or destroy.
     */
    private boolean isOnPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        // 页面不可见时，暂停webview
        try {
            if (we_web != null) {
                Method m = we_web.getClass().getMethod("onPause");
                m.invoke(we_web, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the same pages that onResume started, using the same type checks and names.
        if ("sugar_data".equals(type)) {
            MobclickAgent.onPause(WebActivity.this);
            MobclickAgent.onPageEnd("血糖数据");
        } else if ("steps_sugar".equals(type)) {
            MobclickAgent.onPause(WebActivity.this);
            MobclickAgent.onPageEnd("运动控糖");
        } else if ("PrizeDraw".equals(type)) {
            MobclickAgent.onPause(WebActivity.this);
            MobclickAgent.onPageEnd("大转盘");
        }
    }

    //销毁时隐藏webView，并在缩放控件超时后释放引用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (we_web != null) {
            //设置true，让界面支持缩放，默认为false
            we_web.getSettings().setBuiltInZoomControls(true);
            we_web.setVisibility(View.GONE);
            // The delay is the platform's zoom-controls timeout in milliseconds; the Timer then
            // clears the field on its own background thread.
            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    we_web = null;
                }
            };
            timer.schedule(task, delayTime);
        }
        // Clears the pause state and drops any pending show or hide messages, so the loading
        // dialog is no longer driven by this activity.
        isOnPause = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of stepping back through the WebView's
        // history; any other key returns false here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 打点统计
     *
     * @param share_type 打点类型
     */
    private void dotStatistics(String share_type) {
        // Skipped entirely when offline. A failed request is ignored, and a successful reply only
        // shows the server's message as a toast.
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", share_type, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int statusCode, ApiResponse response) {
                    ToastUtils.showToast(response.getMessage());
                }
            }, this);
        }
    }
}
