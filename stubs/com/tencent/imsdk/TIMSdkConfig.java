// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: the settings
// TIMManager.init takes.
package com.tencent.imsdk;

public class TIMSdkConfig {
    final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
