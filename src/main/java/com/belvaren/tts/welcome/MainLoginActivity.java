/*
 * Runs the third-party sign-in screen. The WeChat, Weibo and QQ buttons start an OAuth flow
 * through UMShareAPI, and the other two buttons open the phone-login and agreement screens. A
 * location listener started in onStart records latitude and longitude, and login_sf sends them to
 * the server with the platform profile. If the reply carries a phone number, it starts background
 * fetches for groups, friends and step count, saves the profile to LoginManager, LocalUserInfo and
 * the info database, then routes through isLogin. Without a phone number it hands over to
 * PhoneLoninActivity. onResume also calls isLogin, so a user who is already logged in leaves this
 * screen immediately.
 */
package com.belvaren.tts.welcome;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.db.UserDao;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoDbHelper;
import com.belvaren.tts.provider.databaselistener.OperationListener;
import com.belvaren.tts.service.LocationService;
import com.belvaren.tts.share_login.QQInfo;
import com.belvaren.tts.share_login.SinaInfo;
import com.belvaren.tts.share_login.WeixinInfo;
import com.belvaren.tts.step.bean.StepData;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.step.utils.DbUtils;
import com.belvaren.tts.ui.DefaultSettingActivity;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLoginActivity extends StartActivity implements View.OnClickListener {
    private static final String TAG = "MainLoginActivity.class";
    private TextView phone, weixin, qq, weibo, xieyi_a;
    private Dialog dialog1;
    private Animation dialog_show;
    /**
     * Both stay at 0.0 until a location fix arrives; login_sf sends whatever values they hold at
     * the moment it runs.
     */
    double lat;
    double lon;

    private LocationService locationService;
    private UMShareAPI mShareAPI = null;

    /**
     * Accepts any non-null fix whose type is not a server error. It stores the coordinates in the
     * fields and in LoginManager, then stops the service, so only one fix is taken per onStart.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                lon = location.getLongitude();
                lat = location.getLatitude();
                LoginManager.getInstance().setString(MainLoginActivity.this, "lat", String.valueOf(lat));
                LoginManager.getInstance().setString(MainLoginActivity.this, "lon", String.valueOf(lon));
                locationService.stop();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_login);
        Config.dialogSwitch = true;
        mShareAPI = UMShareAPI.get(this);
        xieyi_a = (TextView) findViewById(R.id.xieyi_a);
        weixin = (TextView) findViewById(R.id.weixin);
        weibo = (TextView) findViewById(R.id.weibo);
        qq = (TextView) findViewById(R.id.qq);
        phone = (TextView) findViewById(R.id.phone);
        dialog1 = new Dialog(MainLoginActivity.this, R.style.loading_dialog);
        dialog_show = AnimationUtils.loadAnimation(MainLoginActivity.this, R.anim.anim_dialog_show);
        dialog1.setCanceledOnTouchOutside(false);

        xieyi_a.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                LodingDialog.getInstance().startLoding(MainLoginActivity.this);
                // Deleting the stored authorization before verifying makes the platform authorize
                // again on each tap. The delete result goes to umdelAuthListener, which ignores
                // it.
                mShareAPI.deleteOauth(MainLoginActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                mShareAPI.doOauthVerify(MainLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                Log.i(TAG, "微信登录！");
                break;
            case R.id.weibo:
                LodingDialog.getInstance().startLoding(MainLoginActivity.this);
                mShareAPI.deleteOauth(MainLoginActivity.this, SHARE_MEDIA.SINA, umdelAuthListener);
                mShareAPI.doOauthVerify(MainLoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                Log.i(TAG, "微博登录！");
                break;
            case R.id.qq:
                LodingDialog.getInstance().startLoding(MainLoginActivity.this);
                mShareAPI.deleteOauth(MainLoginActivity.this, SHARE_MEDIA.QQ, umdelAuthListener);
                mShareAPI.doOauthVerify(MainLoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                Log.i(TAG, "qq登录！");
                break;
            case R.id.phone:
                // The "current" extra is read by the started activity; this button passes 0 and
                // the agreement button passes 1.
                Intent intents = new Intent(MainLoginActivity.this, PhoneLoninActivity.class);
                intents.putExtra("current", 0);
                startActivity(intents);
                Log.i(TAG, "手机登录！");
                break;
            case R.id.xieyi_a:
                Intent intent = new Intent(MainLoginActivity.this, LoginAllActivity.class);
                intent.putExtra("current", 1);
                startActivity(intent);
                Log.i(TAG, "糖天使协议！");
                break;
            default:
                break;
        }
    }

    /**
     * Handles two rounds per platform. Action 0 is the finished authorization, and it then
     * requests the profile with this same listener. Action 2 is the profile itself, which goes to
     * login_sf. Type codes sent are "1" for QQ, "2" for Weibo and "3" for WeChat; only WeChat
     * supplies a unionid, and the others pass "". Any other action, or a null map, does nothing.
     * The loader stops on every callback, including action 0, so it is off while the profile is
     * fetched until login_sf restarts it.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LodingDialog.getInstance().stopLoding();
            Gson gson = new Gson();
            if (data != null) {
                if (platform == SHARE_MEDIA.SINA) {
                    if (action == 0) {
                        mShareAPI.getPlatformInfo(MainLoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                    } else if (action == 2) { //微博 登录
                        // Gson turns the map into JSON so fastjson can bind its keys onto the
                        // bean's fields.
                        String jsonStr = gson.toJson(data);
                        SinaInfo sinaInfo = JSON.parseObject(jsonStr, SinaInfo.class);
                        login_sf(sinaInfo.getId(), sinaInfo.getAvatar_hd(), sinaInfo.getScreen_name(), "2", "");
                    }
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    if (action == 0) {
                        mShareAPI.getPlatformInfo(MainLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    } else if (action == 2) { //微信 登录
                        String jsonStr = gson.toJson(data);
                        WeixinInfo weiboLogin = JSON.parseObject(jsonStr, WeixinInfo.class);
                        login_sf(weiboLogin.getOpenid(), weiboLogin.getProfile_image_url(), weiboLogin.getScreen_name(), "3", weiboLogin.getUnionid());
                    }
                } else if (platform == SHARE_MEDIA.QQ) {
                    if (action == 0) {
                        mShareAPI.getPlatformInfo(MainLoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    } else if (action == 2) { //qq 登录
                        String jsonStr = gson.toJson(data);
                        QQInfo qqLogin = JSON.parseObject(jsonStr, QQInfo.class);
                        login_sf(qqLogin.getOpenid(), qqLogin.getProfile_image_url(), qqLogin.getScreen_name(), "1", "");
                    }
                }
                Log.d("auth callbacl", "getting data");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LodingDialog.getInstance().stopLoding();
            Toast.makeText(
                    getApplicationContext(), "授权失败", Toast.LENGTH_SHORT
            ).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LodingDialog.getInstance().stopLoding();
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Receives the deleteOauth results from onClick; every outcome is ignored.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Paired with onStart, which builds a new LocationService each time, so every visible period
     * registers and then releases its own listener.
     */
    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // -----------location config ------------
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(mListener);
        // A missing "from" extra or 0 selects the default client option, and 1 selects getOption.
        // Any other value leaves the new service's option untouched before start.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    /**
     * Sends the platform id, avatar, nickname, type code and unionid with the current coordinates.
     * Without a network it shows a toast and stops the loader. A non-zero server code shows the
     * server's message. A failed request only stops the loader.
     */
    private void login_sf(String id, final String avatar_hd, final String screen_name, final String type, String unid) {
        if (TextUtils.isEmpty(String.valueOf(lat)) || TextUtils.isEmpty(String.valueOf(lon))) {
            return;
        }
        LodingDialog.getInstance().startLoding(MainLoginActivity.this);
        if (NetWorkUtils.isConnected(MainLoginActivity.this)) {

            Api.login_sf(type, screen_name, avatar_hd, id, String.valueOf(lat), String.valueOf(lon), unid, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        PersonInfo info = JSON.parseObject(apiResponse.getData(), PersonInfo.class);
                        // The returned phone number decides the route. If it is present, the
                        // account is finished locally and the user proceeds. If it is empty,
                        // PhoneLoninActivity is opened with "bj"="1", the Is_exist flag and the
                        // user id.
                        if (!TextUtils.isEmpty(info.getPhone())) {

                            // These three requests are fired without waiting; they run alongside
                            // the saves below and their results arrive later.
                            getGroupList(info.getId());

                            saveFriends(info.getId());

                            startStepsServer(info.getId());

                            LoginManager.getInstance().setString(MainLoginActivity.this, "lat", String.valueOf(lat));
                            LoginManager.getInstance().setString(MainLoginActivity.this, "lon", String.valueOf(lon));
                            LoginManager.getInstance().setString(MainLoginActivity.this, "groupid", info.getGroup_id());
                            // Both group keys receive the same group_id.
                            LoginManager.getInstance().setString(MainLoginActivity.this, "groupid_near", info.getGroup_id());
                            LoginManager.getInstance().setString(MainLoginActivity.this, "qunid", info.getQun_id());
                            LoginManager.getInstance().setUserID(MainLoginActivity.this, info.getId());
                            LoginManager.getInstance().setString(MainLoginActivity.this, "loginType", type);

                            LoginManager.getInstance().setString(MainLoginActivity.this, "account", info.getAccount());
                            LoginManager.getInstance().setAccount(MainLoginActivity.this, info.getAlipay_account(),info.getAlipay_name());

                            // hxid and tel both hold the phone number, fxid holds the user id, and
                            // the "sign" key stores the city id.
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("hxid", info.getPhone());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("fxid", info.getId());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("nick", info.getNickname());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("avatar", info.getHeadsmall());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("sex", info.getSex());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("region", info.getProvince_name());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("sign", info.getCity_id());
                            LocalUserInfo.getInstance(MainLoginActivity.this).setUserInfo("tel", info.getPhone());

                            InfoDbHelper.getInstance(MainLoginActivity.this).reCreate();
                            // Navigation waits for this write. Only its callback stops the loader,
                            // marks the user logged in and calls isLogin to leave the screen.
                            resolver.cashPersonInfo(info, new OperationListener<Uri>() {
                                @Override
                                public void onOperationListener(Uri uri) {
                                    LodingDialog.getInstance().stopLoding();
                                    LoginManager.getInstance().login(MainLoginActivity.this);
                                    LoginManager.getInstance().firstSetting(MainLoginActivity.this);
                                    isLogin();
                                }
                            });
                        } else {
                            LodingDialog.getInstance().stopLoding();
                            Intent intent = new Intent(MainLoginActivity.this, PhoneLoninActivity.class);
                            intent.putExtra("bj", "1");
                            intent.putExtra("Is_exist", info.getIs_exist());
                            intent.putExtra("uid", info.getId());
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                        LodingDialog.getInstance().stopLoding();
                    }
                }
            }, this);
        } else {
            ToastUtils.showToast("网络异常");
            LodingDialog.getInstance().stopLoding();
        }
    }

    /**
     * Fetches the server's step count for uid and hands it to initJiBuDb. On failure nothing is
     * seeded and StepService is not started from here.
     */
    private void startStepsServer(String uid) {

        Api.getStepsNum(uid, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                initJiBuDb(apiResponse.getData());
            }
        }, this);
    }

    /**
     * Formats the current moment as zero-padded year-month-day in the device's default time zone.
     * This string is the "today" key used for step rows.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Opens the "ttsSteps" database. Only when StepService is not already running does it write
     * the server count into today's row: it inserts a row if none exists, updates it if exactly
     * one exists, and leaves more than one untouched. Then it starts the service. If the service
     * is already running, its local count is not overwritten, and setupService(false) does
     * nothing.
     */
    private void initJiBuDb(String steps) {
        DbUtils.createDb(this, "ttsSteps");
        DbUtils.getLiteOrm().setDebugged(false);
        if (!isServiceWork(this, StepService.class.getName())) {
            // 获取当天的步数记录
            List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{getTodayDate()});
            if (list.size() == 0 || list.isEmpty()) {
                StepData data = new StepData();
                data.setToday(getTodayDate());
                data.setStep(steps + "");
                DbUtils.insert(data);
            } else if (list.size() == 1) {
                StepData data = list.get(0);
                data.setStep(steps + "");
                DbUtils.update(data);
            }
            setupService(true);
        } else {
            setupService(false);
        }

    }

    /**
     * Only a true flag starts StepService; false is a no-op.
     */
    private void setupService(boolean flag) {
        Intent intent = new Intent(this, StepService.class);
        if (flag) {
            startService(intent);
        }
    }

    /**
     * Scans at most 40 running services for an exact class-name match, so a matching service
     * beyond the first 40 returned is not seen. An empty list yields false.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() > 0) {
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName().toString();
                if (mName.equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
            return isWork;
        } else {
            return false;
        }
    }

    /**
     * Codes 0 and -2 both store the returned data as the group list. Any other code, or a failed
     * request, leaves the previously stored list as it was.
     */
    private void getGroupList(String uid) {
        Api.getMyGroupList(uid, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    LoginManager.getInstance().setGroupList(MainLoginActivity.this, apiResponse.getData());
                } else if (apiResponse.getCode() == -2) {
                    LoginManager.getInstance().setGroupList(MainLoginActivity.this, apiResponse.getData());
                }
            }
        }, this);
    }

    /**
     * On code 0, builds a contact map keyed by phone number, so a later friend with the same phone
     * replaces an earlier one. It adds the fixed "item_new_friends" and "item_groups" entries,
     * then stores the map in the application and saves its values through UserDao.
     */
    private void saveFriends(String uid) {
        Api.getFriendList(uid, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    List<FriendListBean> lis = JSON.parseArray(apiResponse.getData(), FriendListBean.class);
                    Map<String, User> map = new HashMap<String, User>();

                    if (lis != null) {
                        for (int i = 0; i < lis.size(); i++) {
                            String tel = lis.get(i).getPhone();
                            User user = new User();
                            user.setUsername(lis.get(i).getPhone());
                            user.setBeizhu("");
                            user.setFxid(lis.get(i).getNumber());

                            // The nickname set by the friend takes priority; the account nickname
                            // is used only when that is empty.
                            if (TextUtils.isEmpty(lis.get(i).getFriend_nickname())) {
                                user.setNick(lis.get(i).getNickname());
                            } else {
                                user.setNick(lis.get(i).getFriend_nickname());
                            }
                            user.setRegion(lis.get(i).getId());
                            user.setTel(tel);
                            user.setAvatar(lis.get(i).getHeadsmall());
                            user.setIs_doctor(lis.get(i).getIs_doctor());

                            // The header is derived from the nick just set, so it must run after
                            // the nick assignment and before the user is stored.
                            setUserHearder(lis.get(i).getPhone(), user);
                            map.put(lis.get(i).getPhone(), user);
                        }
                    }

                    User newFriends = new User();
                    newFriends.setUsername("item_new_friends");
                    String strChat = getResources().getString(
                            R.string.Application_and_notify);
                    newFriends.setNick(strChat);
                    newFriends.setBeizhu("");
                    newFriends.setFxid("");
                    newFriends.setHeader("");
                    newFriends.setRegion("");
                    newFriends.setSex("");
                    newFriends.setTel("");
                    newFriends.setSign("");
                    newFriends.setAvatar("");

                    map.put("item_new_friends", newFriends);
                    // 添加"群聊"
                    User groupUser = new User();
                    String strGroup = getResources().getString(R.string.group_chat);
                    groupUser.setUsername("item_groups");
                    groupUser.setNick(strGroup);
                    groupUser.setHeader("");
                    groupUser.setBeizhu("");
                    groupUser.setFxid("");
                    groupUser.setHeader("");
                    groupUser.setRegion("");
                    groupUser.setSex("");
                    groupUser.setTel("");
                    groupUser.setSign("");
                    groupUser.setAvatar("");
                    map.put("item_groups", groupUser);

                    // 存入内存
                    TTSApplication.getInstance().setContactList(map);
                    // 存入db
                    UserDao dao = new UserDao(MainLoginActivity.this);
                    List<User> users = new ArrayList<User>(map.values());
                    dao.saveContactList(users);

                    try {
                        // Called synchronously inside the response callback. An EaseMobException
                        // is only printed, and the contacts saved above are kept.
                        EMGroupManager.getInstance().getGroupsFromServer();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this);
    }

    /**
     * Computes the index letter from the nick. A blank nick leaves the header unset, and
     * "item_new_friends" gets "". A nick starting with a digit gets "#", for example "7up" becomes
     * "#". Otherwise the first character is converted with HanziToPinyin and the first letter of
     * its target is uppercased.
     */
    @SuppressLint("DefaultLocale")
    protected void setUserHearder(String username, User user) {
        String headerName = user.getNick().trim();
        if (!TextUtils.isEmpty(headerName)) {
            if (username.equals("item_new_friends")) {
                user.setHeader("");
            } else if (Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            } else {
                user.setHeader(HanziToPinyin.getInstance()
                        .get(headerName.substring(0, 1)).get(0).target
                        .substring(0, 1).toUpperCase());
                // The uppercased letter is lowercased only for the range test; a target starting
                // with "z" keeps "Z", while any character outside a–z, such as an accented letter,
                // becomes "#".
                char header = user.getHeader().toLowerCase().charAt(0);
                if (header < 'a' || header > 'z') {
                    user.setHeader("#");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish authorizations that return through an
        // activity result and invoke umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLogin();
    }

    /**
     * Does nothing unless LoginManager reports a login. It opens DefaultSettingActivity when
     * isFirstSetting holds, and HomeActivity otherwise. In both cases it sets isPushMessage to
     * "true" and finishes, so Back cannot return to this screen.
     */
    private void isLogin() {
        if (LoginManager.getInstance().isLogin(MainLoginActivity.this)) {
            if (LoginManager.getInstance().isFirstSetting(MainLoginActivity.this)) {
                LoginManager.getInstance().firstSetting(MainLoginActivity.this);
                startActivity(new Intent(MainLoginActivity.this, DefaultSettingActivity.class));
                LoginManager.getInstance().setString(MainLoginActivity.this, "isPushMessage", "true");
                finish();
            } else {
                startActivity(new Intent(MainLoginActivity.this, HomeActivity.class));
                LoginManager.getInstance().setString(MainLoginActivity.this, "isPushMessage", "true");
                finish();
            }
        }
    }
}
