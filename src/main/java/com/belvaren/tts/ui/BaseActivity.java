package com.belvaren.tts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvaren.tts.framwork.ActivityHelper;
import com.belvaren.tts.provider.InfoResolver;

/**
 * Base of the app's screens: gives subclasses the profile resolver and registers the screen with
 * ActivityHelper while it is alive.
 */
public class BaseActivity extends FragmentActivity {

    protected InfoResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolver = InfoResolver.getInstance(this);
        ActivityHelper.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.getInstance().remove(this);
        super.onDestroy();
    }
}
