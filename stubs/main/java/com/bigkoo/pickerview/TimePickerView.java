// Stand-in for pickerview 2.x (not served): a year/month/day wheel dialog reporting the chosen date.
package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public enum Type { YEAR_MONTH_DAY }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private int startYear = 1900, endYear = 2100;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context, 3);
        wheels[1].setAdapter(new ArrayWheelAdapter<String>(numbers(1, 12)));
        OnItemSelectedListener refresh = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays(wheels[2].getCurrentItem());
            }
        };
        wheels[0].setOnItemSelectedListener(refresh);
        wheels[1].setOnItemSelectedListener(refresh);
        setRange(startYear, endYear);
        setTime(new Date());
    }

    private static ArrayList<String> numbers(int from, int to) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) list.add(String.valueOf(i));
        return list;
    }

    private Calendar chosen(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    // Refills the day wheel for the chosen month, keeping the day where it still exists.
    private void setDays(int dayIndex) {
        Calendar c = chosen(dayIndex);
        wheels[2].setAdapter(new ArrayWheelAdapter<String>(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setRange(int startYear, int endYear) {
        Date keep = chosen(wheels[2].getCurrentItem()).getTime();
        this.startYear = startYear;
        this.endYear = endYear;
        wheels[0].setAdapter(new ArrayWheelAdapter<String>(numbers(startYear, endYear)));
        setTime(keep);
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
        wheels[0].setCurrentItem(year - startYear);
        wheels[1].setCurrentItem(c.get(Calendar.MONTH));
        setDays(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        for (int i = 0; i < wheels.length; i++) wheels[i].setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        if (listener != null) listener.onTimeSelect(chosen(wheels[2].getCurrentItem()).getTime());
    }
}
