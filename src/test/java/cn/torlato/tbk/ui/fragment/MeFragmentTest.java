/*
 * Tests each row of the user page against its stored setting and the screens that setting affects.
 * The main field holds the activity opened by openUserPage and is read by tap, text and
 * firstAbstract, so a second openUserPage call replaces it with a fresh start to show that a
 * setting persists. Settings are read back through SharedPreferencesMgr, the push agent, RxBus
 * notices and the views of the home list and article detail. The cache test seeds files and
 * expects their summed size. The last test checks that a detached and reattached user page reacts
 * to the sign-in broadcast as often as before.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseApplication;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.activity.UserProtocolActivity;
import cn.torlato.tbk.ui.settings.SwitchButton;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.RxBus;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user page settings: each row does what it says, stores it and tells the screens that follow it. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Set by openUserPage and read by every helper, so it always refers to the latest launch.
     */
    private Activity main;

    /** Starts the app with storage granted (so the update check asks nothing) and opens the user page. */
    private void openUserPage() {
        main = AppRun.launchWithStorage();
        main.findViewById(R.id.main_tab_me).performClick();
    }

    /**
     * Clicks a view of the current main activity, then lets posted work run for 100 ms.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        AppRun.settle(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Picks an item of the single-choice dialog the row opened. */
    private static void choose(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        AppRun.settle(100);
    }

    @Test
    public void dayNightSwitchesTheThemeOfTheMainScreen() {
        openUserPage();
        tap(R.id.ll_night_mode);
        AppRun.settle(500);
        // Theme 1 is day and 2 is night. Each read passes the other value as its default, so a
        // missing key fails the check instead of passing it.
        assertEquals(2, SharedPreferencesMgr.getInt("theme", 1));
        assertEquals("日间", text(R.id.night_mode_text));
        assertEquals(0xff303030, ((ColorDrawable) main.findViewById(R.id.main_root).getBackground()).getColor());

        tap(R.id.ll_night_mode);
        AppRun.settle(500);
        assertEquals(1, SharedPreferencesMgr.getInt("theme", 2));
        assertEquals("夜间", text(R.id.night_mode_text));
        assertEquals(0xfffafafa, ((ColorDrawable) main.findViewById(R.id.main_root).getBackground()).getColor());
        // back to day: dark text again, and the current channel keeps its highlight
        assertEquals(0xde000000, ((TextView) main.findViewById(R.id.night_mode_text)).getCurrentTextColor());
        TextView channel = (TextView) ((ViewGroup) main.findViewById(R.id.home_tabs)).getChildAt(0);
        assertEquals(0xffd33d3c, channel.getCurrentTextColor());
    }

    @Test
    public void fontSizeResizesNewsRowsAndArticleHeader() {
        openUserPage();
        tap(R.id.set_fonts);
        // Item 2 is stored as font_size 2, after which news rows use a 20 text size and the
        // article header 24.
        choose(2);
        assertEquals(2, SharedPreferencesMgr.getInt("font_size", 1));
        assertEquals("大", text(R.id.fonts_type));

        tap(R.id.main_tab_home);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppRun.waitFor("news rows", () -> list.getChildCount() > 0);
        TextView rowTitle = list.getChildAt(0).findViewById(R.id.tvTitle);
        // The 0.01 delta absorbs float rounding in the reported text size.
        assertEquals(20f, rowTitle.getTextSize(), 0.01f);

        list.getChildAt(0).performClick();
        Activity detail = AppRun.follow(main);
        TextView header = detail.findViewById(R.id.tvTitle);
        AppRun.waitFor("article header", () -> header.getText().length() > 0);
        assertEquals(24f, header.getTextSize(), 0.01f);
    }

    @Test
    public void imageModeIsStoredAndAnnounced() {
        openUserPage();
        List<Object> notices = new ArrayList<>();
        // Only image-download notices are collected, so the test can check that exactly one was
        // posted, carrying the chosen value.
        Disposable bus = RxBus.getDefault().toObservable(Notice.class).filter(n -> n.type == ConstanceValue.MSG_TYPE_DOWNLOAD_IMG).subscribe(n -> notices.add(n.content));
        tap(R.id.noWiFi);
        choose(2);
        bus.dispose();
        assertEquals(2, SharedPreferencesMgr.getInt("download_img", 0));
        assertEquals("不加载图片", text(R.id.noWiFi_Type));
        assertEquals(1, notices.size());
        // The notice content is the chosen item index, 2, the same value stored as download_img.
        assertEquals(2, notices.get(0));
    }

    @Test
    public void abstractSwitchHidesListAbstractsOverANewStart() {
        openUserPage();
        tap(R.id.ll_setting_abstract);
        // The read defaults to true, so a missing key would fail; only a stored false passes.
        assertFalse(SharedPreferencesMgr.getBoolean("is_show_abstract", true));
        tap(R.id.main_tab_home);
        assertEquals(View.GONE, firstAbstract().getVisibility());

        // A fresh start reads the stored value: the switch shows unchecked and rows still hide
        // abstracts until a second tap turns them back on.
        openUserPage();
        assertFalse(((SwitchButton) main.findViewById(R.id.sb_setting_abstract)).isChecked());
        assertEquals(View.GONE, firstAbstract().getVisibility());
        tap(R.id.ll_setting_abstract);
        tap(R.id.main_tab_home);
        AppRun.waitFor("abstract shown", () -> firstAbstract().getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the abstract view of the first row in list 0 of the current main activity.
     */
    private View firstAbstract() {
        return NewsListFragmentTest.rows(main, 0).getChildAt(0).findViewById(R.id.ly_news_list_abstract);
    }

    @Test
    public void pushSwitchIsKeptOverANewStart() {
        openUserPage();
        tap(R.id.rl_setting_push);
        // Push state is read from the application's push agent, and each new start must show the
        // switch matching it.
        assertTrue(BaseApplication.getInstance().getPushAgent().isEnabled());
        openUserPage();
        assertTrue(((SwitchButton) main.findViewById(R.id.sb_setting_push)).isChecked());
        tap(R.id.rl_setting_push);
        assertFalse(BaseApplication.getInstance().getPushAgent().isEnabled());
        openUserPage();
        assertFalse(((SwitchButton) main.findViewById(R.id.sb_setting_push)).isChecked());
    }

    @Test
    public void cacheIsShownAndClearedAfterAsking() throws IOException {
        // External storage is set as mounted so getExternalCacheDir gives a directory to seed and
        // the page counts it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application context = RuntimeEnvironment.getApplication();
        // 3072 bytes in the internal cache plus 2048 in the external cache make 5120 bytes. 5120 /
        // 1024 = 5.00 KB, the size the row shows.
        File internal = write(new File(context.getCacheDir(), "img/a.jpg"), 3072);
        File external = write(new File(context.getExternalCacheDir(), "b.jpg"), 2048);
        openUserPage();
        assertEquals("5.00KB", text(R.id.tv_setting_cache));

        tap(R.id.clear_cache);
        // Clearing first asks for confirmation in a dialog; only confirm_button deletes the files.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存？", ((TextView) ask.findViewById(R.id.title_text)).getText().toString());
        ask.findViewById(R.id.confirm_button).performClick();
        AppRun.settle(500);
        assertFalse(internal.exists());
        assertFalse(external.exists());
        // A second dialog reports the result, and the row then reads 0K. A further tap only shows
        // a toast because nothing is left to clear.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("缓存已清除", ((TextView) result.findViewById(R.id.title_text)).getText().toString());
        assertEquals("0K", text(R.id.tv_setting_cache));

        tap(R.id.clear_cache);
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementPagesShowTheirTitleAndBundledPage() throws IOException {
        openUserPage();
        // rows and titles are parallel arrays: entry i of one belongs with entry i of the other.
        int[] rows = {R.id.layout_user_protocol, R.id.layout_user_secret, R.id.layout_user_right};
        String[] titles = {"用户协议", "隐私政策", "知识产权声明"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            Activity page = AppRun.follow(main);
            assertTrue(page instanceof UserProtocolActivity);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.protocol_title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.wv_user_web)).getLastLoadedUrl().trim();
            assertTrue(url, url.startsWith("file:///android_asset/"));
            // Opening the path after the asset prefix throws IOException if no such bundled asset
            // exists, so this line checks that the page is shipped with the app.
            page.getAssets().open(url.substring("file:///android_asset/".length())).close();
            page.findViewById(R.id.back_btn).performClick();
            AppRun.settle(100);
            assertTrue(page.isFinishing());
        }
    }

    /**
     * Writes the given number of zero bytes to the file, creating parent directories first, and
     * returns the file.
     */
    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void userPageMadeAgainHearsEachSignInOnce() {
        openUserPage();
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment me = fm.findFragmentById(R.id.main_me_container);
        // The refresh3 broadcast on the action used for sign-in. The toast count it causes the
        // first time is the baseline.
        Intent refresh = new Intent("android:intent.action.CART_BROADCAST").putExtra("data", "refresh3");
        ShadowToast.reset();
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        AppRun.settle(100);
        int once = ShadowToast.shownToastCount();
        // Detaching and reattaching rebuilds the fragment's view while keeping the fragment
        // itself. The same toast count after the rebuild shows the broadcast is handled exactly as
        // often as before.
        fm.beginTransaction().detach(me).commitNow();
        fm.beginTransaction().attach(me).commitNow();
        ShadowToast.reset();
        LocalBroadcastManager.getInstance(main).sendBroadcast(refresh);
        AppRun.settle(100);
        assertEquals(once, ShadowToast.shownToastCount());
    }
}
