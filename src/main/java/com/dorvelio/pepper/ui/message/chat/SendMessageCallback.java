package com.dorvelio.pepper.ui.message.chat;

import com.dorvelio.pepper.event.ContactChangeEvent;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Failure is handled exactly like success: both paths build a ContactChangeEvent for this phone,
 * so the contact row refreshes either way.
 */
public final class SendMessageCallback implements TIMValueCallBack<TIMMessage> {
    final String phone;

    SendMessageCallback(String phone) {
        this.phone = phone;
    }

    @Override
    public void onError(int code, String desc) {
        EventBus.getDefault().post(new ContactChangeEvent(this.phone));
    }

    public void onMessageSent(TIMMessage message) {
        EventBus.getDefault().post(new ContactChangeEvent(this.phone));
    }

    @Override
    public void onSuccess(TIMMessage message) {
        onMessageSent(message);
    }
}
