/*
 * Declares the single callback a sign-up screen gets after a phone existence check.
 */
package com.dorvelio.pepper.ui.entry.signup;

import com.dorvelio.pepper.base.BaseView;

public final class SignUpContract {
    public interface SignUpView extends BaseView {
        void onExistenceChecked(boolean exists);
    }
}
