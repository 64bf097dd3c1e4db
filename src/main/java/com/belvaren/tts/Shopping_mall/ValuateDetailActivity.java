/*
 * Activity that runs only the base onCreate and sets no layout or views of its own.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;

import com.belvaren.tts.ui.BaseActivity;

public class ValuateDetailActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
