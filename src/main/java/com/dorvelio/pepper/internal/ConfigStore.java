/*
 * Keeps the app configuration as one Gson JSON string under the key "config" in a private
 * SharedPreferences file, and mirrors its member-enable flag in the static isMemberEnabled. init
 * must run first. Until then, and after clear, saves write nothing and loads return null.
 */
package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

/**
 * 以 JSON 保存应用配置，并缓存会员功能是否开启。
 */
public final class ConfigStore {

    private static SharedPreferences preferences = null;
    /**
     * True only when the stored config's isMemberEnable() equals 1; any other value, or no config
     * at all, leaves it false.
     */
    public static boolean isMemberEnabled = false;

    public static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore(){}

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        preferences = context.getSharedPreferences("com.wanimal.travel.config", 0);
        com.dorvelio.pepper.model.AppConfig config = loadConfig();
        isMemberEnabled = (config != null && config.isMemberEnable() == 1);
    }

    @SuppressLint("ApplySharedPref")
    public final void saveConfig(com.dorvelio.pepper.model.AppConfig config) {
        Intrinsics.checkParameterIsNotNull(config, "config");

        SharedPreferences.Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putString("config", (new com.google.gson.Gson()).toJson(config, (Type) com.dorvelio.pepper.model.AppConfig.class));
        }
        if (editor != null) {
            // commit writes synchronously before it returns. The flag below is updated even when
            // preferences is null and nothing was stored.
            editor.commit();
        }

        isMemberEnabled = config.isMemberEnable() == 1;
    }

    public static boolean isMemberEnabled() {
        return isMemberEnabled;
    }

    public final void clear() {
        preferences = null;
        isMemberEnabled = false;
    }

    public final com.dorvelio.pepper.model.AppConfig loadConfig() {
        com.dorvelio.pepper.model.AppConfig config;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String str = null;
            if (preferences != null) {
                str = preferences.getString("config", "");
            }
            config = gson.fromJson(str, com.dorvelio.pepper.model.AppConfig.class);
        } catch (Exception e) {
            // Parse failures are swallowed and reported as null, the same result callers get when
            // nothing is stored.
            config = null;
        }
        return config;
    }
}
