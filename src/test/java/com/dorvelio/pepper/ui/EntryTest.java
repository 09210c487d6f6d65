/*
 * Drives the app's entry screens under Robolectric against the shared StubServer, going through
 * the same ApiService the screens use. Each test starts from the launcher intent and follows every
 * screen the app starts with next(), which takes the started intent and builds that activity. Each
 * step types and clicks on real views, then checks what the UI shows and what the server stored,
 * using blocking calls. The server records, the saved UserSession user, the main looper and the
 * shown dialogs and toasts are shared by all screens in a test. Each test uses its own phone
 * number so their server records do not collide.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.server.StubServer;
import com.dorvelio.pepper.ui.container.ContainerActivity;
import com.dorvelio.pepper.ui.entry.EntryActivity;
import com.dorvelio.pepper.ui.entry.join.JoinActivity;
import com.dorvelio.pepper.ui.entry.password.PasswordActivity;
import com.dorvelio.pepper.ui.entry.signin.SigninActivity;
import com.dorvelio.pepper.ui.entry.signup.SignupActivity;
import com.dorvelio.pepper.ui.entry.sms.SmsActivity;
import com.dorvelio.pepper.ui.mine.SettingsActivity;
import com.dorvelio.pepper.ui.mine.profile.ProfileActivity;
import com.dorvelio.pepper.view.ViewPager;
import com.tencent.imsdk.InProcessIM;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.wanimal.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** The entry jobs from the launcher against the server stand-in: guest, sign-up, sign-in, reset, join, container, session end. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * Set once for the whole class, so every test reads and changes the same server records.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own primary service, so test-side queries reach the same server the screens talk
     * to.
     */
    private final ApiService api = ApiClient.INSTANCE.getPrimaryService();

    @Before
    public void freshEventBus() throws Exception {
        Steps.freshEventBus();
    }

    /** What a test's screens still ask lands before the next test starts (a late user answer would sign its user in again). */
    @After
    public void settleRequests() throws Exception {
        UiJobs.settle();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    /**
     * Maps the raw response through ResponseMapper and blocks for its first item, so the test
     * thread waits for the server's answer; a refused request surfaces as a RuntimeException
     * thrown here.
     */
    private static <T> T call(Observable<ApiResponse<T>> request) {
        return request.map(new ResponseMapper<T>()).toBlocking().first();
    }

    /**
     * Returns null when the request succeeds, otherwise the message of the thrown exception's
     * cause; for example, signing in with the old password after a reset gives "密码错误".
     */
    private static String failure(Observable<ApiResponse<User>> request) {
        try {
            call(request);
            return null;
        } catch (RuntimeException e) {
            return e.getCause().getMessage();
        }
    }

    /**
     * Idles the main looper first so work already posted runs, then polls up to 200 times at 25
     * ms, about five seconds. It returns quietly on timeout, so callers assert the condition
     * themselves afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private EntryActivity launch() {
        // The permissions are granted before the activity is built, so its setup already finds
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher entry resolves to EntryActivity, so every test starts where a
        // user would.
        assertEquals(EntryActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the idle after it runs whatever those steps
        // posted to the main looper.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /** Waits for the next started screen, checks it and creates it from a parcelled copy of its intent, as Android does. */
    private <A extends Activity> ActivityController<A> next(Class<A> screen) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because locals captured
        // by a lambda must be effectively final.
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so successive next() calls take
        // started screens in order. If nothing starts in time, started[0] stays null and the line
        // after throws.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        Intent copy = Steps.parcelled(started[0]);
        ActivityController<A> controller = Robolectric.buildActivity(screen, copy).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so that handlers and callbacks posted by the click run before the
     * test's next step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(String text) throws InterruptedException {
        // Polls the latest toast text; the assert after it gives a readable failure when the wait
        // times out.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the dialog that says the text and returns it (another, such as the day's hello, may show after it). */
    private MaterialDialog dialog(int text) throws InterruptedException {
        String content = app.getString(text);
        MaterialDialog[] found = {null};
        waitFor(() -> (found[0] = shown(content)) != null);
        assertNotNull(content, found[0]);
        return found[0];
    }

    /**
     * Walks the shown dialogs from newest to oldest and returns the newest MaterialDialog that is
     * still showing and whose content text equals the given text, or null. Dismissed dialogs stay
     * in the shown list, which is why isShowing is checked.
     */
    private static MaterialDialog shown(String content) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof MaterialDialog && dialogs.get(i).isShowing()) {
                TextView view = ((MaterialDialog) dialogs.get(i)).getContentView();
                if (view != null && content.equals(view.getText().toString())) return (MaterialDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** The SMS screen: asks for a code, types the one the stand-in issued, goes on to the password screen. */
    private PasswordActivity passSms(String phone) throws InterruptedException {
        // The code is read from the server's record for the phone rather than from any message, so
        // the wait covers the asynchronous send request.
        SmsActivity sms = next(SmsActivity.class).get();
        click(sms, R.id.mSendText);
        waitFor(() -> server.code(phone) != null);
        type(sms, R.id.mSmsInput, server.code(phone));
        click(sms, R.id.mNextButton);
        return next(PasswordActivity.class).get();
    }

    /** A role picker, a date or an options picker: confirms what it shows. */
    private void pick(Activity activity, int id) {
        // Opens the picker, then clicks the first view in the latest dialog that carries the
        // confirm text; found.get(0) throws when that dialog has no such view.
        click(activity, id);
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, app.getString(R.string.dialog_confirm),
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Sign-up from the launcher up to the filled profile sent; a too-short password is refused on the way. */
    private void signUp(String phone) throws Exception {
        click(launch(), R.id.mSignupButton);
        SignupActivity signup = next(SignupActivity.class).get();
        type(signup, R.id.mPhoneInput, phone);
        click(signup, R.id.mNextButton);
        PasswordActivity password = passSms(phone);
        // A five-character password is refused with toast_format_password, and checkExistence
        // still reports no account for the phone, so the refused attempt registered nothing.
        type(password, R.id.mPasswordInput, "12345");
        click(password, R.id.mNextButton);
        assertEquals(app.getString(R.string.toast_format_password), ShadowToast.getTextOfLatestToast());
        assertFalse(call(api.checkExistence(phone)));
        // Six characters pass, and the flow moves on to the profile screen.
        type(password, R.id.mPasswordInput, "654321");
        click(password, R.id.mNextButton);
        ProfileActivity profile = next(ProfileActivity.class).get();
        // The avatar comes back from the picker as its result; the nick from the text editor.
        click(profile, R.id.mAvatarLayout);
        // A real 32×32 JPEG is written to the cache dir so the avatar step has a readable file at
        // the returned path.
        File photo = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // getNextStartedActivity takes the picker intent that the avatar click started, so it is
        // not left over for a later next(). Its result hands back the photo path in a list under
        // "extra_result_items".
        shadowOf(profile).receiveResult(shadowOf(app).getNextStartedActivity(), 1004,
                new Intent().putStringArrayListExtra("extra_result_items", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Waits until the latest dialog has been dismissed before touching the profile again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(profile, R.id.mNickLayout);
        Activity editor = next(TextEditorActivity.class).get();
        type(editor, R.id.mContentInput, "阿新");
        click(editor, R.id.mCommitText);
        // Robolectric does not carry the editor's result back to the profile by itself, so it is
        // delivered here with the editor's own intent, result code and data.
        shadowOf(profile).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Each of these pickers is confirmed with the value it first shows.
        for (int id : new int[]{R.id.mBirthLayout, R.id.mHeightLayout, R.id.mRoleLayout, R.id.mLocationLayout}) pick(profile, id);
        // Sends the filled profile; callers then expect either the container or the join screen to
        // start.
        click(profile, R.id.mCommitText);
    }

    /** A user of the stand-in with a filled profile (status 0), made through the app's own API. */
    private User newUser(String phone) {
        // The account is created and filled through the API, so the password is md5("123456"), and
        // the sign-in answer is the User the tests save or compare.
        call(api.signup(phone, ExtensionsKt.md5("123456"), 6, 1));
        call(api.fillUser(phone, "阿试", "avatar/a.jpg", "1990-01-01", 175, "男", "广东", "深圳", ""));
        return call(api.signin(phone, ExtensionsKt.md5("123456")));
    }

    /** A saved user goes from the launcher into the container. */
    private ActivityController<ContainerActivity> container(User user) throws InterruptedException {
        // A saved user makes the launcher go straight to the container instead of the entry
        // buttons.
        UserSession.saveUser(user);
        launch();
        return next(ContainerActivity.class);
    }

    /** Lets the container's own start (the day's hello, the IM login and the user it reloads) land, as it does before a user acts. */
    private static ActivityController<ContainerActivity> settled(ActivityController<ContainerActivity> container) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && InProcessIM.deleteConversation(""));
        // After the wait above, twenty more 25 ms rounds of idling (about half a second) give the
        // remaining start-up answers time to arrive.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return container;
    }

    @Test
    public void guestPicksARoleAndSeesMembersOfTheOtherSex() throws Exception {
        click(launch(), R.id.mViewButton);
        // The view button opens a role list dialog; its first row picks the role for the guest.
        RecyclerView roles = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        roles.getChildAt(0).performClick(); // 我是男生
        ContainerActivity container = next(ContainerActivity.class).get();
        // A guest sees three pages, while a signed-in user sees five (see the sign-up test).
        assertEquals(3, ((ViewPager) container.findViewById(R.id.mPager)).getAdapter().getCount());
        RecyclerView list = container.findViewById(R.id.mList);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<?> members = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertFalse(members.isEmpty());
        // Each member's role is checked against the server record, not against the row's text.
        for (Object member : members) assertEquals("女", call(api.getUser(((User) member).getPhone())).getRole());
        // Browsing as a guest saves no user.
        assertNull(UserSession.loadUser());
    }

    @Test
    public void signUpFillsTheProfileAndEntersTheApp() throws Exception {
        String phone = "13700000101";
        signUp(phone);
        ContainerActivity container = next(ContainerActivity.class).get();
        assertEquals(5, ((ViewPager) container.findViewById(R.id.mPager)).getAdapter().getCount());
        User user = call(api.getUser(phone));
        assertEquals("阿新", user.getNick());
        assertEquals("男", user.getRole());
        // The avatar key begins with photos/<phone>/avatar_, which shows the picked file was
        // uploaded under the new user's phone.
        assertTrue(user.getAvatar(), user.getAvatar().startsWith("photos/" + phone + "/avatar_"));
        assertEquals(0, user.getStatus());
        assertEquals(phone, UserSession.loadUser().getPhone());
        // The new user can sign in on the server with the six-character password chosen during
        // sign-up.
        assertEquals(phone, call(api.signin(phone, ExtensionsKt.md5("654321"))).getPhone());
    }

    @Test
    public void signInRefusesWrongPasswordAndForbiddenAccountThenEnters() throws Exception {
        EntryActivity entry = launch();
        click(entry, R.id.mSigninButton);
        SigninActivity signin = next(SigninActivity.class).get();
        type(signin, R.id.mPhoneInput, "13800000001");
        type(signin, R.id.mPasswordInput, "wrong1");
        click(signin, R.id.mSigninButton);
        // A wrong password only shows the server's message; no user is saved.
        waitForToast("密码错误");
        assertNull(UserSession.loadUser());
        type(signin, R.id.mPhoneInput, "13800000009");
        type(signin, R.id.mPasswordInput, "123456");
        click(signin, R.id.mSigninButton);
        // Confirming the forbidden dialog finishes the sign-in screen and saves no user, while the
        // server still reports status 99 for that account.
        dialog(R.string.dialog_forbidden).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(signin.isFinishing());
        assertNull(UserSession.loadUser());
        assertEquals(99, call(api.getUser("13800000009")).getStatus());
        // The original entry screen is still alive, so it is tapped again for a fresh sign-in.
        click(entry, R.id.mSigninButton);
        signin = next(SigninActivity.class).get();
        type(signin, R.id.mPhoneInput, "13800000001");
        type(signin, R.id.mPasswordInput, "123456");
        click(signin, R.id.mSigninButton);
        next(ContainerActivity.class);
        assertEquals("13800000001", UserSession.loadUser().getPhone());
        // Reaching the container finishes the entry screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void passwordResetSignsInWithTheNewPasswordOnly() throws Exception {
        String phone = "13700000103";
        newUser(phone);
        click(launch(), R.id.mSigninButton);
        SigninActivity signin = next(SigninActivity.class).get();
        type(signin, R.id.mPhoneInput, phone);
        click(signin, R.id.mRetrieveText);
        PasswordActivity password = passSms(phone);
        type(password, R.id.mPasswordInput, "abcdef");
        click(password, R.id.mNextButton);
        // After the reset, the flow returns to a new sign-in screen with the phone already filled
        // in.
        signin = next(SigninActivity.class).get();
        assertEquals(phone, ((TextView) signin.findViewById(R.id.mPhoneInput)).getText().toString());
        type(signin, R.id.mPasswordInput, "abcdef");
        click(signin, R.id.mSigninButton);
        next(ContainerActivity.class);
        assertEquals(phone, UserSession.loadUser().getPhone());
        // The old password is refused on the server, so only the new one works.
        assertEquals("密码错误", failure(api.signin(phone, ExtensionsKt.md5("123456"))));
    }

    @Test
    public void joinOfferMeetsNewUserAndUnpaidJoinKeepsThemOut() throws Exception {
        String phone = "13700000104";
        // The property is set just for this test and cleared in finally, because System properties
        // outlive a single test.
        System.setProperty("pepper.stub.join", "true");
        try {
            signUp(phone);
            JoinActivity join = next(JoinActivity.class).get();
            // With the property set, the freshly signed-up user has status 2 and meets the join
            // screen instead of the container.
            assertEquals(2, call(api.getUser(phone)).getStatus());
            click(join, R.id.mJoinButton);
            // A failed purchase starts no screen, keeps the join screen open, saves no user and
            // leaves the status at 2.
            waitForToast(app.getString(R.string.toast_purchase_failure));
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(join.isFinishing());
            assertNull(UserSession.loadUser());
            assertEquals(2, call(api.getUser(phone)).getStatus());
            // Signing in again meets the offer again.
            click(launch(), R.id.mSigninButton);
            SigninActivity signin = next(SigninActivity.class).get();
            type(signin, R.id.mPhoneInput, phone);
            type(signin, R.id.mPasswordInput, "654321");
            click(signin, R.id.mSigninButton);
            next(JoinActivity.class);
            assertNull(UserSession.loadUser());
        } finally {
            System.clearProperty("pepper.stub.join");
        }
    }

    @Test
    public void containerCountsWaitingMessagesAndHelloGoesToTheOtherSex() throws Exception {
        String phone = "13700000105";
        User user = newUser(phone);
        // Two messages wait for the user from a member.
        TIMManager.getInstance().login("13800000003", "sig", null);
        for (String text : new String[]{"在吗", "你好"}) {
            TIMMessage message = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, phone).sendMessage(message, null);
        }
        TIMManager.getInstance().logout(null);
        ContainerActivity container = container(user).get();
        TextView badge = container.findViewById(R.id.mNavigation).findViewById(R.id.mMessageNotificationText);
        // The badge on the navigation shows the count of waiting messages, "2" here.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // The day's hello: every member offered is selected and greeted.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mHelloButton) != null);
        Dialog hello = ShadowDialog.getLatestDialog();
        hello.findViewById(R.id.mHelloButton).performClick();
        waitForToast(app.getString(R.string.text_hello_success));
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();
        assertTrue(conversations.size() >= 2);
        for (TIMConversation conversation : conversations) {
            assertEquals("女", call(api.getUser(conversation.getPeer())).getRole());
            // the sender of the waiting messages is greeted only when the day's list offers her
            if (conversation.getPeer().equals("13800000003")) continue;
            List<TIMMessage> last = new ArrayList<>();
            // The assert below reads last straight away, so it relies on getLocalMessage calling
            // back before it returns.
            new TIMConversationExt(conversation).getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    last.addAll(messages);
                }
            });
            // The newest local message in each greeted conversation was sent by the user.
            assertTrue(last.get(0).isSelf());
        }
    }

    @Test
    public void forbiddenStatusAtResumeAndSignOutEndTheSession() throws Exception {
        String phone = "13700000106";
        ActivityController<ContainerActivity> controller = settled(container(newUser(phone)));
        // The status changes on the server while the container is open; the pause and resume make
        // the container meet it on resume.
        server.setStatus(phone, 99);
        controller.pause().resume();
        // Confirming the status dialog returns to the entry screen, finishes the container and
        // clears the saved user.
        dialog(R.string.text_invalid_status).getActionButton(DialogAction.POSITIVE).performClick();
        next(EntryActivity.class);
        assertTrue(controller.get().isFinishing());
        assertNull(UserSession.loadUser());

        String other = "13700000107";
        ContainerActivity container = settled(container(newUser(other))).get();
        ((ViewPager) container.findViewById(R.id.mPager)).setCurrentItem(4, false);
        click(container, R.id.mSettingsLayout);
        SettingsActivity settings = next(SettingsActivity.class).get();
        click(settings, R.id.mSignoutButton);
        // After the sign-out is confirmed, both the settings screen and the container finish and
        // the saved user is cleared.
        dialog(R.string.text_signout).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(EntryActivity.class);
        assertTrue(container.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(UserSession.loadUser());
        // Signing out leaves the account's server status at 0.
        assertEquals(0, call(api.getUser(other)).getStatus());
    }
}
