/*
 * Runs two payment flows and reports their outcomes through PayListener. payAsync calls the Alipay
 * SDK's PayTask on a background thread and maps its result on the UI thread. payWithWeChat parses
 * a JSON order into a PayReq, hands it to the WeChat app and keeps the listener in the static
 * pendingListener. The outcome arrives only when handleResponse is later called with WeChat's
 * reply. A second payWithWeChat before that reply replaces the stored listener, so the earlier
 * listener is never told.
 */
package com.dorvelio.pepper.internal;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatPay {
    public static final WeChatPay INSTANCE = new WeChatPay();
    /**
     * Stays set after a reply is handled; only the next payWithWeChat changes it.
     */
    private static PayListener pendingListener;

    private WeChatPay() {
    }

    /**
     * Copies seven required string keys from the JSON object into a PayReq. A missing key makes
     * the Kotlin null check throw, and that, malformed JSON or a non-object all return null; for
     * example, an object lacking sign yields null.
     */
    private static PayReq parsePayReq(String params) {
        PayReq req = new PayReq();
        try {
            com.google.gson.JsonElement parser = new com.google.gson.JsonParser().parse(params);
            Intrinsics.checkExpressionValueIsNotNull(parser, "JsonParser().parse(params)");
            com.google.gson.JsonObject bean = parser.getAsJsonObject();
            com.google.gson.JsonElement appId = bean.get("appId");
            Intrinsics.checkExpressionValueIsNotNull(appId, "bean[\"appId\"]");
            req.appId = appId.getAsString();
            com.google.gson.JsonElement partnerId = bean.get("partnerId");
            Intrinsics.checkExpressionValueIsNotNull(partnerId, "bean[\"partnerId\"]");
            req.partnerId = partnerId.getAsString();
            com.google.gson.JsonElement prepayId = bean.get("prepayId");
            Intrinsics.checkExpressionValueIsNotNull(prepayId, "bean[\"prepayId\"]");
            req.prepayId = prepayId.getAsString();
            com.google.gson.JsonElement packageValue = bean.get("packageValue");
            Intrinsics.checkExpressionValueIsNotNull(packageValue, "bean[\"packageValue\"]");
            req.packageValue = packageValue.getAsString();
            com.google.gson.JsonElement nonceStr = bean.get("nonceStr");
            Intrinsics.checkExpressionValueIsNotNull(nonceStr, "bean[\"nonceStr\"]");
            req.nonceStr = nonceStr.getAsString();
            com.google.gson.JsonElement timeStamp = bean.get("timeStamp");
            Intrinsics.checkExpressionValueIsNotNull(timeStamp, "bean[\"timeStamp\"]");
            req.timeStamp = timeStamp.getAsString();
            com.google.gson.JsonElement sign = bean.get("sign");
            Intrinsics.checkExpressionValueIsNotNull(sign, "bean[\"sign\"]");
            req.sign = sign.getAsString();
        } catch (Exception e) {
            return null;
        }
        return req;
    }

    public static void payAsync(final Activity activity, final String params, final PayListener listener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        org.jetbrains.anko.AsyncKt.doAsync$default(INSTANCE, null, new kotlin.jvm.functions.Function1() {
            public Object invoke(Object o) {
                invoke((org.jetbrains.anko.AnkoAsyncContext) o);
                return kotlin.Unit.INSTANCE;
            }

            public final void invoke(org.jetbrains.anko.AnkoAsyncContext<WeChatPay> receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                // payV2 blocks until the payment finishes, so it runs inside doAsync rather than
                // on the calling thread.
                final Map<String, String> result = new PayTask(activity).payV2(params, false);
                org.jetbrains.anko.AsyncKt.uiThread(receiver, new kotlin.jvm.functions.Function1() {
                    public Object invoke(Object o) {
                        invoke((WeChatPay) o);
                        return kotlin.Unit.INSTANCE;
                    }

                    public final void invoke(WeChatPay it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Only a resultStatus of exactly the string 9000 counts as success; any
                        // other or missing status reports failure with a null message.
                        String resultStatus = result.get("resultStatus");
                        if (resultStatus != null && Intrinsics.areEqual((Object) resultStatus, (Object) "9000"))
                            listener.onSuccess();
                        else listener.onFailure(null);
                    }
                });
            }
        }, 1, null);
    }

    /**
     * Must be called with WeChat's replies for payWithWeChat to complete; replies of other types
     * are ignored, errCode 0 counts as success, and any other code fails with a null message.
     */
    public final void handleResponse(BaseResp response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // 5 is the response type of a WeChat payment
        if (response.getType() == 5) {
            if (response.errCode == 0) {
                if (pendingListener != null) {
                    pendingListener.onSuccess();
                }
            } else if (pendingListener != null) {
                pendingListener.onFailure(null);
            }
        }
    }

    public static void payWithWeChat(Activity activity, String params, PayListener listener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(params, "params");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Stored before any check, so both the failures below and the later reply go to this
        // listener.
        pendingListener = listener;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "TODO(添加微信应用ID)");
        Intrinsics.checkExpressionValueIsNotNull(iwxapi, "iwxapi");
        // If the WeChat app is not installed, the listener gets a fixed not-installed message and
        // no request is sent.
        if (!iwxapi.isWXAppInstalled()) {
            if (pendingListener != null) {
                pendingListener.onFailure("微信客户端未安装");
            }
            return;
        }
        PayReq req = parsePayReq(params);
        // Unparseable order JSON fails at once with a fixed failure message; otherwise sendReq
        // hands the request off and the result comes back through handleResponse.
        if (req == null) {
            if (pendingListener != null) {
                pendingListener.onFailure("支付失败");
            }
        } else {
            iwxapi.sendReq(req);
        }
    }

    /**
     * onFailure gets a null message for failures reported by the payment SDKs and a fixed text for
     * failures found locally.
     */
    public interface PayListener {
        void onFailure(String message);
        void onSuccess();
    }
}
