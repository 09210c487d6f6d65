/*
 * Receives WeChat SDK callbacks for payment results. onCreate builds the API object and hands it
 * the launching intent. onNewIntent does the same for an intent delivered to an existing instance.
 * The SDK then calls onResp, which passes the response to WeChatPay and closes the activity.
 * Requests that WeChat starts are received and not acted on.
 */
package com.dorvelio.pepper.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import com.dorvelio.pepper.internal.WeChatPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created once per activity instance, and handleIntent is called only
        // when creation returns an object.
        wxApi = WXAPIFactory.createWXAPI(this, "TODO(添加微信应用ID)");
        if (wxApi != null) {
            wxApi.handleIntent(getIntent(), (IWXAPIEventHandler) this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // setIntent stores the new intent so a later getIntent matches the one just handled.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, (IWXAPIEventHandler) this);
        }

    }

    @Override
    public void onReq(BaseReq request) {
        Intrinsics.checkParameterIsNotNull(request, "request");
    }

    @Override
    public void onResp(BaseResp response) {

        Intrinsics.checkParameterIsNotNull(response, "response");
        WeChatPay.INSTANCE.handleResponse(response);
        // The activity has no UI of its own, so it closes as soon as the response has been
        // forwarded.
        finish();
    }
}
