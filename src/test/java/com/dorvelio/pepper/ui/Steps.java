/*
 * Static helpers that drive the app the way a person would under Robolectric. Users are created
 * through the app's API client against the shared stub server. signIn starts the app from its
 * launcher intent and waits until the container, the IM login, the config and the greeting dialog
 * are all ready, and open turns a tap into the screen it started. Every started intent goes
 * through a Parcel before its screen is built, and the waits idle the main looper in 20 ms steps
 * while background requests answer. The only state kept is the random source for phone numbers.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.ConfigStore;
import com.dorvelio.pepper.internal.ImConfig;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.server.StubServer;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.entry.EntryActivity;
import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMManager;
import com.wanimal.travel.R;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Steps that the tab tests share: users made through the API, the app started from its launcher, screens opened by taps, waits. */
final class Steps {
    /**
     * Source of the nine random digits in newUser's phone numbers.
     */
    private static final Random random = new Random();

    private Steps() {
    }

    /**
     * Each test gets its own default EventBus: the screens of earlier tests, never destroyed here, stay subscribed to the
     * old one, and a main-thread delivery that a test leaves queued is dropped with the looper's queue at its end, which
     * would keep the old bus from delivering any later event posted off the main thread.
     */
    static void freshEventBus() throws Exception {
        // defaultInstance is the static field behind EventBus.getDefault().
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing it makes the next getDefault() build a new bus.
        bus.set(null, null);
    }

    static ApiService api() {
        try {
            // Starts the shared server on first use so the service has something to reach; a
            // startup failure fails the test.
            StubServer.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return ApiClient.INSTANCE.getPrimaryService();
    }

    static <T> T call(Observable<ApiResponse<T>> request) {
        // ResponseMapper unwraps the response, and toBlocking().first() waits for the single
        // answer, so errors surface as exceptions in the test.
        return request.map(new ResponseMapper<T>()).toBlocking().first();
    }

    /** A new member with a filled profile, made as the app makes one (password "123456"). */
    static User newUser(String sex, String nick, String birthday) {
        // 15 followed by nine zero-padded random digits, so 42 gives 15000000042; a repeated
        // number is possible but unlikely.
        String phone = String.format(Locale.US, "15%09d", random.nextInt(1000000000));
        // The password is sent as its MD5 hash.
        call(api().signup(phone, ExtensionsKt.md5("123456"), 0, 1));
        call(api().fillUser(phone, nick, "", birthday, 170, sex, "广东", "深圳", "你好，我是" + nick));
        // Read back so the caller gets the server's copy, id included.
        return call(api().getUser(phone));
    }

    /** Starts the app from its launcher with the user saved, as after a sign-in; the container is up once the IM, the config and the system accounts are. */
    static ContainerActivity signIn(User user) {
        // The interview id from the first system account, read before sign-in so that the wait
        // below can compare the IM config against it.
        final String interview = call(api().getSystemPhones()).get(0).getAsJsonObject().get("interview").getAsString();
        // Logs out any earlier IM user so that the wait below sees this sign-in's login.
        TIMManager.getInstance().logout(null);
        // With the user saved, the entry screen is expected to start the container, and the cast
        // below relies on that.
        UserSession.saveUser(user);
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so that no request dialog interrupts the screens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent builds the entry screen, and open then builds whatever that screen
        // started.
        ContainerActivity container = (ContainerActivity) open(() -> Robolectric.buildActivity(EntryActivity.class, launcher).setup());
        // the IM stand-in answers a deletion with whether someone is logged in; the day's hello shows before any later dialog
        until(() -> InProcessIM.deleteConversation("") && ConfigStore.isMemberEnabled() && interview.equals(ImConfig.fifthId)
                && ShadowDialog.getLatestDialog() != null);
        return container;
    }

    /** Runs the tap, then builds the screen it started from a parcelled copy of its intent, as Android does. */
    static Activity open(Runnable tap) {
        Application app = RuntimeEnvironment.getApplication();
        // Drains earlier starts so that the one read after the tap belongs to it.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // empties the queue of earlier starts
        }
        tap.run();
        // Lets the tap's posted work run so that its start is queued.
        idle();
        Intent copy = parcelled(shadowOf(app).getNextStartedActivity());
        try {
            // The class comes from the intent's component name, so any started screen can be
            // built.
            Class<? extends Activity> screen = Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume with the parcelled intent.
            Activity activity = Robolectric.buildActivity(screen, copy).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as the next screen gets it from Android: written to a Parcel and read back (Robolectric parcels nothing). */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static void idle() {
        // Advances the main looper's clock by 20 ms and runs what falls due, so delayed posts fire
        // over repeated waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper while the requests run, for up to five seconds. */
    static void until(BooleanSupplier done) {
        // At most 250 rounds of a 20 ms sleep and a 20 ms idle, about five seconds, stopping early
        // once done holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // Fails the test if the condition never held.
        assertTrue("waited five seconds", done.getAsBoolean());
    }

    /** Taps a tab of the container's bottom navigation (0 home .. 4 mine). */
    static void tab(ContainerActivity container, int tab) {
        // Index into these ids, so 4 taps the mine tab; an index outside 0..4 throws.
        int[] ids = {R.id.mHomeLayout, R.id.mFeedLayout, R.id.mDateLayout, R.id.mMessageLayout, R.id.mMineLayout};
        // Looked up inside the navigation view so that a view with the same id elsewhere is not
        // hit.
        container.findViewById(R.id.mNavigation).findViewById(ids[tab]).performClick();
        idle();
    }

    /** The fragments of the class shown in the activity, nested ones included, in the order they were added. */
    static <F extends Fragment> List<F> fragments(FragmentActivity activity, Class<F> type) {
        List<F> found = new ArrayList<>();
        collect(activity.getSupportFragmentManager().getFragments(), type, found);
        return found;
    }

    private static <F extends Fragment> void collect(List<Fragment> fragments, Class<F> type, List<F> found) {
        for (Fragment fragment : fragments) {
            // A matching fragment is added before its children, which gives parent-first order.
            if (type.isInstance(fragment)) found.add(type.cast(fragment));
            // Only added fragments are searched for children.
            if (fragment.isAdded()) collect(fragment.getChildFragmentManager().getFragments(), type, found);
        }
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.mList);
    }

    /** The rows of the list's adapter. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Fragment fragment) {
        // The adapter's live data list, so later changes show through it.
        return ((BaseQuickAdapter<T, ?>) list(fragment).getAdapter()).getData();
    }

    /** The rows of the activity's list. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(Activity activity) {
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) activity.findViewById(R.id.mList)).getAdapter()).getData();
    }

    /** The row's view at the data position (the adapters here have no header). */
    static View row(Fragment fragment, int position) {
        RecyclerView list = list(fragment);
        // Scrolls first so that the row gets a view holder; idle lets the layout happen.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // Clicks the positive button of the latest dialog, which must be a MaterialDialog.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** The member-lock dialog shows, with the words of its benefit. */
    static boolean memberLock(int benefit) {
        View view = dialog().getCustomView();
        // All three must hold: the dialog is showing, it has a custom view, and its description
        // matches the benefit's string.
        return dialog().isShowing() && view != null && text(view, R.id.mDescriptionText)
                .equals(RuntimeEnvironment.getApplication().getString(benefit));
    }
}
