/*
 * Declares the callbacks a membership screen implements to receive the benefit list, three member
 * prices, the parameter string from a purchase request, and a membership-joined notice.
 */
package com.dorvelio.pepper.ui.mine.member;

import com.dorvelio.pepper.base.BaseView;
import com.dorvelio.pepper.ext.MembershipProduct;
import com.dorvelio.pepper.ext.PayMethod;
import com.dorvelio.pepper.model.Benefit;

import java.util.List;

public final class MemberContract {
    public interface MemberView extends BaseView {
        void showBenefits(List<Benefit> benefits);

        void showMemberPrices(double monthPrice, double seasonPrice, double foreverPrice);

        void onPayResult(double price, MembershipProduct product, PayMethod method, String param);

        void onMemberJoined();
    }
}
