/*
 * Tests how a starred article is synced to the backend under the signed-in user's token. Sessions
 * creates the logins and reads back each token's stored favourites, and SharedPreferencesMgr flags
 * choose which sign-in is active. Every test opens the first article through ArticleSetup and taps
 * its star, then waits on the server's state, since the upload runs asynchronously. BackendServer
 * is made to expire tokens or go offline to trigger the refresh and failure paths.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the favourites sync: the token of each sign-in type, the rows the upload carries, the 1002019 refresh. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesSyncTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void syncUsesTheTokenOfTheSignInType() {
        // Three sessions exist at once, and only the token of the active sign-in type may receive
        // the favourite.
        String phone = Sessions.storePhoneSession("13500135000");
        String weChat = Sessions.call("POST", "/api/user/wechat_login", null, "openid", "wechat-user").optString("token");
        String qq = Sessions.call("POST", "/api/user/qq_login", null, "openid", "qq-user").optString("token");
        SharedPreferencesMgr.setString("we_chat_token", weChat);
        SharedPreferencesMgr.setString("qq_token", qq);
        // With the phone and WeChat flags both on, the first sync goes to the phone token. Turning
        // the phone flag off moves it to WeChat, and turning that off moves it to QQ.
        SharedPreferencesMgr.setBoolean("is_we_chat_login", true);
        View star = ArticleSetup.openFirstArticle(AppRun.launch()).findViewById(R.id.action_favor);

        star.performClick();
        assertSyncedWith(phone, weChat, qq);
        // A second tap unstars the article, and the wait for an empty list keeps the next round's
        // check from seeing leftovers.
        star.performClick();
        AppRun.waitFor("removal synced", () -> Sessions.collects(phone).length() == 0);
        SharedPreferencesMgr.setBoolean("is_phone_login", false);
        star.performClick();
        assertSyncedWith(weChat, phone, qq);
        star.performClick();
        AppRun.waitFor("removal synced", () -> Sessions.collects(weChat).length() == 0);
        SharedPreferencesMgr.setBoolean("is_we_chat_login", false);
        star.performClick();
        assertSyncedWith(qq, phone, weChat);
    }

    @Test
    public void uploadCarriesOnlyRowsWhoseTagIsAChannel() throws Exception {
        String token = Sessions.storePhoneSession("13500135000");
        // Two favourites saved earlier: news_car is a channel and goes up, news_gone is not and is
        // left out. The upload lists them before the article starred on this page.
        stored("news_car", "news_car_03");
        stored("news_gone", "news_gone_1");
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(AppRun.launch());
        // The opened article's key comes from the NewsEntity in its intent, since it depends on
        // the list's current content.
        String key = ((NewsEntity) detail.getIntent().getSerializableExtra("bundle_new")).getKey_id();
        detail.findViewById(R.id.action_favor).performClick();

        AppRun.waitFor("favourites synced", () -> Sessions.collects(token).length() > 0);
        assertEquals(new JSONArray("[{\"news_car\":\"news_car_03\"},{\"news_tech\":\"" + key + "\"}]").toString(),
                Sessions.collects(token).toString());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheSyncResent() {
        String token = Sessions.storePhoneSession("13500135000");
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(AppRun.launch());
        // Once tokens expire, the star's upload is rejected. The app refreshes the stored token
        // and sends the favourite again under the new one.
        BackendServer.expireTokens();
        detail.findViewById(R.id.action_favor).performClick();

        AppRun.waitFor("token refreshed", () -> !token.equals(SharedPreferencesMgr.getString("token", "")));
        String refreshed = SharedPreferencesMgr.getString("token", "");
        AppRun.waitFor("favourite resent", () -> Sessions.collects(refreshed).length() == 1);
        AppRun.settle(500);
        // starSet reads the star drawable's transition state, so a reply that turned the star back
        // would fail here.
        assertTrue("the resend's reply keeps the star set", ArticleSetup.starSet(detail));
    }

    @Test
    public void oneTokenRefreshResendsOnceAfterSeveralTaps() {
        String token = Sessions.storePhoneSession("13500135000");
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(AppRun.launch());
        View star = detail.findViewById(R.id.action_favor);
        star.performClick();
        AppRun.waitFor("favourite synced", () -> Sessions.collects(token).length() == 1);
        star.performClick();
        AppRun.waitFor("removal synced", () -> Sessions.collects(token).length() == 0);
        // The removal's reply is let through first so its toast is not mixed with those of the
        // refresh.
        AppRun.settle(500); // the removal's reply
        BackendServer.expireTokens();
        star.performClick();
        // Toasts are reset after the tap, so only what follows it is counted.
        ShadowToast.reset();

        AppRun.waitFor("token refreshed", () -> !token.equals(SharedPreferencesMgr.getString("token", "")));
        String refreshed = SharedPreferencesMgr.getString("token", "");
        AppRun.waitFor("favourite resent", () -> Sessions.collects(refreshed).length() == 1);
        AppRun.settle(500);
        // pages of earlier tests are never destroyed: count this page's toasts only
        assertEquals("one resend, one reply", 1, shadowOf(detail.getApplication()).getShownToasts().stream()
                .filter(toast -> toast.getView() != null && toast.getView().getContext() == detail).count());
    }

    @Test
    public void starWithoutTheChannelListIsKeptAndReportedUnsynced() {
        Sessions.storePhoneSession("13500135000");
        Activity main = AppRun.launch();
        // With the server down while the article opens, the page has no channel list. It is back
        // before the tap, yet the tap reports a network error and still keeps the one row locally.
        BackendServer.stop();
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(main);
        BackendServer.start();
        detail.findViewById(R.id.action_favor).performClick();
        AppRun.settle(100); // ButterKnife lets one click through per frame

        assertEquals("网络异常，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataSupport.findAll(NewsEntity.class).size());
    }

    /**
     * Waits for the active token to hold one favourite, then requires every other token to hold
     * none.
     */
    private static void assertSyncedWith(String used, String... others) {
        AppRun.waitFor("favourite synced", () -> Sessions.collects(used).length() == 1);
        for (String other : others) {
            assertEquals(0, Sessions.collects(other).length());
        }
    }

    /** A favourite stored earlier (as sign-in restores them). */
    private static void stored(String tag, String key) {
        // Saved straight through LitePal with only tag and key set, so it is one of the rows the
        // next upload reads.
        NewsEntity news = new NewsEntity();
        news.setTag(tag);
        news.setKey_id(key);
        news.save();
    }
}
