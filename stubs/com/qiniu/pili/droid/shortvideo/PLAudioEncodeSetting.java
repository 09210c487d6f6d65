// Stand-in for Qiniu short video's PLAudioEncodeSetting (com.qiniu.pili.droid.shortvideo), which no
// registry serves: the default audio encoding.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
