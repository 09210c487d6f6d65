/*
 * Launches the app the way the launcher does and reports what appears on screen. Native graphics
 * mode makes drawing the decor view produce real pixels rather than a blank bitmap. The shared
 * server is started once in the class setup, before start builds anything that talks to it.
 */
package com.dorvelio.pepper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelio.pepper.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the server stand-in, then the app as Android does (the manifest's
 * Application, then the activity of its launcher intent), says which screen shows and saves a PNG of it
 * under target/. Not a test: run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void server() throws Exception {
        System.out.println("Server stand-in: " + StubServer.shared().url());
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that the first screen starts without a runtime permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest's launcher filter, so whichever activity holds it
        // is started; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and visible; idling the main looper afterwards lets
        // posted work fill the screen before it is read.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        StringBuilder words = new StringBuilder();
        collect(decor, words);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + cls.getSimpleName() + words);
        // createBitmap throws IllegalArgumentException for a zero width or height, so this depends
        // on the decor having been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws
        // FileNotFoundException if target/ does not exist there.
        File png = new File("target/start-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first, pre-order walk that skips a hidden view together with its whole subtree, and
     * appends each non-empty TextView's text (buttons and edit fields included) as " [text]"; for
     * example, a visible layout holding "OK" and a hidden "Cancel" adds " [OK]".
     */
    private static void collect(View view, StringBuilder words) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) words.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), words);
    }
}
