/*
 * Shows a three-section collapsible guide whose starting section and working button depend on the
 * Android version. initData opens section 1 below API 23 and section 2 from API 23 on. Both
 * buttons are guarded by the same version split plus an exact manufacturer match, so on a given
 * device at most one of them does anything. click_to_set opens the system settings screen and
 * click_to_set2 opens a vendor manager activity, both by explicit component name, and a failure to
 * start either shows a toast.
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

public class SamsungFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private RelativeLayout rel_set_3;
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;
    private LinearLayout ll_set_3;
    /**
     * click_to_set acts only below API 23 and click_to_set2 only from API 23; the version checks
     * in onClick mirror initData.
     */
    private ImageView click_to_set;
    private ImageView click_to_set2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_samsung, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rel_set_1 = view.findViewById(R.id.rel_set_1);
        rel_set_2 = view.findViewById(R.id.rel_set_2);
        rel_set_3 = view.findViewById(R.id.rel_set_3);

        click_to_set = view.findViewById(R.id.click_to_set);
        click_to_set2 = view.findViewById(R.id.click_to_set2);

        ll_set_1 = view.findViewById(R.id.ll_set_1);
        ll_set_2 = view.findViewById(R.id.ll_set_2);
        ll_set_3 = view.findViewById(R.id.ll_set_3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    // Expands the section that matches the Android version (before or from 6.0)
    private void initData() {
        // Example: API 22 gives 22 < 23, so panel 1 opens; API 23 or later opens panel 2. Panel 3
        // always starts closed.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            ll_set_1.setVisibility(View.VISIBLE);
            ll_set_2.setVisibility(View.GONE);
            ll_set_3.setVisibility(View.GONE);
        } else {
            ll_set_1.setVisibility(View.GONE);
            ll_set_2.setVisibility(View.VISIBLE);
            ll_set_3.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
        rel_set_3.setOnClickListener(this);
        click_to_set.setOnClickListener(this);
        click_to_set2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Header cases toggle the tapped panel, treating anything but GONE as open, and hide the
        // other two.
        switch (v.getId()){
            case  R.id.rel_set_1:
                if (ll_set_1.getVisibility() == View.GONE){
                    ll_set_1.setVisibility(View.VISIBLE);
                }else {
                    ll_set_1.setVisibility(View.GONE);
                }
                ll_set_2.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                break;
            case  R.id.click_to_set:
                // The lowercase manufacturer string is compared case-sensitively; together with
                // the version test, this button does nothing from API 23 on.
                if ("samsung".equals(Build.MANUFACTURER)&&Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case  R.id.rel_set_2:
                if (ll_set_2.getVisibility() == View.GONE){
                    ll_set_2.setVisibility(View.VISIBLE);
                }else {
                    ll_set_2.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                break;
            case  R.id.rel_set_3:
                if (ll_set_3.getVisibility() == View.GONE){
                    ll_set_3.setVisibility(View.VISIBLE);
                }else {
                    ll_set_3.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_2.setVisibility(View.GONE);
                break;
            case  R.id.click_to_set2:
                // Complement of the check above: the button does nothing below API 23 or on a
                // device with another manufacturer string.
                if ("samsung".equals(Build.MANUFACTURER)&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    getAppDetailSettingIntent2(rootActivity);
                }
                break;
        }
    }

    // Opens Samsung's smart manager dashboard
    private void getAppDetailSettingIntent2(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // unflattenFromString reads the "package/.Class" form, where the leading dot makes the
            // class name relative to the package. The result names one exact activity instead of
            // asking the package manager for a launcher.
            ComponentName comp =  ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
            Log.e("xiaomiFragment", "跳转");
            intent.setComponent(comp);
            // If that activity is absent, startActivity throws ActivityNotFoundException, which
            // the catch reports with the toast.
            startActivity(intent);
        }catch (Exception e){
            ToastUtils.showToast("进入智能管理器失败，请手动设置");
        }
    }

    // Opens the system settings
    private void getAppDetailSettingIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Same explicit-component form, here naming the main activity of the platform settings
            // app.
            ComponentName comp = ComponentName.unflattenFromString("com.android.settings/.Settings");

            Log.e("xiaomiFragment", "跳转");
            intent.setComponent(comp);
            startActivity(intent);
        }catch (Exception e){
            ToastUtils.showToast("进入设置失败，请手动设置");
        }
    }
}
