package com.belvaren.tts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener whether its content is shown down to the bottom, after
 * every scroll and layout; content shorter than the view counts as at the bottom.
 */
public class BottomListenerScroll extends ScrollView {

    public interface BottomListner {
        void isBottom(boolean isBottom);
    }

    private BottomListner listener;

    public BottomListenerScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomListener(BottomListner listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        report();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        report();
    }

    private void report() {
        if (listener != null && getChildCount() > 0) {
            listener.isBottom(getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight());
        }
    }
}
