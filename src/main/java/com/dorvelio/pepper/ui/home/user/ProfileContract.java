/*
 * Callbacks ProfilePresenter invokes on the main thread with the results of its load, block and
 * report requests; failures arrive through onError inherited from BaseView.
 */
package com.dorvelio.pepper.ui.home.user;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.DateItem;
import com.dorvelio.pepper.model.Feed;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class ProfileContract {

    public interface ProfileView extends BaseView {
        void showBlockSuccess();

        void showDateList(List<DateItem> list);

        void showFeedList(List<Feed> list);

        void showReportSuccess();

        void showUserInfo(User user);
    }
}
