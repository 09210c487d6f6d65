/*
 * Stores one epoch-millisecond timestamp per phone number in a private SharedPreferences file.
 * init must run before recordDate or getDate. Until then, and after clear, writes are dropped and
 * reads return 0.
 */
package com.dorvelio.pepper.internal;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * 按号码记录时间戳
 */
public final class DateStore {

    private static SharedPreferences preferences = null;
    public static final DateStore INSTANCE = new DateStore();

    private DateStore() {}

    /**
     * apply queues the disk write, but a getDate right afterwards already sees the new value in
     * memory.
     */
    private final void saveTimestamp(String phone, long timestamp) {
        SharedPreferences.Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putLong(phone, timestamp);
        }
        if (editor != null) {
            editor.apply();
        }
    }

    public final void clear() {
        preferences = (SharedPreferences)null;
    }

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        preferences = context.getSharedPreferences("com.wanimal.travel.date", 0);
    }

    public final void recordDate(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        saveTimestamp(phone, System.currentTimeMillis());
    }

    /**
     * A result of 0 means the phone was never recorded or the store is not initialised.
     */
    public static long getDate(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        long timestamp = 0L;
        if (preferences != null) {
            timestamp = preferences.getLong(phone, 0L);
        }

        return timestamp;
    }
}
