package com.dorvelio.pepper.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorvelio.pepper.event.ChangeEvent;
import com.dorvelio.pepper.model.User;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import b.e.b.f_2;

public final class UserSession {
    public static final UserSession INSTANCE = new UserSession();
    private static SharedPreferences prefs;
    private static int userId;
    private static int memberLevel;
    private static int videoStatus;
    private static String phone = "";
    private static String role = "";

    private UserSession() {
    }

    @SuppressLint("ApplySharedPref")
    public static void clearUserDefault(UserSession userSession, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        userSession.clearUser(z);
    }

    public final int getUserId() {
        return userId;
    }

    public final void init(Context context) {
        f_2.b(context, "context");
        prefs = context.getSharedPreferences("com.wanimal.travel.user", 0);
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
    public final void saveUser(User user) {
        f_2.b(user, "user");
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
        if (editor != null) {
            editor.putString("user", new com.c.a.e_2().a(user, (Type) User.class));
        }
        if (editor != null) {
            editor.commit();
        }
        userId = user.getId();
        memberLevel = user.getMemberLevel();
        phone = user.getPhone();
        videoStatus = user.getVideoStatus();
        role = user.getRole();
        EventBus.a().c(new ChangeEvent(ChangeEvent.ChangeType.UPDATE, false, 2, null));
    }

    public final void setPhone(String str) {
        f_2.b(str, "<set-?>");
        phone = str;
    }

    @SuppressLint("ApplySharedPref")
    public final void clearUser(boolean z) {
        SharedPreferences.Editor editor = prefs != null ? prefs.edit() : null;
        if (editor != null) {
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
        TIMManager.getInstance().logout(null);
        EventBus.a().c(new ChangeEvent(ChangeEvent.ChangeType.DELETE, z));
    }

    public final int getMemberLevel() {
        return memberLevel;
    }

    public final void setRole(String str) {
        f_2.b(str, "<set-?>");
        role = str;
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

    public final void reset() {
        prefs = null;
        userId = 0;
        memberLevel = 0;
        phone = "";
        videoStatus = 0;
        role = "";
    }

    public final User loadUser() {
        try {
            com.c.a.e_2 gson = new com.c.a.e_2();
            SharedPreferences sharedPreferences = prefs;
            return (User) gson.a(sharedPreferences != null ? sharedPreferences.getString("user", "") : null, User.class);
        } catch (Exception e) {
            return null;
        }
    }
}
