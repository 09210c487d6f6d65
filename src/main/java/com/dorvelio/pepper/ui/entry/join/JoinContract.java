/*
 * Declares the callbacks a join screen gets: a payment payload ready to hand to the chosen pay
 * method, and a loaded user.
 */
package com.dorvelio.pepper.ui.entry.join;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.ext.MembershipProduct;
import com.dorvelio.pepper.ext.PayMethod;
import com.dorvelio.pepper.model.User;

import org.jetbrains.annotations.NotNull;

public final class JoinContract {

    public interface JoinView extends BaseView {
        public void onPaymentReady(double cost, MembershipProduct product, PayMethod method, String payload);

        public void onUserLoaded(@NotNull User user);
    }

}
