/*
 * Starts two screens directly with Robolectric and checks one action on each, without the AppRun
 * rule. A tap at the left end of MyMessageActivity's title finishes that screen. RegisterFragment,
 * hosted in a plain FragmentActivity, shows its toast and brings up the keyboard.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.fragment.RegisterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing starts: started directly, MyMessageActivity closes by its left drawable, RegisterFragment's button toasts. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void myMessageClosesWhenItsLeftDrawableIsTapped() {
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        View title = messages.findViewById(R.id.message_top_textview);
        // The DOWN and UP events share one down time and the point x=10, y=10 at the left end of
        // the title, so together they form a single tap there.
        long now = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(messages.isFinishing());
    }

    @Test
    public void registerButtonShowsItsToast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its register button exists when the
        // next line looks it up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RegisterFragment()).commitNow();
        host.findViewById(R.id.register_button).performClick();
        assertEquals("注册", ShadowToast.getTextOfLatestToast());
        // The keyboard is not up right after the click, so 1200 ms pass before the input method
        // state is checked.
        AppRun.settle(1200);
        assertTrue("the keyboard comes up for the phone field", shadowOf((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
