/*
 * Signs in with QQ from the user tab, saves one favourite locally, then signs out through the
 * confirm dialog. It checks that the server token is gone, the stored session, QQ user and
 * favourites are cleared, and the user page is back to its signed-out views. A second tap on the
 * hidden logout view must only give a not-signed-in toast.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.qqapi.QQRecordHelper;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-out from the user page: confirm, the QQ session cleared, the server told, favourites cleared. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void signOutClearsSessionAndTellsServer() {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.qq_login).performClick();
        // A non-empty qq_token shows that the server answered the QQ sign-in.
        AppRun.waitFor("server token of the QQ open id", () -> !SharedPreferencesMgr.getString("qq_token", "").isEmpty());
        String token = SharedPreferencesMgr.getString("qq_token", "");
        NewsEntity favourite = new NewsEntity();
        favourite.setKey_id("news_tech_01");
        // Saved after sign-in, so only the sign-out can remove it.
        favourite.save();
        View logout = main.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The confirm is taken as the most recent dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.settle(300);

        // DELETE user/logout drops the session, and user() then answers 1002020 for the unknown
        // token, which shows the app told the server.
        assertEquals("1002020", Sessions.me(token).optString("error_code"));
        assertFalse(SharedPreferencesMgr.getBoolean("is_login", false));
        assertEquals("", SharedPreferencesMgr.getString("qq_token", ""));
        assertNull(QQRecordHelper.getQQUser());
        assertTrue(DataSupport.findAll(NewsEntity.class).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_user_lgoin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_user_info).getVisibility());
        assertEquals(View.GONE, logout.getVisibility());

        // The click listener still runs although the view is GONE.
        logout.performClick();
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        AppRun.settle(100);
    }
}
