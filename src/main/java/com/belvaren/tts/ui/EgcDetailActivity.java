/*
 * Shows one ECG record, identified by the "id" intent extra, as a header with the record's heart
 * rate plus a bottom-anchored dialog holding a two-page pager: an analysis page and a page listing
 * doctor readings. dialogShow builds the dialog's views, binds them to the activity's fields and
 * then calls getEcgData, whose success callback fills those same fields, so the fetch must stay
 * after the binding. Each press of the upward arrow rebuilds the dialog and fetches the data
 * again. The share button uses the loaded record, so it does nothing until a fetch has succeeded.
 */
package com.belvaren.tts.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.utils.InjectUtil;
import com.belvaren.tts.Shopping_mall.utils.InjectView;
import com.belvaren.tts.adapter.EcgReadAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.EcgDetailBean;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;

/**
 * 心电图详情
 */
public class EgcDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.egc_img)
    private ImageView egc_img;
    @InjectView(R.id.arrow_upper)
    private ImageView arrow_upper;
    /**
     * Created once in initData and reused; dialogShow replaces its content view each time it runs.
     */
    private Dialog dialog;
    @InjectView(R.id.center_text)
    private TextView center_text;
    @InjectView(R.id.img_right)
    private ImageView img_right;
    @InjectView(R.id.region_left)
    private RelativeLayout region_left;
    @InjectView(R.id.region_right)
    private RelativeLayout region_right;
    @InjectView(R.id.heard_num)
    private TextView heard_num;

    /**
     * Root of the dialog content; replaced on every dialogShow call and read by the down-arrow
     * listener to play the exit animation.
     */
    private View view;
    /**
     * Bound in dialogShow from the dialog and pager layouts, so they point at the most recently
     * built dialog.
     */
    private TextView follow_up, physical_examination, ecg_h_num, ecg_valid_num, ecg_qt, ecg_qrs, ecg_st, ecg_img_bac;
    private RelativeLayout follow_up_lin, physical_examination_lin;
    /**
     * The two pager pages, analysis at index 0 and readings at index 1; the adapter and the tab
     * clicks index into this list.
     */
    private ArrayList<View> pageview;
    private int currIndex = 0;
    private String id;
    private ListView ecg_read_list;
    private EcgReadAdapter adapter;
    /**
     * Set by each successful fetch and replaced by later ones.
     */
    private EcgDetailBean bean;

    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.egcdetail_activity);
        InjectUtil.InjectView(this);
        initData();
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        shareHelper= ShareHelper.getInstance(this);
        // Passed unchanged to every fetch, including the ones started when the panel is reopened.
        id = getIntent().getStringExtra("id");
        // The dialog must exist before dialogShow, which shows it and sets its window attributes.
        dialog = new Dialog(this, R.style.health_dialog);
        center_text.setText("心电图");
        img_right.setImageResource(R.mipmap.icon_share);
        // Shows the panel as soon as the screen opens; this call also starts the first fetch.
        dialogShow();
        arrow_upper.setOnClickListener(this);
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
    }

    private void getEcgData(String id) {
        // When offline no request is sent and the views keep whatever values they already show.
        if (NetWorkUtils.isConnected(this)) {
            LodingDialog.getInstance().startLoding(this);
            // onFailure stops the loading indicator started above and shows the error message.
            Api.egc_detail(id, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast(error_msg);
                }

                @Override
                public void onSuccess(int statusCode, ApiResponse apiResponse) {
                    LodingDialog.getInstance().stopLoding();
                    // Any non-zero code leaves the views untouched and shows the server message.
                    if (apiResponse.getCode() == 0) {
                        bean = JSON.parseObject(apiResponse.getData(), EcgDetailBean.class);
                        // Heart rate, reading count and the readings list are filled only when the
                        // record has an image URL; a record without one is still stored in bean.
                        if (!TextUtils.isEmpty(bean.getImgs())) {
                            Glide.with(EgcDetailActivity.this).load(bean.getImgs()).into(egc_img);
                            // The readings tab label carries the reading count, e.g. a count of 3
                            // gives a label ending in "(3)".
                            physical_examination.setText("医生解读(" + bean.getRead_num() + ")");
                            ecg_h_num.setText("心率：" + bean.getHeart_rate() + "bpm");
                            // The same heart rate appears both on the analysis page and in the
                            // activity header.
                            heard_num.setText(bean.getHeart_rate() + "bpm");
                            // A new adapter is built around the fetched readings each time,
                            // replacing any adapter from an earlier fetch.
                            adapter = new EcgReadAdapter(EgcDetailActivity.this, bean.getRead_data());
                            ecg_read_list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }
    }

    private void dialogShow() {
        // A fresh view tree is inflated on every call, so the fields bound below always refer to
        // the dialog currently shown.
        view = LayoutInflater.from(this).inflate(R.layout.arrow_upper_view, null);
        // The dialog is shown before its window attributes are changed and its content is set.
        dialog.show();
        view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.health_in));
        // Anchors the dialog to the bottom of the screen at full width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.y = -2;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        ImageView arrow_down = (ImageView) view.findViewById(R.id.arrow_down);
        LinearLayout lin_follow_up = (LinearLayout) view.findViewById(R.id.lin_follow_up);
        follow_up = (TextView) view.findViewById(R.id.follow_up);
        follow_up_lin = (RelativeLayout) view.findViewById(R.id.follow_up_lin);
        LinearLayout lin_physical_examination = (LinearLayout) view
                .findViewById(R.id.lin_physical_examination);
        physical_examination = (TextView) view.findViewById(R.id.physical_examination);
        physical_examination_lin = (RelativeLayout) view
                .findViewById(R.id.physical_examination_lin);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Plays the exit animation on the content view and dismisses the dialog; the dialog object
        // is kept for the next dialogShow.
        arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setAnimation(AnimationUtils.loadAnimation(EgcDetailActivity.this,
                        R.anim.health_out));
                dialog.dismiss();
            }
        });
        // Tapping a tab header only switches the pager; the colour change happens in
        // MyOnPageChangeListener.
        lin_follow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        lin_physical_examination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        LayoutInflater c_view = getLayoutInflater();
        View view1 = c_view.inflate(R.layout.ecg_analysis, null);
        ecg_h_num = (TextView) view1.findViewById(R.id.ecg_h_num);
        ecg_valid_num = (TextView) view1.findViewById(R.id.ecg_valid_num);
        ecg_qt = (TextView) view1.findViewById(R.id.ecg_qt);
        ecg_qrs = (TextView) view1.findViewById(R.id.ecg_qrs);
        ecg_st = (TextView) view1.findViewById(R.id.ecg_st);
        ecg_img_bac = (TextView) view1.findViewById(R.id.ecg_img_bac);
        View view2 = c_view.inflate(R.layout.ecg_read, null);
        ecg_read_list = (ListView) view2.findViewById(R.id.ecg_read_list);
        pageview = new ArrayList<>();
        pageview.add(view1);
        pageview.add(view2);

        // Serves the fixed pageview list: instantiateItem adds the page view itself to the pager
        // and returns it as the key, so isViewFromObject can compare by identity and destroyItem
        // removes that same view.
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(pageview.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageview.get(position));
                return pageview.get(position);
            }

            @Override
            public int getCount() {

                return pageview.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        viewPager.setAdapter(mPagerAdapter);
        // Starts on the analysis page with its tab highlighted, matching the case 0 styling in
        // onPageSelected, because the page listener is attached only after this.
        viewPager.setCurrentItem(0);
        follow_up.setTextColor(Color.parseColor("#21d17c"));
        follow_up_lin.setBackgroundColor(Color.parseColor("#21d17c"));
        physical_examination.setTextColor(Color.parseColor("#222222"));
        physical_examination_lin.setBackgroundColor(Color.parseColor("#ffffff"));

        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Runs last because the success callback writes to ecg_h_num, physical_examination and
        // ecg_read_list, which are bound above.
        getEcgData(id);
    }

    /**
     * Keeps the two tab headers in step with the pager: the selected tab gets the highlight colour
     * on its text and its strip, the other returns to dark text on a white strip.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only pages 0 and 1 exist; any other index leaves the styling unchanged.
            switch (arg0) {
                case 0:
                    follow_up.setTextColor(Color.parseColor("#21d17c"));
                    follow_up_lin.setBackgroundColor(Color.parseColor("#21d17c"));
                    physical_examination.setTextColor(Color.parseColor("#222222"));
                    physical_examination_lin.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case 1:
                    follow_up.setTextColor(Color.parseColor("#222222"));
                    follow_up_lin.setBackgroundColor(Color.parseColor("#ffffff"));
                    physical_examination.setTextColor(Color.parseColor("#21d17c"));
                    physical_examination_lin.setBackgroundColor(Color.parseColor("#21d17c"));
                    break;

                default:
                    break;
            }
            currIndex = arg0;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reopens the panel, which rebuilds its views and fetches the record again.
            case R.id.arrow_upper:
                dialogShow();
                break;
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                // nothing to share until the detail data has loaded
                if (bean == null) {
                    break;
                }
                // The first and fourth arguments are the same share page for this record,
                // differing only in the is_app query value (1 or 2); title and description are
                // both the owner's nickname followed by the same suffix.
                shareHelper.setData("http://api.share-host.example/wares/Share/ecg_details?id=" + bean.getId() + "&is_app=1", "2", bean.getImgs(), "http://api.share-host.example/wares/Share/ecg_details?id=" + bean.getId() + "&is_app=2", bean.getNickname() + "的心电数据", bean.getNickname() + "的心电数据");
                // The popup is built before it is shown anchored to the share button.
                shareHelper.initPopWindow(this);
                shareHelper.showPopWindow(region_right);
                break;
            default:
                break;
        }
    }
}
