/*
 * Shows the logged-in user's invitation code and lets them share an invite to one of six targets
 * through the Umeng share SDK. onCreate finds the views, then initData reads the stored profile to
 * build the code, share title, text and link, then one click listener is attached to every button.
 * Each share button stores its target in share_media and then calls initShareData, which reads
 * that field to build and send a ShareAction. onResume and onPause report page time and an event
 * to Umeng analytics, and onResume also posts an account behaviour log when the device is online.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout region_left;
    private TextView invite_edit;
    private TextView center_text;
    private TextView weixin_share, pyq_share, sina_share, qq_share, qzone_share, message_share;
    /**
     * Invitation code taken from the profile's account field. It is shown in invite_edit and
     * embedded in shareContent.
     */
    private String yqm;
    private String url;
    private String shareTitle;
    private String shareContent;
    /**
     * Written by onClick just before initShareData reads it. It stays null until a share button is
     * first tapped.
     */
    private SHARE_MEDIA share_media;
    private String mImageTitle = "UBeauty";
    /**
     * Reused across every onResume call. Only the "type" key is ever put, and it is overwritten
     * each time, so each event carries exactly one entry.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // initView must run first because initData and initListener dereference the view fields it
        // assigns.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        region_left.setOnClickListener(this);
        weixin_share.setOnClickListener(this);
        pyq_share.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        qzone_share.setOnClickListener(this);
        message_share.setOnClickListener(this);
    }

    private void initData() {
        // Looks up the stored profile by the logged-in user's ID. The account field of that
        // profile doubles as the invite code.
        PersonInfo po = InfoResolver.getInstance(InviteFriendActivity.this).queryInfo(LoginManager.getInstance().getUserID(InviteFriendActivity.this));
        yqm = po.getAccount();
        center_text.setText("邀请朋友");
        invite_edit.setText(yqm);
        url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belvaren.tts";
        shareTitle = "邀请朋友";
        // Example: account "abc" and nickname "Kit" give "注册邀请码：abc，Kit邀请你使用糖天使APP．".
        shareContent = "注册邀请码：" + yqm + "，" + po.getNickname() + "邀请你使用糖天使APP．";
    }


    private void initView() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        invite_edit = (TextView) findViewById(R.id.invite_edit);
        center_text = (TextView) findViewById(R.id.center_text);
        weixin_share = (TextView) findViewById(R.id.weixin_share);
        pyq_share = (TextView) findViewById(R.id.pyq_share);
        sina_share = (TextView) findViewById(R.id.sina_share);
        qq_share = (TextView) findViewById(R.id.qq_share);
        qzone_share = (TextView) findViewById(R.id.qzone_share);
        message_share = (TextView) findViewById(R.id.message_share);
    }


    @Override
    public void onClick(View view) {
        // Every share case sets the target first and then shares. region_left closes the screen,
        // and any other ID is ignored.
        switch (view.getId()) {
            case R.id.weixin_share:
                share_media = SHARE_MEDIA.WEIXIN;
                initShareData();
                break;
            case R.id.pyq_share:
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                initShareData();
                break;
            case R.id.sina_share:
                share_media = SHARE_MEDIA.SINA;
                initShareData();
                break;
            case R.id.qq_share:
                share_media = SHARE_MEDIA.QQ;
                initShareData();
                break;
            case R.id.qzone_share:
                share_media = SHARE_MEDIA.QZONE;
                initShareData();
                break;
            case R.id.message_share:
                share_media = SHARE_MEDIA.SMS;
                initShareData();
                break;
            case R.id.region_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh ShareAction on each tap from the image, text, title and target URL. It then
     * sets the platform and callback, and share() hands the request to the SDK.
     */
    private void initShareData() {
        UMImage umImage = new UMImage(InviteFriendActivity.this, R.mipmap.share_logo);
        umImage.setTitle(mImageTitle);
        ShareAction shareAction = new ShareAction(InviteFriendActivity.this);
        //短信只有text
        if (share_media == SHARE_MEDIA.SMS) {
            // The link is appended to the body because this branch attaches no image and the
            // message is plain text.
            shareAction.withText(shareContent + "\n" + url);
        } else {
            shareAction.withText(shareContent);
            shareAction.withMedia(umImage);
        }
        shareAction.withTitle(shareTitle);
        shareAction.withTargetUrl(url);
        shareAction.setPlatform(share_media).setCallback(umShareListener).share();
    }

    /**
     * Only a WEIXIN_FAVORITE result produces a toast; other successful shares are just logged.
     * Errors and cancels always toast the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(InviteFriendActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteFriendActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteFriendActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The behaviour log is sent before the analytics calls and does not block them, because it
        // runs asynchronously and only when connected.
        dotStatistics();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("邀请朋友");
        map.put("type", "邀请朋友");
        MobclickAgent.onEvent(this, "mine", map);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume using the same page name, so each visit to the page has a matching
        // start and end.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("邀请朋友");

    }

    /**
     * 账号行为日志
     */
    private void dotStatistics() {
        // When offline, nothing is sent and nothing is shown. A failed request is ignored, and a
        // successful one shows the server's message as a toast.
        if (NetWorkUtils.isConnected(InviteFriendActivity.this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(InviteFriendActivity.this), "1", "24",
                    new JsonResponseHandler() {
                        @Override
                        public void onFailure(int i, String s) {
                        }

                        @Override
                        public void onSuccess(int state, ApiResponse apiResponse) {
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }, this);
        }
    }

}
