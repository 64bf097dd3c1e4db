/*
 * Shows the details of an opened red packet from a JSON string passed in the intent. initData
 * parses it into OpenBonusBean, fills a list header with the sender's avatar, name and note, picks
 * which amount and summary lines to show, and feeds the receiver list to BonusDetailsAdapter.
 * Header and footer views are inflated and attached in initView, so it must run before initData
 * binds the adapter and before initEvent wires their clicks. The footer link opens MyBonusDetails,
 * and the back icon closes the screen.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.BonusDetailsAdapter;
import com.belvaren.tts.bean.OpenBonusBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.widget.CircleImageView;

public class BonusDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView bonus_detail_back;
    private CircleImageView bonus_detail_heard;
    private TextView bonus_detail_name,tv_bonus_d_num,tv_run,tv_ttt,tv_runs,bonus_title,bonus_text_ss;
    /**
     * Raw intent extras: the avatar URL, the packet JSON, and two type strings that select the
     * header layout in initData.
     */
    private String detail_heard, detail_json, detail_type,bonus_type;
    /**
     * Parsed form of detail_json; every header line and the adapter data come from it.
     */
    private OpenBonusBean openBonusBean;
    private ListView bonus_list;
    private TextView bonus_detail_who;
    private RelativeLayout bonus_num_bonus;
    private BonusDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bonus_detail_back.setOnClickListener(this);
        bonus_detail_who.setOnClickListener(this);
    }

    private void initData() {
        detail_heard = getIntent().getStringExtra("detail_heard");
        detail_json = getIntent().getStringExtra("detail_json");
        detail_type = getIntent().getStringExtra("detail_type");
        bonus_type = getIntent().getStringExtra("bonus_type");
        // The JSON is parsed once; bonus_type and detail_type together pick one of three header
        // layouts below.
        openBonusBean = JSON.parseObject(detail_json, OpenBonusBean.class);
        if (!TextUtils.isEmpty(detail_heard)) {
            // The avatar is loaded only when a URL was passed; otherwise the layout's default
            // image stays.
            Glide.with(BonusDetailsActivity.this).load(detail_heard).into(bonus_detail_heard);
        }
        bonus_detail_name.setText(openBonusBean.getBounty().getNickname()+"的红包");
        tv_ttt.setText(openBonusBean.getBounty().getMessage());
        // For type "0", the large amount shows what the current user received, found by matching
        // receive_id against the logged-in id. If several entries match, the last one wins; if
        // none match, the field keeps its layout text. The title shows received over total, so 3
        // of 5 packets worth 100 gives 3/5个红包共100个糖币.
        if (!TextUtils.isEmpty(bonus_type) && bonus_type.equals("0")) {
            for (int i = 0; i < openBonusBean.getReceive().size(); i++) {
                if (openBonusBean.getReceive().get(i).getReceive_id().equals(LoginManager.getInstance().getUserID(BonusDetailsActivity.this))){
                    tv_bonus_d_num.setText(openBonusBean.getReceive().get(i).getReceive_value());
                }
            }
            bonus_num_bonus.setVisibility(View.VISIBLE);
            tv_bonus_d_num.setVisibility(View.VISIBLE);
            bonus_text_ss.setVisibility(View.VISIBLE);
            tv_run.setVisibility(View.VISIBLE);
            tv_runs.setVisibility(View.GONE);
            bonus_title.setText(openBonusBean.getReceive().size() + "/" + openBonusBean.getBounty().getTotal_count() + "个红包共" + openBonusBean.getBounty().getTotal_value() + "个糖币");
        }else {
            // Other types show the packet's total value as the large amount.
            tv_bonus_d_num.setText(openBonusBean.getBounty().getTotal_value());
            // A non-empty detail_type hides the amount block. With no receivers yet, it shows a
            // waiting line with the total; otherwise it restores the summary row and a title with
            // the total count and value only.
            if (!TextUtils.isEmpty(detail_type)) {
                bonus_num_bonus.setVisibility(View.GONE);
                tv_bonus_d_num.setVisibility(View.GONE);
                bonus_text_ss.setVisibility(View.GONE);
                tv_run.setVisibility(View.GONE);
                tv_runs.setVisibility(View.VISIBLE);
                bonus_title.setVisibility(View.GONE);
                if (openBonusBean.getReceive().size() == 0) {
                    tv_runs.setText("红包共有" + openBonusBean.getBounty().getTotal_value() + "个糖币, 等待对方来领取");
                } else {
                    bonus_num_bonus.setVisibility(View.VISIBLE);
                    tv_runs.setVisibility(View.GONE);
                    bonus_title.setVisibility(View.VISIBLE);
                    bonus_title.setText(openBonusBean.getBounty().getTotal_count() + "个红包共" + openBonusBean.getBounty().getTotal_value() + "个糖币");
                }
            } else {
                // An empty detail_type shows the full amount block and the count-and-value title,
                // with no received ratio.
                bonus_num_bonus.setVisibility(View.VISIBLE);
                tv_bonus_d_num.setVisibility(View.VISIBLE);
                bonus_text_ss.setVisibility(View.VISIBLE);
                tv_run.setVisibility(View.VISIBLE);
                tv_runs.setVisibility(View.GONE);
                bonus_title.setText(openBonusBean.getBounty().getTotal_count() + "个红包共" + openBonusBean.getBounty().getTotal_value() + "个糖币");
            }
        }
        // total_count is parsed to an int for the adapter, so it must be a whole-number string.
        adapter = new BonusDetailsAdapter(BonusDetailsActivity.this, openBonusBean.getReceive(),
                Integer.parseInt(openBonusBean.getBounty().getTotal_count()));
        bonus_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        bonus_list = (ListView) findViewById(R.id.bonus_list);
        // Inflated without a parent, so their child views are looked up through these roots rather
        // than through the activity layout.
        View heard_view = LayoutInflater.from(BonusDetailsActivity.this).inflate(R.layout.bonus_details_heardview, null);
        View foot_view = LayoutInflater.from(BonusDetailsActivity.this).inflate(R.layout.bonus_details_footview, null);
        // Added here, before initData calls setAdapter, because older ListView versions require
        // headers and footers to come before the adapter.
        bonus_list.addHeaderView(heard_view);
        bonus_list.addFooterView(foot_view);
        bonus_detail_back = (ImageView) heard_view.findViewById(R.id.bonus_detail_back);
        bonus_detail_heard = (CircleImageView) heard_view.findViewById(R.id.bonus_detail_heard);
        bonus_detail_name = (TextView) heard_view.findViewById(R.id.bonus_detail_name);
        tv_bonus_d_num = (TextView) heard_view.findViewById(R.id.tv_bonus_d_num);
        tv_run = (TextView) heard_view.findViewById(R.id.tv_run);
        tv_ttt = (TextView) heard_view.findViewById(R.id.tv_ttt);
        tv_runs = (TextView) heard_view.findViewById(R.id.tv_runs);
        bonus_title = (TextView) heard_view.findViewById(R.id.bonus_title);
        bonus_text_ss = (TextView) heard_view.findViewById(R.id.bonus_text_ss);
        bonus_num_bonus = (RelativeLayout) heard_view.findViewById(R.id.bonus_num_bonus);
        bonus_detail_who = (TextView) foot_view.findViewById(R.id.bonus_detail_who);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bonus_detail_who:
                // Opens MyBonusDetails with no extras.
                Intent mybonus = new Intent(BonusDetailsActivity.this,MyBonusDetails.class);
                startActivity(mybonus);
                break;
            case R.id.bonus_detail_back:
                finish();
                break;
        }
    }
}
