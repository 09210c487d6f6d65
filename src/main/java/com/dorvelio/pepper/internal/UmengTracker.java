package com.dorvelio.pepper.internal;

import android.content.Context;

import b.e.b.f_2;

import com.dorvelio.pepper.ext.MembershipProduct;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public final class UmengTracker {
    public static final UmengTracker INSTANCE = new UmengTracker();

    private UmengTracker(){}

    /**
     * The phone number is sent as the userid field in every event.
     */
    public final void trackRegister(Context context, String phone) {
        f_2.b(context, "context");
        f_2.b(phone, "phone");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        com.umeng.a.c_2.a(context, "__register", data);
    }

    public final void trackLogin(Context context, String phone) {
        f_2.b(context, "context");
        f_2.b(phone, "phone");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        com.umeng.a.c_2.a(context, "__login", data);
    }

    /**
     * The item labels are duplicated in trackPaymentFinish; keep both switches in step. The
     * default branch throws only for a constant with no case.
     */
    public final void trackPaymentSubmit(Context context, String phone, String orderId, double amount, MembershipProduct product) {
        f_2.b(context, "context");
        f_2.b(phone, "phone");
        f_2.b(orderId, "orderId");
        f_2.b(product, "product");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        data.put("orderid", orderId);
        String item;
        switch(product) {
            case JOIN:
                item = "保证金";
                break;
            case MEMBER_MONTH:
                item = "月度会员";
                break;
            case MEMBER_SEASON:
                item = "季度会员";
                break;
            case MEMBER_FOREVER:
                item = "永久会员";
                break;
            default:
                throw new b.e_2();
        }

        data.put("item", item);
        // String.valueOf on a double keeps the decimal form, e.g. 30 becomes "30.0".
        data.put("amount", String.valueOf(amount));
        com.umeng.a.c_2.a(context, "__submit_payment", data);
    }

    /**
     * Same fields as trackPaymentSubmit, sent under the finish event name.
     */
    public final void trackPaymentFinish(Context context, String phone, String orderId, double amount, MembershipProduct product) {
        f_2.b(context, "context");
        f_2.b(phone, "phone");
        f_2.b(orderId, "orderId");
        f_2.b(product, "product");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        data.put("orderid", orderId);
        String item;
        switch(product) {
            case JOIN:
                item = "保证金";
                break;
            case MEMBER_MONTH:
                item = "月度会员";
                break;
            case MEMBER_SEASON:
                item = "季度会员";
                break;
            case MEMBER_FOREVER:
                item = "永久会员";
                break;
            default:
                throw new b.e_2();
        }

        data.put("item", item);
        data.put("amount", String.valueOf(amount));
        com.umeng.a.c_2.a(context, "__finish_payment", data);
    }
}
