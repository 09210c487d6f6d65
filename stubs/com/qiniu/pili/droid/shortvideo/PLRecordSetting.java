// Stand-in for Qiniu short video's PLRecordSetting (com.qiniu.pili.droid.shortvideo), which no
// registry serves: the longest recording and the file the recording is written to.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    long maxRecordDuration = 10 * 1000;
    String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        videoFilepath = path;
        return this;
    }

    /** Sections are kept in memory here, so the cache folder is not used. */
    public PLRecordSetting setVideoCacheDir(String dir) {
        return this;
    }
}
