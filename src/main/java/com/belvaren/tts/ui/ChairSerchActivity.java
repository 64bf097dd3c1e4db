/*
 * Searches for a typed term and shows the results on two pages of a ViewPager, one SearchTFragment
 * and one SearchVFragment. A search runs only for non-empty text while the network is connected;
 * each search builds fresh fragments and a fresh pager adapter. The tab labels txt_tangquan and
 * txt_jiangzuo stay in step with the pager: a tap selects a page, and a page change highlights its
 * label. A "search_complete" broadcast, registered in onCreate and unregistered in onDestroy,
 * hides the keyboard and reveals the sort bar with the first tab selected.
 */
package com.belvaren.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.ui.fragment.SearchTFragment;
import com.belvaren.tts.ui.fragment.SearchVFragment;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChairSerchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private TextView txt_search;
    private String search;
    private EditText edit_search;
    private ViewPager viewPager;
    private TextView txt_tangquan, txt_jiangzuo;
    private View view_tangquan, view_jiangzuo;
    private RelativeLayout sorts;
    private SearchTFragment searchTFragment;
    private SearchVFragment searchVFragment;
    private int searchCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chairserch);
        initView();
        // Registers the initSort receiver, and onDestroy unregisters it. Registration must happen
        // once per instance, or the unregister call would not match.
        iitData();
        initEvent();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_search = (TextView) findViewById(R.id.txt_search);
        edit_search = (EditText) findViewById(R.id.edit_search);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txt_tangquan = (TextView) findViewById(R.id.txt_tangquan);
        txt_jiangzuo = (TextView) findViewById(R.id.txt_jiangzuo);
        view_tangquan = findViewById(R.id.view_tangquan);
        view_jiangzuo = findViewById(R.id.view_jiangzuo);
        sorts = (RelativeLayout) findViewById(R.id.sorts);
    }

    private void iitData() {
        IntentFilter intentFilter = new IntentFilter("search_complete");
        registerReceiver(initSort, intentFilter);
    }

    private void initEvent() {
        img_back.setOnClickListener(this);
        txt_search.setOnClickListener(this);
        txt_tangquan.setOnClickListener(this);
        txt_jiangzuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_search:
                doSearch();
                break;
            case R.id.txt_tangquan:
                // Highlights the label directly as well as switching pages. The page listener does
                // the same thing only after a search has installed it.
                initSort(txt_tangquan, view_tangquan);
                viewPager.setCurrentItem(0);
                break;
            case R.id.txt_jiangzuo:
                initSort(txt_jiangzuo, view_jiangzuo);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void doSearch() {
        // Trimming means input made only of spaces counts as empty and shows the "please enter"
        // toast instead of searching.
        search = edit_search.getText().toString().trim();
        if (!TextUtils.isEmpty(search)) {
            if (NetWorkUtils.isConnected(this)) {
                initFragment(search);
            } else {
                ToastUtils.showToast("网络不可用");
            }
        } else {
            ToastUtils.showToast("请输入搜索内容");
        }
    }

    private void initFragment(String search) {
        // Stores the term in a static field on Constant, so code outside this activity can read
        // the latest search.
        Constant.SERCH_TEXT = search;
        searchTFragment = new SearchTFragment(search);
        searchVFragment = new SearchVFragment(search);
        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(searchTFragment);
        fragments.add(searchVFragment);
        // searchCount goes up on every search, so each adapter gets its own id range: the first
        // search uses ids 2 and 3, the second 4 and 5. FragmentPagerAdapter tags fragments by
        // getItemId and reuses an existing fragment with the same tag, so new ids make it show the
        // new fragments instead of those from the earlier search.
        final long idBase = (long) ++searchCount * fragments.size();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // Page 0 gets idBase and page 1 gets idBase + 1.
                return idBase + position;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only two pages exist, so any position other than 0 is the second tab.
                if (i == 0) {
                    initSort(txt_tangquan, view_tangquan);
                } else {
                    initSort(txt_jiangzuo, view_jiangzuo);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Triggered by the "search_complete" broadcast. It always resets to the first tab's look and
     * does not move the pager itself.
     */
    BroadcastReceiver initSort = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          hidesoftInput();
            sorts.setVisibility(View.VISIBLE);
            // Color (33, 209, 124) marks the selected label and (34, 34, 34) is the normal text
            // color, matching initSort below.
            txt_tangquan.setTextColor(Color.rgb(33, 209, 124));
            txt_jiangzuo.setTextColor(Color.rgb(34, 34, 34));
            view_tangquan.setVisibility(View.VISIBLE);
            view_jiangzuo.setVisibility(View.GONE);
        }
    };

    /**
     * Clears both labels and both underline views first, then marks only the given pair. This
     * keeps exactly one tab highlighted whatever the previous state was.
     */
    private void initSort(TextView textView, View view) {
        txt_tangquan.setTextColor(Color.rgb(34, 34, 34));
        txt_jiangzuo.setTextColor(Color.rgb(34, 34, 34));
        view_tangquan.setVisibility(View.GONE);
        view_jiangzuo.setVisibility(View.GONE);
        textView.setTextColor(Color.rgb(33, 209, 124));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in iitData. Skipping it would leak the receiver
        // after the activity is gone.
        unregisterReceiver(initSort);
    }

    private void hidesoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so this works only while edit_search is attached
        // to a window.
        imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
    }
}
