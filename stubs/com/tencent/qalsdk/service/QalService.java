// Stand-in for the Tencent IM SDK's QalService (com.tencent.qalsdk.service), which no registry
// serves: the SDK's service, whose static context is the application context once the service is
// created or TIMManager.init has run.
package com.tencent.qalsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class QalService extends Service {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
