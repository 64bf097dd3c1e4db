package com.belvaren.tts.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.ui.TtsprotocolActivity;

/**
 * Hosts the login pages chosen by the "current" extra: 0 the phone login page, 1 the user
 * agreement, which TtsprotocolActivity shows.
 */
public class LoginAllActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("current", 0) == 1) {
            startActivity(new Intent(this, TtsprotocolActivity.class));
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PhoneLoginFrag()).commit();
        }
    }
}
