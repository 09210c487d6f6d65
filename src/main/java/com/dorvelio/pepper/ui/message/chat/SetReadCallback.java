package com.dorvelio.pepper.ui.message.chat;

import com.dorvelio.pepper.event.ContactChangeEvent;
import com.tencent.imsdk.TIMCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Only a successful mark-read builds a ContactChangeEvent for the phone. Errors are ignored.
 */
public final class SetReadCallback implements TIMCallBack {
    final String phone;

    SetReadCallback(String phone) {
        this.phone = phone;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new ContactChangeEvent(this.phone));
    }
}
