/*
 * Shows trade records in a SmoothListView whose adapter and scroll handling both come from a
 * TradeDocManager built with the label 支付. The manager is created and wired to the list before its
 * adapter is attached, and each onResume asks it to refresh with type "3", so the list reloads
 * whenever the fragment returns.
 */
package com.belvaren.tts.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.TradeDocManager;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;

public class PayDocFragment extends BaseFragment {
    private SmoothListView trade_doc_list;
    private TradeDocManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_doc, container, false);
        trade_doc_list = (SmoothListView) view.findViewById(R.id.trade_doc_list);
        manager = new TradeDocManager(getActivity(), "支付");
        setRefreshLayout(view);
        setListView();
        return view;
    }

    private void setRefreshLayout(View view) {
        manager.getRefreshLayout(trade_doc_list);
        trade_doc_list.setOnScrollListener(manager);
    }

    private void setListView() {
        trade_doc_list.setAdapter(manager.getAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        manager.refresh("3");
    }
}
