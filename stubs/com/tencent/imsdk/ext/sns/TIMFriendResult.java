// Stand-in for the Tencent IM SDK's TIMFriendResult (com.tencent.imsdk.ext.sns), which no registry
// serves: the outcome of a friendship call for one identifier.
package com.tencent.imsdk.ext.sns;

public class TIMFriendResult {
    private final String identifier;

    TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
