// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: the conversation
// of one identifier (the owner) with a peer, kept in the in-process store.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    final String peer;
    final TIMConversationType type;
    final List<TIMMessage> messages = new ArrayList<>();
    int read;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message here and in the peer's conversation, then calls back. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        InProcessIM.send(this, msg, cb);
    }
}
