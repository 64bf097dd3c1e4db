package com.belvaren.tts.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring filled to a percentage, clockwise from the top, the filled arc shared by its items in
 * proportion to their weights; startItemsAnimation grows the fill from nothing.
 */
public class WheelIndicatorView extends View {

    private final List<WheelIndicatorItem> items = new ArrayList<WheelIndicatorItem>();
    private int filledPercent;
    /** Fraction of the fill drawn so far, 0..1. */
    private float progress = 1f;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WheelIndicatorView(Context context) {
        this(context, null);
    }

    public WheelIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.rgb(230, 230, 230));
        itemPaint.setStyle(Paint.Style.STROKE);
        itemPaint.setStrokeWidth(stroke);
        itemPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setFilledPercent(int filledPercent) {
        this.filledPercent = Math.max(0, Math.min(100, filledPercent));
        invalidate();
    }

    public int getFilledPercent() {
        return filledPercent;
    }

    public void addWheelIndicatorItem(WheelIndicatorItem item) {
        items.add(item);
        invalidate();
    }

    public void startItemsAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        float total = 0;
        for (WheelIndicatorItem item : items) {
            total += item.getWeight();
        }
        if (total <= 0) {
            return;
        }
        float sweepAll = 360f * filledPercent / 100f * progress;
        float start = -90;
        for (WheelIndicatorItem item : items) {
            float sweep = sweepAll * item.getWeight() / total;
            itemPaint.setColor(item.getColor());
            canvas.drawArc(oval, start, sweep, false, itemPaint);
            start += sweep;
        }
    }
}
