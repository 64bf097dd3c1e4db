package com.belvaren.tts.widget;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Full-screen pictures of a post or comment, swiped one by one, starting at extra "page" of the
 * extra "images" (server-relative paths, full URLs or local files). A tap closes it.
 */
public class BigImageActivity extends BaseActivity {

    /** Host of the server-relative picture paths. */
    private static final String IMAGE_HOST = "http://api.server.example";

    private String[] images;
    private TextView tv_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        images = getIntent().getStringArrayExtra("images");
        if (images == null) {
            images = new String[0];
        }
        int page = getIntent().getIntExtra("page", 0);
        tv_page = (TextView) findViewById(R.id.tv_page);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                String path = images[position];
                if (new File(path).exists()) {
                    Glide.with(BigImageActivity.this).load(new File(path)).into(imageView);
                } else {
                    Glide.with(BigImageActivity.this).load(path.startsWith("http") ? path : IMAGE_HOST + path)
                            .placeholder(R.mipmap.default_image).into(imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        if (page >= 0 && page < images.length) {
            viewPager.setCurrentItem(page);
        }
        showPage(viewPager.getCurrentItem());
    }

    private void showPage(int position) {
        tv_page.setText((position + 1) + "/" + images.length);
    }
}
