/*
 * Tests the splash screen's countdown and its skip view. RxJava's computation scheduler is
 * replaced by a TestScheduler, so the countdown advances only when the test moves the virtual
 * clock. The main looper is idled after each clock step so that work delivered there runs before
 * the checks. The first test shows nothing has started after 2 virtual seconds but MainActivity
 * has after 4; the second clicks skip and expects MainActivity at once.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import cn.torlato.tbk.R;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash counts down 3 s and opens MainActivity; its skip view opens it at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Virtual clock shared by setUp and the tests; time on it passes only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // This must run before the activity is built, so the countdown schedules on this clock
        // rather than on a real computation thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // runs ButterKnife's re-enable of clicks, posted by the skip click, before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        // Restores RxJava's default schedulers so the replacement handler does not carry over into
        // other test classes.
        RxJavaPlugins.reset();
    }

    @Test
    public void countdownEndsInMainActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of looper time passes first, then 2 virtual seconds on the clock; the 3 s
        // countdown has not ended at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not before the countdown ends", shadowOf(splash).getNextStartedActivity());

        // Two more virtual seconds bring the clock to 4 s, past the 3 s end, so MainActivity is
        // started and the splash finishes.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensMainActivityAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.skip_real).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
