/*
 * Caches the signed-in user's id, member level, phone, video status and role in static fields,
 * backed by one JSON string stored under the key user in SharedPreferences. init must run first to
 * open the preferences and fill the cache from storage. After that, saveUser and clearUser update
 * storage and cache together and announce the change on the default EventBus. reset also drops the
 * preferences handle, after which writes are skipped and loadUser returns null until init runs
 * again.
 */
package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorvelio.pepper.event.ChangeEvent;
import com.dorvelio.pepper.model.User;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class UserSession {
    public static final UserSession INSTANCE = new UserSession();
    private static SharedPreferences prefs;
    public static int userId;
    public static int memberLevel;
    public static int videoStatus;
    public static String phone = "";
    public static String role = "";

    private UserSession() {
    }

    @SuppressLint("ApplySharedPref")
    public static void clearUserDefault(UserSession userSession, boolean silent, int mask, Object marker) {
        if ((mask & 1) != 0) {
            silent = false;
        }
        userSession.clearUser(silent);
    }

    public static void clearUser() {
        clearUser(false);
    }

    public static int getUserId() {
        return userId;
    }

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Mode 0 opens the preferences privately to this app.
        prefs = context.getSharedPreferences("com.wanimal.travel.user", 0);
        // loadUser runs five times, each time parsing the stored JSON afresh; with no stored user,
        // every field falls back to 0 or an empty string.
        User user = loadUser();
        userId = user != null ? user.getId() : 0;
        User user2 = loadUser();
        memberLevel = user2 != null ? user2.getMemberLevel() : 0;
        User user3 = loadUser();
        String storedPhone;
        phone = (user3 == null || (storedPhone = user3.getPhone()) == null) ? "" : storedPhone;
        User user4 = loadUser();
        videoStatus = user4 != null ? user4.getVideoStatus() : 0;
        User user5 = loadUser();
        String storedRole;
        role = (user5 == null || (storedRole = user5.getRole()) == null) ? "" : storedRole;
    }

    @SuppressLint("ApplySharedPref")
    public static void saveUser(User user) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
        if (editor != null) {
            // commit writes synchronously, so the stored user is on disk before the cached fields
            // change and the event is posted; when prefs is null the write is skipped, but the
            // cache update and event still happen.
            editor.putString("user", new com.google.gson.Gson().toJson(user, (Type) User.class));
        }
        if (editor != null) {
            editor.commit();
        }
        userId = user.getId();
        memberLevel = user.getMemberLevel();
        phone = user.getPhone();
        videoStatus = user.getVideoStatus();
        role = user.getRole();
        EventBus.getDefault().post(new ChangeEvent(ChangeEvent.ChangeType.UPDATE, false));
    }

    public static void setPhone(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
        UserSession.phone = phone;
    }

    @SuppressLint("ApplySharedPref")
    public static void clearUser(boolean silent) {
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
        if (editor != null) {
            // An empty string makes loadUser return null, so the user counts as absent on the next
            // init.
            editor.putString("user", "");
        }
        if (editor != null) {
            editor.commit();
        }
        userId = 0;
        memberLevel = 0;
        phone = "";
        videoStatus = 0;
        role = "";
        // Also signs out of the Tencent IM SDK with no callback, then posts DELETE carrying the
        // silent flag for subscribers.
        TIMManager.getInstance().logout(null);
        EventBus.getDefault().post(new ChangeEvent(ChangeEvent.ChangeType.DELETE, silent));
    }

    public static int getMemberLevel() {
        return memberLevel;
    }

    public static void setRole(String role) {
        Intrinsics.checkParameterIsNotNull(role, "<set-?>");
        UserSession.role = role;
    }

    public final String getPhone() {
        return phone;
    }

    public final int getVideoStatus() {
        return videoStatus;
    }

    public final String getRole() {
        return role;
    }

    /**
     * Unlike clearUser, this touches neither storage, the IM session nor the EventBus.
     */
    public static void reset() {
        prefs = null;
        userId = 0;
        memberLevel = 0;
        phone = "";
        videoStatus = 0;
        role = "";
    }

    public static User loadUser() {
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            SharedPreferences sharedPreferences = prefs;
            // Returns null when prefs is null, when nothing is stored, or when the JSON fails to
            // parse, because any exception is caught.
            return (User) gson.fromJson(sharedPreferences != null ? sharedPreferences.getString("user", "") : null, User.class);
        } catch (Exception e) {
            return null;
        }
    }
}
