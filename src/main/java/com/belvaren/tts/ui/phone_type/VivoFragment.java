/*
 * Shows a two-section collapsible guide and two image buttons that launch the vendor's security
 * app. onCreateView inflates the layout and fills the fields. onActivityCreated follows: it forces
 * panel 1 open and panel 2 closed, then registers this fragment for all four clickable views.
 * onClick dispatches on view id, toggling panels for header ids and calling
 * getAppDetailSettingIntent for button ids.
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

public class VivoFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;
    /**
     * Both buttons reach the same launch call under the same manufacturer check.
     */
    private ImageView click_to_set;
    private ImageView click_to_set2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vivo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rel_set_1 = view.findViewById(R.id.rel_set_1);
        rel_set_2 = view.findViewById(R.id.rel_set_2);

        click_to_set = view.findViewById(R.id.click_to_set);
        click_to_set2 = view.findViewById(R.id.click_to_set2);

        ll_set_1 = view.findViewById(R.id.ll_set_1);
        ll_set_2 = view.findViewById(R.id.ll_set_2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    private void initData() {
        ll_set_1.setVisibility(View.VISIBLE);
        ll_set_2.setVisibility(View.GONE);
    }

    private void initEvent() {
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
        click_to_set.setOnClickListener(this);
        click_to_set2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Header cases flip the tapped panel between GONE and VISIBLE and close the other one, so
        // at most one is open.
        switch (v.getId()) {
            case R.id.rel_set_1:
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
            case R.id.click_to_set:
                // Lowercase, exact match on the manufacturer string; on any other device the tap
                // is ignored.
                if ("vivo".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case R.id.click_to_set2:
                if ("vivo".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }

        }
    }

    // Launches the vendor's phone manager app; a missing app ends in the toast
    private void getAppDetailSettingIntent(Context context) {
        try {
            // A null result for a missing or launcher-less package makes addFlags throw, and the
            // catch turns that into the toast.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("xiaomiFragment", "跳转");
            // Started via the fragment; the passed context is used only to reach the package
            // manager.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("进入手机i管家失败，请手动设置");
        }
    }
}
