// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: a message of
// elements. The sender's copy is "self"; the copy stored for the peer is not.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elements;
    String sender = "";
    long timestamp = System.currentTimeMillis() / 1000;
    boolean self = true;
    long seq;

    public TIMMessage() {
        elements = new ArrayList<>();
    }

    TIMMessage(TIMMessage sent) {
        elements = sent.elements;
        sender = sent.sender;
        timestamp = sent.timestamp;
        self = false;
    }

    /** Returns 0 when the element is added. */
    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }
}
