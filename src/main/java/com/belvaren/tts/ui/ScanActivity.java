/*
 * Shows the scan layout; no behaviour is added beyond what BaseActivity sets up.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;

import com.belvaren.tts.R;

public class ScanActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ativity);

    }
}
