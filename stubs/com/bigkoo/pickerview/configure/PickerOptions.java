// Stand-in for Android-PickerView (com.bigkoo.pickerview.configure) PickerOptions: what the
// builders set, read by the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentConfirm = "OK";
    public String textContentCancel = "Cancel";
    /**
     * Both buttons default to dark grey here; the library's default is a blue.
     */
    public int textColorConfirm = Color.DKGRAY;
    public int textColorCancel = Color.DKGRAY;
    public int textColorCenter = Color.BLACK;
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6F;

    public int option1;
    public int option2;

    /** Shown date fields: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
