/*
 * Tests sign-in by phone from the user tab against BackendServer: openSignIn reaches the login
 * screen from the main activity, and requestCode taps get-code and waits for one toast text. setUp
 * makes every RxJava computation scheduler the TestScheduler clock, and the tests count on the
 * get-code countdown moving only when clock is advanced. The server keeps its own clock, moved by
 * BackendServer.advanceClock, so the captcha gap and the daily limit are driven apart from the
 * countdown. tearDown resets the RxJava plugins so that later tests get real schedulers.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.ui.activity.MyLoginActivity;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in from the user page: the get-code checks and limits, the sign-in checks, the stored session. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    /**
     * Eleven digits starting 13, so it matches the server's phone pattern of 1, then 3 to 9, then
     * nine more digits.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public final AppRun app = new AppRun();

    private final TestScheduler clock = new TestScheduler();
    private Activity main;
    private Activity login;
    private Button getCode;

    @Before
    public void setUp() {
        // Runs before openSignIn launches anything, so timers the screens create take the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void openSignIn() {
        main = AppRun.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.btn_login).performClick();
        login = AppRun.follow(main);
        getCode = login.findViewById(R.id.getCaptcha);
    }

    private void requestCode(String expectedToast) {
        // Clearing old toasts stops an earlier toast with the same text from ending the wait
        // early.
        ShadowToast.reset();
        getCode.performClick();
        AppRun.waitFor(expectedToast, () -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getCodeChecksCountsDownAndShowsServerLimits() {
        openSignIn();
        EditText phone = login.findViewById(R.id.et_phone);
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short, so the check fails on format rather than on an empty field.
        phone.setText("1380013800");
        getCode.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        requestCode("验证码已发送");
        assertEquals("重新发送(60s)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // 30 of the 60 seconds pass; settle lets the posted label update run before it is read.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        AppRun.settle(100);
        assertEquals("重新发送(30s)", getCode.getText().toString());
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        AppRun.settle(100);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The server clock has hardly moved since the first send, so it is still inside the 60 s
        // CAPTCHA_GAP and answers 1002031, shown as this toast.
        requestCode("发送太频繁，请60秒后再试");
        // Each pass moves the server 61 s past the gap and advances the test clock 60 s to end the
        // countdown; sends 2 to 5 succeed, so the count reaches CAPTCHA_DAILY, 5.
        for (int sent = 2; sent <= 5; sent++) {
            BackendServer.advanceClock(61);
            requestCode("验证码已发送");
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
        }
        BackendServer.advanceClock(61);
        // The sixth request finds count 5 for the same day and gets 1002007.
        requestCode("今日验证码次数已用完");
    }

    @Test
    public void signInChecksStoresSessionAndShowsUser() {
        // Signs PHONE in on the server first and uploads one favourite to that account, so the
        // app's sign-in below finds an existing user with a favourite.
        String serverToken = Sessions.login(PHONE).optString("token");
        Sessions.call("POST", "/api/user/modify_collects", serverToken, "collects", "[{\"news_car\":\"news_car_02\"}]");
        // A captcha sent to PHONE during Sessions.login could otherwise block the app's request
        // below under the 60 s gap.
        BackendServer.advanceClock(61);
        openSignIn();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // Only a request for this number from this screen can leave the captcha that lastCaptcha
        // reads below.
        requestCode("验证码已发送");
        EditText code = login.findViewById(R.id.captcha_login_edittext);
        View signIn = login.findViewById(R.id.login_button);
        signIn.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("12345");
        signIn.performClick();
        // Five digits are refused before any code is checked with the server.
        assertEquals("验证码应为6位", ShadowToast.getTextOfLatestToast());
        String captcha = BackendServer.lastCaptcha(PHONE);
        // Asking for another number's captcha answers only a success code, never the code itself.
        assertFalse("the code goes by SMS only", Sessions.call("GET", "/api/android/v1/user/phone/13900139000/captcha", null).has("captcha"));
        // Picks a six-digit code that surely differs from the real one: 111111 if the real one is
        // 000000, else 000000.
        code.setText(captcha.equals("000000") ? "111111" : "000000");
        signIn.performClick();
        // checkCaptcha answers 1002004 for a wrong code without marking the captcha used, so the
        // right code still works next.
        AppRun.waitFor("the server refuses the code", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(captcha);
        signIn.performClick();
        AppRun.waitFor("sign-in screen closes", login::isFinishing);
        AppRun.settle(200);
        assertFalse(SharedPreferencesMgr.getString("token", "").isEmpty());
        // 10001 is the first id newUser gives after init; the app's sign-in found the account that
        // Sessions.login made, by phone.
        assertEquals("10001", SharedPreferencesMgr.getString("user_id", ""));
        // The nickname is "手机用户" plus phone.substring(7): 13800138000 gives "8000".
        assertEquals("手机用户8000", SharedPreferencesMgr.getString("user_nick_name", ""));
        assertEquals("0", SharedPreferencesMgr.getString("user_sex", ""));
        // A new account has img "" and sex "0", and the stored values keep them as they are.
        assertEquals("", SharedPreferencesMgr.getString("user_pic_path", null));
        List<NewsEntity> favourites = DataSupport.findAll(NewsEntity.class);
        // The sign-in reply lists favourites as whole articles, and the app stores them; here it
        // is the one favourite uploaded above.
        assertEquals(1, favourites.size());
        assertEquals("news_car_02", favourites.get(0).getKey_id());
        assertTrue("restored favourite can be opened", favourites.get(0).getQiniu_url().endsWith("/news_car_02.json"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_user_info).getVisibility());
        assertEquals("手机用户8000", ((TextView) main.findViewById(R.id.circle_textview)).getText().toString());
        ImageView picture = main.findViewById(R.id.circle_imageview);
        // With no picture URL, the user page shows the portrait1 drawable.
        assertEquals(R.drawable.portrait1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingBeforeTheSignInAnswersIsQuiet() {
        // Sends a captcha for PHONE first, so the screen below can sign in with a real code.
        Sessions.call("GET", "/api/android/v1/user/phone/" + PHONE + "/captcha", null);
        ActivityController<MyLoginActivity> screen = Robolectric.buildActivity(MyLoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) screen.get().findViewById(R.id.captcha_login_edittext)).setText(BackendServer.lastCaptcha(PHONE));
        // The screen is built on its own with setup() and given a valid phone and code before the
        // tap.
        screen.get().findViewById(R.id.login_button).performClick();
        screen.pause().stop().destroy();
        // The screen is destroyed before the sign-in answer comes; the three seconds let the
        // answer arrive, and the test fails only if something throws.
        AppRun.settle(3000);
    }
}
