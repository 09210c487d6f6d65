// Stand-in for Qiniu short video's PLVideoSaveListener (com.qiniu.pili.droid.shortvideo), which no
// registry serves.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
