package com.belvaren.tts.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.bumptech.glide.Glide;

/**
 * Full-screen pager over the images of one record. Extras: "picture", the server paths joined
 * with ";" (split here the same way the callers' grids split them), and "position", the tapped
 * index. Tapping an image closes the browser.
 */
public class ImageBrowserActivity extends BaseActivity {

    private ViewPager image_browser_pager;
    private TextView image_browser_index;
    private String[] pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        image_browser_pager = (ViewPager) findViewById(R.id.image_browser_pager);
        image_browser_index = (TextView) findViewById(R.id.image_browser_index);

        Bundle b = getIntent().getExtras();
        String picture = b == null ? null : b.getString("picture");
        int position = b == null ? 0 : b.getInt("position", 0);
        pictures = picture == null ? new String[0] : picture.split(";");

        image_browser_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBrowserActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImageBrowserActivity.this)
                        .load("http://api.app.example" + pictures[position])
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        image_browser_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (position >= 0 && position < pictures.length) {
            image_browser_pager.setCurrentItem(position);
        }
        showIndex(image_browser_pager.getCurrentItem());
    }

    private void showIndex(int position) {
        image_browser_index.setText((position + 1) + "/" + pictures.length);
    }
}
