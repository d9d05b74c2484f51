/*
 * Drives the home screen's news lists under Robolectric against BackendServer. Each test starts
 * from AppRun.launch() and finds a tab's list fragment by the pager's switcher tag. It then acts
 * through raw touch events, scrolls, tab clicks and direct adapter and holder calls, and reads
 * back adapter counts, row titles and view visibility. The helpers page, rows, title and pull are
 * static and not private, so other tests can use them too. The offline test stops the server and
 * starts it again before it taps retry.
 */
package cn.torlato.tbk.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Foot;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.adapter.HotAdapter;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.ui.holder.MultiTypeViewHolder;
import cn.torlato.tbk.ui.holder.NewsHolder;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.RxBus;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** News list: first load with its tip, pull-down refresh, scroll for older, the cache offline, the error page and its retry. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Rule
    public final AppRun app = new AppRun();

    /** The view of the news list on the given tab, once the pager made it. */
    static View page(Activity main, int tab) {
        // Both casts assume that the launched activity is a FragmentActivity and that
        // main_home_container holds a HomeFragment; otherwise this throws ClassCastException.
        HomeFragment home = (HomeFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_home_container);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so tab is the pager position; tab 2 gives "android:switcher:<home_view_pager>:2".
        String tag = "android:switcher:" + R.id.home_view_pager + ":" + tab;
        // The page fragment may not exist yet, so the lookup runs inside waitFor; the next line
        // looks it up again because the lambda's result is not kept.
        AppRun.waitFor("list on tab " + tab, () -> home.getChildFragmentManager().findFragmentByTag(tag) != null);
        return home.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The rows of the list on the given tab, once it shows some. */
    public static RecyclerView rows(Activity main, int tab) {
        RecyclerView rows = page(main, tab).findViewById(R.id.recyclerView);
        // This waits for laid-out child views, not adapter items, so callers can read
        // getChildAt(0) straight away.
        AppRun.waitFor("rows on tab " + tab, () -> rows.getChildCount() > 0);
        return rows;
    }

    public static String title(View row) {
        // Only for rows whose layout has tvTitle: findViewById gives null otherwise, and getText
        // then throws NullPointerException.
        return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Pulls the refresh layout down past its trigger and lets go. */
    public static void pull(View srl) {
        // All events share t as their down time, and the event times t + y keep them in order, for
        // example the move to y 600 at t + 600 and the release at t + 620.
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // This sends 29 moves, at y 40, 60, … 600, a drag of 580 px below the touch-down at y 20.
        for (int y = 40; y <= 600; y += 20) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Assumes that each tab is a direct child of home_tabs, in pager order.
     */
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
        // The tip counts the first page: ten rows and ten found.
        assertEquals("发现10条新闻", tip.getText().toString());
        // Waiting for the first tip to hide lets the VISIBLE check after the pull show that the
        // refresh showed the tip again, not that the first one had not hidden yet.
        AppRun.waitFor("tip hides", () -> tip.getVisibility() == View.GONE);
        // Each insertion is recorded as "start+count", so "0+10" means ten rows inserted at the
        // top.
        List<String> inserted = new ArrayList<>();
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        // Pull down: nothing newer, so the presenter asks for history; that page comes in on top as found news.
        pull((View) rows.getParent());
        // Ten existing rows plus ten from the refresh make 20.
        AppRun.waitFor("refresh", () -> rows.getAdapter().getItemCount() == 20);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("发现10条新闻", tip.getText().toString());
        assertEquals("浏览器新版本默认开启隐私保护", title(rows.getChildAt(0)));
        // Exactly one insertion, ten rows at position 0: the refreshed page is put on top of the
        // old rows, not swapped in for them.
        assertEquals(Arrays.asList("0+10"), inserted);

        // Scrolling to the end appends the next older page.
        rows.scrollBy(0, 100000);
        // The next older page has only two items; they go in after the existing 20, recorded as
        // "20+2", for a total of 22.
        AppRun.waitFor("older page", () -> rows.getAdapter().getItemCount() == 22);
        assertEquals(Arrays.asList("0+10", "20+2"), inserted);
        rows.scrollBy(0, 100000);
        // The second scroll brings the newly appended rows into view; settle lets layout finish
        // before the last child is read as the oldest article.
        AppRun.settle(200);
        assertEquals("新一代折叠屏手机进入量产阶段", title(rows.getChildAt(rows.getChildCount() - 1)));
    }

    @Test
    public void offlineShowsCachedListElseErrorPageWithRetry() {
        // The first launch loads tab 2 while the server runs, so that list can be kept, and its
        // first title is recorded.
        Activity earlier = AppRun.launch();
        tapTab(earlier, 2);
        String cached = title(rows(earlier, 2).getChildAt(0));

        Activity main = AppRun.launch();
        // Waiting for tab 0's rows makes sure the second launch has finished loading before the
        // server goes down.
        rows(main, 0);
        // stop() shuts both the HTTP and the HTTPS listener, so the app's requests now fail.
        BackendServer.stop();
        tapTab(main, 2);
        RecyclerView rows = rows(main, 2);
        assertEquals(10, rows.getAdapter().getItemCount());
        // With the server down, the same first title as in the earlier run can only come from data
        // the app kept itself.
        assertEquals(cached, title(rows.getChildAt(0)));

        tapTab(main, 3);
        View page = page(main, 3);
        View error = page.findViewById(R.id.page_net_error2);
        // Tab 3 was never loaded while the server ran, so it has nothing kept and shows the error
        // page instead.
        AppRun.waitFor("error page", () -> error.getVisibility() == View.VISIBLE);
        // start() builds a new server, because stop() cleared the running one, so its accounts,
        // tokens and clock start fresh.
        BackendServer.start();
        page.findViewById(R.id.net_retry2).performClick();
        // The error page is checked right after the click, without waiting, so hiding it must
        // happen inside the click itself; rows() then waits for the reloaded ten items.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, rows(main, 3).getAdapter().getItemCount());
    }

    @Test
    public void rowsShowOnlyTheirItemAndSettingsAndLetTheBusGo() {
        Activity main = AppRun.launch();
        RecyclerView.Adapter<?> left = rows(main, 0).getAdapter();
        View first = page(main, 0);
        ((ViewPager) main.findViewById(R.id.home_view_pager)).setCurrentItem(3, false);
        // The jump to tab 3 above is without animation; the test waits until tab 0's page view is
        // detached before it watches that tab's adapter.
        AppRun.waitFor("first tab's view gone", () -> first.getParent() == null);
        // The first tab's view is gone: its adapter no longer answers settings notices.
        List<String> changed = new ArrayList<>();
        // Registered only after the detach, so only notifications sent from now on count.
        left.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.add("changed");
            }
        });
        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_FONT_SIZE, 2));
        AppRun.settle(200);
        // No onChanged call means the detached list's adapter did not redraw for the font-size
        // notice.
        assertEquals(0, changed.size());

        // A stored setting that the holders read at bind time; with it set, the pictured items
        // below must bind with their image views GONE.
        SharedPreferencesMgr.setInt("download_img", 2);
        Gson gson = new Gson();
        String image = "{\"url\": \"http://api.app.example/img/1.png\"}";
        // The pictured item has a title, a snippet, a media name and three images; plain has only
        // a title and a media name.
        NewsEntity pictured = gson.fromJson("{\"title\": \"a\", \"snippet\": \"s\", \"media_info\": {\"name\": \"m\"}, \"image_list\": ["
                + image + ", " + image + ", " + image + "]}", NewsEntity.class);
        NewsEntity plain = gson.fromJson("{\"title\": \"b\", \"media_info\": {\"name\": \"m\"}}", NewsEntity.class);
        // One ad of type 1 with one image and one of type 0 with a title only; they share a holder
        // below.
        AdvertisingBean bigImage = gson.fromJson("{\"type\": 1, \"title\": \"ad\", \"image_list\": [" + image + "]}", AdvertisingBean.class);
        AdvertisingBean titleOnly = gson.fromJson("{\"type\": 0, \"title\": \"ad\"}", AdvertisingBean.class);
        // This parent is only used to inflate against and is never attached.
        FrameLayout parent = new FrameLayout(main);

        // List rows: no picture in the no-image mode, a footer row, an ad row reused for a title-only ad.
        MultiTypeAdapter list = new MultiTypeAdapter(new ArrayList<>(Arrays.asList(pictured, new Foot(), bigImage, titleOnly)), main);
        // Holders are created and bound by calling the adapter directly, with no RecyclerView
        // involved.
        MultiTypeViewHolder row = list.onCreateViewHolder(parent, list.getItemViewType(0));
        list.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.getView(R.id.rlRightImg).getVisibility());
        // The footer row is only bound, with no assertion, so the test fails only if binding it
        // throws.
        list.onBindViewHolder(list.onCreateViewHolder(parent, list.getItemViewType(1)), 1);
        MultiTypeViewHolder adRow = list.onCreateViewHolder(parent, list.getItemViewType(2));
        list.onBindViewHolder(adRow, 2);
        // The holder bound to the big-image ad is bound again to the title-only ad; its big image
        // must be hidden again and not left over from the first bind.
        list.onBindViewHolder(adRow, 3);
        assertEquals(View.GONE, adRow.getView(R.id.ad_ivBigImg).getVisibility());

        // Hot rows: a row reused for an item without pictures shows none.
        HotAdapter hot = new HotAdapter(main, new ArrayList<>(Arrays.asList(pictured, plain)));
        HotAdapter.HotViewHolder hotRow = hot.onCreateViewHolder(parent, 0);
        hot.onBindViewHolder(hotRow, 0);
        // The same holder is bound to the pictured item and then to plain, so the centre images
        // shown for the first bind must be hidden for the second.
        hot.onBindViewHolder(hotRow, 1);
        assertEquals(View.GONE, hotRow.itemView.findViewById(R.id.hot_llCenterImg).getVisibility());

        // News holder: the stored image and abstract settings; once off the window, notices no longer reach it.
        View item = LayoutInflater.from(main).inflate(R.layout.item_news2, parent, false);
        NewsHolder holder = new NewsHolder(item);
        holder.setUpView(holder, pictured, 0, list);
        assertEquals(View.GONE, holder.getView(R.id.llCenterImg).getVisibility());
        // The abstract shows because pictured has a snippet, while its images stay hidden under
        // the stored setting.
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_news_list_abstract).getVisibility());
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(item);
        ((ViewGroup) main.findViewById(android.R.id.content)).removeView(item);
        // The item was added to the content view and removed again, which attaches it to the
        // window and detaches it; this notice comes after the detach.
        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_FONT_SIZE, 3));
        AppRun.settle(200);
        holder.setUpView(holder, plain, 1, list);
        // Expects 17 sp, that is 17 × scaledDensity px, within 0.01; the test takes this as the
        // size when the size-3 notice did not reach the holder.
        assertEquals(17 * main.getResources().getDisplayMetrics().scaledDensity, ((TextView) holder.getView(R.id.tvTitle)).getTextSize(), 0.01);
    }
}
