package com.belvaren.tts.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year, month and day wheels; confirm reports the chosen date as text to the PriorityListener.
 * A year or month of 0 starts the wheels on 1990 and January.
 */
public class BirthDateDialog extends Dialog implements View.OnClickListener {

    public interface PriorityListener {
        void refreshPriorityUI(String year, String month, String day);
    }

    private static final int FIRST_YEAR = 1900;
    private PriorityListener listener;
    private WheelView wv_year, wv_month, wv_day;
    private ArrayList<String> years = new ArrayList<String>();
    private ArrayList<String> months = new ArrayList<String>();
    private ArrayList<String> days = new ArrayList<String>();
    private int width;

    public BirthDateDialog(Context context, PriorityListener listener, int year, int month, int width, int height, String title) {
        super(context, R.style.single_dialog);
        this.listener = listener;
        this.width = width;
        setContentView(R.layout.dialog_birth_date);
        ((TextView) findViewById(R.id.birth_title)).setText(title);
        findViewById(R.id.birth_cancel).setOnClickListener(this);
        findViewById(R.id.birth_confirm).setOnClickListener(this);
        wv_year = (WheelView) findViewById(R.id.wv_year);
        wv_month = (WheelView) findViewById(R.id.wv_month);
        wv_day = (WheelView) findViewById(R.id.wv_day);

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = FIRST_YEAR; y <= thisYear; y++) {
            years.add(String.valueOf(y));
        }
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        wv_year.setAdapter(new ArrayWheelAdapter<String>(years));
        wv_month.setAdapter(new ArrayWheelAdapter<String>(months));
        wv_year.setCurrentItem((year == 0 ? 1990 : year) - FIRST_YEAR);
        wv_month.setCurrentItem((month == 0 ? 1 : month) - 1);
        OnItemSelectedListener relink = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays();
            }
        };
        wv_year.setOnItemSelectedListener(relink);
        wv_month.setOnItemSelectedListener(relink);
        fillDays();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    // The day wheel holds the days of the chosen month of the chosen year.
    private void fillDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(FIRST_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wv_day.getCurrentItem();
        days.clear();
        for (int d = 1; d <= count; d++) {
            days.add(String.valueOf(d));
        }
        wv_day.setAdapter(new ArrayWheelAdapter<String>(days));
        wv_day.setCurrentItem(Math.min(day, count - 1));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.birth_confirm) {
            listener.refreshPriorityUI(years.get(wv_year.getCurrentItem()), months.get(wv_month.getCurrentItem()),
                    days.get(wv_day.getCurrentItem()));
        }
        dismiss();
    }
}
