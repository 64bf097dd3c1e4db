/*
 * Shows the user agreement by loading one fixed web address into a WebView, with a back button
 * that closes the screen. Without a network connection it shows a toast and loads nothing.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;

/**
 * 描述: 用户协议
 */

public class TtsprotocolActivity extends BaseActivity {
    private WebView webView;
    private String weburl;
    private RelativeLayout region_left;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_protocol);
        initview();
    }
    private void initview() {
        // The loading dialog starts before any view lookup, and both branches of initData stop it.
        LodingDialog.getInstance().startLoding(this);
        region_left = findViewById(R.id.region_left);
        tv_title=findViewById(R.id.center_text);
        webView = findViewById(R.id.we_web);
        initData();

    }

    private void initData() {
        weburl="http://api.provider.example/appapi/agm/agree";
        region_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("糖天使用户协议");


        if (NetWorkUtils.isConnected(this)) {
            webView.loadUrl(weburl);
            // loadUrl returns without waiting for the page, so the dialog closes as soon as the
            // load starts, not when the page finishes.
            LodingDialog.getInstance().stopLoding();
        } else {
            ToastUtils.showToast("网络不可用");
            LodingDialog.getInstance().stopLoding();

        }

    }
}
