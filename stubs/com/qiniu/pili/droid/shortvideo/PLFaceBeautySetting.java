// Stand-in for Qiniu short video's PLFaceBeautySetting (com.qiniu.pili.droid.shortvideo), which no
// registry serves: the beauty filter's levels (no filter runs in this stand-in).
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    /**
     * The levels are ignored here, unlike the SDK.
     */
    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
    }
}
