/*
 * Shows a generic three-section collapsible guide with no buttons that leave the app. onCreateView
 * inflates the layout and fills the fields. onActivityCreated, which follows it, only registers
 * the click listener, so each panel starts with whatever visibility the layout declares.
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

public class OtherTypeFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rel_set_1;
    private RelativeLayout rel_set_2;
    private RelativeLayout rel_set_3;
    /**
     * Panels toggled by the header rows with the same number.
     */
    private LinearLayout ll_set_1;
    private LinearLayout ll_set_2;
    private LinearLayout ll_set_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_type, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rel_set_1 = view.findViewById(R.id.rel_set_1);
        rel_set_2 = view.findViewById(R.id.rel_set_2);
        rel_set_3 = view.findViewById(R.id.rel_set_3);

        ll_set_1 = view.findViewById(R.id.ll_set_1);
        ll_set_2 = view.findViewById(R.id.ll_set_2);
        ll_set_3 = view.findViewById(R.id.ll_set_3);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
    }

    /**
     * Only the header rows are clickable here; the panels themselves have no listener.
     */
    private void initEvent() {
        rel_set_1.setOnClickListener(this);
        rel_set_2.setOnClickListener(this);
        rel_set_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Here the test is against VISIBLE: a visible panel is closed, and a GONE or INVISIBLE one
        // is made visible. The other two panels are always set GONE, so after any header tap at
        // most one panel shows. Tapping the same header twice returns to all panels closed.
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
        }
    }
}
