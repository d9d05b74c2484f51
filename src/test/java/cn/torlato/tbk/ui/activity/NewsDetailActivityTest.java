/*
 * Checks the article detail screen against the local BackendServer, reaching the home list through
 * the static rows and title helpers of NewsListFragmentTest. The first test opens a row and
 * compares its title, source, date and rendered body, then follows a hot-news item into a second
 * detail and closes it. It then stops the server to reach the error page, restarts it for the
 * retry, and ends with a swipe that finishes the page. The second test destroys a detail page and
 * posts a font-size Notice on RxBus to show that the destroyed header ignores it.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.RxBus;
import stubs.backend.BackendServer;

import static cn.torlato.tbk.ui.fragment.NewsListFragmentTest.rows;
import static cn.torlato.tbk.ui.fragment.NewsListFragmentTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article: a row opens the detail with title, source, date, body and hot news; a hot item opens the next; back; the error page. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * Reads a TextView's current text by id; it throws ClassCastException if the view with that id
     * is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The blocks ArticleFragment rendered into the header's raml_view, once there. */
    private static ViewGroup body(Activity detail) {
        ViewGroup raml = detail.findViewById(R.id.raml_view);
        // The body is filled in asynchronously, so this waits until raml_view has a child. The
        // group returned is that first child, which holds the rendered blocks.
        AppRun.waitFor("article body", () -> raml.getChildCount() > 0);
        return (ViewGroup) raml.getChildAt(0);
    }

    @Test
    public void rowOpensArticleWithHotNewsAndErrorPage() {
        Activity main = AppRun.launch();
        RecyclerView rows = rows(main, 0);
        View row = rows.getChildAt(0);
        String title = title(row);
        row.performClick();
        Activity detail = AppRun.follow(main);

        assertEquals(NewsDetailActivity.class, detail.getClass());
        ViewGroup body = body(detail);
        assertEquals(title, text(detail, R.id.tvTitle));
        assertEquals(((TextView) row.findViewById(R.id.tvAuthorName)).getText().toString(), text(detail, R.id.tvProviderName));
        assertFalse(text(detail, R.id.tvDate).isEmpty());
        assertTrue(((TextView) body.getChildAt(0)).getText().toString().contains(title));
        assertTrue(body.getChildAt(1) instanceof ImageView);
        assertEquals(4, body.getChildCount());

        RecyclerView hot = detail.findViewById(R.id.hot_recyclerview);
        AppRun.waitFor("hot news", () -> hot.getChildCount() > 1);
        // The hot list may include the article already open, so the first item whose title differs
        // is taken. If item 0 is the current article, item 1 is used.
        View other = title(hot.getChildAt(0)).equals(title) ? hot.getChildAt(1) : hot.getChildAt(0);
        String next = title(other);
        assertNotEquals(title, next);
        other.performClick();
        // Opening a hot item finishes the current detail instead of stacking a new one on it, so
        // the first detail is already finishing before the next one is followed.
        assertTrue(detail.isFinishing());
        Activity nextDetail = AppRun.follow(detail);
        body(nextDetail);
        assertEquals(next, text(nextDetail, R.id.tvTitle));
        nextDetail.findViewById(R.id.back_btn).performClick();
        assertTrue(nextDetail.isFinishing());

        // With the server stopped, the second row's detail load fails and page_net_error appears.
        // The server is started again before retry so that the reload succeeds and hides the error
        // view.
        BackendServer.stop();
        rows.getChildAt(1).performClick();
        Activity failed = AppRun.follow(main);
        View error = failed.findViewById(R.id.page_net_error);
        AppRun.waitFor("error page", () -> error.getVisibility() == View.VISIBLE);
        BackendServer.start();
        failed.findViewById(R.id.net_retry).performClick();
        body(failed);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(title(rows.getChildAt(1)), text(failed, R.id.tvTitle));

        View window = failed.getWindow().getDecorView();
        // Four touch events along y=300, 50 ms apart: DOWN at x=5, MOVE at 100 and 200, UP at 300.
        // This is a rightward drag of 295 pixels, which is expected to finish the page.
        int[] xs = {5, 100, 200, 300};
        for (int i = 0; i < xs.length; i++) {
            // Index 0 gives ACTION_DOWN, the last index gives ACTION_UP, and every index between
            // them gives ACTION_MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, xs[i], 300, 0));
        }
        AppRun.waitFor("swipe right closes the page", failed::isFinishing);
    }

    @Test
    public void closedPageNoLongerHearsFontEvents() {
        Activity main = AppRun.launch();
        rows(main, 0).getChildAt(0).performClick();
        // The detail is built through an ActivityController from the intent the row click started,
        // so the test drives pause, stop and destroy itself.
        ActivityController<NewsDetailActivity> page = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        body(page.get());
        // The first child of the detail list is kept so its field can still be read after the
        // activity is destroyed.
        View header = ((RecyclerView) page.get().findViewById(R.id.recyclerView)).getChildAt(0);
        page.pause().stop().destroy();

        // After destroy, a font-size event with value 3 must leave the header's isFromFontEvent
        // flag false, which shows its RxBus subscription ended with the page.
        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_FONT_SIZE, 3));
        AppRun.settle(200);
        assertFalse(ReflectionHelpers.<Boolean>getField(header, "isFromFontEvent"));
    }
}
