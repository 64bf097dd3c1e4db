/*
 * Shows the details of an opened group red packet, built from a JSON string passed in the
 * launching Intent and parsed into an OpenBonusBean. onCreate wires the views first, then fills
 * them, then attaches click handlers, because initData writes into views that initView looks up
 * from the list's inflated header and footer. The header shows the sender and a received/total
 * summary, the list rows come from BonusDetailsAdapter over the bean's receive list, and the
 * footer link opens MyBonusDetails.
 */
package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.BonusDetailsAdapter;
import com.belvaren.tts.bean.OpenBonusBean;
import com.belvaren.tts.widget.CircleImageView;

public class BonusGroupDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bonus_detail_back_group;
    private CircleImageView bonus_detail_heard_group;
    private TextView bonus_detail_name_group,bonus_title_group,bonus_detail_who;
    private String detail_group_heard, detail_json;
    private OpenBonusBean openBonusBean;
    private ListView bonus_list_group;
    private BonusDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details_group);
        // initView must run before initData: it sets the header and footer views that initData
        // fills, and it adds them to the ListView before initData calls setAdapter.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        bonus_detail_back_group.setOnClickListener(this);
        bonus_detail_who.setOnClickListener(this);
    }

    private void initData() {
        // Both extras are read once here. detail_json is expected to hold a serialized
        // OpenBonusBean, and its bounty and receive parts are read below without null checks.
        detail_group_heard = getIntent().getStringExtra("detail_group_heard");
        detail_json = getIntent().getStringExtra("detail_json");
        openBonusBean = JSON.parseObject(detail_json, OpenBonusBean.class);
        // The avatar is loaded with Glide only for a non-empty URL, so a missing extra leaves the
        // CircleImageView with whatever its layout sets.
        if (!TextUtils.isEmpty(detail_group_heard)) {
            Glide.with(this).load(detail_group_heard).into(bonus_detail_heard_group);
        }
        bonus_detail_name_group.setText(openBonusBean.getBounty().getNickname() + "的红包");
        // Builds "received/total" plus the total value. For example, 3 entries in receive, a
        // total_count of "5" and a total_value of "20" give "3/5个红包共20个糖币".
        bonus_title_group.setText(openBonusBean.getReceive().size()+"/"+openBonusBean.getBounty().getTotal_count()+"个红包共"+ openBonusBean.getBounty().getTotal_value()+"个糖币");
        // total_count is a String in the bean, so Integer.parseInt throws NumberFormatException if
        // it is empty or not a whole number.
        adapter = new BonusDetailsAdapter(this, openBonusBean.getReceive(), Integer.parseInt(openBonusBean.getBounty().getTotal_count()));
        bonus_list_group.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        bonus_list_group = (ListView) findViewById(R.id.bonus_list_group);
        View heard_view = LayoutInflater.from(this).inflate(R.layout.bonus_details__group_heardview, null);
        View foot_view = LayoutInflater.from(this).inflate(R.layout.bonus_details_footview, null);
        // The header and footer become list items, so they scroll with the rows instead of staying
        // fixed.
        bonus_list_group.addHeaderView(heard_view);
        bonus_list_group.addFooterView(foot_view);
        bonus_detail_back_group = heard_view.findViewById(R.id.bonus_detail_back_group);
        bonus_detail_heard_group = heard_view.findViewById(R.id.bonus_detail_heard_group);
        bonus_detail_name_group = heard_view.findViewById(R.id.bonus_detail_name_group);
        bonus_title_group = heard_view.findViewById(R.id.bonus_title_group);
        bonus_detail_who = foot_view.findViewById(R.id.bonus_detail_who);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonus_detail_back_group:
                finish();
                break;
            case R.id.bonus_detail_who:
                // Starts MyBonusDetails with no extras, so that screen must load its data on its
                // own.
                Intent mybonus = new Intent(BonusGroupDetailsActivity.this, MyBonusDetails.class);
                startActivity(mybonus);
                break;
        }
    }
}
