/*
 * Shows a setup guide with two collapsible sections and a button that opens the security center's
 * auto-start management screen, but only on devices whose manufacturer string is exactly "Xiaomi".
 * onCreateView inflates the layout and stores its views in fields. onActivityCreated then
 * registers this fragment as their click listener, and onClick routes each tap by view id. The two
 * section bodies behave as an accordion: showing one always hides the other.
 */
package com.belvaren.tts.ui.phone_type;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.fragment.BaseFragment;
import com.belvaren.tts.utils.ToastUtils;

public class XiaomiFragment extends BaseFragment implements View.OnClickListener {

    private ImageView click_to_set;

    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;

    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_xiaomi, container, false);
        initView(contentView);
        return contentView;
    }

    /**
     * Must run before initEvent, which dereferences these fields. onCreateView calls it before
     * onActivityCreated fires, so they are set in time.
     */
    private void initView(View contentView) {

        click_to_set = (ImageView) contentView.findViewById(R.id.click_to_set);

        ll_set_1 = (LinearLayout) contentView.findViewById(R.id.ll_set_1);
        ll_set_2 = (LinearLayout) contentView.findViewById(R.id.ll_set_2);

        rel_set_1 = (RelativeLayout) contentView.findViewById(R.id.rel_set_1);
        rel_set_2 = (RelativeLayout) contentView.findViewById(R.id.rel_set_2);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        click_to_set.setOnClickListener(this);
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_set:
                //    去设置
                if ("Xiaomi".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case R.id.rel_set_1:
                // A tap toggles this body and then hides the other one, so at most one body is
                // visible. For example, tapping rel_set_1 while body 2 is open shows body 1 and
                // closes body 2.
                if (ll_set_1.getVisibility() == View.GONE) {
                    ll_set_1.setVisibility(View.VISIBLE);
                } else {
                    ll_set_1.setVisibility(View.GONE);
                }
                ll_set_2.setVisibility(View.GONE);
                break;
            case R.id.rel_set_2:
                if (ll_set_2.getVisibility() == View.GONE) {
                    ll_set_2.setVisibility(View.VISIBLE);
                } else {
                    ll_set_2.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Builds an explicit intent from the "package/class" string, adds FLAG_ACTIVITY_NEW_TASK and
     * starts it. If the component cannot be started, for example because the app is not installed,
     * the exception is caught and a toast asks the user to set auto-start by hand.
     */
    private void getAppDetailSettingIntent(Context context) {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
            Log.e("xiaomiFragment", "跳转");
            localIntent.setComponent(cn);
            startActivity(localIntent);
        } catch (Exception e1) {
            ToastUtils.showToast("进入自启动管理失败，请手动设置");
        }
    }

}
