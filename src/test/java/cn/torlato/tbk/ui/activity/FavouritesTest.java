/*
 * Drives the favourite star of an article end to end in one test, with the AppRun rule supplying
 * the app and its server. Signed out, the star only opens a sign-in popup and stores nothing. Once
 * Sessions stores a phone session, the star saves the article locally through LitePal and syncs it
 * to that token's list on the server. The favourites screen opened from the user page then lists
 * the article, keeps it through a pull to refresh and reopens it starred. Unstarring empties both
 * stores, and the favourites screen then shows its empty layout.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.Sessions;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.ui.fragment.NewsListFragmentTest;
import cn.torlato.tbk.ui.view.refreshLayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: sign-in popup when signed out; star, store, sync, the favourites screen, reopen, remove. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void starStoresSyncsListsAndRemoves() throws Exception {
        Activity main = AppRun.launch();
        NewsDetailActivity detail = ArticleSetup.openFirstArticle(main);
        // No session is stored yet, so this click must not save anything. It shows a popup whose
        // register button leads to MyLoginActivity, and the LitePal table stays empty.
        detail.findViewById(R.id.action_favor).performClick();
        PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(MyLoginActivity.class.getName(), ArticleSetup.tap(detail,
                popup.getContentView().findViewById(R.id.btn_news_bottom_register)).getComponent().getClassName());
        assertTrue(DataSupport.findAll(NewsEntity.class).isEmpty());

        // The returned token is the key used below to read this session's favourites from the
        // server. The article is then opened afresh so the detail screen sees the signed-in state.
        String token = Sessions.storePhoneSession("13500135000");
        detail = ArticleSetup.openFirstArticle(main);
        NewsEntity article = (NewsEntity) detail.getIntent().getSerializableExtra("bundle_new");
        detail.findViewById(R.id.action_favor).performClick();
        assertTrue(ArticleSetup.starSet(detail));
        assertEquals("收藏成功", ArticleSetup.favouriteToast());
        // Syncing does not finish within the click, so the test polls until the server lists
        // exactly one favourite before checking its contents.
        AppRun.waitFor("favourite synced", () -> Sessions.collects(token).length() == 1);
        String channel = detail.getIntent().getStringExtra("title_code");
        // The server entry maps the article's channel code, read from the detail intent's
        // title_code extra, to its key_id.
        assertEquals(article.getKey_id(), Sessions.collects(token).getJSONObject(0).getString(channel));
        // Passing true loads the associated media and image rows eagerly, which the next two
        // checks compare against the article.
        List<NewsEntity> stored = DataSupport.findAll(NewsEntity.class, true);
        assertEquals(article.getUdid(), stored.get(0).getUdid());
        assertEquals(article.getMedia().getName(), stored.get(0).getMedia().getName());
        assertEquals(article.getImage().get(0).getUrl(), stored.get(0).getImage().get(0).getUrl());

        // the favourites screen from the user page lists it and opens it, its star already set
        Activity favourites = ArticleSetup.tapAndFollow(main, main.findViewById(R.id.ll_favorite));
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(article.getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        BGARefreshLayout srl = favourites.findViewById(R.id.collection_srl);
        AppRun.settle(1000); // past the opening load's own end of refresh
        // The pull starts a refresh of its own. Waiting for it to end and counting again shows
        // that reloading keeps the single favourite.
        NewsListFragmentTest.pull(srl);
        assertTrue(srl.isRefreshing());
        AppRun.waitFor("the pull ends", () -> !srl.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
        NewsDetailActivity reopened = (NewsDetailActivity) ArticleSetup.tapAndFollow(favourites, list.getChildAt(0));
        assertTrue(ArticleSetup.starSet(reopened));

        reopened.findViewById(R.id.action_favor).performClick();
        assertEquals("已取消收藏", ArticleSetup.favouriteToast());
        // Removal must clear both the server list and the local table, and also unset the star on
        // the page.
        AppRun.waitFor("removal synced", () -> Sessions.collects(token).length() == 0);
        assertFalse(ArticleSetup.starSet(reopened));
        assertTrue(DataSupport.findAll(NewsEntity.class).isEmpty());

        // The favourites screen is opened anew after removal; it shows the empty layout, whose
        // button finishes the screen.
        Activity empty = ArticleSetup.tapAndFollow(main, main.findViewById(R.id.ll_favorite));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_collection_no).getVisibility());
        empty.findViewById(R.id.btn_collection_look).performClick();
        assertTrue(empty.isFinishing());
    }
}
