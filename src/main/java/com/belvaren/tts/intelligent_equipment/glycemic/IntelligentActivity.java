package com.belvaren.tts.intelligent_equipment.glycemic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.intelligent_equipment.Ceshi;
import com.belvaren.tts.ui.BaseActivity;

/**
 * Smart devices hub (the discover tab's devices row): one row per kind of meter, the Bluetooth
 * glucose meter (rel_glucose_meter) and the multi-parameter meter (rel_multi_meter). Each row
 * opens its device screen.
 */
public class IntelligentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent);
        ((TextView) findViewById(R.id.center_text)).setText("智能设备");
        findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rel_glucose_meter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntelligentActivity.this, IntelligentGluActivity.class));
            }
        });
        findViewById(R.id.rel_multi_meter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntelligentActivity.this, Ceshi.class));
            }
        });
    }
}
