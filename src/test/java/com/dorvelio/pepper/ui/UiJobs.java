/*
 * Base class for the screen tests, which share one stub server per JVM. Hooks reset the
 * application, the API service, the EventBus and the member level around each test, and newUser
 * and signIn set up an account as the app does. next builds the screen that the latest tap
 * started, from a parcelled intent. Replies come on background threads and are delivered through
 * the main looper, so waitFor and settle sleep and idle in turns. editor and commit share the
 * opener fields and must be called in that order, as edit does.
 */
package com.dorvelio.pepper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.dorvelio.pepper.ext.ExtensionsKt;
import com.dorvelio.pepper.internal.ConfigStore;
import com.dorvelio.pepper.internal.MemberPermissionDialog;
import com.dorvelio.pepper.internal.UserSession;
import com.dorvelio.pepper.model.User;
import com.dorvelio.pepper.network.ApiClient;
import com.dorvelio.pepper.network.ApiResponse;
import com.dorvelio.pepper.network.ApiService;
import com.dorvelio.pepper.network.ResponseMapper;
import com.dorvelio.pepper.server.StubServer;
import com.wanimal.travel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Helpers of the screen tests: the server stand-in, new users signed in, tabs in a host, the next screen, dialogs. */
public abstract class UiJobs {
    /**
     * Started once for the class; tests use it for refusals, failures and reads of its stored
     * rows.
     */
    protected static StubServer server;
    protected Application app;
    protected ApiService api;

    @BeforeClass
    public static void startServer() throws Exception {
        // shared() returns the JVM's one server, so every test class works on the same data.
        server = StubServer.shared();
    }

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        api = ApiClient.INSTANCE.getPrimaryService();
        // Each test starts with a new default bus, for the reasons given in Steps.
        Steps.freshEventBus();
    }

    /** A paid member's level is the test's own setting; it goes with the test. */
    @After
    public void freeAgain() throws Exception {
        // Tests may raise the session's member level directly; zero keeps the next test free.
        UserSession.memberLevel = 0;
        Steps.freshEventBus();
    }

    protected static <T> T call(Observable<ApiResponse<T>> request) {
        return request.map(new ResponseMapper<T>()).toBlocking().first();
    }

    /** A new member with a filled profile (a new phone: the server is shared by the test JVM). */
    protected User newUser(String sex, String city) {
        // 17 followed by the last nine digits of nanoTime, so 123456789012345 gives 17789012345; a
        // new number on each call keeps accounts apart on the shared server.
        String phone = String.format(Locale.US, "17%09d", System.nanoTime() % 1000000000L);
        call(api.signup(phone, ExtensionsKt.md5("123456"), 1, 1));
        // The nick is 新 plus the phone's last four digits, as in 新2345 for the number above.
        call(api.fillUser(phone, "新" + phone.substring(7), "", "1995-01-01", 170, sex, "广东", city, "你好"));
        return call(api.getUser(phone));
    }

    /** Keeps the user and the server's config, as signing in does. */
    protected User signIn(User user) {
        UserSession.saveUser(user);
        // Saves the config the server returns for these arguments, as sign-in would.
        ConfigStore.INSTANCE.saveConfig(call(api.getConfig("2.0.5", 6)));
        // Sets video as not disabled, so every test starts member checks from the same point.
        MemberPermissionDialog.INSTANCE.setVideoDisabled(false);
        return user;
    }

    /** The rows the stand-in keeps under that name (reports and feedback have no call that reads them). */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> stored(String name) throws Exception {
        // Reads a private list field of the server by name through reflection, so the name must
        // match a field.
        Field field = StubServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<Map<String, Object>>) field.get(server);
    }

    /** The size of the blob that the stand-in's storage serves at the path (0: none). */
    protected static int uploaded(String path) throws Exception {
        java.net.HttpURLConnection blob = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        // Only a 200 counts; the size is the Content-Length header, which is -1 when the server
        // sends none.
        return blob.getResponseCode() == 200 ? blob.getContentLength() : 0;
    }

    /** Requests and uploads run off the main thread and answer through it. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 25 ms sleep and an idle, about five seconds; it ends silently,
        // so callers assert after it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // A last idle runs what the final answer posted.
        idle();
    }

    /** Lets the requests that a screen starts on opening answer first. */
    protected static void settle() throws InterruptedException {
        // Twelve rounds, about 300 ms, with no condition to stop on.
        for (int i = 0; i < 12; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    protected static void idle() {
        // Runs everything queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab, in a host activity of its own. */
    protected static <F extends Fragment> F tab(F fragment) {
        // A bare FragmentActivity, so only the tab's own code runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the tab at once, so its view exists when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** The screen of the newest start, built from a parcelled copy of its intent, as Android does. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A next() throws Exception {
        // Takes the newest start off the application's queue, so clearStarts must run before the
        // tap and a start must be queued.
        Intent intent = Steps.parcelled(shadowOf(app).getNextStartedActivity());
        // The parcelled extras need the test's class loader to read the app's own classes.
        intent.setExtrasClassLoader(getClass().getClassLoader());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the copy, so the screen sees only what survives parcelling.
        A activity = (A) Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Empties the queue of started screens, so that next() is the one the following tap starts. */
    protected void clearStarts() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /**
     * Sets the text directly, which runs the field's text watchers but sends no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void tap(View root, int id) {
        // Clicks the view and runs whatever the click posted.
        root.findViewById(id).performClick();
        idle();
    }

    /** The row view of a list's data item (the adapter may hold a header before it). */
    protected static View row(RecyclerView list, int index) {
        // Exact 1080 by 5000 measuring and a layout make the list bind its rows, which
        // findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Adds the header count, so with one header, data index 0 is adapter position 1.
        return list.findViewHolderForAdapterPosition(index + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    /** The list's load-more footer, laid out at the list's end (which asks for the next page). */
    protected static View footer(RecyclerView list) {
        // The last adapter position is the load-more footer; scrolling to it and laying it out
        // make the adapter ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        idle();
        return footer;
    }

    /** The next page of the list fails; a tap on the failed footer asks again, and that page comes in. */
    protected static List<?> failThenRetry(RecyclerView list, String path, int rows) throws Exception {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Lets the page requests made on opening land, so the failure hits the next page.
        settle();
        // Only the next request on the path fails, so the retry goes through.
        StubServer.shared().failNext(path);
        footer(list);
        // The footer turns to its failed state once the failed answer arrives.
        waitFor(() -> adapter.getLoadMoreView().getLoadMoreStatus() == LoadMoreView.STATUS_FAIL);
        assertEquals(LoadMoreView.STATUS_FAIL, adapter.getLoadMoreView().getLoadMoreStatus());
        // A click on the failed footer asks for the page again.
        footer(list).performClick();
        footer(list);
        // Waits until the row count passes the given one.
        waitFor(() -> rows(list) > rows);
        assertTrue("the failed page comes in on the retry", rows(list) > rows);
        return adapter.getData();
    }

    protected static int rows(RecyclerView list) {
        // Counts data items only, without header or footer.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the latest list dialog. */
    protected static void choose(int index) {
        RecyclerView items = dialog().getRecyclerView();
        // Unspecified measure specs let the items take their natural size before a 2000-high
        // layout binds them.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 2000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Turns the wheel of the latest picker dialog to the index and confirms it. */
    protected void wheel(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(index);
        // Confirms through the first view found depth-first that shows the confirm string.
        find(root, TextView.class, app.getString(R.string.dialog_confirm)).performClick();
        idle();
    }

    private static View find(View view, Class<?> type, String text) {
        // Checks a view before its children, so the first match in pre-order wins; with text null,
        // any view of the type matches.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        // Only view groups have children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** A small JPEG in the cache, as the camera or the gallery leaves one. */
    protected File photo(String name) throws Exception {
        File photo = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64 by 64 bitmap at JPEG quality 90 gives a small, non-empty file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Answers the picker that the tap started for a result with the paths, as the picker does (1004). */
    protected static void pick(Activity from, String... paths) {
        // Takes the latest start for a result off the activity's queue, so the tap must have
        // queued one.
        ShadowActivity.IntentForResult picker = shadowOf(from).getNextStartedActivityForResult();
        Intent data = new Intent().putStringArrayListExtra("extra_result_items", new ArrayList<>(Arrays.asList(paths)));
        // The recorded request intent selects the request code; 1004 goes back as the result code,
        // with the paths under extra_result_items.
        shadowOf(from).receiveResult(picker.intent, 1004, data);
        idle();
    }

    /**
     * The screen that opened the editor, set by editor() and read by commit().
     */
    private Activity opener;
    /**
     * The intent of that start, used to match the result to its request.
     */
    private Intent opened;

    /** The text editor that the tap on the row opens for a result. */
    protected TextEditorActivity editor(Activity from, int rowId) throws Exception {
        clearStarts();
        tap(from.getWindow().getDecorView(), rowId);
        opener = from;
        // peek leaves the start in place, and next() then builds the editor from the application's
        // queue.
        opened = shadowOf(from).peekNextStartedActivityForResult().intent;
        return next();
    }

    /** Types the text and commits it; a finished editor answers its opener. */
    protected void commit(TextEditorActivity editor, String text) {
        type(editor, R.id.mContentInput, text);
        tap(editor.getWindow().getDecorView(), R.id.mCommitText);
        // The two screens are built separately, so a finished editor's result is handed to the
        // opener here; an editor that stayed open sends nothing.
        if (editor.isFinishing()) shadowOf(opener).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    protected void edit(Activity from, int rowId, String text) throws Exception {
        // Opens the editor from the row and commits the text in one step, keeping editor and
        // commit in order.
        commit(editor(from, rowId), text);
    }
}
