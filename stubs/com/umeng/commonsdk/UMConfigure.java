// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk), which no registry serves.
// Analytics: a plain stand-in; starting it sends nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
