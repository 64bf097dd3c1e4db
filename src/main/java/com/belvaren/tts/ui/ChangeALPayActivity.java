/*
 * Lets the user bind or change the Alipay account on the logged-in user's stored profile. The
 * stored PersonInfo decides the wording: bind when no account is saved, modify when one exists,
 * with the current-account section shown only in the second case. The title bar's right region
 * passes the two trimmed input fields to PayManager, and the left region closes the screen.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.PayManager;
import com.belvaren.tts.provider.InfoResolver;

public class ChangeALPayActivity extends BaseActivity implements View.OnClickListener {

    private PayManager payManager;
    private TextView account_text, name_text,wallet_text;
    private EditText c_account_text, c_name_text;
    private PersonInfo po;
    private LinearLayout lin_wallet_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_alipay);
        payManager = new PayManager(this);
        initTitle();
    }

    private void initTitle() {
        // Loads the profile once, by the logged-in user's ID. Later changes to the stored record
        // are not picked up, because onResume shows this same object.
        po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
        TextView center_text = (TextView) findViewById(R.id.center_text);
        TextView text_right = (TextView) findViewById(R.id.text_right);
        lin_wallet_view = (LinearLayout) findViewById(R.id.lin_wallet_view);
        wallet_text = (TextView) findViewById(R.id.wallet_text);
        // An empty account selects bind mode and hides lin_wallet_view. Any non-empty value
        // selects modify mode and shows it.
        if (TextUtils.isEmpty(po.getAlipay_account())) {
            text_right.setText("绑定");
            center_text.setText("绑定支付宝");
            wallet_text.setText("绑定支付宝账号");
            lin_wallet_view.setVisibility(View.GONE);
        } else {
            text_right.setText("确定");
            center_text.setText("修改支付宝");
            wallet_text.setText("修改账号");
            lin_wallet_view.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.region_left).setOnClickListener(this);
        findViewById(R.id.region_right).setOnClickListener(this);
        c_account_text = (EditText) findViewById(R.id.c_account_text);
        c_name_text = (EditText) findViewById(R.id.c_name_text);
        account_text = (TextView) findViewById(R.id.account_text);
        name_text = (TextView) findViewById(R.id.name_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                confirm();
                break;

        }
    }

    private void confirm() {
        // Both values are trimmed but not checked here. Any checks on empty or invalid input are
        // left to PayManager.confirm.
        payManager.confirm(c_account_text.getText().toString().trim(), c_name_text.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips filling the labels when queryInfo returns no record. The view
        // lookups earlier in initTitle would already have failed on a null po.
        if (null != po)
            setAccountInfo();
    }

    private void setAccountInfo() {
        String account = po.getAlipay_account();
        String name = po.getAlipay_name();
        // Shows the stored values even in bind mode, where the section holding these labels is
        // hidden.
        account_text.setText(account);
        name_text.setText(name);
    }
}
