package com.belvaren.tts.widget.NineImageView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaren.tts.R;
import com.belvaren.tts.widget.BigImageActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a note's pictures, three to a row (at most nine unless setIsShowAll(true)); a single
 * picture is shown larger. A tap opens the pictures full screen at the tapped one.
 */
public class NineImageView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private List<String> urlList = new ArrayList<String>();
    private boolean isShowAll;
    private int spacing;

    public NineImageView(Context context) {
        super(context);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    /** Space between pictures, in dp. */
    public void setSpacing(int spacing) {
        this.spacing = (int) (spacing * getResources().getDisplayMetrics().density);
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urls) {
        urlList = new ArrayList<String>(urls);
        removeAllViews();
        int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int page = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = urlList.get(i);
            if (url.startsWith("http")) {
                Glide.with(getContext()).load(url).placeholder(R.mipmap.default_image).into(imageView);
            } else {
                Glide.with(getContext()).load(Uri.fromFile(new File(url))).placeholder(R.mipmap.default_image).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BigImageActivity.class);
                    intent.putExtra("images", urlList.toArray(new String[urlList.size()]));
                    intent.putExtra("page", page);
                    getContext().startActivity(intent);
                }
            });
            addView(imageView);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        return (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int rows = (count + 2) / 3;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % 3) * (cell + spacing);
            int top = (i / 3) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
