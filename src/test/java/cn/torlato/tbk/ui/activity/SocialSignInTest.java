/*
 * Tests QQ and WeChat sign-in through each SDK login button, checking the results in
 * SharedPreferencesMgr, the record helpers and the main screen's name view. QQ sign-in from the
 * login screen closes that screen and stores an open id, a server token and the user. WeChat
 * sign-in from the user page goes through WXEntryActivity and also stores a WXData row. With a
 * phone session stored first, WeChat sign-in binds to that account, so both tokens resolve to the
 * same server id. The last test shows that a destroyed login screen ignores the refresh broadcast.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.qqapi.QQRecordHelper;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.wxapi.WXData;
import cn.torlato.tbk.wxapi.WXEntryActivity;
import cn.torlato.tbk.wxapi.WXRecordHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQ and WeChat sign-in through the sign-in stand-ins; WeChat's answer goes through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Reads the name shown in the main screen's circle_textview, which each sign-in is expected to
     * update.
     */
    private static String shownName(Activity main) {
        return ((TextView) main.findViewById(R.id.circle_textview)).getText().toString();
    }

    @Test
    public void qqFromSignInScreen() {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.btn_login).performClick();
        Activity login = AppRun.follow(main);
        login.findViewById(R.id.qq_login_button).performClick();
        // The test polls until qq_token is non-empty before checking the other stored values.
        AppRun.waitFor("server token of the QQ open id", () -> !SharedPreferencesMgr.getString("qq_token", "").isEmpty());

        assertTrue(login.isFinishing());
        assertEquals("standin-qq-uid", SharedPreferencesMgr.getString("qq_open_id", ""));
        assertEquals("Stand-in qq user", QQRecordHelper.getQQUser().getNickname());
        assertTrue(SharedPreferencesMgr.getBoolean("is_login", false));
        assertEquals("Stand-in qq user", shownName(main));
        String qqToken = SharedPreferencesMgr.getString("qq_token", "");
        // The server's profile for the QQ token has its own nickname, which differs from the
        // nickname shown in the app.
        assertEquals("QQ用户-uid", Sessions.me(qqToken).optString("nickname"));
    }

    @Test
    public void weChatFromUserPage() {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.wechat_login).performClick();
        // A short settle lets the WeChat login start WXEntryActivity before the test follows it.
        AppRun.settle(100);
        Activity entry = AppRun.follow(main);
        assertTrue(entry instanceof WXEntryActivity);
        AppRun.waitFor("server token of the WeChat open id", () -> !SharedPreferencesMgr.getString("we_chat_token", "").isEmpty());

        assertEquals("微信测试用户", WXRecordHelper.getWXUser().getNickname());
        assertFalse(DataSupport.findAll(WXData.class).isEmpty());
        assertEquals("o6_standin_wx_0001", SharedPreferencesMgr.getString("we_chat_open_id", ""));
        assertTrue(SharedPreferencesMgr.getBoolean("is_we_chat_login", false));
        assertEquals("微信测试用户", shownName(main));
        // not signed in by phone: the binding is refused with GlobalExecption's message for 1002021
        assertTrue(ShadowToast.showedToast("token没有提供"));
    }

    @Test
    public void weChatBindsToThePhoneAccount() {
        // The phone session is stored first so that the WeChat answer is handled as a binding to
        // that account.
        String phoneToken = Sessions.storePhoneSession("13900139000");
        Activity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_login_button).performClick();
        AppRun.settle(100);
        AppRun.follow(login);
        AppRun.waitFor("bound", () -> ShadowToast.showedToast("绑定成功!"));
        AppRun.waitFor("server token of the WeChat open id", () -> !SharedPreferencesMgr.getString("we_chat_token", "").isEmpty());

        assertTrue(login.isFinishing());
        // Counts the shown toasts whose shadow text is the bind-success message. A count of 1
        // shows the answer was handled once, not twice.
        assertEquals("the answer is handled once", 1, shadowOf(login.getApplication()).getShownToasts().stream()
                .filter(toast -> "绑定成功!".equals(ReflectionHelpers.getField(Shadow.extract(toast), "text"))).count());
        String weChatToken = SharedPreferencesMgr.getString("we_chat_token", "");
        // Both tokens resolving to one server id shows that the WeChat identity was attached to
        // the phone account.
        assertEquals(Sessions.me(phoneToken).optString("id"),
                Sessions.me(weChatToken).optString("id"));
    }

    @Test
    public void closedSignInScreenHearsNoMore() {
        ActivityController<MyLoginActivity> screen = Robolectric.buildActivity(MyLoginActivity.class).setup();
        // The refresh3 broadcast is sent only after destroy. The screen not finishing shows that
        // its receiver no longer acts on it.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(screen.get())
                .sendBroadcast(new Intent("android:intent.action.CART_BROADCAST").putExtra("data", "refresh3"));
        AppRun.settle(100);
        assertFalse(screen.get().isFinishing());
    }
}
