/*
 * Thin subclass of the library's time picker, plus a builder that creates, configures and shows a
 * year-month-day picker. Each call to the builder's show() builds a fresh picker and keeps only
 * the latest one. selectTimeCallBack and dismiss act on that picker, so show() has to run first.
 */
package com.belvaren.tts.widget.pickview;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

public class TimePickerDiaLog extends TimePickerView {

    public TimePickerDiaLog(Context context, Type type) {
        super(context, type);
    }


    public static class TimePickerBuilder extends DiaLogBuilder {
        /**
         * Set next to the inherited field; buildDiaLog reads this one.
         */
        Context context;

        public TimePickerBuilder(Context context) {
            super(context);
            this.context = context;
        }

        private TimePickerDiaLog pickerView;

        @Override
        protected void buildDiaLog() {
            pickerView = new TimePickerDiaLog(context, TimePickerView.Type.YEAR_MONTH_DAY);
            // Years 1900 to 2100 can be chosen, and the wheel opens on today's date without
            // wrapping.
            pickerView.setRange(1900, 2100);
            pickerView.setTime(new Date());
            pickerView.setCyclic(false);
            pickerView.setCancelable(true);
            pickerView.show();
        }

        @Override
        public void show() {
            buildDiaLog();
        }

        @Override
        public void dismiss() {
            pickerView.dismiss();
        }

        public void selectTimeCallBack(OnTimeSelectListener listener) {
            pickerView.setOnTimeSelectListener(listener);
        }
    }

}
