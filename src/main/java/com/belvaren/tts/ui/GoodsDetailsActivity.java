/*
 * Product detail screen that hands loading and rendering to a ShoppingDetail presenter, giving it
 * the launching Intent and the scroll view. When the scroll view reports reaching its bottom, a
 * bottom bar is shown; otherwise it is hidden. buyAtOnce forwards to the presenter, and onDestroy
 * unregisters it.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.shopmanager.ShoppingDetail;
import com.belvaren.tts.widget.BottomListenerScroll;

public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, BottomListenerScroll.BottomListner {

    private TextView center_text;
    private BottomListenerScroll scroll;
    private ShoppingDetail shoppingDetail;
    private RelativeLayout bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        //数据的初始化一定要在视图初始化之后，因为与UI相关的东西都在initView初始化中了
        shoppingDetail.getData(getIntent());
        // The presenter is bound to the scroll view only after it has read the Intent.
        setUpUi();
    }

    private void initView() {
        center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText("商品详情");
        findViewById(R.id.region_left).setOnClickListener(this);
        // The presenter is created here, so initView must run before getData in onCreate.
        shoppingDetail = new ShoppingDetail(this);
        scroll = (BottomListenerScroll) findViewById(R.id.out_scroll);
        // The activity receives the scroll view's bottom events through isBottom.
        scroll.setBottomListener(this);
        bottom = (RelativeLayout) findViewById(R.id.flag_bottom);
    }

    private void setUpUi() {
        shoppingDetail.setUpUI(scroll);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
        }
    }

    @Override
    public void isBottom(boolean isBottom) {
        // The bar is visible only while the scroll sits at its bottom.
        if (isBottom) {
            bottom.setVisibility(View.VISIBLE);
        } else {
            bottom.setVisibility(View.GONE);
        }
    }

    public void buyAtOnce(View v) {
        // The View argument is not used; the purchase is left to the presenter.
        shoppingDetail.buyAtOnce();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is unregistered when the activity is destroyed.
        shoppingDetail.unregister();
    }
}
