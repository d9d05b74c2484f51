/*
 * Signs a phone account in on the server, uploads one favourite and pre-stores a nickname and
 * picture path, then calls getUserInfo twice: once with a live token and once after every token
 * has expired. An RxBus subscription records every Notice, and the waits end on the success and
 * refresh-token notice types.
 */
package cn.torlato.tbk.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import io.reactivex.disposables.Disposable;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** BindUtils.getUserInfo stores the server's profile (blank fields keep the stored value) and refreshes an expired token. */
@RunWith(RobolectricTestRunner.class)
public class BindUtilsTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void getUserInfoStoresProfileAndRefreshesExpiredToken() {
        String token = Sessions.login("13600136000").optString("token");
        Sessions.call("POST", "/api/user/modify_collects", token, "collects", "[{\"news_tech\":\"news_tech_01\"}]");
        SharedPreferencesMgr.setString("user_nick_name", "old name");
        // The nickname is replaced by the server's value, while the picture path stays because the
        // server's img is blank.
        SharedPreferencesMgr.setString("user_pic_path", "/old/head.jpg");
        List<Notice> notices = new ArrayList<>();
        // Subscribed before the calls so no notice is missed; disposed once the refresh is seen.
        Disposable bus = RxBus.getDefault().toObservable(Notice.class).subscribe(notices::add);

        BindUtils.getUserInfo(token);
        AppRun.waitFor("user info stored", () -> notices.stream().anyMatch(n -> n.type == ConstanceValue.MSG_TYPE_GET_USER_INFO_SUCCESS));
        assertEquals("10001", SharedPreferencesMgr.getString("user_id", ""));
        // "手机用户" plus the number from index 7: 13600136000 gives "6000".
        assertEquals("手机用户6000", SharedPreferencesMgr.getString("user_nick_name", ""));
        assertEquals("0", SharedPreferencesMgr.getString("user_sex", ""));
        assertEquals("/old/head.jpg", SharedPreferencesMgr.getString("user_pic_path", ""));

        // Sets every session to expire at now - 1; user/me then gives 1002019, while token/refresh
        // still accepts the expired token, drops it and issues a new one.
        BackendServer.expireTokens();
        BindUtils.getUserInfo(token);
        AppRun.waitFor("token refreshed", () -> notices.stream().anyMatch(n -> n.type == ConstanceValue.MSG_TYPE_REFRESH_TOKEN));
        bus.dispose();
        String fresh = SharedPreferencesMgr.getString("token", "");
        assertNotEquals(token, fresh);
        // The first refresh notice carries a list of "" and the new token, which is also what is
        // stored under "token".
        assertEquals(Arrays.asList("", fresh), notices.stream().filter(n -> n.type == ConstanceValue.MSG_TYPE_REFRESH_TOKEN).findFirst().get().content);
        // The new token belongs to the same account, 10001.
        assertEquals("10001", Sessions.me(fresh).optString("id"));
    }
}
