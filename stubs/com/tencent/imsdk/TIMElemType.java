// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: message element types.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound
}
