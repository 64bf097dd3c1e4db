package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;

import com.belvaren.tts.framwork.ShoppingActivityHelper;
import com.belvaren.tts.ui.BaseActivity;

/**
 * Base of the mall screens: also registered with ShoppingActivityHelper, so that leaving the mall
 * after a payment can close them all at once.
 */
public class ShoppingBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShoppingActivityHelper.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ShoppingActivityHelper.getInstance().remove(this);
        super.onDestroy();
    }
}
