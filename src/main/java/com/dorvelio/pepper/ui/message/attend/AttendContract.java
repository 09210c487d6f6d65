/*
 * Declares the callbacks the attend presenter uses to deliver a page of dates and to change one
 * row's status.
 */
package com.dorvelio.pepper.ui.message.attend;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.DateItem;

import java.util.List;

public final class AttendContract {

    public interface AttendView extends BaseView {

        void showDates(List<DateItem> dates);

        void markAccepted(int position);

        void markRefused(int position);
    }
}
