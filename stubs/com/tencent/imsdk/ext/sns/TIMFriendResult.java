// Stand-in for the Tencent IM SDK's TIMFriendResult (com.tencent.imsdk.ext.sns), which no registry
// serves: the outcome of a friendship call for one identifier (the app reads none of it).
package com.tencent.imsdk.ext.sns;

public class TIMFriendResult {
    final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
