/*
 * Tests the home page's channel tabs against the local BackendServer: its four channels give four
 * tabs, four titleMap entries and four pager pages. The second test first answers with status 500
 * through NewsPresentersTest.answer and waits for the error page. It then stops that server and
 * starts BackendServer, so the retry loads the four tabs.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.presenter.NewsPresentersTest;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Channels: the home page shows one tab per channel the server lists, each a news list of its info_tag. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void oneTabAndListPerServerChannel() {
        Activity main = AppRun.launch();
        LinearLayout tabs = main.findViewById(R.id.home_tabs);
        // Tabs are added once the channel list arrives, so the test waits for any child before
        // counting them.
        AppRun.waitFor("channel tabs", () -> tabs.getChildCount() > 0);

        assertEquals(4, tabs.getChildCount());
        assertEquals("科技", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(4, HomeFragment.titleMap.size());
        // titleMap maps a channel code to its tab position; in this list news_car is at position
        // 2.
        assertEquals(Integer.valueOf(2), HomeFragment.titleMap.get("news_car"));
        ViewPager pager = main.findViewById(R.id.home_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void errorStatusShowsErrorPageWhoseRetryLoadsChannels() throws IOException {
        HttpServer failing = NewsPresentersTest.answer(500, "server error");
        // Declared outside the try so that the retry after the finally block can still use the
        // launched activity.
        Activity main;
        try {
            main = AppRun.launch();
            View error = main.findViewById(R.id.page_net_error);
            AppRun.waitFor("error page", () -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Stopped in finally so the failing server is shut down even if the wait fails, before
            // BackendServer starts.
            failing.stop(0);
        }
        BackendServer.start();
        main.findViewById(R.id.net_retry).performClick();
        LinearLayout tabs = main.findViewById(R.id.home_tabs);
        AppRun.waitFor("channel tabs", () -> tabs.getChildCount() == 4);
    }
}
