/*
 * Shows the withdrawal screen and hands its actions to the GetCash presenter. This activity
 * registers as the presenter's listener and receives the new balance through monetIsChanged. On
 * every resume the balance and account are reloaded from the stored profile and login data, so
 * changes made on other screens show up.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.presenter.GetCash;
import com.belvaren.tts.presenter.Presenter;
import com.belvaren.tts.utils.ActivityUtils;

public class GetCashActivity extends BaseActivity implements View.OnClickListener, GetCash.MoneyChangedListener {
    private TextView center_text;
    private TextView account_number;
    private EditText cash_money;
    private TextView current_cash;
    private GetCash getCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        // The presenter must exist before initTitle, which registers this activity as its
        // money-changed listener.
        getCash = new GetCash(this);
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.region_left).setOnClickListener(this);
        center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText(R.string.getCash);
        account_number = (TextView) findViewById(R.id.account_number);
        cash_money = (EditText) findViewById(R.id.cash_money);
        getCash.setMoneyIsChangedListener(this);
        current_cash = (TextView) findViewById(R.id.current_cash);
    }

    public void getAllCash(View view) {
        getCash.getAllCash();
    }

    public void getCashAction(View view) {
        // Passes the trimmed text of the amount field to GetCash as a string.
        getCash.getCash(cash_money.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        // Only the back region registers this listener, so any click here just closes the screen.
        finish();
    }


    public void changeAccount(View v) {
        // CHANGEACCOUNT opens the account change screen. The new account is picked up when this
        // screen comes back to the foreground.
        ActivityUtils.jumpToForResult(this, ChangeALPayActivity.class, false, Presenter.CHANGEACCOUNT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAccountInfo();
    }

    private void getAccountInfo() {
        // The balance comes from the locally stored profile of the logged-in user, not from a
        // network call.
        PersonInfo info = resolver.queryInfo(LoginManager.getInstance().getUserID(this));
        current_cash.setText("当前账号余额  " + info.getWallet());
        account_number.setText(LoginManager.getInstance().getAccount(this));
    }

    @Override
    public void monetIsChanged(String wallet) {
        // Presenter callback: sets the label straight from the given wallet value without
        // re-reading the profile.
        current_cash.setText("当前账号余额  " + wallet);
    }
}
