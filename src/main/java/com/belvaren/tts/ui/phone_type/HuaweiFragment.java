/*
 * Shows a settings guide as three collapsible sections, each opened by tapping its header row,
 * plus two image buttons that open the vendor's phone manager app. onCreateView inflates the
 * layout and looks up every view into the fields. onActivityCreated, which the framework runs
 * after onCreateView, then attaches this fragment as the single click listener, so the fields are
 * set before any click arrives. onClick dispatches on the view id. No initial visibility is set
 * here, so which section starts open comes from the layout.
 */
package com.belvaren.tts.ui.phone_type;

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

public class HuaweiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header rows; tapping one toggles the ll_set panel with the same number.
     */
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private RelativeLayout rel_set_3;
    /**
     * Collapsible panels; after any header tap at most one of them is left visible.
     */
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;
    private LinearLayout ll_set_3;
    /**
     * Both buttons lead to the same launch method under the same manufacturer check.
     */
    private ImageView click_to_set;
    private ImageView click_to_set2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_huawei, container, false);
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
        initEvent();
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
        // Each header case toggles its own panel and forces the other two to GONE. Example:
        // tapping header 2 while panel 1 is open closes 1 and opens 2, and tapping 2 again closes
        // it.
        switch (v.getId()){
            case  R.id.rel_set_1:
                if (ll_set_1.getVisibility() == View.VISIBLE){
                    ll_set_1.setVisibility(View.GONE);
                }else {
                    ll_set_1.setVisibility(View.VISIBLE);
                }
                ll_set_2.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                break;
            case  R.id.click_to_set:
                // The manufacturer comparison is exact and case-sensitive, so on a device
                // reporting any other string the tap does nothing and shows no message.
                if ("HUAWEI".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case  R.id.rel_set_2:
                if (ll_set_2.getVisibility() == View.VISIBLE){
                    ll_set_2.setVisibility(View.GONE);
                }else {
                    ll_set_2.setVisibility(View.VISIBLE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                break;
            case  R.id.rel_set_3:
                if (ll_set_3.getVisibility() == View.VISIBLE){
                    ll_set_3.setVisibility(View.GONE);
                }else {
                    ll_set_3.setVisibility(View.VISIBLE);
                }
                ll_set_2.setVisibility(View.GONE);
                ll_set_1.setVisibility(View.GONE);
                break;
            case  R.id.click_to_set2:
                if ("HUAWEI".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
        }
    }

    // Launches the vendor's phone manager app; a missing app ends in the toast
    private void getAppDetailSettingIntent(Context context) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launcher entry;
            // addFlags then throws NullPointerException, which the catch turns into the toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");

            // NEW_TASK lets the other app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("xiaomiFragment", "跳转");
            // The fragment's own startActivity is used; the passed context only serves to reach
            // the package manager.
            startActivity(intent);
        }catch (Exception e){
            ToastUtils.showToast("进入手机管家失败，请手动设置");
        }
    }
}
