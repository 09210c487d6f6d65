/*
 * View callback through which HomePresenter delivers a loaded page of users to the home screen.
 */
package com.dorvelio.pepper.ui.home;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

import java.util.List;

public final class HomeContract {

    public interface HomeView extends BaseView {
        void showUsers(List<User> list);
    }
}
