/*
 * Runs the settings screen. Five labelled rows and a back button all go through one click handler,
 * which opens other screens, starts an update check or shows a confirmation dialog. Clearing chat
 * history is deferred through mHandler, which deletes all conversations 3000 ms after the user
 * confirms. Logout signs out of the chat client and clears stored login data. Once resolver
 * reports that its deletion is done, logout also wipes the local tables, closes all activities,
 * stops StepService, opens the login screen and revokes the social authorization for the platform
 * picked in initView. Each resume and pause also reports page analytics through MobclickAgent.
 */
package com.belvaren.tts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.framwork.ActivityHelper;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.AppSetting;
import com.belvaren.tts.provider.InfoDbHelper;
import com.belvaren.tts.provider.databaselistener.OperationListener;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity  implements View.OnClickListener {
    private Context context;
    private TextView msg_notify, clear_waste, update_check, about_tts, clear_message;
    private AppSetting setting;
    private UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = null;
    private String loginType;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, which
     * is the main thread. It acts only on what == 111, the code that showClearDialog posts with a
     * 3000 ms delay. Any other code is ignored. It deletes every conversation first and then
     * closes the loading dialog that the confirm button opened.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    EMChatManager.getInstance().deleteAllConversation();
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("聊天记录已清空");
                    break;
            }
        }
    };
    /**
     * 删除第三方授权监听
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {

        // All three callbacks are empty, so the result of deleteOauth at logout is never acted on.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        setting = new AppSetting(this);
        // This must run in onCreate, because both onActivityResult and the logout path use
        // mShareAPI without a null check.
        mShareAPI = UMShareAPI.get(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops a pending 111 message. If the screen is destroyed within 3000 ms of
        // confirming a chat clear, the conversations are not deleted.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        ((TextView) findViewById(R.id.center_text)).setText("设置");
        // Each row is a container that holds its own left_text. The lookup is scoped to the row
        // because every row reuses that same id.
        msg_notify = (TextView) findViewById(R.id.msg_notify).findViewById(R.id.left_text);
        msg_notify.setText("消息通知");
        clear_waste = (TextView) findViewById(R.id.clear_waste).findViewById(R.id.left_text);
        clear_waste.setText("清理缓存");
        clear_message = (TextView) findViewById(R.id.clear_message).findViewById(R.id.left_text);
        clear_message.setText("清空聊天记录");
        update_check = (TextView) findViewById(R.id.update_check).findViewById(R.id.left_text);
        update_check.setText("检查更新");
        about_tts = (TextView) findViewById(R.id.about_tts).findViewById(R.id.left_text);
        about_tts.setText("关于糖天使");
        // Maps the stored login type to a social platform, in MainLoginActivity's codes: "1" is
        // QQ, "2" is Sina and "3" is WeChat. Any other value leaves platform null, and that null
        // is later passed to deleteOauth. The equals calls assume getString never returns null.
        loginType = LoginManager.getInstance().getString(this, "loginType");
        if (loginType.equals("1")) {
            platform = SHARE_MEDIA.QQ;
        } else if (loginType.equals("2")) {
            platform = SHARE_MEDIA.SINA;
        } else if (loginType.equals("3")) {
            platform = SHARE_MEDIA.WEIXIN;
        }


        // Listeners go on the row containers, not the labels, so the whole row can be tapped and
        // its id matches a case in onClick.
        findViewById(R.id.msg_notify).setOnClickListener(this);
        findViewById(R.id.clear_waste).setOnClickListener(this);
        findViewById(R.id.clear_message).setOnClickListener(this);
        findViewById(R.id.update_check).setOnClickListener(this);
        findViewById(R.id.about_tts).setOnClickListener(this);
        findViewById(R.id.region_left).setOnClickListener(this);

    }

    /**
     * The public (View) signature matches what a layout's android:onClick attribute needs. It only
     * opens the logout confirmation.
     */
    public void goOutLogin(View view) {
        showLogoutDialog();
    }


    @Override
    public void onClick(View v) {
        // region_left is the title bar's back area and closes this screen. Unknown ids fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.msg_notify:
                ActivityUtils.jumpTo(this, MsgNotifyActivity.class, false);
                break;
            case R.id.clear_waste:
                showClearCacheDialog();
                break;
            case R.id.clear_message:
                showClearDialog();
                break;
            case R.id.update_check:
                setting.checkUpdate();
                break;
            case R.id.about_tts:
                ActivityUtils.jumpTo(this, AboutTTSActivity.class, false);
                break;
            case R.id.region_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示清理缓存dialog
     */
    private void showClearCacheDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
        TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);
        TextView delete_sure = (TextView) view.findViewById(R.id.delete_sure);

        // show() comes before setContentView on the window, so the custom layout replaces the
        // content AlertDialog installs when it is shown. Gravity and animation are applied to that
        // same window.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and then the dialog closes. Nothing here waits for
                // clearCache or reports its result.
                setting.clearCache();
                dialog.dismiss();
            }
        });

    }

    /**
     * 显示退出登陆
     */
    private void showLogoutDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_log_out, null);
        TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);

        TextView delete_sure = (TextView) view.findViewById(R.id.delete_sure);

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout callbacks take no action, and the local sign-out below runs straight
                // after this call without waiting for its outcome.
                TTSApplication.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                LoginManager.getInstance().loginOut(context);
                // The rest of the sign-out runs only inside this listener, so it waits for
                // resolver to finish deleting. Tables are wiped and activities closed before the
                // login screen opens. The platform passed to deleteOauth is whatever initView
                // derived from loginType.
                resolver.deleteAllInfo(new OperationListener<Integer>() {
                    @Override
                    public void onOperationListener(Integer integer) {
                        InfoDbHelper.getInstance(SettingActivity.this).deleteAllTable();
                        ActivityHelper.getInstance().onAllDestroy();
                        Intent io = new Intent(SettingActivity.this, StepService.class);
                        stopService(io);
                        ActivityUtils.jumpTo(SettingActivity.this, MainLoginActivity.class, false);
                        mShareAPI.deleteOauth(SettingActivity.this, platform, umdelAuthListener);
                    }
                });
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Unlike the cache dialog, WRAP_CONTENT lets this dialog take its width from the layout.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);

    }


    /**
     * 显示清除聊天记录
     */
    private void showClearDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // This reuses the logout layout and swaps its dialog_text for the chat-clear question.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_log_out, null);
        TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);
        TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
        TextView delete_sure = (TextView) view.findViewById(R.id.delete_sure);
        dialog_text.setText("确定清空聊天记录？");

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LodingDialog.getInstance().startLoding(SettingActivity.this);
                // The loading dialog stays up for the full 3000 ms. The confirm dialog closes at
                // once, and the deletion itself happens later in mHandler on the main thread.
                mHandler.sendEmptyMessageDelayed(111, 3000);
                dialog.dismiss();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setWindowAnimations(R.style.dialogstyle);

    }

    /**
     * 友盟需要
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI is forwarded every result so that its authorization flows can finish.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One map is reused on every resume. put overwrites the single "type" key, so the map never
     * holds more than one entry.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes it sends a statistics call and starts the page timer.
        // onPause ends that timer.
        dotStatistics();
        MobclickAgent.onResume(this); // 来统计页面时长
        MobclickAgent.onPageStart("设置");
        map.put("type", "设置");
        MobclickAgent.onEvent(this, "mine", map);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These calls pair with MobclickAgent.onResume and onPageStart in onResume, so each visit
        // is measured from resume to pause.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("设置");
    }

    /**
     * 设置统计，根据type统计
     */
    private void dotStatistics() {
        // No request is sent while offline. On success the server's message is shown as a toast,
        // and a failure is ignored.
        if (NetWorkUtils.isConnected(this)) {
            Api.dotStatistics(LoginManager.getInstance().getUserID(this), "1", "27", new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                }

                @Override
                public void onSuccess(int i, ApiResponse response) {

                    ToastUtils.showToast(response.getMessage());

                }
            }, this);
        }
    }

}
