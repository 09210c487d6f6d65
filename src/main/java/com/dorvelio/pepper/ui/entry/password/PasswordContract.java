/*
 * Declares the callbacks for completing sign-up and password reset on the password screen.
 */
package com.dorvelio.pepper.ui.entry.password;

import com.dorvelio.pepper.base.BaseView;

public final class PasswordContract {

    public interface PasswordView extends BaseView {
        public void onSignedUp();

        public void onPasswordReset();
    }

}
