/*
 * Keeps, per phone number, a greeting word and a timestamp as a HelloRecord serialised to JSON in
 * a private SharedPreferences file. touch and setWord each read the current record through
 * getHello, change one field and write the whole record back, so the other field is kept. getHello
 * creates and stores an empty record on first access. init must run first; without it nothing is
 * persisted and every read yields a fresh empty record.
 */
package com.dorvelio.pepper.internal;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/**
 * 按号码保存打招呼用语及时间
 */
public final class HelloStore {

    private static SharedPreferences preferences = null;
    public static final HelloStore INSTANCE = new HelloStore();

    private HelloStore() {}

    /**
     * Writes the record as its toString() JSON, which getHello parses back with Gson, so the two
     * must stay in step.
     */
    private static void saveHello(String phone, HelloRecord hello) {
        SharedPreferences.Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putString(phone, hello.toString());
        }
        if (editor != null) {
            editor.apply();
        }
    }

    public final void clear() {
        preferences = null;
    }

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        preferences = context.getSharedPreferences("com.wanimal.travel.hello", 0);
    }

    public static void touch(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // Only the time changes; the stored word is kept because the whole record is read first.
        HelloStore.HelloRecord hello = getHello(phone);
        hello.setTime(System.currentTimeMillis());
        saveHello(phone, hello);
    }

    public static void setWord(String phone, String word) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(word, "word");
        HelloStore.HelloRecord hello = getHello(phone);
        hello.setWord(word);
        saveHello(phone, hello);
    }

    public static HelloStore.HelloRecord getHello(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        String data = null;
        if (preferences != null) {
            data = preferences.getString(phone, null);
        }

        // Never returns null: a missing entry becomes a new empty record, otherwise the stored
        // JSON is parsed.
        HelloRecord hello;
        if (data == null) {
            // 首次读取时保存一条空记录
            hello = new HelloRecord("", 0L);
            saveHello(phone, hello);
        } else {
            Object parsed = (new com.google.gson.Gson()).fromJson(data, HelloRecord.class);
            // Throws if Gson yields null for the stored text.
            Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(data, Hello::class.java)");
            hello = (HelloRecord)parsed;
        }

        return hello;
    }

    /**
     * Record for HelloStore runtime storage
     */
    public static final class HelloRecord {
        /**
         * Gson writes and reads both fields by name, so renaming them changes the JSON keys used
         * in storage.
         */
        private String word;
        private long time;

        public HelloRecord(String word, long time) {
            Intrinsics.checkParameterIsNotNull(word, "word");
            this.word = word;
            this.time = time;
        }

        public final String getWord() {
            return this.word;
        }

        public final void setTime(long time) {
            this.time = time;
        }

        public final void setWord(String word) {
            Intrinsics.checkParameterIsNotNull(word, "<set-?>");
            this.word = word;
        }

        public final long getTime() {
            return this.time;
        }

        /**
         * Two records are equal when their words match by equals and their times are identical,
         * which is consistent with hashCode.
         */
        @Override
        public boolean equals(Object other) {
            boolean result;
            if (this != other) {
                if (other instanceof HelloRecord) {
                    HelloRecord record = (HelloRecord)other;
                    if (Intrinsics.areEqual(this.word, record.word) && this.time == record.time) {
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
         * Combines the word's hash times 31 with the time folded by XOR of its high and low 32
         * bits. For example, a time of 5 contributes 5, because its high half is 0.
         */
        @Override
        public int hashCode() {
            long time;
            String word = this.word;
            int result = (word != null ? word.hashCode() : 0) * 31;
            time = this.time;
            return result + (int) (time ^ time >>> 32);
        }

        @Override
        public String toString() {
            String json = new com.google.gson.Gson().toJson(this, HelloRecord.class);
            Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(this, Hello::class.java)");
            return json;
        }
    }
}
