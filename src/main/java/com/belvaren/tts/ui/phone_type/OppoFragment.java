/*
 * Shows a four-section collapsible settings guide plus three image buttons that each launch the
 * vendor's security app. onCreateView inflates the layout and looks up every view.
 * onActivityCreated then opens the first panel, closes the rest, and registers this fragment as
 * the one listener for all seven clickable views. onClick dispatches on view id: header ids toggle
 * panels, and button ids call getAppDetailSettingIntent, which acts only on a device whose
 * manufacturer string matches.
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

public class OppoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header rows, numbered to match the ll_set panels they toggle.
     */
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private RelativeLayout rel_set_3;
    private RelativeLayout rel_set_4;
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;
    private LinearLayout ll_set_3;
    private LinearLayout ll_set_4;
    /**
     * Three buttons with identical handling; each leads to the same launch call.
     */
    private ImageView click_to_set;
    private ImageView click_to_set2;
    private ImageView click_to_set3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oppo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rel_set_1 = view.findViewById(R.id.rel_set_1);
        rel_set_2 = view.findViewById(R.id.rel_set_2);
        rel_set_3 = view.findViewById(R.id.rel_set_3);
        rel_set_4 = view.findViewById(R.id.rel_set_4);

        click_to_set = view.findViewById(R.id.click_to_set);
        click_to_set2 = view.findViewById(R.id.click_to_set2);
        click_to_set3 = view.findViewById(R.id.click_to_set3);

        ll_set_1 = view.findViewById(R.id.ll_set_1);
        ll_set_2 = view.findViewById(R.id.ll_set_2);
        ll_set_3 = view.findViewById(R.id.ll_set_3);
        ll_set_4 = view.findViewById(R.id.ll_set_4);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    /**
     * Fixed starting state: only panel 1 is open, whatever the layout declares.
     */
    private void initData() {
        ll_set_1.setVisibility(View.VISIBLE);
        ll_set_2.setVisibility(View.GONE);
        ll_set_3.setVisibility(View.GONE);
        ll_set_4.setVisibility(View.GONE);
    }

    /**
     * Must run after initView, since it dereferences the looked-up views; the call order in
     * onActivityCreated ensures that.
     */
    private void initEvent() {
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
        rel_set_3.setOnClickListener(this);
        rel_set_4.setOnClickListener(this);
        click_to_set.setOnClickListener(this);
        click_to_set2.setOnClickListener(this);
        click_to_set3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Header cases toggle the tapped panel, treating anything but GONE as open, and then hide
        // the other three. Example: with panel 1 open at start, tapping header 3 makes panel 3
        // VISIBLE and panels 1, 2 and 4 GONE.
        switch (v.getId()) {
            case R.id.rel_set_1:
                if (ll_set_1.getVisibility() == View.GONE) {
                    ll_set_1.setVisibility(View.VISIBLE);
                } else {
                    ll_set_1.setVisibility(View.GONE);
                }
                ll_set_2.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                ll_set_4.setVisibility(View.GONE);
                break;
            case R.id.click_to_set:
                // Exact, case-sensitive match on the manufacturer string; otherwise the tap is
                // ignored with no message.
                if ("OPPO".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case R.id.rel_set_2:
                if (ll_set_2.getVisibility() == View.GONE) {
                    ll_set_2.setVisibility(View.VISIBLE);
                } else {
                    ll_set_2.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                ll_set_4.setVisibility(View.GONE);
                break;
            case R.id.rel_set_3:
                if (ll_set_3.getVisibility() == View.GONE) {
                    ll_set_3.setVisibility(View.VISIBLE);
                } else {
                    ll_set_3.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_2.setVisibility(View.GONE);
                ll_set_4.setVisibility(View.GONE);
                break;
            case R.id.click_to_set2:
                if ("OPPO".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case R.id.click_to_set3:
                if ("OPPO".equals(Build.MANUFACTURER)) {
                    getAppDetailSettingIntent(rootActivity);
                }
                break;
            case R.id.rel_set_4:
                if (ll_set_4.getVisibility() == View.GONE) {
                    ll_set_4.setVisibility(View.VISIBLE);
                } else {
                    ll_set_4.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                ll_set_2.setVisibility(View.GONE);
                ll_set_3.setVisibility(View.GONE);
                break;
        }
    }

    // Launches the vendor's phone manager app; a missing app ends in the toast
    private void getAppDetailSettingIntent(Context context) {
        try {
            // A null result here, from an absent or launcher-less package, makes addFlags throw.
            // The broad catch turns that into the toast, as it does for a failed startActivity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.e("xiaomiFragment", "跳转");
            // Started through the fragment rather than through the passed context.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("进入手机管家失败，请手动设置");
        }
    }
}
