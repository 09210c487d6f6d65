// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: the listener that
// TIMManager hands new messages for the logged-in identifier. Returning true stops later listeners.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
