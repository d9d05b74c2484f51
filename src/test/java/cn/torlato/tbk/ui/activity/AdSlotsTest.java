/*
 * Checks that the app works with no ads served and that the two ad screens render what they are
 * given. The first test launches the app, reads the ad slot settings saved in
 * SharedPreferencesMgr, checks the news list for ad rows, then opens an article and feeds it the
 * ad callbacks that carry no ad. The other two start AdActivity or WebActivity directly with
 * Robolectric, using an intent extra built from Gson-parsed beans or a URL, and inspect their
 * views.
 */
package cn.torlato.tbk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qq.e.ads.banner.BannerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import cn.torlato.tbk.AppRun;
import cn.torlato.tbk.R;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Banner;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads: the ad stand-ins serve none and every screen keeps working; AdActivity and WebActivity show what they are given. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void slotsWithoutAdsLeaveListAndArticleWorking() {
        Activity main = AppRun.launchWithStorage();
        // Pins the slot values the app saved during launch, read with a default of 0 for any key
        // that was never written.
        int[] slots = {SharedPreferencesMgr.getInt("splash_ad", 0), SharedPreferencesMgr.getInt("native_list_ad", 0),
                SharedPreferencesMgr.getInt("banner_ad", 0), SharedPreferencesMgr.getInt("native_detail_ad", 0),
                SharedPreferencesMgr.getInt("bottom_banner_ad_type", 0)};
        assertEquals("[4, 3, 2, 2, 3]", java.util.Arrays.toString(slots));

        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppRun.waitFor("news rows", () -> list.getChildCount() > 0);
        // View type 0 on every row means no ad rows were mixed into the news list when the slots
        // serve nothing.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals("row " + i + " is news", 0, list.getAdapter().getItemViewType(i));
        }

        list.getChildAt(0).performClick();
        // AppRun.follow starts the activity the row click asked for and returns it as the article
        // page.
        NewsDetailActivity detail = (NewsDetailActivity) AppRun.follow(main);
        TextView title = detail.findViewById(R.id.tvTitle);
        AppRun.waitFor("article header", () -> title.getText().length() > 0);
        // the detail answer without ads or banner, as BaseDetailPresenter hands it on
        detail.onGetAdvertisingSuccess(null);
        detail.onGetBannerSuccess(null);
        AppRun.settle(200);
        ViewGroup banner = detail.findViewById(R.id.bannerContainer);
        // The banner slot holds one BannerView with no children, and the native express container
        // stays empty, while the article title is kept.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.native_express_container)).getChildCount());
        assertTrue(title.getText().length() > 0);
        // The back button finishes the page even with empty ad slots. The settle lets the click,
        // posted through the frame, run first.
        detail.findViewById(R.id.back_btn).performClick();
        AppRun.settle(100);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void adActivityShowsTheAdOrBannerItIsGiven() {
        Gson gson = new Gson();
        String image = "{\"url\":\"http://api.app.example/img/1.png\"}";
        // An AdvertisingBean with type 1, a target URL and one image fills the title, adds one
        // image view and keeps the open button.
        AdActivity ad = show(gson.fromJson("{\"type\":1,\"title\":\"新品\",\"url\":\"http://api.app.example/ad\",\"image_list\":["
                + image + "]}", AdvertisingBean.class));
        assertEquals("新品", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(1, ((LinearLayout) ad.findViewById(R.id.ad_images)).getChildCount());
        // Open starts WebActivity and hands it the ad's URL under the ad_url extra.
        ad.findViewById(R.id.ad_open).performClick();
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.app.example/ad", web.getStringExtra("ad_url"));

        // A Banner has no URL: both images are shown and the open button is hidden.
        AdActivity banner = show(gson.fromJson("{\"title\":\"横幅\",\"image_list\":[" + image + "," + image + "]}", Banner.class));
        assertEquals("横幅", ((TextView) banner.findViewById(R.id.ad_title)).getText().toString());
        assertEquals(2, ((LinearLayout) banner.findViewById(R.id.ad_images)).getChildCount());
        assertEquals(View.GONE, banner.findViewById(R.id.ad_open).getVisibility());
    }

    @Test
    public void webActivityLoadsTheUrlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("ad_url", "http://api.app.example/ad");
        // setup() runs the activity through create, start and resume, by which point the WebView
        // has loaded the extra's URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://api.app.example/ad", shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    /**
     * Both AdvertisingBean and Banner go in under the same "ad" extra, so AdActivity tells them
     * apart by their type.
     */
    private static AdActivity show(Serializable ad) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("ad", ad);
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }
}
