/*
 * Declares the callbacks the sign-in screen receives: whether a phone exists, config values passed
 * along with a user, and a loaded user.
 */
package com.dorvelio.pepper.ui.entry.signin;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.model.User;

public final class SignInContract {
    public interface SignInView extends BaseView {
        void onExistenceChecked(boolean exists);

        void showConfig(boolean newUser, int freeGoodsNumber, double balance, double totalTransaction, User user);

        void onUserLoaded(User user);
    }
}
