/*
 * Checks sharing from an article detail. Each of the two share buttons must produce a new UMWeb,
 * recorded by ShareAction, carrying the article's link, title, fixed description and first image,
 * followed by the success toast. A second detail is then started for the same article with no
 * qiniu_url and no images; its share link and thumbnail fall back to the download address and a
 * bitmap. The last test only feeds a successful WeChat send response to WXEntryActivity.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** Share: both buttons hand the share stand-in the article's link, title, text and thumbnail; its answer shows the toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void bothButtonsShareTheArticleLink() {
        Activity main = AppRun.launch();
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(main);
        NewsEntity article = (NewsEntity) detail.getIntent().getSerializableExtra("bundle_new");
        UMWeb last = null;
        // Both buttons run through the same loop. The assertNotSame against the previous UMWeb
        // shows that each click made its own share rather than leaving the earlier one in place.
        for (int button : new int[]{R.id.share_btn, R.id.action_repost}) {
            detail.findViewById(button).performClick();
            AppRun.settle(100);
            UMWeb web = ShareAction.getLastShare();
            assertNotSame(last, web);
            // The link is built from the news_tech channel path followed by the article's key_id.
            assertEquals("http://share.newsapp.example/taobaoke.html#/shareqm?type=api.app.example&id=/news/news_tech/"
                    + article.getKey_id(), web.toUrl());
            assertEquals(article.getTitle(), web.getTitle());
            assertEquals("淘包客，看你想看的新闻", web.getDescription());
            assertEquals(article.getImage().get(0).getUrl(), web.getThumbImage().toUrl());
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            last = web;
        }

        // without a qiniu_url (nor images) the link is the app's download address, the thumbnail its icon
        article.setQiniu_url("");
        article.setImage_count(0);
        shadowOf(main).clearNextStartedActivities();
        BaseNewsActivity.startNews(main, article, "news_tech");
        AppRun.follow(main).findViewById(R.id.share_btn).performClick();
        AppRun.settle(100);
        assertEquals("http://api.app.example/download/tbk-1.0.2.apk", ShareAction.getLastShare().toUrl());
        assertNotNull(ShareAction.getLastShare().getThumbImage().getBitmap());
    }

    @Test
    public void weChatShareAnswerIsNoSignIn() {
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // There is no assertion: the test passes as long as onResp handles a successful response
        // without throwing, with no sign-in state set up.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);
    }
}
