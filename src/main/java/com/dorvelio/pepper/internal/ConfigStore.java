package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import b.e.b.f_2;

import java.lang.reflect.Type;

/**
 * 以 JSON 保存应用配置，并缓存会员功能是否开启。
 */
public final class ConfigStore {

    private static SharedPreferences preferences = null;
    /**
     * Cached so isMemberEnabled needs no parse. It stays false until init or saveConfig sees
     * isMemberEnable() == 1.
     */
    private static boolean memberEnabled = false;

    public static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore(){}

    /**
     * Also reloads the flag, so a config saved before a restart takes effect here.
     */
    public final void init(Context context) {
        f_2.b(context, "context");
        preferences = context.getSharedPreferences("com.wanimal.travel.config", 0);
        com.dorvelio.pepper.model.AppConfig config = loadConfig();
        memberEnabled = (config != null && config.isMemberEnable() == 1);
    }

    /**
     * commit() writes synchronously, so a loadConfig right after sees the new value. The flag
     * updates even when preferences is null and nothing was written.
     */
    @SuppressLint("ApplySharedPref")
    public final void saveConfig(com.dorvelio.pepper.model.AppConfig config) {
        f_2.b(config, "config");

        SharedPreferences.Editor editor = null;
        if (preferences != null) {
            editor = preferences.edit();
        }
        if (editor != null) {
            editor.putString("config", (new com.c.a.e_2()).a(config, (Type) com.dorvelio.pepper.model.AppConfig.class));
        }
        if (editor != null) {
            editor.commit();
        }

        memberEnabled = config.isMemberEnable() == 1;
    }

    public final boolean isMemberEnabled() {
        return memberEnabled;
    }

    public final void clear() {
        preferences = null;
        memberEnabled = false;
    }

    /**
     * Returns null if anything throws while reading or parsing; callers must handle null.
     */
    public final com.dorvelio.pepper.model.AppConfig loadConfig() {
        com.dorvelio.pepper.model.AppConfig config;
        try {
            com.c.a.e_2 gson = new com.c.a.e_2();
            String str = null;
            if (preferences != null) {
                str = preferences.getString("config", "");
            }
            config = gson.a(str, com.dorvelio.pepper.model.AppConfig.class);
        } catch (Exception e) {
            config = null;
        }
        return config;
    }
}
