// Stand-in for the Tencent IM SDK's TIMFriendshipManagerExt (com.tencent.imsdk.ext.sns), which no
// registry serves: the logged-in identifier's blacklist, kept in-process. A blacklisted identifier's
// messages to this one fail (code 20007).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManagerExt {
    private static final TIMFriendshipManagerExt instance = new TIMFriendshipManagerExt();

    public static TIMFriendshipManagerExt getInstance() {
        return instance;
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        answer(InProcessIM.blacklist(identifiers, true), identifiers, cb);
    }

    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        answer(InProcessIM.blacklist(identifiers, false), identifiers, cb);
    }

    private static void answer(boolean done, List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        if (cb == null) return;
        if (!done) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        for (String identifier : identifiers) results.add(new TIMFriendResult(identifier));
        cb.onSuccess(results);
    }
}
