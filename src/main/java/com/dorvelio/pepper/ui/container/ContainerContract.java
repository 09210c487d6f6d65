package com.dorvelio.pepper.ui.container;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class ContainerContract {

    public interface ContainerView extends BaseView {
        void onLoginResult(boolean success);

        void onMessagesSent();

        void showContacts(List<User> users);

        void updateUnreadCounts(int home, int feed, int date, int message, int mine);
    }
}
