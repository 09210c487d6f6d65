package com.dorvelio.pepper.ui.entry.signin;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

public final class SignInContract {
    public interface SignInView extends BaseView {
        void onExistenceChecked(boolean exists);

        void showConfig(boolean join, int number, double currentPrice, double originalPrice, User user);

        void onUserLoaded(User user);
    }
}
