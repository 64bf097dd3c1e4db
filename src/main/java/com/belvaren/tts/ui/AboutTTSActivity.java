package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.Version;

/**
 * About page: the installed version and the user agreement.
 */
public class AboutTTSActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_tts);
        ((TextView) findViewById(R.id.center_text)).setText("关于糖天使");
        ((TextView) findViewById(R.id.about_version)).setText("糖天使 v" + Version.getVersionName(this));
        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.about_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.about_protocol) {
            ActivityUtils.jumpTo(this, TtsprotocolActivity.class, false);
        } else {
            finish();
        }
    }
}
