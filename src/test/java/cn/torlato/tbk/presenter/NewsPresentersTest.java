/*
 * Tests NewsListPresenter and BaseDetailPresenter directly. Each view is a dynamic proxy that
 * records the names of the callbacks it receives in `calls`, and each step waits for one of those
 * names. NewsListPresenter's cache is read back from LitePal through record(), which uses the
 * presenter's own static parsers. Before any request, the list tests must fill HomeFragment's
 * static titleMap and newsOtherInfos, and they clear both first because the tables outlive each
 * test. answer() replaces the backend with a server that gives one fixed reply to every request.
 * The caller must stop that server before another can bind the same host and port.
 */
package cn.torlato.tbk.presenter;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.NewsOtherInfo;
import cn.torlato.tbk.model.NewsRecord;
import cn.torlato.tbk.ui.fragment.HomeFragment;
import cn.torlato.tbk.view.IBaseDetailView;
import cn.torlato.tbk.view.INewsListView;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the news list and the article page rest on: NewsListPresenter's cache record, BaseDetailPresenter's fail paths. */
@RunWith(RobolectricTestRunner.class)
public class NewsPresentersTest {

    /**
     * Keys of this channel look like news_tech_22, so substring(10) leaves just the number after
     * the ten-character "news_tech_".
     */
    private static final String TAG = "news_tech";

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Every proxy of a test appends here in arrival order, and only await() and explicit clear()
     * calls empty it.
     */
    private final List<String> calls = new ArrayList<>();

    /** A view that notes the callbacks it gets. */
    private <V> V view(Class<V> type) {
        // The handler returns null for every method, which fits callbacks the presenters call as
        // void. A method returning a primitive would throw NullPointerException on that null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            return null;
        }));
    }

    /**
     * Clears everything recorded once the name arrives, including other callbacks, so the next
     * await only sees later ones.
     */
    private void await(String callback) {
        AppRun.waitFor(callback, () -> calls.contains(callback));
        calls.clear();
    }

    /** The cached keys, newest first, then the cached new_current and history_current. */
    private static String record() {
        // findLast takes the newest saved row for the channel, the one the presenter wrote last.
        NewsRecord record = DataSupport.where("channelCode=?", TAG).findLast(NewsRecord.class);
        List<NewsEntity> news = NewsListPresenter.getNewsRecord(record.getDatajson());
        NewsOtherInfo info = NewsListPresenter.getNewsRequest(record.getRequestjson());
        // For example, "10 22..13 new=22 history=13" means ten cached items, newest news_tech_22
        // at the top and news_tech_13 at the bottom, with the two cursors on those ends.
        return news.size() + " " + news.get(0).getKey_id().substring(10) + ".." + news.get(news.size() - 1).getKey_id().substring(10)
                + " new=" + info.new_current.substring(10) + " history=" + info.history_current.substring(10);
    }

    @Test
    public void newsRecordTakesNewerOnTopOlderBelowAndMovesCursors() {
        // The channel is registered at index 0, with a NewsOtherInfo built from 0 and two empty
        // strings at that index. Both tables are cleared first so earlier tests leave no channels
        // behind.
        HomeFragment.titleMap.clear();
        HomeFragment.newsOtherInfos.clear();
        HomeFragment.titleMap.put(TAG, 0);
        HomeFragment.newsOtherInfos.add(new NewsOtherInfo(0, "", ""));
        INewsListView view = view(INewsListView.class);
        NewsListPresenter presenter = new NewsListPresenter(view);

        presenter.getNewsList(TAG, view);
        await("onGetNewsListSuccess");
        // The first load caches one page of ten, keys 22 down to 13, with the new cursor on the
        // newest and the history cursor on the oldest.
        assertEquals("10 22..13 new=22 history=13", record());

        // Moving the backend's clock lets one newer item exist: the refresh from 22 brings 23 on
        // top, giving 11 items, and only the new cursor moves.
        BackendServer.advanceClock(600);
        presenter.getNewNewsList(TAG, "news_tech_22");
        await("onGetNewsListSuccess");
        assertEquals("11 23..13 new=23 history=13", record());

        // Load-more from 13 appends ten older items, 12 to 03, below: 11 + 10 = 21, and the
        // history cursor moves to 03.
        presenter.getOldNewsList(TAG, "news_tech_13");
        await("onGetOldNewsListSuccess");
        assertEquals("21 23..03 new=23 history=03", record());

        // Nothing newer: the next history page is taken as the refresh and goes on top.
        presenter.getNewNewsList(TAG, "news_tech_23");
        await("onGetNewsListSuccess");
        // The two remaining history items, 02 and 01, go on top: 21 + 2 = 23. The top key is 02
        // and the history cursor is 01, while the new cursor stays at 23.
        assertEquals("23 02..03 new=23 history=01", record());

        presenter.getOldNewsList(TAG, "news_tech_01");
        // Nothing lies before 01, so load-more reports a fail callback and the cached record stays
        // exactly as it was.
        await("onGetNewNewsListFail");
        assertEquals("23 02..03 new=23 history=01", record());
    }

    /** In place of the backend: a server at api.app.example that gives every request this answer. */
    public static HttpServer answer(int status, String body) throws IOException {
        BackendServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.app.example"), 80), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void channelsWithoutRecordOrPagingInfoOrWithAnErrorStatusDoNotStall() throws IOException {
        HomeFragment.titleMap.clear();
        HomeFragment.newsOtherInfos.clear();
        // Two channels at indices 0 and 1, each with its own NewsOtherInfo, and neither has a
        // saved record yet.
        HomeFragment.titleMap.put("news_car", 0);
        HomeFragment.titleMap.put("funny", 1);
        HomeFragment.newsOtherInfos.add(new NewsOtherInfo(0, "", ""));
        HomeFragment.newsOtherInfos.add(new NewsOtherInfo(0, "", ""));
        INewsListView view = view(INewsListView.class);
        NewsListPresenter presenter = new NewsListPresenter(view);

        // Pull-down and load-more on channels whose first load saved nothing start their record.
        presenter.getNewNewsList("news_car", "news_car_10");
        await("onGetNewsListSuccess");
        presenter.getOldNewsList("funny", "funny_12");
        await("onGetOldNewsListSuccess");
        NewsRecord record = DataSupport.where("channelCode=?", "funny").findLast(NewsRecord.class);
        // Load-more from funny_12 brings ten items, 11 to 02, so the newly started record has its
        // history cursor at funny_02.
        assertEquals("funny_02", NewsListPresenter.getNewsRequest(record.getRequestjson()).history_current);

        // A first load without paging info, or with an empty block over a cached record, still shows its news.
        String news = "\"data\": [{\"title\": \"t\", \"media_info\": {\"name\": \"m\"}}]";
        // One reply has no request block and the other an empty one over the record saved above.
        // Each server is stopped in finally so the next answer() can bind port 80 again.
        for (String reply : new String[]{"{" + news + "}", "{" + news + ", \"request\": {}}"}) {
            HttpServer server = answer(200, reply);
            try {
                presenter.getNewsList("funny", view);
                await("onGetNewsListSuccess");
            } finally {
                server.stop(0);
            }
        }
        // An error status is a failed load: the cache or the error page.
        HttpServer server = answer(500, "server error");
        try {
            presenter.getNewsList("funny", view);
            await("onGetNewsRecord");
            presenter.getNewNewsList("funny", "funny_12");
            await("onError");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void detailTellsAdvertisingAndBannerOnceOrTheirFail() throws IOException {
        // Port 0 takes any free port, so this server runs beside the backend, and the base URL
        // carries the port it got.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.app.example"), 0), 0);
        server.createContext("/", exchange -> {
            // Only the /full path adds advertising and banner objects; every other path returns
            // data alone.
            byte[] body = ("{\"data\":{\"title\":\"t\"}" + (exchange.getRequestURI().getPath().equals("/full")
                    ? ",\"advertising\":{\"title\":\"a\"},\"banner\":{\"title\":\"b\"}}" : "}")).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://api.app.example:" + server.getAddress().getPort();
        try {
            BaseDetailPresenter presenter = new BaseDetailPresenter(view(IBaseDetailView.class));
            presenter.getNewsDetail(base + "/full");
            AppRun.waitFor("detail", () -> !calls.isEmpty());
            // The wait ends at the first callback, so an exact list of three here means all three
            // arrive together, each once and in this order.
            assertEquals(Arrays.asList("onGetNewsDetailSuccess", "onGetAdvertisingSuccess", "onGetBannerSuccess"), calls);
            calls.clear();
            presenter.getNewsDetail(base + "/bare");
            AppRun.waitFor("detail", () -> !calls.isEmpty());
            assertEquals(Arrays.asList("onGetNewsDetailSuccess", "onGetAdvertisingFail", "onGetBannerFail"), calls);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void detailFailsOnEmptyReplyAndNoServerButNotAfterDetach() throws IOException {
        IBaseDetailView view = view(IBaseDetailView.class);
        String url = "http://api.app.example/news/news_tech/news_tech_01.json";
        // A reply of an empty object, with no data in it, counts as a failed detail load.
        HttpServer empty = answer(200, "{}");
        try {
            new BaseDetailPresenter(view).getRenbenixDetail(url, "udid", TAG);
            await("onGetNewsDetailsFail");
        } finally {
            empty.stop(0);
        }

        // answer() has stopped the backend: now no server answers.
        new BaseDetailPresenter(view).getRenbenixDetail(url, "udid", TAG);
        await("onGetNewsDetailsFail");

        // Detaching before the reply arrives must silence the presenter. The settle gives the
        // reply time to come back, and calls must still be empty afterwards.
        BaseDetailPresenter left = new BaseDetailPresenter(view);
        left.getRenbenixDetail(url, "udid", TAG);
        left.detachView();
        AppRun.settle(1000);
        assertTrue(calls.isEmpty());
    }
}
