/*
 * Declares the callbacks the chat screen's view receives: a finished voice clip's path and
 * duration, and loaded messages.
 */
package com.dorvelio.pepper.ui.message.chat;

import com.dorvelio.pepper.base.BaseView;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public final class ChatContract {

    public interface ChatContractView extends BaseView {

        void onRecordFinished(String path, long duration);

        void onMessagesLoaded(List<? extends TIMMessage> messages);
    }
}
