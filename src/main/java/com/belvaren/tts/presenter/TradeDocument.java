/*
 * Shows one of four trade-record fragments in the doc_fragments container and highlights the
 * matching tab. The constructor adds all four and shows the first; setSelectView then wires the
 * four tab labels to onClick, which swaps the visible fragment and moves the highlight.
 * currentItem holds the shown index and is the state these steps share. The context must be a
 * TradeDocumentActivity, since both the constructor and onClick cast it.
 */
package com.belvaren.tts.presenter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.ui.TradeDocumentActivity;
import com.belvaren.tts.ui.fragment.GetCashFragment;
import com.belvaren.tts.ui.fragment.IncomeFragment;
import com.belvaren.tts.ui.fragment.PayDocFragment;
import com.belvaren.tts.ui.fragment.RechargeFragment;

public class TradeDocument extends Presenter implements View.OnClickListener {
    private TextView[] texts;
    private View[] views;

    /**
     * The index order 0 to 3 must match the tab order in onClick and the texts and views arrays.
     */
    private Fragment[] fragments = {new RechargeFragment(), new IncomeFragment(), new PayDocFragment(), new GetCashFragment()};

    public TradeDocument(Context context) {
        super(context);
        ((TradeDocumentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(R.id.doc_fragments, fragments[0])
                .add(R.id.doc_fragments, fragments[1])
                .add(R.id.doc_fragments, fragments[2])
                .add(R.id.doc_fragments, fragments[3])

                .hide(fragments[1])
                .hide(fragments[2])
                .hide(fragments[3])
                .show(fragments[0])
                .commit();
    }

    /**
     * Both arrays need at least four entries, indexed like fragments; views[i] is made visible for
     * the selected tab i.
     */
    public void setSelectView(TextView[] text, View[] view) {
        texts = text;
        views = view;
        for (int i = 0; i < 4; i++) {
            text[i].setOnClickListener(this);
        }
        texts[currentItem].setTextColor(Color.parseColor("#21d17c"));
        views[currentItem].setVisibility(View.VISIBLE);
        texts[currentItem].setSelected(true);
    }

    private int clickIndex = 0;//点击位置
    /**
     * Initialised from clickIndex, which is declared above it, so tab 0 is selected at start.
     */
    private int currentItem = clickIndex;//显示位置

    @Override
    public void onClick(View view) {
        // An id outside the four tabs leaves clickIndex at its last value.
        switch (view.getId()) {
            case R.id.recharge_doc_text:
                clickIndex = 0;
                break;
            case R.id.income_doc_text:
                clickIndex = 1;
                break;
            case R.id.pay_doc_text:
                clickIndex = 2;
                break;
            case R.id.getCash_doc_text:
                clickIndex = 3;
                break;
        }

        // Clicking the tab already shown skips the transaction but still reapplies the highlight
        // below.
        if (clickIndex != currentItem) {
            FragmentTransaction transaction = ((TradeDocumentActivity) context).getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentItem]);
            if (!fragments[clickIndex].isAdded()) {
                transaction.add(R.id.doc_fragments, fragments[clickIndex]);
            }
            transaction.show(fragments[clickIndex]).commit();
        }

        // The old tab is reset before the new one is set, so when both indexes are equal the tab
        // still ends highlighted.
        texts[currentItem].setTextColor(Color.parseColor("#222222"));
        views[currentItem].setVisibility(View.INVISIBLE);
        texts[currentItem].setSelected(false);

        texts[clickIndex].setTextColor(Color.parseColor("#21d17c"));
        views[clickIndex].setVisibility(View.VISIBLE);
        texts[clickIndex].setSelected(true);
        currentItem = clickIndex;
    }

}
