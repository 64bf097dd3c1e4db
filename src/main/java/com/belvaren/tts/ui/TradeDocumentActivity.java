/*
 * Shows the trade-record screen: sets the title and back button, then passes four tab labels and
 * their matching indicator views to a TradeDocument presenter built with this activity. onCreate
 * creates the presenter before initView, because initView hands it the views.
 */
package com.belvaren.tts.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.TradeDocument;

/**
 * 类描述：交易记录
 */
public class TradeDocumentActivity extends BaseActivity implements View.OnClickListener {

    private TradeDocument tradeDocument;
    private TextView[] text;
    private View[] view;

    private TextView recharge_doc_text;
    private TextView income_doc_text;
    private TextView pay_doc_text;
    private TextView getCash_doc_text;
    private View view_1;
    private View view_2;
    private View view_3;
    private View view_4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_doc);
        tradeDocument = new TradeDocument(this);
        initTitle();
        initView();
    }

    private void initView() {
        recharge_doc_text = (TextView) findViewById(R.id.recharge_doc_text);
        income_doc_text = (TextView) findViewById(R.id.income_doc_text);
        pay_doc_text = (TextView) findViewById(R.id.pay_doc_text);
        getCash_doc_text = (TextView) findViewById(R.id.getCash_doc_text);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);

        // The two arrays are parallel: the label at each index pairs with the indicator view at
        // the same index, for example income_doc_text with view_2.
        text = new TextView[]{recharge_doc_text, income_doc_text, pay_doc_text, getCash_doc_text};
        view = new View[]{view_1, view_2, view_3, view_4};

        tradeDocument.setSelectView(text, view);
    }

    private void initTitle() {
        ((TextView)findViewById(R.id.center_text)).setText("交易记录");
        // The back area is the only click this activity handles itself, and it closes the screen.
        findViewById(R.id.region_left).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;

        }
    }

}
