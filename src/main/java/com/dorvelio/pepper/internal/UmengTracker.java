/*
 * Sends Umeng custom events through MobclickAgent.onEvent, each with a string map whose userid is
 * the phone number. Register and login send only that attribute. The two payment methods also add
 * orderid, a label for the product and the amount, and they differ only in event id, so a change
 * to one mapping must be repeated in the other.
 */
package com.dorvelio.pepper.internal;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.ext.MembershipProduct;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件统计
 */
public final class UmengTracker {
    public static final UmengTracker INSTANCE = new UmengTracker();

    private UmengTracker(){}

    public static void trackRegister(Context context, String phone) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        // Context and phone are null-checked first, so a null phone throws before any event is
        // sent.
        com.umeng.analytics.MobclickAgent.onEvent(context, "__register", data);
    }

    public static void trackLogin(Context context, String phone) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        com.umeng.analytics.MobclickAgent.onEvent(context, "__login", data);
    }

    public static void trackPaymentSubmit(Context context, String phone, String orderId, double amount, MembershipProduct product) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(product, "product");
        // The keys userid, orderid, item and amount become the event attributes, so renaming them
        // changes what the analytics side receives.
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        data.put("orderid", orderId);
        String item;
        // The switch covers all four MembershipProduct values. A null product was already rejected
        // above, so default is reached only for a value missing from this list, and it throws
        // NoWhenBranchMatchedException.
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
                throw new kotlin.NoWhenBranchMatchedException();
        }

        data.put("item", item);
        // String.valueOf gives Java's double text, so 30 is sent as "30.0" and 0.1 as "0.1".
        data.put("amount", String.valueOf(amount));
        com.umeng.analytics.MobclickAgent.onEvent(context, "__submit_payment", data);
    }

    public static void trackPaymentFinish(Context context, String phone, String orderId, double amount, MembershipProduct product) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        Intrinsics.checkParameterIsNotNull(product, "product");
        Map<String, String> data = new HashMap();
        data.put("userid", phone);
        data.put("orderid", orderId);
        String item;
        // Same label mapping as trackPaymentSubmit; both must list every product, or the default
        // branch throws.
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
                throw new kotlin.NoWhenBranchMatchedException();
        }

        data.put("item", item);
        data.put("amount", String.valueOf(amount));
        com.umeng.analytics.MobclickAgent.onEvent(context, "__finish_payment", data);
    }
}
