/*
 * Tracks, per user phone, the numbers that user contacted today, stored as SmsLimit JSON in a
 * private SharedPreferences file. recordPhone keys the entry by UserSession's current phone,
 * appends the contacted number and saves. getLimit reads an entry and resets it when its timestamp
 * falls on an earlier calendar day. init must run first; without it nothing is saved and every
 * read starts with an empty list.
 */
package com.dorvelio.pepper.internal;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按天记录当前用户已联系过的号码，日期变化后清空。
 */
public final class SmsLimitStore {

    private static SharedPreferences preferences = null;
    public static final SmsLimitStore INSTANCE = new SmsLimitStore();

    private SmsLimitStore() {}

    /**
     * Writes the limit as its toString() JSON, the format getLimit parses back with Gson.
     */
    private static void saveLimit(String phone, SmsLimit limit) {
        SharedPreferences.Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putString(phone, limit.toString());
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
        preferences = context.getSharedPreferences("com.wanimal.travel.chat", 0);
    }

    public final void recordPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // Both the read and the write use UserSession's phone, not the argument; the argument is
        // the number being added.
        SmsLimitStore.SmsLimit limit = getLimit(UserSession.INSTANCE.getPhone());
        // The list has no duplicate check, so recording one number twice puts it in the list
        // twice.
        limit.getPhones().add(phone);
        // Restamping with the current time keeps the entry on today, so the next getLimit does not
        // clear it.
        limit.setTime(System.currentTimeMillis());
        saveLimit(UserSession.INSTANCE.getPhone(), limit);
    }

    /**
     * A missing entry yields an empty list stamped now, which is not saved yet. An entry from a
     * different day is emptied, restamped and saved.
     */
    public static SmsLimitStore.SmsLimit getLimit(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        String data = null;
        if (preferences != null) {
            data = preferences.getString(phone, (String)null);
        }

        SmsLimit limit;
        if (data == null) {
            // The new entry is stamped with the current time, so the day check below passes and
            // this empty entry is returned without being saved.
            limit = new SmsLimit(new ArrayList<>(), System.currentTimeMillis());
        } else {
            limit = new com.google.gson.Gson().fromJson(data, SmsLimitStore.SmsLimit.class);
        }

        // The calendar dates are compared, both formatted in the device's default time zone.
        String dateString1 = (new SimpleDateFormat("yyyyMMdd", Locale.CHINA)).format(new Date(System.currentTimeMillis()));
        Intrinsics.checkExpressionValueIsNotNull(dateString1, "SimpleDateFormat(\"d\", Lo\u2026tem.currentTimeMillis()))");
        int current = Integer.parseInt(dateString1);
        String dateString2 = (new SimpleDateFormat("yyyyMMdd", Locale.CHINA)).format(new Date(limit.getTime()));
        Intrinsics.checkExpressionValueIsNotNull(dateString2, "SimpleDateFormat(\"d\", Lo\u2026.format(Date(limit.time))");
        // The comparison is by calendar day, not elapsed time. Stamps at 23:59 and at 00:01 the
        // next day give different yyyyMMdd numbers and clear the list, while 00:01 and 23:59 on
        // the same day keep it.
        if (current != Integer.parseInt(dateString2)) {
            limit.setPhones(new ArrayList());
            limit.setTime(System.currentTimeMillis());
            Intrinsics.checkExpressionValueIsNotNull(limit, "limit");
            saveLimit(phone, limit);
        }

        Intrinsics.checkExpressionValueIsNotNull(limit, "limit");
        return limit;
    }

    /**
     * 已记录的号码及记录时间
     */
    public static final class SmsLimit {
        /**
         * Gson reads and writes these fields by name, so renaming them changes the stored JSON
         * keys.
         */
        private List<String> phones;
        private long time;

        public SmsLimit(List<String> phones, long time) {
            Intrinsics.checkParameterIsNotNull(phones, "phones");
            this.phones = phones;
            this.time = time;
        }

        public final List<String> getPhones() {
            return this.phones;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        /**
         * setPhones replaces the list object. getPhones returns the live list, so adding to it
         * changes this record directly, as recordPhone does.
         */
        public final void setPhones(List<String> phones) {
            Intrinsics.checkParameterIsNotNull(phones, "<set-?>");
            this.phones = phones;
        }

        public final long getTime() {
            return this.time;
        }

        @Override
        public boolean equals(Object other) {
            boolean result;
            if (this != other) {
                if (other instanceof SmsLimit) {
                    SmsLimit limit = (SmsLimit)other;
                    if (Intrinsics.areEqual(this.phones, limit.phones) && this.time == limit.time) {
                        result = true;
                        return result;
                    }
                }
                result = false;
            } else {
                result = true;
            }
            return result;
        }

        /**
         * Uses the list's hash times 31 plus the time folded by XOR of its 32-bit halves, matching
         * equals.
         */
        @Override
        public int hashCode() {
            long time;
            List phones = this.phones;
            int result = (phones != null ? phones.hashCode() : 0) * 31;
            time = this.time;
            return result + (int) (time ^ time >>> 32);
        }

        @Override
        public String toString() {
            String json = new com.google.gson.Gson().toJson(this, (Type)SmsLimit.class);
            Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this, Limit::class.java)");
            return json;
        }
    }
}
