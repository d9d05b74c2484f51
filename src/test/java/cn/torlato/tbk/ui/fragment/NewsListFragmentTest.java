package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Job 3, news list: first load with its tip, pull-down refresh, scroll for older, the cache offline, the error page and its retry. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    /** The view of the news list on the given tab, once the pager made it. */
    static View page(Activity main, int tab) {
        HomeFragment home = (HomeFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_home_container);
        String tag = "android:switcher:" + R.id.home_view_pager + ":" + tab;
        AppRun.waitFor("list on tab " + tab, () -> home.getChildFragmentManager().findFragmentByTag(tag) != null);
        return home.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The rows of the list on the given tab, once it shows some. */
    public static RecyclerView rows(Activity main, int tab) {
        RecyclerView rows = page(main, tab).findViewById(R.id.recyclerView);
        AppRun.waitFor("rows on tab " + tab, () -> rows.getChildCount() > 0);
        return rows;
    }

    public static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Pulls the refresh layout down past its trigger and lets go. */
    public static void pull(View srl) {
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    private static void tapTab(Activity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.home_tabs)).getChildAt(tab).performClick();
    }

    @Test
    public void firstLoadRefreshAndScrollForOlder() {
        Activity main = AppRun.launch();
        RecyclerView rows = rows(main, 0);
        TextView tip = main.findViewById(R.id.tip_view);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("家庭网络升级指南：路由器怎么选", title(rows.getChildAt(0)));
        assertEquals("发现10条新闻", tip.getText().toString());
        AppRun.waitFor("tip hides", () -> tip.getVisibility() == View.GONE);

        // Pull down: nothing newer, so the presenter asks for history; that page comes in on top as found news.
        pull((View) rows.getParent());
        AppRun.waitFor("refresh", () -> rows.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("发现10条新闻", tip.getText().toString());
        assertEquals("浏览器新版本默认开启隐私保护", title(rows.getChildAt(0)));

        // Scrolling to the end appends the next older page.
        rows.scrollBy(0, 100000);
        AppRun.waitFor("older page", () -> rows.getAdapter().getItemCount() == 22);
        rows.scrollBy(0, 100000);
        AppRun.settle(200);
        assertEquals("新一代折叠屏手机进入量产阶段", title(rows.getChildAt(rows.getChildCount() - 1)));
    }

    @Test
    public void offlineShowsCachedListElseErrorPageWithRetry() {
        Activity earlier = AppRun.launch();
        tapTab(earlier, 2);
        String cached = title(rows(earlier, 2).getChildAt(0));

        Activity main = AppRun.launch();
        rows(main, 0);
        BackendServer.stop();
        tapTab(main, 2);
        RecyclerView rows = rows(main, 2);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(cached, title(rows.getChildAt(0)));

        tapTab(main, 3);
        View page = page(main, 3);
        View error = page.findViewById(R.id.page_net_error2);
        AppRun.waitFor("error page", () -> error.getVisibility() == View.VISIBLE);
        BackendServer.start();
        page.findViewById(R.id.net_retry2).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, rows(main, 3).getAdapter().getItemCount());
    }
}
