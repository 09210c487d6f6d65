// Stand-in for Android-PickerView (com.bigkoo.pickerview.view) TimePickerView: a wheel for each
// date field asked for, starting at the given date and kept within the given range.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar current;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    @Override
    protected void initWheels(LinearLayout row) {
        current = (Calendar) (mPickerOptions.date != null ? mPickerOptions.date : Calendar.getInstance()).clone();
        clamp();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int i = java.util.Arrays.asList(wheels).indexOf(picker);
                // The day is kept within the month that the wheels now show.
                int day = i == 2 ? newVal + 1 : current.get(Calendar.DAY_OF_MONTH);
                current.set(Calendar.DAY_OF_MONTH, 1);
                current.set(FIELDS[i], newVal + first(i));
                current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                clamp();
                refresh();
            }
        };
        for (int i = 0; i < 6; i++) {
            if (mPickerOptions.type[i]) {
                wheels[i] = addWheel(row, new String[]{""}, 0);
                wheels[i].setOnValueChangedListener(changed);
            }
        }
        refresh();
    }

    /** Lowest value of field i: the range's first year, else 1900; day 1; others 0. */
    private int first(int i) {
        if (i == 0) return mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
        return i == 2 ? 1 : 0;
    }

    private void clamp() {
        if (mPickerOptions.startDate != null && current.before(mPickerOptions.startDate)) {
            current.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (mPickerOptions.endDate != null && current.after(mPickerOptions.endDate)) {
            current.setTimeInMillis(mPickerOptions.endDate.getTimeInMillis());
        }
    }

    private void refresh() {
        int lastYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
        int[] last = {lastYear, 11, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            String[] labels = new String[last[i] - first(i) + 1];
            for (int v = 0; v < labels.length; v++) {
                int shown = v + first(i) + (i == 1 ? 1 : 0);
                labels[v] = i == 0 ? String.valueOf(shown) : String.format("%02d", shown);
            }
            setLabels(wheels[i], labels, current.get(FIELDS[i]) - first(i));
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The view passed is always null here; the library passes the clicked confirm button.
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }
}
