package com.belvaren.tts.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin horizontal bar that fills from the left with the progress, 0 to 100: the elapsed time
 * while a video is recorded, or the downloaded share of a video being fetched.
 */
public class RecoderProgress extends View {

    private int progress;
    private final Paint paint = new Paint();

    public RecoderProgress(Context context) {
        this(context, null);
    }

    public RecoderProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#21d17c"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
