// Stand-in for Qiniu short video's PLVideoEncodeSetting (com.qiniu.pili.droid.shortvideo), which no
// registry serves: the video encoding asked for (no encoder runs in this stand-in).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {
    public enum BitrateMode { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum VIDEO_ENCODING_SIZE_LEVEL { VIDEO_ENCODING_SIZE_LEVEL_1088P_1 }

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrateMode(BitrateMode mode) {
        return this;
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        return this;
    }
}
