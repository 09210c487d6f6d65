// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: a voice element.
// Sending uploads the file at path to the in-process store under a uuid; getSoundToFile writes it back.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;
    String uuid = "";

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSoundToFile(String path, TIMCallBack cb) {
        InProcessIM.download(uuid, path, cb);
    }
}
