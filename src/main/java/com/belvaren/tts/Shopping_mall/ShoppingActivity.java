/*
 * Hosts a four-tab shopping screen in which the mall, classification, cart and order fragments
 * share the home_shopping_mall container and are switched by hiding the current one and showing
 * the chosen one. initView builds parallel arrays of fragments, tab icons and tab labels indexed 0
 * to 3, and the is_shop_cart intent extra decides whether tab 0 or cart tab 2 starts visible.
 * onTabClicked keeps currentTabIndex in step with the fragment on screen. Bus events A and B hide
 * or show the bottom bar and change the container's bottom margin, and a cart-count badge is
 * refreshed from the server on create and on each resume.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.fragment.ClassificationFragment;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingCartFragment;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingMallFragment;
import com.belvaren.tts.Shopping_mall.fragment.ShoppingOrderFragment;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.eventBus.C;
import com.belvaren.tts.eventBus.Event;
import com.belvaren.tts.eventBus.EventBusUtil;
import com.belvaren.tts.utils.DensityUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingActivity extends ShoppingBaseActivity {
    /**
     * Tab icons at the same indexes as fragments; the selected state marks the active tab.
     */
    private ImageView[] imagebuttons;
    /**
     * Tab labels at the same indexes; the active one is coloured 0xFFFC5741 and the others
     * 0xFF585858.
     */
    private TextView[] textviews;
    /**
     * Badge with the cart count from getShopCartNum; it is hidden when the count is "0" or empty.
     */
    private TextView msg_number;

    /**
     * Index 0 is the mall, 1 classification, 2 cart and 3 order, matching imagebuttons, textviews
     * and the view ids in onTabClicked.
     */
    private Fragment[] fragments;
    public ShoppingMallFragment shoppingMallFragment;
    private ClassificationFragment classificationFragment;
    private ShoppingCartFragment shoppingCartFragment;
    private ShoppingOrderFragment shoppingOrderFragment;
    /**
     * Tab picked by the latest click; an unknown view id leaves the previous value in place.
     */
    private int index;
    /**
     * Index of the fragment now shown; it starts at 0 unless the cart entry sets it to 2.
     */
    private int currentTabIndex;
    private String is_shop_cart;
    private LinearLayout main_bottom_shopping_mall;//底部栏
    private RelativeLayout home_shopping_mall;
    private View home_view_shopping_mall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored, as initView adds a fresh set of tabs.
        super.onCreate(null);
        setContentView(R.layout.activity_shopping);
        // onEventBusCome only receives events after this registration, which onDestroy undoes.
        EventBusUtil.register(this);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
           // The cast requires home_shopping_mall to sit in a RelativeLayout; the same params
           // object is edited and set back so the new margin takes effect.
           RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) home_shopping_mall.getLayoutParams();
            switch (event.getCode()) {
                case C.EventCode.A://隐藏底部栏
                    main_bottom_shopping_mall.setVisibility(View.GONE);
                    home_view_shopping_mall.setVisibility(View.GONE);
                    // With the bar gone, a zero margin lets the content reach the bottom edge.
                    linearParams.setMargins(0, 0, 0, 0);
                    home_shopping_mall.setLayoutParams(linearParams);
                    break;
                case C.EventCode.B://显示底部栏
                    // A 48 dp bottom margin, converted to pixels for this screen's density, keeps
                    // the content clear of the visible bar.
                    linearParams.setMargins(0, 0, 0, DensityUtils.dp2px(this, 48.0F));
                    main_bottom_shopping_mall.setVisibility(View.VISIBLE);
                    home_view_shopping_mall.setVisibility(View.VISIBLE);
                    home_shopping_mall.setLayoutParams(linearParams);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep a reference to the destroyed activity.
        EventBusUtil.unregister(this);
    }

    private void initView() {
        main_bottom_shopping_mall = (LinearLayout) findViewById(R.id.main_bottom_shopping_mall);
        home_shopping_mall = (RelativeLayout) findViewById(R.id.home_shopping_mall);
        home_view_shopping_mall = findViewById(R.id.home_view_shopping_mall);
        shoppingMallFragment = new ShoppingMallFragment();
        classificationFragment = new ClassificationFragment();
        shoppingCartFragment = new ShoppingCartFragment();
        shoppingOrderFragment = new ShoppingOrderFragment();
        msg_number = (TextView) findViewById(R.id.msg_number);
        fragments = new Fragment[]{shoppingMallFragment, classificationFragment, shoppingCartFragment, shoppingOrderFragment};
        imagebuttons = new ImageView[4];
        imagebuttons[0] = (ImageView) findViewById(R.id.ib_shopping_mall);
        imagebuttons[1] = (ImageView) findViewById(R.id.ib_classification);
        imagebuttons[2] = (ImageView) findViewById(R.id.ib_shopping_cart);
        imagebuttons[3] = (ImageView) findViewById(R.id.ib_order);

        textviews = new TextView[4];
        textviews[0] = (TextView) findViewById(R.id.tv_shopping_mall);
        textviews[1] = (TextView) findViewById(R.id.tv_classification);
        textviews[2] = (TextView) findViewById(R.id.tv_shopping_cart);
        textviews[3] = (TextView) findViewById(R.id.tv_order);

        // A missing or empty extra opens the mall tab; any other value opens the cart tab.
        is_shop_cart = getIntent().getStringExtra("is_shop_cart");
        if (TextUtils.isEmpty(is_shop_cart)) {
            imagebuttons[0].setSelected(true);
            textviews[0].setTextColor(0xFFFC5741);
            // All four fragments are added at once and the rest hidden, so later tab switches only
            // need hide and show.
            getSupportFragmentManager().beginTransaction().add(R.id.home_shopping_mall, shoppingMallFragment)
                    .add(R.id.home_shopping_mall, classificationFragment)
                    .add(R.id.home_shopping_mall, shoppingCartFragment)
                    .add(R.id.home_shopping_mall, shoppingOrderFragment)
                    .hide(classificationFragment)
                    .hide(shoppingCartFragment)
                    .hide(shoppingOrderFragment)
                    .show(shoppingMallFragment)
                    .commit();
        } else {
            // The cart tab (2) is the one shown, so it is also the current tab for onTabClicked.
            currentTabIndex = 2;
            imagebuttons[2].setSelected(true);
            textviews[2].setTextColor(0xFFFC5741);
            getSupportFragmentManager().beginTransaction().add(R.id.home_shopping_mall, shoppingMallFragment)
                    .add(R.id.home_shopping_mall, classificationFragment)
                    .add(R.id.home_shopping_mall, shoppingCartFragment)
                    .add(R.id.home_shopping_mall, shoppingOrderFragment)
                    .hide(classificationFragment)
                    .hide(shoppingMallFragment)
                    .hide(shoppingOrderFragment)
                    .show(shoppingCartFragment)
                    .commit();
        }
        // First badge load; onResume runs right after onCreate, so the count is fetched a second
        // time on first display.
        getShopCartNum();
    }

    private void getShopCartNum() {
        // Failures leave the badge as it was.
        Api.getShopCartNum(new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int statusCode, ApiResponse response) {
                // Any non-zero code also leaves the badge unchanged.
                if (response.getCode() == 0) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        // For example, data "0" hides the badge and "3" shows it with the text 3.
                        if (!TextUtils.isEmpty(response.getData()) && response.getData().equals("0")){
                            msg_number.setVisibility(View.GONE);
                        }else {
                            msg_number.setVisibility(View.VISIBLE);
                            msg_number.setText(response.getData());
                        }
                    } else {
                        msg_number.setVisibility(View.GONE);
                    }
                }
            }
        }, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // msg_number is only bound in initView, so this check skips the fetch if views are not yet
        // set up.
        if (msg_number != null) {
            getShopCartNum();
        }
    }

    /**
     * Click handler for the four tab containers; the view id is mapped to a tab index.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.re_shopping_mall:
                index = 0;
                break;
            case R.id.re_classification:
                index = 1;
                break;
            case R.id.re_shopping_cart:
                index = 2;
                break;
            case R.id.re_order:
                index = 3;
                break;
            default:
                break;
        }
        // Clicking the current tab starts no transaction; only the styling below is reapplied.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment not yet held by the manager is added before it is shown.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.home_shopping_mall, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // When both indexes are equal, deselecting and then reselecting leaves the tab selected.
        imagebuttons[currentTabIndex].setSelected(false);
        imagebuttons[index].setSelected(true);
        textviews[currentTabIndex].setTextColor(0xFF585858);
        textviews[index].setTextColor(0xFFFC5741);
        // This runs last because the lines above need the old index to clear the previous tab.
        currentTabIndex = index;
    }
}
