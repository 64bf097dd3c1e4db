package com.belvaren.tts.widget.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. A built-in header row sits at position 0 (zero
 * height while idle), so caller rows start at position 1; a footer row offers "load more".
 */
public class SmoothListView extends ListView implements AbsListView.OnScrollListener {

    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener that is also told when the refresh header changes height. */
    public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
        void onSmoothScrolling(View view);
    }

    private static final float PULL_RATIO = 1.8f;
    private final TextView header;
    private final TextView footText;
    private final int triggerHeight;
    private OnScrollListener scrollListener;
    private ISmoothListViewListener listener;
    private boolean refreshEnable = true, loadMoreEnable = true, refreshing, loading, pullingUp;
    private float lastY = -1;

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        triggerHeight = pad * 5;
        // Header and footer texts sit in holders: ListView itself would not let a row be 0 high.
        FrameLayout headerBox = new FrameLayout(context);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        headerBox.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerBox, null, false);
        FrameLayout footer = new FrameLayout(context);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setPadding(0, pad, 0, pad);
        footText.setText("查看更多");
        footText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footText);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setSmoothListViewListener(ISmoothListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
        if (!enable && !refreshing)
            setHeaderHeight(0);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (!loading)
            footText.setText(enable ? "查看更多" : "没有更多了");
    }

    public void setGoneFootView(boolean gone) {
        footText.setVisibility(gone ? GONE : VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footText.setText(loadMoreEnable ? "查看更多" : "没有更多了");
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private void startLoadMore() {
        if (loadMoreEnable && !loading && !refreshing && listener != null
                && footText.getVisibility() == VISIBLE) {
            loading = true;
            footText.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.setText(refreshing ? "正在刷新..." : height >= triggerHeight ? "松开刷新" : "下拉刷新");
        header.requestLayout();
        if (scrollListener instanceof OnSmoothScrollListener)
            ((OnSmoothScrollListener) scrollListener).onSmoothScrolling(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1)
            lastY = ev.getRawY();
        int height = header.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                pullingUp = dy < 0;
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / PULL_RATIO));
                    setSelection(0);
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && height > 0) {
                    if (height >= triggerHeight && listener != null) {
                        refreshing = true;
                        setHeaderHeight(triggerHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolling up to the footer loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && pullingUp && getLastVisiblePosition() == getCount() - 1)
            startLoadMore();
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
