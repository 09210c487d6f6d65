/*
 * Declares callbacks that report whether sending and verifying an SMS code succeeded.
 */
package com.dorvelio.pepper.ui.entry.sms;

import com.dorvelio.pepper.base.BaseView;

public final class SmsContract {

    public interface SmsView extends BaseView {
        void onCodeSent(boolean isSuccess);

        void onCodeVerified(boolean isSuccess);
    }
}
