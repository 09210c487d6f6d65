package com.dorvelio.pepper.internal;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import b.e.b.f_2;

public final class WeChatPay {
    public static final WeChatPay INSTANCE = new WeChatPay();
    private static PayListener pendingListener;

    private WeChatPay() {
    }

    private final PayReq parsePayReq(String params) {
        PayReq req = new PayReq();
        try {
            com.c.a.j parser = new com.c.a.o().a(params);
            f_2.a(parser, "JsonParser().parse(params)");
            com.c.a.m bean = parser.k();
            com.c.a.j appId = bean.a("appId");
            f_2.a(appId, "bean[\"appId\"]");
            req.appId = appId.b();
            com.c.a.j partnerId = bean.a("partnerId");
            f_2.a(partnerId, "bean[\"partnerId\"]");
            req.partnerId = partnerId.b();
            com.c.a.j prepayId = bean.a("prepayId");
            f_2.a(prepayId, "bean[\"prepayId\"]");
            req.prepayId = prepayId.b();
            com.c.a.j packageValue = bean.a("packageValue");
            f_2.a(packageValue, "bean[\"packageValue\"]");
            req.packageValue = packageValue.b();
            com.c.a.j nonceStr = bean.a("nonceStr");
            f_2.a(nonceStr, "bean[\"nonceStr\"]");
            req.nonceStr = nonceStr.b();
            com.c.a.j timeStamp = bean.a("timeStamp");
            f_2.a(timeStamp, "bean[\"timeStamp\"]");
            req.timeStamp = timeStamp.b();
            com.c.a.j sign = bean.a("sign");
            f_2.a(sign, "bean[\"sign\"]");
            req.sign = sign.b();
        } catch (Exception e) {
            return null;
        }
        return req;
    }

    public final void payAsync(final Activity activity, final String params, final PayListener listener) {
        f_2.b(activity, "activity");
        f_2.b(params, "params");
        f_2.b(listener, "listener");
        org.a.a.c_2.a(this, null, new b.e.a.b_2() {
            public Object a(Object o) {
                a((org.a.a.a_2) o);
                return b.j.a;
            }

            public final void a(org.a.a.a_2<WeChatPay> receiver) {
                f_2.b(receiver, "$receiver");
                final Map<String, String> result = new PayTask(activity).payV2(params, false);
                org.a.a.c_2.a(receiver, new b.e.a.b_2() {
                    public Object a(Object o) {
                        a((WeChatPay) o);
                        return b.j.a;
                    }

                    public final void a(WeChatPay it) {
                        f_2.b(it, "it");
                        String resultStatus = result.get("resultStatus");
                        if (resultStatus != null && f_2.a((Object) resultStatus, (Object) "9000"))
                            listener.onSuccess();
                        else listener.onFailure(null);
                    }
                });
            }
        }, 1, null);
    }

    public final void handleResponse(BaseResp response) {
        f_2.b(response, "response");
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

    public final void payWithWeChat(Activity activity, String params, PayListener listener) {
        f_2.b(activity, "activity");
        f_2.b(params, "params");
        f_2.b(listener, "listener");
        pendingListener = listener;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, "TODO(添加微信应用ID)");
        f_2.a(iwxapi, "iwxapi");
        if (!iwxapi.isWXAppInstalled()) {
            if (pendingListener != null) {
                pendingListener.onFailure("微信客户端未安装");
            }
            return;
        }
        PayReq req = parsePayReq(params);
        if (req == null) {
            if (pendingListener != null) {
                pendingListener.onFailure("支付失败");
            }
        } else {
            iwxapi.sendReq(req);
        }
    }

    public interface PayListener {
        void onFailure(String message);
        void onSuccess();
    }
}
