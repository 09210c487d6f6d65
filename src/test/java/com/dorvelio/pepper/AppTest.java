/*
 * Robolectric checks of saved session and config, the free member's chat and daily limits, and the
 * push-open receiver. The tests share process-wide singletons (UserSession, ConfigStore,
 * MemberPermissionDialog, SmsLimitStore) and the app's SharedPreferences, so each test sets up the
 * state it relies on. restart drops the in-memory state and runs the Application's onCreate again,
 * so whatever survives it must have come from storage.
 */
package com.dorvelio.pepper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvelio.pepper.internal.ConfigStore;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.SmsLimitStore;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.AppConfig;
import com.dorvelio.pepper.model.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a User through Gson from the server's JSON field names, so only the id, phone and
     * member level are set; level 0 is the free member these tests refuse and level 1 passes.
     */
    private static User user(int memberLevel) {
        return new Gson().fromJson("{\"user_id\":7,\"phone\":\"13800000007\",\"vip_level\":" + memberLevel + "}", User.class);
    }

    /**
     * Turns the member system on through the stored config; the permission checks below depend on
     * it.
     */
    private static void enableMembers() {
        ConfigStore.INSTANCE.saveConfig(new Gson().fromJson("{\"is_member_enable\":1}", AppConfig.class));
    }

    /** As after a process restart: what was held in memory is gone and the app starts again. */
    private void restart() {
        UserSession.reset();
        ConfigStore.INSTANCE.clear();
        // Running onCreate again is what must reload the saved user and config into the singletons
        // cleared above.
        app.onCreate();
    }

    @Test
    public void savedUserIsBackAfterRestart() {
        UserSession.saveUser(user(0));
        restart();
        assertEquals(7, UserSession.getUserId());
        assertEquals("13800000007", UserSession.phone);
        // Compares a freshly parsed user with the loaded one, so this relies on User having value
        // equality.
        assertEquals(user(0), UserSession.loadUser());
    }

    @Test
    public void memberFlagSurvivesRestart() {
        enableMembers();
        restart();
        assertTrue(ConfigStore.isMemberEnabled());
    }

    @Test
    public void freeMemberChatsAreCountedThenRefused() {
        enableMembers();
        UserSession.saveUser(user(0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String peer : new String[] {"13900000001", "13900000002", "13900000003"}) {
            assertTrue(MemberPermissionDialog.INSTANCE.checkChatPermission(activity, peer));
            SmsLimitStore.INSTANCE.recordPhone(peer);
        }
        // After three distinct peers are recorded, a fourth new peer is refused, but a peer
        // recorded earlier stays allowed; once the level is 1, the fourth passes.
        assertFalse(MemberPermissionDialog.INSTANCE.checkChatPermission(activity, "13900000004"));
        assertTrue(MemberPermissionDialog.INSTANCE.checkChatPermission(activity, "13900000002"));
        UserSession.saveUser(user(1));
        assertTrue(MemberPermissionDialog.INSTANCE.checkChatPermission(activity, "13900000004"));
    }

    @Test
    public void theSameDayOfLastMonthIsAnotherDay() {
        // A free member published a date, said hello and chatted on this day of last month.
        enableMembers();
        UserSession.saveUser(user(0));
        Calendar monthAgo = Calendar.getInstance();
        // Subtracting one MONTH keeps the day of the month (clamped at month end), so only a
        // comparison that includes month and year tells this from today.
        monthAgo.add(Calendar.MONTH, -1);
        long then = monthAgo.getTimeInMillis();
        // Written straight into the stores' preference files, keyed by the user's phone; commit
        // writes synchronously, so the values are in place before the checks run.
        app.getSharedPreferences("com.wanimal.travel.date", 0).edit().putLong("13800000007", then).commit();
        app.getSharedPreferences("com.wanimal.travel.hello", 0).edit().putString("13800000007", "{\"word\":\"\",\"time\":" + then + "}").commit();
        app.getSharedPreferences("com.wanimal.travel.chat", 0).edit().putString("13800000007", "{\"phones\":[\"13900000001\"],\"time\":" + then + "}").commit();
        // Passes with a null activity, so no dialog has to be shown when the stored publish
        // belongs to another day.
        assertTrue(MemberPermissionDialog.INSTANCE.checkDatePublishPermission(null));
        assertTrue(MemberPermissionDialog.INSTANCE.isDayChanged());
        // A chat limit stored on an earlier day reads back with no peers.
        assertTrue(SmsLimitStore.getLimit("13800000007").getPhones().isEmpty());
    }

    @Test
    public void openedPushStartsTheAppInANewTask() {
        // It opens the entry, or the container once one was created (an earlier test of this JVM may have).
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.wanimal.travel"));
        // The broadcast is delivered through the main looper, so the looper is drained before
        // looking for a started activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // whichever screen the receiver picks.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
