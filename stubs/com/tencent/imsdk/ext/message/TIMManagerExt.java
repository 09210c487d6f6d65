// Stand-in for the Tencent IM SDK's TIMManagerExt (com.tencent.imsdk.ext.message), which no
// registry serves: the logged-in identifier's conversation list, and deleting a conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** The conversations that hold messages, the one with the newest message first. */
    public List<TIMConversation> getConversationList() {
        return InProcessIM.conversationList();
    }

    /** Deletes the conversation with peer and its local messages. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        // The type is ignored: conversations here are keyed by peer alone.
        return InProcessIM.deleteConversation(peer);
    }
}
