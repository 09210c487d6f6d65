/*
 * Callbacks a date detail screen gets from its presenter: a loaded date, a finished delete and a
 * finished attendance.
 */
package com.dorvelio.pepper.ui.date.detail;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.DateItem;

public final class DateDetailContract {
    public interface DateDetailView extends BaseView {
        void showDate(DateItem date);

        void onDeleted();

        void onAttended();
    }
}
