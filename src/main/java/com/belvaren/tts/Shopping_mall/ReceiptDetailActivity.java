/*
 * An activity whose onCreate only runs BaseActivity's setup and sets no layout or data.
 */
package com.belvaren.tts.Shopping_mall;

import android.os.Bundle;

import com.belvaren.tts.ui.BaseActivity;

public class ReceiptDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
