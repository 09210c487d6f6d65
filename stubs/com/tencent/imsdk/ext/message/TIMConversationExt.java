// Stand-in for the Tencent IM SDK's TIMConversationExt (com.tencent.imsdk.ext.message), which no
// registry serves: unread counts, marking read and local history pages of a conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return InProcessIM.unreadCount(conversation);
    }

    /** Marks the messages up to lastMsg read, or all of them when lastMsg is null. */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        InProcessIM.markRead(conversation, lastMsg);
        if (cb != null) cb.onSuccess();
    }

    /** Up to count stored messages older than lastMsg (the newest when null), newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        // The callback runs before this returns, unlike the SDK, which calls back later.
        cb.onSuccess(InProcessIM.localMessages(conversation, count, lastMsg));
    }
}
