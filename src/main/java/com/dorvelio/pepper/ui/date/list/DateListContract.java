/*
 * The list screen's extra callback beyond BaseView: receiving a list of loaded dates.
 */
package com.dorvelio.pepper.ui.date.list;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.DateItem;

import java.util.List;

public final class DateListContract {

    public interface DateListView extends BaseView {
        void showDates(List<DateItem> dates);
    }
}
