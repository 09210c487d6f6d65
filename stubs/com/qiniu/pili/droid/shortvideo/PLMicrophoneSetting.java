// Stand-in for Qiniu short video's PLMicrophoneSetting (com.qiniu.pili.droid.shortvideo), which no
// registry serves: the defaults of the microphone (there is none in this stand-in).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
