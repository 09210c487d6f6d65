// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: offline-push
// settings, kept by TIMManager (there is no push service here).
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    boolean enabled;
    Uri c2cSound;
    Uri groupSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        this.c2cSound = sound;
    }

    public void setGroupMsgRemindSound(Uri sound) {
        this.groupSound = sound;
    }
}
