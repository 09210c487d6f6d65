// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an uploaded image,
// fetched by getImage from the in-process store.
package com.tencent.imsdk;

public class TIMImage {
    private final String uuid;

    TIMImage(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String path, TIMCallBack cb) {
        InProcessIM.download(uuid, path, cb);
    }
}
