package cn.torlato.tbk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.torlato.tbk.ui.activity.SplashActivity;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test rule: the backend replacement runs for each test; helpers run the app from its start as the system would. */
public class AppRun extends ExternalResource {

    /**
     * Each test gets a fresh backend; after runs even when the test fails.
     */
    @Override
    protected void before() {
        BackendServer.start();
    }

    @Override
    protected void after() {
        BackendServer.stop();
    }

    /** Runs the main looper while real time passes, so network answers and timers come in. */
    public static void settle(long millis) {
        // Each 20 ms step runs both looper time and wall time. Looper time runs posted and delayed
        // tasks, and the sleep gives network threads real time to answer. Example: 500 ms is 25
        // steps.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Settles until the condition holds, or fails after 10 s; the main looper runs at least once, as between two taps. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Runs the tasks already queued, even when the condition holds at once.
        shadowOf(Looper.getMainLooper()).idle();
        // 250 rounds of about 40 ms each are about 10 s.
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            settle(40);
        }
        fail("timed out waiting for " + what);
    }

    /** Starts the launcher activity and skips the splash: returns the main screen once its first load settled. */
    public static Activity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping skip makes the splash start the next screen, which follow then creates.
        splash.findViewById(R.id.skip_real).performClick();
        return follow(splash);
    }

    /** Grants storage first, so the update check at start asks nothing, then launches. */
    public static Activity launchWithStorage() {
        // Granted before the activity exists, so no permission request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        return launch();
    }

    /** Starts the activity that this one asked for, as the system would, and lets it load. */
    public static Activity follow(Activity activity) {
        // Robolectric only records the started intent; the activity is built from it here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        try {
            // Built with the recorded intent, so the started activity sees its extras.
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // 500 ms lets the first load answer before the caller checks the screen.
            settle(500);
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
