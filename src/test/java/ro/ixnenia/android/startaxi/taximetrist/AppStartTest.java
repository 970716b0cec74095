/*
 * Drives the app under Robolectric from the splash screen through sign-in to the main screen. Each
 * screen is printed as it opens and, with -Dscreens set, saved as a PNG. login resets the socket
 * and session and then opens the splash. open waits until the started activity is of the expected
 * type and builds it. signIn fills in the form and taps the button. signedInMain chains these
 * steps and then starts the foreground service and waits for the server to report the socket open.
 * The static controller holds the last screen, so other tests can drive its lifecycle.
 */
package ro.ixnenia.android.startaxi.taximetrist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import ro.ixnenia.android.startaxi.taximetrist.activities.LoginActivity;
import ro.ixnenia.android.startaxi.taximetrist.activities.MainActivity;
import ro.ixnenia.android.startaxi.taximetrist.activities.SplashActivity;
import ro.ixnenia.android.startaxi.taximetrist.services.ForegroundService;

/** The app from its launcher, as a driver meets it; each screen reached is printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    /** The screen opened last, to move it through its lifecycle. */
    public static ActivityController<? extends Activity> controller;

    /**
     * Runs before each test, so every test begins with the same TestBackend setup.
     */
    @Before
    public void start() {
        TestBackend.server();
        TestBackend.online();
    }

    /** Opens the last screen the app started, once it is of the given type. */
    static <T extends Activity> T open(Class<T> type) {
        // The activity was started from the app, so the test must take its intent, extras
        // included, from Robolectric's queue. A one-element array lets the lambda store that
        // intent.
        Intent[] last = new Intent[1];
        TestBackend.await(() -> {
            // Drains every queued start and keeps only the newest, so an earlier screen's start
            // cannot be opened by mistake.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                last[0] = i;
            }
            // The wait ends only when the newest intent targets the requested class, compared by
            // full class name.
            return last[0] != null && type.getName().equals(last[0].getComponent().getClassName());
        });
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out when it is returned.
        ActivityController<T> opened = Robolectric.buildActivity(type, last[0]).setup();
        controller = opened;
        T activity = opened.get();
        System.out.println("screen: " + type.getSimpleName());
        save(activity, type.getSimpleName());
        return activity;
    }

    /** With -Dscreens=DIR, a PNG of the screen goes to DIR. */
    private static void save(Activity activity, String name) {
        String dir = System.getProperty("screens");
        if (dir == null) {
            return;
        }
        // Runs the main looper's pending tasks so the decor view has its size and content before
        // it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder if needed. A write failure is rethrown unchecked so that the test
        // fails.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static LoginActivity login() {
        // The socket is closed and the session cleared first, so the splash screen always sends a
        // signed-out driver to login.
        unnamed.SocketWsApi.INSTANCE.disconnect();
        AppState.INSTANCE.logout();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: SplashActivity");
        save(splash, "SplashActivity");
        // Advances the main looper by one second, so tasks the splash screen posted within that
        // time run and it can start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(LoginActivity.class);
    }

    static void signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.username)).setText("driver");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** A signed-in driver on the main screen, the tracking service running with its socket open. */
    public static MainActivity signedInMain() {
        // Starts the androidx startup provider by hand, because Robolectric does not run content
        // providers on its own.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        signIn(login(), "secret");
        MainActivity main = open(MainActivity.class);
        // Signing in must have started exactly this service. It is created and given a start
        // command by hand, because Robolectric only records the start.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ForegroundService.class, service).create().startCommand(0, 1);
        // Blocks until the test server's state reports the socket open, so callers get a connected
        // driver.
        TestBackend.await(() -> TestBackend.server().state().get("socket_open").getAsBoolean());
        return main;
    }

    @Test
    public void launcherOpensLoginAndTheStubAccountOpensMainWithTheDriver() {
        LoginActivity login = login();
        signIn(login, "secret");
        MainActivity main = open(MainActivity.class);
        TextView name = main.findViewById(R.id.driverName);
        assertEquals("Mihai Stanciu", name.getText().toString());
        ImageView photo = main.findViewById(R.id.profilePic);
        // The photo loads asynchronously, so the test waits until a bitmap drawable is set instead
        // of checking right away.
        TestBackend.await(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() {
        LoginActivity login = login();
        signIn(login, "wrong");
        TestBackend.await(() -> login.findViewById(R.id.loginError).isShown());
        // A refused sign-in must start no activity from the login screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
