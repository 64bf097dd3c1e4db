/*
 * Shows a guide of two collapsible sections toggled by tapping their header rows, with no buttons
 * that leave the app. onCreateView inflates the layout and fills the fields. onActivityCreated
 * runs afterwards: it first forces the starting state through initData and then attaches the click
 * listener.
 */
package com.belvaren.tts.ui.phone_type;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.fragment.BaseFragment;

public class LetvFragment extends BaseFragment implements View.OnClickListener  {
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letv, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rel_set_1 = view.findViewById(R.id.rel_set_1);
        rel_set_2 = view.findViewById(R.id.rel_set_2);

        ll_set_1 = view.findViewById(R.id.ll_set_1);
        ll_set_2 = view.findViewById(R.id.ll_set_2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initEvent();
    }

    /**
     * Start with the first panel open and the second closed, whatever visibility the layout
     * declares.
     */
    private void initData() {
        ll_set_1.setVisibility(View.VISIBLE);
        ll_set_2.setVisibility(View.GONE);
    }

    private void initEvent() {
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A header tap flips its panel between VISIBLE and GONE and always closes the other, so at
        // most one is open. Only GONE counts as closed, so a panel left INVISIBLE is treated as
        // open and the tap sets it GONE.
        switch (v.getId()) {
            case R.id.rel_set_1:
                if (ll_set_1.getVisibility()==View.GONE){
                    ll_set_1.setVisibility(View.VISIBLE);
                }else {
                    ll_set_1.setVisibility(View.GONE);
                }
                ll_set_2.setVisibility(View.GONE);
                break;
            case R.id.rel_set_2:
                if (ll_set_2.getVisibility()==View.GONE){
                    ll_set_2.setVisibility(View.VISIBLE);
                }else {
                    ll_set_2.setVisibility(View.GONE);
                }
                ll_set_1.setVisibility(View.GONE);
                break;
        }
    }
}
