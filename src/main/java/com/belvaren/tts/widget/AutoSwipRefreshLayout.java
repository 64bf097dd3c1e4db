package com.belvaren.tts.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can start a refresh from code, as if the user had pulled.
 */
public class AutoSwipRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener listener;

    public AutoSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        super.setOnRefreshListener(listener);
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null)
            listener.onRefresh();
    }
}
