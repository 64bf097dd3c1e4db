/*
 * Runs the splash screen's routing: startAlpha fades a view in, and intoNext waits startTime
 * milliseconds on a new thread before opening the login or home screen and finishing the start
 * activity. A first launch records that the app has been entered and goes to login even when
 * logged in; otherwise login state chooses home or login. For a logged-in user the info query
 * starts before the wait, so it runs during the delay. The context must be a StartActivity, since
 * every route casts it to finish it.
 */
package com.belvaren.tts.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.belvaren.tts.framwork.ActivityHelper;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.HomeActivity;
import com.belvaren.tts.welcome.MainLoginActivity;
import com.belvaren.tts.welcome.StartActivity;

public class WelcomeHelper extends Presenter implements StartActivity.WelcomeAction {

    private int startTime = 1000;
    private LoginManager loginManager = LoginManager.getInstance();

    private static final String TAG = "WelcomeHelper.class";
    private Context context;

    public WelcomeHelper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void startAlpha(View target) {
        // Fades from 30% to full opacity over one second; a null target is skipped.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(1000);
        if (target != null) {
            target.startAnimation(aa);
        }
    }

    @Override
    public boolean isLogin() {
        return loginManager.isLogin(context);
    }

    @Override
    public boolean isFirstEnter() {
        return loginManager.isFirstEnter(context);
    }

    public void intoNext() {
        if (isLogin()) {
            InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeping on this new thread keeps the UI thread free during the delay.
                SystemClock.sleep(startTime);
                if (isFirstEnter()) {
                    //如果是第一次运行，则创建不是首次运行的标记
                    firstEnter();
                } else if (isLogin()) {
                    Log.i(TAG, "\u5df2\u767b\u5f55\uff01");
                    //进入主页
                    comeToMain();
                } else {
                    Log.i(TAG, "\u672a\u767b\u5f55\uff01");
                    //进入登录页面
                    comeToLogin();
                }
            }
        }).start();
    }

    private void comeToLogin() {
        Log.i(TAG, "\u672a\u767b\u5f55\uff0c\u8df3\u5230\u767b\u5f55\u754c\u9762\uff01");
        context.startActivity(new Intent(context, MainLoginActivity.class));
        ((StartActivity) context).finish();
    }

    private void comeToMain() {
        context.startActivity(new Intent(context, HomeActivity.class));
        ((StartActivity) context).finish();
    }

    private void firstEnter() {
        // Marks the first entry using the activity held by ActivityHelper rather than this
        // context.
        loginManager.firstEnter(ActivityHelper.getInstance().getActivity());
        context.startActivity(new Intent(context, MainLoginActivity.class));
        ((StartActivity) context).finish();
    }
}
