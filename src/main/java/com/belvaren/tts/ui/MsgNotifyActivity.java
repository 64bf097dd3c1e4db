package com.belvaren.tts.ui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvaren.tts.R;

/**
 * Message notification setting: whether new messages notify, kept under the preference
 * "msg_notify" (on unless turned off).
 */
public class MsgNotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        ((TextView) findViewById(R.id.center_text)).setText("消息通知");
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CheckBox notify = (CheckBox) findViewById(R.id.notify_switch);
        notify.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("msg_notify", true));
        notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(MsgNotifyActivity.this).edit().putBoolean("msg_notify", isChecked).apply();
            }
        });
    }
}
