// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves.
// Analytics: a plain stand-in that sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
