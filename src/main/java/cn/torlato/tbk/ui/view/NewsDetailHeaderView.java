/*
 * Builds the header shown above a news article: title, provider, date, an article body drawn by an
 * ArticleFragment from RAML JSON, a list of hot news, and several ad slots. The host calls
 * setDetail first. It stores the activity and fragment manager, subscribes to RxBus notices for
 * font size and image mode, fills the text views, embeds the article fragment and starts an
 * asynchronous fetch of hot news for the article's tag. setBanner and setNativeAdvertising then
 * fill the ad slots. Each one picks a model-driven view or an SDK ad according to ad types the
 * constructor reads from SharedPreferences. The view itself receives the native express ad
 * callbacks, and it drops its RxBus subscription when it is detached from the window.
 */
package cn.torlato.tbk.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.NewsDetail;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.activity.AdActivity;
import cn.torlato.tbk.ui.activity.BaseNewsActivity;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.DateUtils;
import cn.torlato.tbk.utils.ImageLoaderUtils;
import cn.torlato.tbk.utils.NetworkUtil;
import cn.torlato.tbk.utils.RxBus;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.google.gson.Gson;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.youth.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renbenix.raml.article.fragment.ArticleFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description :新闻详情页header
 *
 */
public class NewsDetailHeaderView extends FrameLayout implements NativeExpressAD.NativeExpressADListener {

    /**
     * The views below are assigned by ButterKnife in initView, so they are usable once the
     * constructor has returned.
     */
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvDate)
    TextView mTvDate;
    /**
     * Only showWebView and initWebView fill this view; the article body goes to mRaml_view
     * instead.
     */
    @BindView(R.id.web_view)
    ProgressWebView mWebView;
    /**
     * showRenbenix puts its ArticleFragment in this container; R.id.raml_view is the transaction
     * target.
     */
    @BindView(R.id.raml_view)
    FrameLayout mRaml_view;

    @BindView(R.id.detail_ad_tvTitle)
    TextView detail_ad_tvTitle;
    @BindView(R.id.detail_ad_ivBigImg)
    ImageView detail_ad_ivBigImg;
    @BindView(R.id.hot_recyclerview)
    PowerfulRecyclerView hot_recyclerview;
    @BindView(R.id.tvProviderName)
    TextView mtvProviderName;
    @BindView(R.id.hot_linearlayout)
    LinearLayout hot_ly;
    @BindView(R.id.disclaimer_ly)
    LinearLayout disclaimer_ly;
    @BindView(R.id.detail_banner)
    Banner detail_banner;
    @BindView(R.id.detail_ad_cardview)
    CardView detail_ad_cardview;
    @BindView(R.id.detail_ad_videoplayer)
    JZVideoPlayerStandard detail_ad_videoplayer;
    @BindView(R.id.bannerContainer)
    ViewGroup bannerContainer;
    @BindView(R.id.native_express_container)
    ViewGroup native_express_container;

    /**
     * Set in setDetail, before showRenbenix needs it to commit the article fragment.
     */
    private FragmentManager mFm;
    public Context mContext;
    /**
     * Set in setDetail; initGDTBanner creates a banner only when this is non-null.
     */
    public Activity activity;
    public WebSettings settings;


    public MultiTypeAdapter hotAdapter;
    /**
     * Backing list shared with hotAdapter; initHotNews inserts fetched items at its front, and the
     * click handler reads it by position.
     */
    public List<Object> mDatas = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Font level 0 to 3, taken from a bus notice or the FONT_SIZE preference; other values get
     * level 1 sizes.
     */
    private int fontTag;
    /**
     * Image mode: 0 is the default Wi-Fi mode, 1 shows images, 2 shows none.
     */
    private int noWiFiTag;
    /**
     * These flags become true once a bus notice has set the matching tag, so the stored preference
     * is not read over it.
     */
    private boolean isFromFontEvent = false;
    private boolean isFromImgEvent = false;
    private NativeExpressAD nativeExpressAD ;
    /**
     * The ad view currently shown; onADLoaded destroys it before a new one takes its place.
     */
    private NativeExpressADView nativeExpressADView;
    BannerView bannerView;
    /**
     * Subscription to RxBus notices, disposed in onDetachedFromWindow.
     */
    private Disposable mDisposable;

    /**
     * Creates the news detail header and reads the configured ad types
     *
     * @param context   Context
     * @param attrs     AttributeSet
     * @param defStyles Default styles
     */
    public NewsDetailHeaderView(Context context, AttributeSet attrs,
                          int defStyles) {
        super(context, attrs, defStyles);
        this.mContext = context;
        // The layout is inflated and bound here, before any setter touches the bound views.
        initView();
        // With no stored preference the ad types are 2, 2 and 3.
        banner_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.BANNER_AD_TYPE,2);
        native_detail_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.NATIVE_DETAIL_AD_TYPE,2);
        bottom_banner_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.BOTTOM_BANNER_AD_TYPE,3);
    }


    /**
     * For banner_ad_type and native_detail_ad_type, 1 selects the model-driven view and 2 the SDK
     * ad; the setters do nothing for any other value.
     */
    public int banner_ad_type;
    public int native_detail_ad_type;
    public int bottom_banner_ad_type;

    /**
     * Both shorter constructors chain to the three-argument one, so every path inflates the layout
     * and reads the ad types.
     */
    public NewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(mContext, R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
    }

    public void setDetail(Activity mActivity,NewsDetail response, FragmentManager fm) {
        //eventbus设置字体
        this.activity = mActivity;
        // mFm must be assigned before initTextSizeAndImg, because showRenbenix commits through it.
        this.mFm =fm;
        // The page calls this once per loaded detail; the listener ends when the header leaves
        // the window (onDetachedFromWindow).
        mDisposable = RxBus.getDefault().toObservable(Notice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(notice -> {
                    // Notices only record new values and flags and do not redraw text already
                    // shown; the values take effect the next time initTextSizeAndImg or
                    // showWebView runs.
                    if (notice.type == ConstanceValue.MSG_TYPE_FONT_SIZE) {
                        fontTag = (int) notice.content;
                        isFromFontEvent = true;
                    } else if (notice.type == ConstanceValue.MSG_TYPE_DOWNLOAD_IMG) {
                        noWiFiTag = (int) notice.content;
                        isFromImgEvent = true;
                    } else if (notice.type == ConstanceValue.MSG_TYPE_NET_WORK) {
                        boolean isNightMode = (boolean) notice.content;
                    }
                });


        // A font level from a bus notice wins over the stored FONT_SIZE preference, which defaults
        // to level 1.
        if (!isFromFontEvent) {
            fontTag = SharedPreferencesMgr.getInt(ConstanceValue.FONT_SIZE, 1);
        }
        initTextSizeAndImg(response);


        // The adapter must exist before initHotNews, because its callback adds to mDatas and
        // notifies hotAdapter.
        layoutManager = new LinearLayoutManager(mContext);
        hotAdapter = new MultiTypeAdapter(mDatas, mContext);
        hot_recyclerview.setLayoutManager(layoutManager);
        hot_recyclerview.setAdapter(hotAdapter);

        initHotNews(response.getTag());

        // Only NewsEntity rows react to clicks: the current activity finishes, and a new news page
        // opens with the same tag.
        hotAdapter.setOnItemClickListener((view, position) -> {
            if (mDatas.get(position) instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) mDatas.get(position);
                mActivity.finish();
                //页面跳转
                BaseNewsActivity.startNews(mActivity, newsEntity, response.getTag());
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach that happens before setDetail ever subscribed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * With type 1, a null banner hides detail_banner. With type 2, the argument is ignored and an
     * SDK banner loads into bannerContainer. setDetail must run first, since initGDTBanner creates
     * bannerView only when activity is set.
     */
    public void setBanner(cn.torlato.tbk.model.Banner banner) {

        if(banner_ad_type==1){
            if(banner!=null){
                detail_banner.setVisibility(VISIBLE);
                List<String> list = new ArrayList<>();
                // Copies each image URL in order, so three images give a three-item carousel; a
                // click at any position opens AdActivity with the whole banner.
                for (int i=0;i<banner.getImage_list().size();i++){
                    list.add(i,banner.getImage_list().get(i).getUrl());
                }
                detail_banner.setImageLoader(new GlideImageLoader());
                detail_banner.setImages(list);
                detail_banner.setOnBannerListener(position -> {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    intent.putExtra("ad", banner);
                    mContext.startActivity(intent);
                });
                // start() runs after the loader, images and listener are all set.
                detail_banner.start();
            }else{
                detail_banner.setVisibility(GONE);
            }
        }else if(banner_ad_type==2){
            bannerContainer.setVisibility(VISIBLE);
            initGDTBanner();
            bannerView.loadAD();

        }
    }

    /**
     * Type 1 fills the card from the model; type 2 requests an SDK native express ad, and the
     * result arrives in onADLoaded.
     */
    public void setNativeAdvertising(AdvertisingBean advertising){
        if(native_detail_ad_type==1){
            if(advertising!=null){
                detail_ad_cardview.setVisibility(VISIBLE);
                // Both media views are hidden first, so only the one that matches
                // advertising.getType() becomes visible.
                detail_ad_ivBigImg.setVisibility(GONE);
                detail_ad_videoplayer.setVisibility(GONE);
                detail_ad_tvTitle.setText(advertising.getTitle());
                detail_ad_cardview.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    intent.putExtra("ad", advertising);
                    mContext.startActivity(intent);
                });
                // Type 1 shows a big image; every other type plays getVideo() with the first image
                // as its thumbnail, so image_list needs at least one entry either way.
                if (advertising.getType()==1) {
                    ImageLoaderUtils.displayImage(advertising.getImage_list().get(0).getUrl(), detail_ad_ivBigImg);
                    detail_ad_ivBigImg.setVisibility(VISIBLE);
                } else {
                    detail_ad_videoplayer.setUp(advertising.getVideo(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,advertising.getTitle());
                    ImageLoaderUtils.displayImage(advertising.getImage_list().get(0).getUrl(),detail_ad_videoplayer.thumbImageView);
                    detail_ad_videoplayer.setVisibility(VISIBLE);
                }
            }else{
                detail_ad_cardview.setVisibility(GONE);
            }
        }else if(native_detail_ad_type==2){
            native_express_container.setVisibility(VISIBLE);
            refreshGDTNativeExpress();
        }

    }

    /**
     * Sets the SDK-wide action bar theme, builds an AdView whose listener callbacks are all empty,
     * and computes layout params for a bottom banner.
     */
    public void setDetailBottomBanner(){

        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

        AdView adView = new AdView(getContext(), "YOUR_BAIDU_AD_PLACE_ID");
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdFailed(String reason) {
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
            }


        });
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // The banner is as wide as the shorter screen side and 3/20 of that tall: a 1080x1920
        // display gives width 1080 and height 162.
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;
        int width = Math.min(winW, winH);
        int height = width * 3 / 20;


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        // These params pin the view to the bottom of a RelativeLayout parent.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * @description :初始化文字大小和显示图片
     *
     */
    private void initTextSizeAndImg(NewsDetail response) {
        int textSize;
        // Level to size: 0 gives 18, 1 gives 21, 2 gives 24, 3 gives 30, anything else 21.
        // Provider and date use 5 less, so level 2 gives 24 and 19. TextView.setTextSize treats
        // these values as sp.
        if (fontTag == 0) {
            textSize = 18;
        } else if (fontTag == 1) {
            textSize = 21;
        } else if (fontTag == 2) {
            textSize = 24;
        } else if (fontTag == 3) {
            textSize = 30;
        } else {
            textSize = 21;
        }

        mTvTitle.setText(response.getTitle());
        mTvTitle.setTextSize(textSize);

        mtvProviderName.setText(response.getProviderName());
        mtvProviderName.setTextSize(textSize-5);

        // The visible date comes from getPublishTimestamp through DateUtils.getShortTime.
        mTvDate.setText(DateUtils.getShortTime(response.getPublishTimestamp()));
        mTvDate.setTextSize(textSize-5);
        Log.d("zy","response.getContent(): "+response.getContent());
        // The article body is given as RAML JSON and shown by showRenbenix, not by the WebView.
        showRenbenix(response.getContent());



        Log.d("zy", "initTextSizeAndImg: ");
        Log.d("zy", "DateUtils.getDate: "+DateUtils.getDate(response.getPublish_time()*1000L));
        Log.d("zy", "--------------------轻芒: "+response.getContent()+",,,,,,,,,"+response.getTitle());

        // The disclaimer is shown even when showRenbenix returned early on bad JSON.
        disclaimer_ly.setVisibility(VISIBLE);

    }

    /**
     * Clears cache and history before each load, and blocks network images until onPageFinished so
     * that text renders first; the images are unblocked and the view shown once the page finishes.
     * intel decides whether JavaScript runs, which the click-to-load script from showWebView
     * needs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String html, boolean intel) {
        mWebView.clearCache(true);
        mWebView.clearHistory();
        settings = mWebView.getSettings();
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启DOM storage API
        settings.setDomStorageEnabled(true);
        // 关闭网络图片加载
        settings.setBlockNetworkImage(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (intel) {
            settings.setJavaScriptEnabled(true);// 支持JS
        } else {
            settings.setJavaScriptEnabled(false);// 不支持JS
        }
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                settings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                mWebView.setVisibility(VISIBLE);
            }
        });
        // A null base URL loads the string as a standalone utf-8 document.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * @description :拼装html文章字体大小与是否显示图片
     *
     */
    private void showWebView(String web_html, int txSize) {
        // Reads the image mode, strips pre tags and adds 30 to the size. It then appends a style
        // block, plus a script when off Wi-Fi, and hands the page to initWebView.
        mWebView.setVisibility(VISIBLE);
        String html = web_html;
        int textSize = txSize;
        // 默认WIFI模式：0；有图模式：1；无图模式：2
        if (!isFromImgEvent) {
            noWiFiTag = SharedPreferencesMgr.getInt(ConstanceValue.DOWNLOAD_IMG, 0);
        }
        String display;
        boolean intel;
        // Mode 0 shows images without JS, mode 1 shows images with JS, mode 2 hides images, and
        // other values behave like 0.
        if (noWiFiTag == 0) {
            display = "inline";
            intel = false;
        } else if (noWiFiTag == 1) {
            intel = true;
            display = "inline";
        } else if (noWiFiTag == 2) {
            display = "none";
            intel = false;
        } else {
            display = "inline";
            intel = false;
        }
        html = html.replace("<pre>", "").replace("</pre>", "");
        // The body font in px is the given size plus 30, so 21 becomes 51px.
        textSize += 30;

        // Off Wi-Fi the script moves each image's src to href and shows a local placeholder until
        // the image is tapped. It is appended only when intel enables JavaScript, which is mode 1.
        if (!NetworkUtil.isConnectedWifi(mContext)) {
            String js = "<script type=\"text/javascript\">" +
                    "(function (){" +
                    "var imageList = document.getElementsByTagName(\"img\");" +
                    "for(var i=0; i<imageList.length; i++){" +
                    "var image = imageList[i];" +
                    "image.href = image.src;" +
                    "image.src = \"file:///android_asset/image_loading.png\";" +
                    "image.alt = \"点击加载图片\";" +
                    "image.onclick = function(){" +
                    "this.src = this.href;return false;" +
                    "}" +
                    "}" +
                    "}());" +
                    "</script>";
            if (intel) {
                html += js;
            }
        } else {
            // On Wi-Fi images display inline in every mode, so mode 2 hides them only off Wi-Fi.
            display = "inline";
        }

        String css = "<style type=\"text/css\"> img {" +
                "width:100%;" +
                "height:auto;" +
                "display:" + display + ";}" +
                "body {" +
                "margin-top:20px;" +
                "font-size:" + textSize + "px;}" +
                "</style>";

        // The style and script go after the content, not into a head element.
        html += css;
        initWebView(html,intel);
    }

    /**
     * Parses raml as a JSON array; malformed input prints the error and returns without touching
     * mRaml_view. Otherwise an ArticleFragment built from the array's string replaces whatever
     * raml_view holds, so repeated calls swap the fragment instead of stacking them.
     */
    private void showRenbenix(String raml){

        Log.d("zy", "showRenbenix3: "+raml);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(raml);
            Log.d("zy", "showRenbenix: " + jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            return;
        }
        mRaml_view.setVisibility(VISIBLE);
        ArticleFragment fragment = ArticleFragment.newInstance(jsonArray.toString());
        // commitAllowingStateLoss lets the commit proceed even after the activity state is saved,
        // though the saved state won't include it.
        mFm.beginTransaction().replace(R.id.raml_view, fragment).commitAllowingStateLoss();
    }

    /**
     * Fetches hot news for tag asynchronously. On HTTP 200 with a body, Gson turns each array
     * element into a NewsEntity, and the batch goes to the front of mDatas.
     */
    private void initHotNews(String tag) {

        Log.d("zy", "initHotNews:-------- "+tag);
        AppClient.getApiService().getHotNews(tag).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ResponseBody httpResult = response.body();
                if (response.code() == 200&& httpResult!=null) {
                    try {
                        String result = httpResult.string();

// 转化为JSONArray
                        JSONArray dataArray = new JSONArray(result);

                        // Items collect in resp first, so a parse error partway through adds
                        // nothing and the catch leaves mDatas as it was.
                        ArrayList<NewsEntity> resp = new ArrayList<>();
                        // An empty array changes nothing and skips the adapter notification.
                        if (dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject newsJson = new JSONObject(dataArray.get(i).toString());
                                NewsEntity newsEntity = new Gson().fromJson(newsJson.toString(), NewsEntity.class);
                                resp.add(newsEntity);
                            }

                            Log.d("zy", "resp: ----------"+resp.size());
                            // Inserting at index 0 places this batch ahead of anything already in
                            // mDatas.
                            mDatas.addAll(0, resp);
                            hotAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A network failure is only logged, and the list stays unchanged.
                Log.d("zy", "onFailure: ----------");
            }
        });
    }

    /**
     * Builds an SDK banner with the app and position ids from ConstanceValue, passes 30 to
     * setRefresh and adds it to bannerContainer; its listener callbacks do nothing.
     */
    private void initGDTBanner() {

        if(activity!=null){

            this.bannerView = new BannerView(activity, ADSize.BANNER, ConstanceValue.GDT_APPID, ConstanceValue.GDT_BannerPosID);
            bannerView.setRefresh(30);
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADReceiv() {

                }
            });
            bannerContainer.addView(bannerView);
        }
    }

    /**
     * Requests one ad; the SDK answers through this view's NativeExpressADListener methods, mainly
     * onADLoaded.
     */
    private void refreshGDTNativeExpress() {
        nativeExpressAD = new NativeExpressAD(mContext, getMyADSize(), ConstanceValue.GDT_APPID, ConstanceValue.GDT_NativeExpressPosID, this);
        nativeExpressAD.loadAD(1);
    }


    /**
     * Full width and content height: MATCH_PARENT and WRAP_CONTENT, which are -1 and -2, are
     * passed as the ad size.
     */
    private com.qq.e.ads.nativ.ADSize getMyADSize() {
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new com.qq.e.ads.nativ.ADSize(w, h);
    }


    @Override
    public void onNoAD(AdError adError) {

    }

    /**
     * Destroys the previous ad view, makes the container visible and empty, then adds the first
     * delivered view. This relies on list holding at least one view, since loadAD(1) asks for one.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (native_express_container.getVisibility() != View.VISIBLE) {
            native_express_container.setVisibility(View.VISIBLE);
        }
        if (native_express_container.getChildCount() > 0) {
            native_express_container.removeAllViews();
        }

        nativeExpressADView = list.get(0);
        native_express_container.addView(nativeExpressADView);
        // 需要调用render方法进行渲染后才开始出广告
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Removes and hides the ad only when the container still has children; an empty container
     * keeps its visibility.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (native_express_container != null && native_express_container.getChildCount() > 0) {
            native_express_container.removeAllViews();
            native_express_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
