/*
 * Declares the view callback that receives a loaded list of date items for display.
 */
package com.dorvelio.pepper.ui.date;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.DateItem;

import java.util.List;

public final class DateContract {

    public interface DateView extends BaseView {

        void showDates(List<DateItem> dates);

    }
}
