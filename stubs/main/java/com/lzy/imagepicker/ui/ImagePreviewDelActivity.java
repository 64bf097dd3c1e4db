// Stand-in for the lzy imagepicker (not served): shows the passed pictures one at a time (tap for the next),
// can delete them, and returns the remaining list under ImagePicker.EXTRA_IMAGE_ITEMS with RESULT_CODE_BACK.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity implements View.OnClickListener {
    private ArrayList<ImageItem> items;
    private int current;
    private TextView title;
    private ImageView image;
    private Button delete, ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) items = new ArrayList<ImageItem>();
        current = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        title = new TextView(this);
        image = new ImageView(this);
        image.setOnClickListener(this);
        delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(this);
        ok = new Button(this);
        ok.setText("完成");
        ok.setOnClickListener(this);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(delete);
        bar.addView(ok);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
        show();
    }

    private void show() {
        if (items.isEmpty()) {
            done();
            return;
        }
        current = Math.max(0, Math.min(current, items.size() - 1));
        title.setText((current + 1) + "/" + items.size());
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (loader != null) loader.displayImage(this, items.get(current).path, image, dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onClick(View v) {
        if (v == image) {
            current = (current + 1) % items.size();
            show();
        } else if (v == delete) {
            items.remove(current);
            show();
        } else {
            done();
        }
    }

    @Override
    public void onBackPressed() {
        done();
    }

    private void done() {
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items));
        finish();
    }
}
