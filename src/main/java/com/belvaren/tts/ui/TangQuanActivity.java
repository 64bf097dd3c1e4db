/*
 * Shows one user's personal circle page: a header with avatar, name and patient type taken from
 * the launching Intent, and a two-page ViewPager with a theme tab and a comment tab. onCreate
 * binds the views, then fills the header and builds the pager, then wires the clicks. That order
 * matters because both fragments are built with the uid read from the extras. The two tab labels
 * and their underline views are kept in step with the pager by initSort, which is called from tab
 * clicks and from the page-change listener.
 */
package com.belvaren.tts.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.ui.fragment.TangQuanFragment2;
import com.belvaren.tts.ui.fragment.TangQuanFragment3;

import java.util.ArrayList;

/**
 * 描述: 个人糖圈
 */
public class TangQuanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;//返回
    private ImageView img_head;//头像
    private TextView txt_name;//名字
    private TextView txt_disease_type;//病友类型
    private TextView txt_them;//主题
    private TextView txt_comment;//评论
    private View view_them;//主题
    private View view_comment;//评论
    private RelativeLayout sorts;//主题排序
    private ViewPager viewPager;
    /**
     * Holds the pager pages in tab order: index 0 is the theme page and index 1 the comment page.
     * The adapter and the tab clicks rely on that order.
     */
    private ArrayList<Fragment> fragments;
    private String name;
    private String heard;
    private TangQuanFragment2 tangquanFragment2;
    private TangQuanFragment3 tangquanFragment3;
    private  String disease_type;
    private String uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tang_quan);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back=findViewById(R.id.back);
        img_head=findViewById(R.id.img_head);
        txt_name=findViewById(R.id.txt_name);
        txt_disease_type=findViewById(R.id.txt_disease_type);
        txt_them=findViewById(R.id.txt_them);
        txt_comment=findViewById(R.id.txt_comment);
        view_them=findViewById(R.id.view_them);
        view_comment=findViewById(R.id.view_comment);
        sorts=findViewById(R.id.sorts);
        viewPager=findViewById(R.id.viewPager);

    }

    private void initData() {
        // An absent extra comes back null. The empty checks below then leave the layout's default
        // text and image in place.
        uid = getIntent().getStringExtra("uid");
        heard = getIntent().getStringExtra("heard");
        name = getIntent().getStringExtra("name");
        disease_type = getIntent().getStringExtra("disease_type");
        if (!TextUtils.isEmpty(name)) {
            txt_name.setText(name);
        }

        if (!TextUtils.isEmpty(heard)) {
            Glide.with(this).load(heard).into(img_head);
        }

        // Maps the patient-type code to its label, for example "3" gives 妊娠型. Any other code,
        // including null, leaves the label unchanged, and calling equals on the constant keeps a
        // null extra from throwing.
        if ("1".equals(disease_type)) {
            txt_disease_type.setText("1型");
        } else if ("2".equals(disease_type)) {
            txt_disease_type.setText("2型");

        } else if ("3".equals(disease_type)) {
            txt_disease_type.setText("妊娠型");

        } else if ("4".equals(disease_type)) {
            txt_disease_type.setText("特殊型");

        } else if ("5".equals(disease_type)) {
            txt_disease_type.setText("家属");

        }

        // Starts with the theme tab highlighted, to match page 0, which the pager opens on.
        initSort(txt_them, view_them);

        // Must run after uid is read, since both fragments receive it in their constructors.
        setFragment();

    }

    private void initEvent() {
        back.setOnClickListener(this);
        txt_them.setOnClickListener(this);
        txt_comment.setOnClickListener(this);
    }

    private void setFragment() {

        fragments = new ArrayList<>();
         tangquanFragment2 = new TangQuanFragment2(uid);
         tangquanFragment3 = new TangQuanFragment3(uid);
        fragments.add(tangquanFragment2);
        fragments.add(tangquanFragment3);

        // The adapter serves the prebuilt fragments straight from the list, so getCount is 2 here.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes: position 0 lights the
                // theme tab and any other position lights the comment tab.
                if (position == 0) {
                    initSort(txt_them, view_them);
                } else {
                    initSort(txt_comment, view_comment);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0, true);

    }

    /**
     * Resets both tabs to dark grey rgb(34,34,34) with their underlines hidden, then paints only
     * the given tab green rgb(33,209,124) and shows its underline. This way one tab ends up
     * highlighted.
     */
    private void initSort(TextView textView, View view) {
        txt_them.setTextColor(Color.rgb(34, 34, 34));
        txt_comment.setTextColor(Color.rgb(34, 34, 34));
        view_them.setVisibility(View.GONE);
        view_comment.setVisibility(View.GONE);
        textView.setTextColor(Color.rgb(33, 209, 124));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: // 返回
                finish();
                break;
            case R.id.txt_them: // 主题
                // Highlights the tab first, then switches the page. The page-change listener
                // applies the same highlight again if the page actually changes.
                initSort(txt_them, view_them);
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_comment: // 评论
                initSort(txt_comment, view_comment);
                viewPager.setCurrentItem(1);
                break;

        }
    }
}
