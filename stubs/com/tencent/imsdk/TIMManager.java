// Stand-in for the Tencent IM SDK's TIMManager (com.tencent.imsdk), which no registry serves:
// logs in and out as an identifier, hands out conversations of the logged-in identifier, keeps the
// offline-push settings and the message listeners. State lives in-process (InProcessIM).
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.qalsdk.service.QalService;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Starts the SDK for this process: the message listeners of an earlier start (an earlier Application) are gone. */
    public boolean init(Context context, TIMSdkConfig config) {
        // The config is ignored here, unlike the SDK, which initialises for its sdkAppId.
        InProcessIM.listeners.clear();
        Context app = context.getApplicationContext();
        QalService.context = app != null ? app : context;
        return true;
    }

    /** Any non-empty identifier with a non-empty user signature logs in. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (cb != null) cb.onError(6017, "invalid identifier or user signature");
            return;
        }
        synchronized (InProcessIM.class) {
            InProcessIM.loginUser = identifier;
        }
        // The callback runs before login returns, unlike the SDK, which calls back later on the
        // main thread.
        if (cb != null) cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        synchronized (InProcessIM.class) {
            InProcessIM.loginUser = null;
        }
        if (cb != null) cb.onSuccess();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return InProcessIM.conversation(InProcessIM.loginUser, type, peer);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        synchronized (InProcessIM.class) {
            InProcessIM.pushSettings = settings;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!InProcessIM.listeners.contains(listener)) InProcessIM.listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        InProcessIM.listeners.remove(listener);
    }
}
