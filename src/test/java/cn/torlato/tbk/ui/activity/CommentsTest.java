/*
 * Walks the comment features of an article page against the Changyan SDK screens, first signed out
 * and then with a phone session from Sessions. The article page is reopened through ArticleSetup
 * after each change, so the count badge and login state are read fresh. Comments go in through the
 * editor and then through the page's bottom box, and are checked in CyanCommentActivity and the
 * user's RepliesActivity.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.activity.CyanCommentActivity;
import com.sohu.cyan.android.sdk.activity.RepliesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments (Changyan stand-in): the count badge, view, write, the bottom box, my comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void writeRaisesCountThenViewPublishAndMyComments() {
        Activity main = AppRun.launch();
        // Signed out, the my-comments row only shows a toast, and the write button shows a popup
        // window instead of an editor.
        main.findViewById(R.id.ll_comment).performClick();
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(main);
        detail.findViewById(R.id.write_comment_layout).performClick();
        assertTrue(shadowOf(detail.getApplication()).getLatestPopupWindow().isShowing());

        Sessions.storePhoneSession("13500135000");
        // The article is reopened after signing in so the page picks up the new session.
        detail = ArticleSetup.openFirstArticle(main);
        int before = commentCount(detail);
        // The started editor uses the platform's edit and button1 ids for its text box and send
        // button.
        Activity editor = ArticleSetup.tapAndFollow(detail, detail.findViewById(R.id.write_comment_layout));
        ((EditText) editor.findViewById(android.R.id.edit)).setText("写得真好");
        editor.findViewById(android.R.id.button1).performClick();
        // Reopening the article reloads the count, which has risen by one.
        detail = ArticleSetup.openFirstArticle(main);
        assertEquals(before + 1, commentCount(detail));

        Activity list = ArticleSetup.tapAndFollow(detail, detail.findViewById(R.id.view_comment_layout));
        assertTrue(list instanceof CyanCommentActivity);
        ListView rows = list.findViewById(android.R.id.list);
        // The new comment is the last row, at index `before`, after the ones counted earlier.
        assertEquals(before + 1, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(before).toString().endsWith("写得真好"));

        View publish = detail.findViewById(R.id.tv_news_comment);
        // Publish stays disabled while the bottom box is empty and turns on once it holds text.
        assertFalse(publish.isEnabled());
        ((EditText) detail.findViewById(R.id.et_news_comment)).setText("顶");
        assertTrue(publish.isEnabled());
        publish.performClick();
        AppRun.settle(100); // also: ButterKnife lets one click through per frame
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        // After sending, publish is disabled again and the count is two above the start, yet the
        // box can still take focus for another comment.
        assertFalse(publish.isEnabled());
        assertEquals(before + 2, commentCount(detail));
        assertTrue("a second comment can be typed", detail.findViewById(R.id.et_news_comment).isFocusableInTouchMode());
        list = ArticleSetup.tapAndFollow(detail, detail.findViewById(R.id.view_comment_layout));
        rows = list.findViewById(android.R.id.list);
        assertTrue(rows.getAdapter().getItem(before + 1).toString().endsWith("顶"));

        // My comments lists both of the user's comments last, in the order they were written.
        Activity mine = ArticleSetup.tapAndFollow(main, main.findViewById(R.id.ll_comment));
        assertEquals(RepliesActivity.class, mine.getClass());
        ListView myRows = mine.findViewById(android.R.id.list);
        int mineCount = myRows.getAdapter().getCount();
        assertTrue(myRows.getAdapter().getItem(mineCount - 2).toString().endsWith("写得真好"));
        assertTrue(myRows.getAdapter().getItem(mineCount - 1).toString().endsWith("顶"));
    }

    /**
     * A hidden badge counts as zero comments, otherwise its text is parsed as the number.
     */
    private static int commentCount(Activity detail) {
        TextView badge = detail.findViewById(R.id.action_comment_count);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
    }
}
