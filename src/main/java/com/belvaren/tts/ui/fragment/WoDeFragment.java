/*
 * Shows the signed-in user's profile page. The page is first filled from the locally stored user
 * record, then refreshed from the server on creation and on every resume, and the wallet, vip and
 * tangbi values are written back to the local store. A server flag can start a version check that
 * shows an update dialog, downloads the new APK in the background to external storage, and offers
 * to install it once the file is complete. Taps on the rows open other activities, and the vip row
 * opens a dialog with membership dates. Wallet changes reported by AsynchPersonInfo update the
 * wallet text through monetIsChanged.
 */
package com.belvaren.tts.ui.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.VersionBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.AsynchPersonInfo;
import com.belvaren.tts.presenter.GetCash;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.AddressListActivity;
import com.belvaren.tts.ui.CollectionActivity;
import com.belvaren.tts.ui.InviteFriendActivity;
import com.belvaren.tts.ui.MyWalletActivity;
import com.belvaren.tts.ui.MyZiXunActivity;
import com.belvaren.tts.ui.PersonInfoActivity;
import com.belvaren.tts.ui.PrivateDoctorActivity;
import com.belvaren.tts.ui.SettingActivity;
import com.belvaren.tts.ui.SuggestionCallBack;
import com.belvaren.tts.ui.TangBiStoreActivity;
import com.belvaren.tts.updateapp.UpdateAppUtils;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.utils.Version;
import com.belvaren.tts.widget.HeadZoomScrollView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WoDeFragment extends BaseFragment implements View.OnClickListener, GetCash.MoneyChangedListener, HeadZoomScrollView.OnScrollListener {
    private RelativeLayout look_friends, information, tangbi, qianbao;
    private ImageView user_head_img, back_img_clear, image_to_per,replay_im;
    private TextView wode_username, angel_code, tangbi_number, qianbao_number, friends_number, information_number,vip_tv;
    /**
     * info holds the last successful server response and stays null until one arrives; po is the
     * locally stored record read once in onCreateView.
     */
    private PersonInfo info, po;
    private LinearLayout ll_items;
    private ImageView vip_im;
    private LinearLayout name_code;
    private String messageNum;
    /**
     * dialog is reused for the update prompt and dialog1 for the vip prompt; both are created once
     * in initEvent.
     */
    private Dialog dialog,dialog1;
    private Animation sji_show;
    /**
     * Holds placeholder text until setPersonInfo replaces it with the computed age; it is passed
     * to PersonInfoActivity along with gender.
     */
    private String birth = "未填写";
    private String gender = "未填写";
    /**
     * sign and nickname are set only from a server response, so they are null in any extras sent
     * before the first success.
     */
    private String sign;
    private String nickname;

    private AsynchPersonInfo asynchPersonInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_wode, container, false);
        // The listener is registered before asyncWallet is called, so a wallet result can reach
        // monetIsChanged.
        asynchPersonInfo = new AsynchPersonInfo(rootActivity);
        asynchPersonInfo.setMoneyChangedListener(this);
        asynchPersonInfo.asyncWallet();
        // The response callback writes to views that initEvent binds, so those views must be bound
        // before the response is handled.
        getPersonalInfo();
        // initEvent reads po without a null check, so the local store must already hold a record
        // for the current user ID.
        po = InfoResolver.getInstance(rootActivity).queryInfo(LoginManager.getInstance().getUserID(rootActivity));
        initEvent(view);
        return view;
    }



    /**
     * Binds the views, routes the row taps to onClick, creates the two dialogs and fills the
     * header from the local record po so the page shows values before the server replies.
     */
    private void initEvent(View view) {

        user_head_img = (ImageView) view.findViewById(R.id.user_head_img);
        back_img_clear = (ImageView) view.findViewById(R.id.back_img_clear);
        image_to_per = (ImageView) view.findViewById(R.id.image_to_per);
        ll_items = (LinearLayout) view.findViewById(R.id.ll_items);
        WindowManager wm = rootActivity.getWindowManager();
        // Widens the items container to the full display width; the params object is changed in
        // place, so no setLayoutParams call follows.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ll_items.getLayoutParams();
        linearParams.width = wm.getDefaultDisplay().getWidth();
        vip_im = (ImageView) view.findViewById(R.id.vip_im);
        name_code = (LinearLayout) view.findViewById(R.id.name_code);
        vip_tv = (TextView) view.findViewById(R.id.vip_tv);

        user_head_img.setOnClickListener(this);
        name_code.setOnClickListener(this);
        image_to_per.setOnClickListener(this);
        view.findViewById(R.id.look_friends).setOnClickListener(this);
        view.findViewById(R.id.information).setOnClickListener(this);
        view.findViewById(R.id.tangbi).setOnClickListener(this);
        view.findViewById(R.id.qianbao).setOnClickListener(this);
        view.findViewById(R.id.wode_collect).setOnClickListener(this);
        view.findViewById(R.id.wode_wallet).setOnClickListener(this);
        view.findViewById(R.id.invite_friends).setOnClickListener(this);
        view.findViewById(R.id.suggestion_back).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.wode_consultation).setOnClickListener(this);
        view.findViewById(R.id.wode_private_doctor).setOnClickListener(this);

        replay_im = (ImageView)view.findViewById(R.id.replay_im);
        wode_username = (TextView) view.findViewById(R.id.wode_username);
        angel_code = (TextView) view.findViewById(R.id.angel_code);
        tangbi_number = (TextView) view.findViewById(R.id.tangbi_number);
        qianbao_number = (TextView) view.findViewById(R.id.qianbao_number);
        friends_number = (TextView) view.findViewById(R.id.friends_number);
        information_number = (TextView) view.findViewById(R.id.information_number);
        dialog1 = new Dialog(rootActivity, R.style.loading_dialog);
        dialog = new Dialog(rootActivity, R.style.loading_dialog);
        sji_show = AnimationUtils.loadAnimation(rootActivity, R.anim.anim_dialog_show);

        // A vip value of "1" gets the member icon and an orange text colour, and any other
        // non-empty value gets the grey variant. An empty value leaves the layout defaults.
        if (!TextUtils.isEmpty(po.getVip())) {
            if (po.getVip().equals("1")) {
                vip_im.setImageResource(R.mipmap.vip_infor);
                vip_tv.setTextColor(Color.rgb(0xff, 139, 0xe));

            } else {
                vip_im.setImageResource(R.mipmap.vip_infor_no);
                vip_tv.setTextColor(Color.rgb(0xC7, 0xC7, 0xC7));
            }
        }
        // The avatar is loaded only when a URL is present, and default_h shows while it loads.
        if (!TextUtils.isEmpty(po.getHeadsmall()) && !"".equals(po.getHeadsmall()))
            Glide.with(rootActivity).load(po.getHeadsmall()).placeholder(R.mipmap.default_h).into(user_head_img);

        wode_username.setText(po.getNickname());
        angel_code.setText(po.getAccount());
        // Concatenating with an empty string turns the value into text; a bare int passed to
        // setText would be read as a resource ID.
        qianbao_number.setText("" + po.getWallet());
        tangbi_number.setText("" + po.getTangbi());

    }

    /**
     * Requests the user's record by user ID, updates the counters, login preferences and local
     * store, then calls setPersonInfo. Without a connection it only shows a toast.
     */
    private void getPersonalInfo() {
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.healthRecord(LoginManager.getInstance().getUserID(rootActivity), new JsonResponseHandler() {
                // A failed request is ignored, so the page keeps whatever it last showed.
                @Override
                public void onFailure(int statusCode, String error_msg) {

                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {

                    // Code 0 means success; any other code shows the server's message and changes
                    // nothing.
                    if(apiResponse.getCode() == 0) {

                        info = JSON.parseObject(apiResponse.getData(), PersonInfo.class);
                        friends_number.setText("" + info.getFriend_num());
                        information_number.setText("" + info.getFace_num());
                        qianbao_number.setText("" + info.getWallet());
                        tangbi_number.setText("" + info.getTangbi());
                        sign = info.getSignature();
                        nickname = info.getNickname();
                        LoginManager.getInstance().setIsCircle(rootActivity, info.getIs_circle());
                        // Maps diet_allot "1", "2" and "3" to food types "0", "1" and "2"; for
                        // example "2" becomes "1". Any other value leaves the food settings
                        // unchanged.
                        if (info.getDiet_allot().equals("1") || info.getDiet_allot().equals("2") || info.getDiet_allot().equals("3")) {
                            LoginManager.getInstance().food(rootActivity);
                            String food_type = "";
                            if (info.getDiet_allot().equals("1")) {
                                food_type = "0";
                            } else if (info.getDiet_allot().equals("2")) {
                                food_type = "1";
                            } else if (info.getDiet_allot().equals("3")) {
                                food_type = "2";
                            }
                            LoginManager.getInstance().setFoodType(rootActivity, food_type);
                        }
                        // Only an is_upgrade of "1" starts the version check.
                        if (info.getIs_upgrade().equals("1")) {
                            checkUpdate();
                        }

                        // Only these three columns are written back, so the next initEvent shows
                        // the last wallet, vip and tangbi values from the server.
                        ContentValues values = new ContentValues();
                        values.put("wallet", String.valueOf(info.getWallet()));
                        values.put("vip", String.valueOf(info.getVip()));
                        values.put("tangbi", String.valueOf(info.getTangbi()));
                        resolver.updateInfo(values, LoginManager.getInstance().getUserID(rootActivity));

                        setPersonInfo();
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }

                }
            }, rootActivity);
        } else {
            ToastUtils.showToast("网络不可用");
        }
    }

    /**
     * Fetches the latest version record and passes its data string to handleUpdate; a failure is
     * ignored, and a non-zero code shows the message.
     */
    private void checkUpdate() {
        Api.getVersion(new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int state, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    String message = apiResponse.getData();
                    handleUpdate(message);
                } else {
                    ToastUtils.showShort(rootActivity, apiResponse.getMessage());
                }
            }
        }, rootActivity);
    }

    /**
     * Compares the server version name with the installed one. A match only reports to the server
     * through isVersion. A mismatch with type "0", "1" or "2" shows the update dialog and either
     * offers to install an already downloaded APK or starts a download.
     */
    private void handleUpdate(String json) {
        // 比较版本
        final VersionBean bean = JSON.parseObject(json, VersionBean.class);
        if (bean != null && bean.getVersion_id() != null) {
            final String version = bean.getVersion_code();
            // This is a plain string comparison, so any difference, older or newer, counts as an
            // update.
            if (version.equals(Version.getVersionName(rootActivity))) {
                Api.isVersion(LoginManager.getInstance().getUserID(rootActivity), new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int state, ApiResponse response) {

                    }
                }, rootActivity);
            } else {
                // Any other type value shows no dialog.
                if ("0".equals(bean.getType()) || "1".equals(bean.getType()) || "2".equals(bean.getType())) {
                    // These fields are shared with downloadApkThread and installApk and must be
                    // set before either runs; for example, version "2.1" gives tts_2.1.apk under
                    // ttsDownLoad on external storage.
                    dowUrl = bean.getApk_url();
                    mSavePath = Environment.getExternalStorageDirectory() + "/ttsDownLoad";
                    mAppName = "tts_" + version + ".apk";
                    View view = LayoutInflater.from(rootActivity).inflate(R.layout.app_update_dialog, null);
                    // The dialog is shown first and then given its width, centring and content
                    // view.
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.gravity = Gravity.CENTER;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setContentView(view);
                    Button version_code = (Button) view.findViewById(R.id.version_code);
                    Button version_bu_close = (Button) view.findViewById(R.id.version_bu_close);
                    Button version_bu_ok = (Button) view.findViewById(R.id.version_bu_ok);
                    Button version_bu_ok_all = (Button) view.findViewById(R.id.version_bu_ok_all);
                    TextView version_num = (TextView) view.findViewById(R.id.version_num);
                    TextView version_content_text = (TextView) view.findViewById(R.id.version_content_text);
                    // Only the close and confirm buttons are shown in this dialog.
                    version_bu_ok_all.setVisibility(View.GONE);
                    version_bu_close.setVisibility(View.VISIBLE);
                    version_bu_ok.setVisibility(View.VISIBLE);
                    //设置版本信息
                    version_code.setText("v" + version);
                    version_num.setText(bean.getSize());
                    version_content_text.setText(bean.getUpgrade_point());
                    version_bu_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    //判断本地是否已下载新版本，如果有执行安装步骤
                    File apkfile = new File(mSavePath, mAppName);
                    // The final name exists only after a completed background download, because
                    // the thread writes to a .tmp file and renames it at the end of the stream.
                    if (apkfile.exists()) {
                        version_bu_ok.setText("立即安装");
                        version_bu_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                installApk();
                            }
                        });
                    } else { //如果没有执行下载步骤
                        version_bu_ok.setText("立即更新");
                    // A background download starts as soon as the dialog appears, without a tap.
                    // is_upDate keeps a second thread from starting while the first is running or
                    // after it stopped early.
                    if(!is_upDate){
                        new downloadApkThread().start();
                    }
                        version_bu_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty APK URL makes the confirm button do nothing.
                                if (TextUtils.isEmpty(bean.getApk_url()) || "".equals(bean.getApk_url())
                                        || TextUtils.isEmpty(bean.getApk_url()) || "".equals(bean.getApk_url())) {

                                } else {

                                // Setting cancelUpdate ends the background thread's loop after its
                                // current chunk, leaving its .tmp file unrenamed, and
                                // UpdateAppUtils then downloads to the same folder and file name
                                // with its own dialog.
                                cancelUpdate = true;
                                UpdateAppUtils updateAppUtils = new UpdateAppUtils(rootActivity, bean.getApk_url(), Environment.getExternalStorageDirectory() + "/ttsDownLoad", "tts_" + version + ".apk");
                                updateAppUtils.showDownloadDialog();
                                dialog.dismiss();
                            }
                        }
                        });
                    }
                }
            }
        }
    }



    /**
     * Opens the package installer on the finished APK through a file URI; it returns silently when
     * the file is not there.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, mAppName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        rootActivity.startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the call in onCreateView, the first display of the page sends this request
        // twice.
        getPersonalInfo();
    }

    /**
     * 刷新回复提示图标
     */
    public void refesh(int i){
        // Any positive count shows the reply icon; zero or a negative count hides it.
        if(i > 0){
            replay_im.setVisibility(View.VISIBLE);
        }else{
            replay_im.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the server response into the header and derives birth and gender for the profile
     * extras; nothing happens while info is null.
     */
    private void setPersonInfo() {
        if (info != null) {
            if (info.getVip().equals(String.valueOf("1"))) {
                vip_im.setImageResource(R.mipmap.vip_infor);
                vip_tv.setTextColor(Color.rgb(0xff, 139, 0xe));
            } else {
                vip_im.setImageResource(R.mipmap.vip_infor_no);
                vip_tv.setTextColor(Color.rgb(0xC7, 0xC7, 0xC7));
            }
            if (!TextUtils.isEmpty(info.getHeadsmall()) && !"".equals(info.getHeadsmall()))
                Glide.with(rootActivity).load(info.getHeadsmall()).placeholder(R.mipmap.default_h).error(R.mipmap.default_h).into(user_head_img);
            wode_username.setText(info.getNickname());
            angel_code.setText(info.getAccount());

            // Birth is taken as seconds since the epoch, and 0 means unset. It is multiplied by
            // 1000 for milliseconds and formatted to a year in the default time zone. The age is
            // the current year minus that year, ignoring month and day, so someone born late in
            // the year counts a year older until their birthday.
            if (Integer.parseInt(info.getBirth()) != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String year = sdf.format(Long.valueOf(Long.valueOf(info.getBirth()) * 1000));

                int current_year = Calendar.getInstance().get(Calendar.YEAR);
                int age = current_year - Integer.parseInt(year);
                birth = String.valueOf(age);
            }
            // gender is replaced by the server value whenever info exists, even if that value is
            // null.
            gender = info.getSex();
        }
    }

     @Override
    public void onClick(View v) {
        // The avatar and the arrow open the same profile screen with the same extras. The vip row
        // opens a dialog, and the other rows open a screen each.
        switch (v.getId()) {
            case R.id.user_head_img:
                Intent intent = new Intent(rootActivity, PersonInfoActivity.class);
                intent.putExtra("birth", birth);
                intent.putExtra("gender", gender);
                intent.putExtra("sign", sign);
                intent.putExtra("nickname", nickname);
                // Before the first response, or with no mobile number, an empty string is sent so
                // the profile screen never gets a missing extra.
                if(info == null || TextUtils.isEmpty(info.getMobile())){
                    intent.putExtra("mobile", "");
                } else {
                    intent.putExtra("mobile", info.getMobile());
                }
                startActivity(intent);
                break;
            case R.id.name_code:
                View vip = LayoutInflater.from(rootActivity).inflate(R.layout.vip_dialog, null);
                dialog1.show();
                // The show animation runs on the dialog's content view as it is set.
                vip.startAnimation(sji_show);
                WindowManager.LayoutParams params = dialog1.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dialog1.getWindow().setAttributes(params);
                dialog1.getWindow().setContentView(vip);
                TextView vip_dialog_start = (TextView) vip.findViewById(R.id.vip_dialog_start);
                TextView vip_dialog_end = (TextView) vip.findViewById(R.id.vip_dialog_end);
                TextView no_vip = (TextView) vip.findViewById(R.id.no_vip);
                TextView yes_vip = (TextView) vip.findViewById(R.id.yes_vip);
                // The dates are filled only when both vip_start and vip_end are present. Each is
                // in seconds and is multiplied by 1000 before formatting, so the text views
                // otherwise keep their layout text.
                if (info != null && !TextUtils.isEmpty(info.getVip_start()) && !TextUtils.isEmpty(info.getVip_end())) {
                    vip_dialog_start.setText("开始日期:  " + DateUtils.format(Long.parseLong(info.getVip_start()) * 1000, "yyyy-MM-dd"));
                    vip_dialog_end.setText("结束日期:  " + DateUtils.format(Long.parseLong(info.getVip_end()) * 1000, "yyyy-MM-dd"));
                }
                // Both dialog buttons only close the dialog.
                no_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog1.dismiss();

                    }
                });
                yes_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog1.dismiss();


                    }
                });

                break;
            case R.id.image_to_per:

                Intent intents = new Intent(rootActivity, PersonInfoActivity.class);
                intents.putExtra("birth", birth);
                intents.putExtra("gender", gender);
                intents.putExtra("sign", sign);
                intents.putExtra("nickname", nickname);
                intents.putExtra("mobile", info == null || info.getMobile() == null ? "" : info.getMobile());
                startActivity(intents);
                break;
            case R.id.look_friends:
                Intent friendList = new Intent(rootActivity, AddressListActivity.class);
                friendList.putExtra("messageNum",messageNum);
                startActivity(friendList);
                break;
            case R.id.information:
                // Clears the doctor_reply preference before opening the consultation list; the
                // information row and the consultation row behave the same.
                LoginManager.getInstance().setString(rootActivity, "doctor_reply","");
                ActivityUtils.jumpTo(rootActivity, MyZiXunActivity.class, false);
                break;
            case R.id.qianbao:
                ActivityUtils.jumpTo(rootActivity, MyWalletActivity.class, false);
                break;
            case R.id.tangbi:
                ActivityUtils.jumpTo(rootActivity, TangBiStoreActivity.class, false);
                break;
            case R.id.wode_consultation:
                LoginManager.getInstance().setString(rootActivity, "doctor_reply","");
                ActivityUtils.jumpTo(rootActivity, MyZiXunActivity.class, false);
                break;
            case R.id.wode_private_doctor:
                ActivityUtils.jumpTo(rootActivity, PrivateDoctorActivity.class, false);
                break;
            case R.id.wode_wallet:
                ActivityUtils.jumpTo(rootActivity, MyWalletActivity.class, false);
                break;
            case R.id.invite_friends:
                ActivityUtils.jumpTo(rootActivity, InviteFriendActivity.class, false);
                break;
            case R.id.wode_collect:
                ActivityUtils.jumpTo(rootActivity, CollectionActivity.class, false);
                break;
            case R.id.suggestion_back:
                ActivityUtils.jumpTo(rootActivity, SuggestionCallBack.class, false);
                break;
            case R.id.setting:
                ActivityUtils.jumpTo(rootActivity, SettingActivity.class, false);
                break;
        }
    }

    @Override
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
    /**
     * 下载安装包
     */
    private static final int DOWNLOAD = 1;
    /**
     * Written by the download thread and read when the handler logs it.
     */
    private int progress;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; it only logs progress.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:

                    Log.e("下载", progress + "");
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Set true once the confirm button hands the download to UpdateAppUtils. Nothing here sets it
     * back, so any later background download stops after its first chunk.
     */
    private boolean cancelUpdate = false;
    private String dowUrl = "";
    private String mSavePath = "";
    private String mAppName = "";
    /**
     * True while the background thread runs and set false only when the stream ends. It stays true
     * after a cancel or an exception, so handleUpdate does not start another thread.
     */
    private boolean is_upDate =false;
    /**
     * Streams the APK from dowUrl into a .tmp file under mSavePath in 1024-byte chunks, updating
     * progress. It renames the file to mAppName only when the stream ends without a cancel.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
               is_upDate = true;
                // Nothing is downloaded unless external storage is mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(dowUrl);

                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // The length comes from the Content-Length header and is -1 when the server
                    // does not send one.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last folder level; it relies on the external
                        // storage root existing.
                        file.mkdir();
                    }
                    // Writing to a .tmp name keeps a partial download from passing the exists
                    // check in handleUpdate and installApk.
                    File apkFile = new File(mSavePath, mAppName + ".tmp");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // For example, 51200 bytes read of a 102400-byte length gives progress 50.
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at the end of the stream, which ends the loop and marks
                        // the download as complete.
                        if (numread <= 0) {
                            is_upDate = false;
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                    // The rename happens only when the end of the stream was reached, not after a
                    // cancel.
                    if (!is_upDate) {
                        apkFile.renameTo(new File(mSavePath, mAppName));
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called by AsynchPersonInfo with the new wallet value, which is shown as given.
     */
    @Override
    public void monetIsChanged(String wallet) {
        qianbao_number.setText(wallet);
    }


}
