package com.belvaren.tts.chat.activity;

import android.view.View;

/**
 * Base of the chat screens: the app's base screen plus the title bar's back button
 * (android:onClick="back" in their layouts).
 */
public class BaseActivity extends com.belvaren.tts.ui.BaseActivity {

    public void back(View view) {
        finish();
    }
}
