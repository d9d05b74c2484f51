/*
 * Shows one news article and its action bar. BaseNewsActivity hooks build the layout and header,
 * and the onGet… callbacks fill that header. Each onResume reads the article from the launching
 * intent, marks it saved if a LitePal row has the same udid, and loads its Cyan SDK comment topic
 * to fetch a comment count. Bar clicks go through onBackClick to share via Umeng, open or post
 * comments, or toggle the saved state. A save toggle writes or deletes local rows, then posts the
 * whole saved list with a login-dependent token. That post needs channelList, which initChannel
 * fetches asynchronously; a token error is retried through an RxBus subscription.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Banner;
import cn.torlato.tbk.model.Channel;
import cn.torlato.tbk.model.ImageUrl;
import cn.torlato.tbk.model.Media;
import cn.torlato.tbk.model.NewsDetail;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.presenter.CheckNewVersionPresenter;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.view.NewsDetailHeaderView;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.utils.BindUtils;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.CyUtils;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.RxBus;
import cn.torlato.tbk.utils.ToastUtils;

import com.chaychan.lib.SlidingLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * mHeaderView is created in createHeader and used by every onGet… callback, so those callbacks
 * depend on createHeader having run first.
 */
public class NewsDetailActivity extends BaseNewsActivity {


    /**
     * Tag for the Log.d calls in this class.
     */
    private static final String TAG = "zy";

    @BindView(R.id.tool_bar)
    LinearLayout mLlToolBar;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.page_net_error)
    RelativeLayout mRlNetWorkError;
    @BindView(R.id.write_comment_layout)
    TextView mTvComment;
    @BindView(R.id.view_comment_layout)
    FrameLayout mFlComment;
    @BindView(R.id.action_favor)
    ImageView mIvCollection;
    @BindView(R.id.action_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.ll_news_comment)
    LinearLayout mLlNewsComment;
    @BindView(R.id.et_news_comment)
    EditText mEtComment;
    @BindView(R.id.tv_news_comment)
    TextView mTvPublish;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    
    @BindView(R.id.load_avi)
    AVLoadingIndicatorView load_avi;
    
    @BindView(R.id.recyclerView)
    PowerfulRecyclerView recyclerView;
    @BindView(R.id.action_repost)
    ImageView mIvShare;

    private NewsDetailHeaderView mHeaderView;
    /**
     * Starts as a single space and is replaced in onResume only when mTitleCode and getQiniu_url
     * are both non-empty and the URL parses. It is the topic source id for viewComment and
     * loadTopic, and both the id and the url in submitComment's count refresh.
     */
    private String mTopicSourceId = " ";
    /**
     * Fallback comment-topic title; onResume replaces it with the article title whenever
     * mNewsEntity is present.
     */
    private String mTopicTitle = "淘包客";
    /**
     * Set only when loadTopic succeeds; until then it keeps its default of 0, which editComment
     * and submitComment would receive.
     */
    private long mTopicId;
    private NewsEntity mNewsEntity;
    /**
     * Channel code from the TITLE_CODE intent extra. It is used as the "channel" value in
     * analytics maps and stored as the entity tag, and sendCollectionToServer matches it against
     * Channel.info_tag.
     */
    private String mTitleCode;
    /**
     * Toast for save feedback, built once with centered gravity; later uses only swap in a new
     * content view.
     */
    private Toast toast;
    /**
     * Login-prompt popup. Each showPopupWindow call replaces it, and onResume and onBackPressed
     * dismiss it when showing.
     */
    private PopupWindow window;
    /**
     * Receives share-sheet results. Success shows a toast and logs a share_tag analytics event
     * tagged with channel and article title.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
            HashMap<String, String> map = new HashMap<>();
            //渠道
            map.put("channel", mTitleCode);
            //新闻 title
            map.put("title", mNewsEntity.getTitle());
            MobclickAgent.onEvent(mContext, ConstanceValue.share_tag, map);

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewsDetailActivity.this, ResUtils.getStringRes(R.string.share_fail) + t.getMessage(), Toast.LENGTH_LONG).show();
            // After an error toast, checks whether the chosen platform's app is installed so a
            // second, more specific toast can follow.
            boolean installed = UMShareAPI.get(mContext).isInstall(NewsDetailActivity.this, platform);
            if (!installed) {
                Toast.makeText(NewsDetailActivity.this, ResUtils.getStringRes(R.string.share_fail_not_install), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewsDetailActivity.this, ResUtils.getStringRes(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };
    private boolean isCollection = false;
    /**
     * Read once when the field is initialised and again on every onResume, so a login done in
     * MyLoginActivity is seen on return.
     */
    boolean isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
    /**
     * State currently shown by the star. onResume sets it to true when a stored row matches the
     * article's udid, and each logged-in favor click flips it.
     */
    private boolean isCollected = false;
    private boolean isFromMyCollectionTag = false;
    /**
     * Null until initChannel gets a non-empty array; while null, sendCollectionToServer shows a
     * retry toast and sends nothing.
     */
    private List<Channel> channelList;
    /**
     * Token-refresh subscription, created on the first logged-in favor click and disposed in
     * onDestroy.
     */
    private Disposable mRefreshDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binds a SlidingLayout to this activity; the local reference is not kept afterwards.
        SlidingLayout rootView = new SlidingLayout(this);
        rootView.bindActivity(this);
        // Gets the Umeng share instance early; onActivityResult forwards to it and onDestroy
        // releases it.
        UMShareAPI.get(mContext);
    }


    LinearLayoutManager layoutManager;

    @Override
    protected void loadViewLayout() {
        // Lets the layout extend under the status bar and asks for dark status-bar icons; the
        // light-status-bar flag only takes effect on API 23 and above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The content view is set before the base method runs, so the base implementation works on
        // this layout.
        setContentView(R.layout.activity_news_detail);
        super.loadViewLayout();
        layoutManager = new LinearLayoutManager(this);

        // Starts the channel fetch early so channelList is usually ready before the first save
        // sync; the call returns before the data arrives.
        initChannel();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public View createHeader() {
        mHeaderView = new NewsDetailHeaderView(this);
        return mHeaderView;
    }


    /**
     * Single handler for all bar clicks. Back finishes at once. Writing a comment and saving need
     * isLogin and otherwise show the login popup; viewing comments and sharing do not.
     */
    @OnClick({R.id.action_favor, R.id.action_repost, R.id.view_comment_layout, R.id.write_comment_layout, R.id.share_btn, R.id.back_btn, R.id.tv_news_comment})
    public void onBackClick(View view) {

        switch (view.getId()) {
            case R.id.back_btn: //点击返回按钮时结束当前页面
                finish();
                return;
            case R.id.share_btn:
                share();
                break;
            case R.id.tv_news_comment: {

                // When logged in, the text is submitted to the article's comment topic. The input
                // is cleared and loses focus whether or not the user is logged in.
                if (isLogin) {
                    submitComment(mEtComment.getText().toString());
                } else {
                    showPopupWindow();
                }
                mEtComment.setText("");
                mEtComment.clearFocus();
                // Hides the keyboard using the comment bar's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mLlNewsComment.getWindowToken(), 0);
                }
            }

            break;
            case R.id.write_comment_layout: {
                //进入搜狐评论页面
                if (isLogin) {
                    // The editor opens inside initChangYan's callback. It uses mTopicId, so it
                    // targets topic 0 if loadTopic has not succeeded yet. A comment_tag analytics
                    // event is logged only when the SDK instance is non-null.
                    CyUtils.initChangYan(this, () -> {
                        CyanSdk sdk = CyUtils.getCySDKInstance();
                        if (sdk != null) {
                            sdk.editComment(this, mTopicId, 0, null);
                            HashMap<String, String> map = new HashMap<>();
                            //渠道
                            map.put("channel", mTitleCode);
                            //新闻 title
                            map.put("title", mNewsEntity.getTitle());
                            MobclickAgent.onEvent(mContext, ConstanceValue.comment_tag, map);
                        }
                    });
                } else {
                    showPopupWindow();
                }
            }
            break;
            case R.id.view_comment_layout: {
                // Needs no login; the topic is identified by mTopicSourceId and mTopicTitle rather
                // than mTopicId.
                CyUtils.init(this);
                CyanSdk sdk = CyUtils.getCySDKInstance();
                if (sdk != null) {
                    sdk.viewComment(mTopicSourceId, mTopicTitle, this);
                }
            }

            break;
            case R.id.action_favor: {

                if (isLogin) {
                    // Assumes the favor icon holds a two-layer TransitionDrawable: startTransition
                    // fades to the second layer and reverseTransition fades back.
                    TransitionDrawable drawable = (TransitionDrawable) mIvCollection.getDrawable();

                    // A new toast layout is inflated on every click so its text matches the new
                    // state.
                    View contentView = View.inflate(this, R.layout.toast_collection_layout, null);
                    TextView tvText = contentView.findViewById(R.id.tv_toast_text);

                    // isCollected is the state before this click. false means it becomes saved,
                    // and the drawable runs forward over 300 ms.
                    if (!isCollected) {
                        drawable.startTransition(300);
                        tvText.setText(ResUtils.getStringRes(R.string.collect_success));
                        HashMap<String, String> map = new HashMap<>();
                        //渠道
                        map.put("channel", mTitleCode);
                        //新闻 title
                        map.put("title", mNewsEntity.getTitle());
                        MobclickAgent.onEvent(mContext, ConstanceValue.collection_tag, map);
                    } else {
                        drawable.reverseTransition(300);
                        tvText.setText(ResUtils.getStringRes(R.string.collect_cancel));
                    }
                    // The toast is built once; later clicks only swap in the new view, so a toast
                    // already showing is reused.
                    if (toast == null) {
                        toast = new Toast(this);
                        toast.setView(contentView);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        toast.setView(contentView);
                    }
                    toast.show();
                    // Flips the state (false becomes true, true becomes false) before
                    // collectionNew, which saves or deletes locally and then syncs.
                    isCollected = !isCollected ? true : false;
                    collectionNew(isCollected);

                    //登录后（105）携带新 token 重新同步收藏；每页只订阅一次
                    if (mRefreshDisposable == null) mRefreshDisposable = RxBus.getDefault()
                            .toObservable(Notice.class)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(notice -> {
                                // Only refresh-token notices are used. Their content is cast to a
                                // list expected to be exactly [tag, token]; any other shape, tag
                                // or empty token is ignored.
                                if (notice.type == ConstanceValue.MSG_TYPE_REFRESH_TOKEN) {

                                    List<String> list = (List<String>) notice.content;
                                    if (list != null && list.size() == 2) {
                                        String tag = list.get(0);
                                        String token = list.get(1);
                                        if (TextUtils.equals(ConstanceValue.COLLECTION_TAG, tag) && !TextUtils.isEmpty(token)) {
                                            // This sends isCollected, the state the click just
                                            // set, so the reply shows that state.
                                            sendCollectionToServer(isCollected, token);
                                        }
                                    }


                                }
                            });

                } else {
                    showPopupWindow();
                    return;
                }


            }

            break;
            case R.id.action_repost:
                share();

                break;
        }
    }

    private void share() {
        /**
         * 分享步骤
         * 1、如果有相对应的频道信息，则用 url 的 host 和 path 拼接分享地址
         *
         * 2、如果没有相对应的频道信息，则使用下载地址
         */
        String shareUrl = CheckNewVersionPresenter.version.download_url;
        // The share link is built only when there is a channel code and a non-empty getQiniu_url;
        // otherwise the download URL from CheckNewVersionPresenter stays.
        if (!(TextUtils.isEmpty(mTitleCode)) && mNewsEntity != null && !TextUtils.isEmpty(mNewsEntity.getQiniu_url())) {
            //有频道信息，即可以拼接新的地址
            URL url = null;
            try {
                url = new URL(mNewsEntity.getQiniu_url());
                // Example: a URL with host h and path /a/b.json gives type=h&id=/a/b. The host
                // becomes the type and the path, minus ".json", becomes the id.
                shareUrl = "http://share.newsapp.example/taobaoke.html#/shareqm?type=" + url.getHost() + "&id=" + url.getPath().replace(".json", "");
                Log.d(TAG, "shareUrl: " + shareUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        UMWeb web = new UMWeb(shareUrl);
        if (mNewsEntity != null) {
            web.setTitle(mNewsEntity.getTitle());//标题
            web.setDescription(mNewsEntity.getMedia().getName());//描述
            web.setDescription(ResUtils.getStringRes(R.string.share_description));
        } else {
            web.setTitle(ResUtils.getStringRes(R.string.share_title));//标题
            web.setDescription(ResUtils.getStringRes(R.string.share_description));
        }


        // Uses the first article image as the thumbnail when image_count is positive and the list
        // has a non-null first entry; otherwise it decodes the launcher icon.
        if (mNewsEntity != null && mNewsEntity.getImage_count() > 0 && mNewsEntity.getImage() != null && mNewsEntity.getImage().size() > 0 && mNewsEntity.getImage().get(0) != null) {
            web.setThumb(new UMImage(this, mNewsEntity.getImage().get(0).getUrl()));
        } else {
            web.setThumb(new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launch)));
        }


        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(true);

        // Opens a sheet limited to four share targets; results reach shareListener after
        // onActivityResult forwards them.
        new ShareAction(NewsDetailActivity.this)
                .withMedia(web)
                // 定义平台列表
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Each call builds a new full-screen PopupWindow and stores it in window, so the dismiss paths
     * reach only the latest one.
     */
    private void showPopupWindow() {
        View rootView = View.inflate(this, R.layout.activity_news_detail, null);

        View contentView = View.inflate(this, R.layout.news_bottom_popup_layout, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置弹出窗体的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // The background drawable together with focusable and outside-touchable lets back presses
        // and outside taps close the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // window was just created here, so this check is always true and the popup always shows.
        if (!window.isShowing()) {
            window.showAtLocation(rootView, Gravity.START | Gravity.BOTTOM, 0, 0);
        }
        //监听
        initWindowListener(contentView);

    }

    /**
     * Tapping the popup's root or its close icon dismisses it. The login button opens
     * MyLoginActivity and leaves the popup up; onResume dismisses it on return.
     */
    private void initWindowListener(View contentView) {

        RelativeLayout rlRoot = contentView.findViewById(R.id.rl_collection_popup);
        ImageView ivBack = contentView.findViewById(R.id.iv_news_bottom_close);
        Button btnLogin = contentView.findViewById(R.id.btn_news_bottom_register);
        rlRoot.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }

        });
        ivBack.setOnClickListener(v -> {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        });
        btnLogin.setOnClickListener(v -> {
            //进入登录页面
            startActivity(new Intent(NewsDetailActivity.this, MyLoginActivity.class));
        });

    }


    /**
     * When true, saves the Media and each ImageUrl linked to the entity, then the entity tagged
     * with mTitleCode. When false, deletes the entity rows with the same udid. Either way it picks
     * a token and syncs.
     */
    private void collectionNew(boolean isCollection) {

        if (isCollection) {//保存到本地
            if (mNewsEntity != null) {
                Media media = mNewsEntity.getMedia();
                media.setNewsEntity(mNewsEntity);
                media.save();

                List<ImageUrl> image_list = mNewsEntity.getImage();
                // getImage must be non-null here, because the loop iterates it without a check.
                for (ImageUrl imageEntity : image_list) {
                    imageEntity.setNewsEntity(mNewsEntity);
                    imageEntity.save();
                }
                mNewsEntity.setTag(mTitleCode);
                mNewsEntity.save();
                Log.d(TAG, "collectionNew: " + mNewsEntity.getUdid());
                // This lookup only feeds the log line below; its result is not otherwise used.
                NewsDetail newsDetails = DataSupport.where("udid = ? ", mNewsEntity.getUdid()).findLast(NewsDetail.class);

                Log.d(TAG, "newsDetails: " + (newsDetails == null ? true : false));
            }


        } else {//删除本地
            // Removes every NewsEntity row with this udid, so duplicate saves all go together.
            DataSupport.deleteAll(NewsEntity.class, "udid=?", mNewsEntity.getUdid());

        }
        //同步到服务器
        String token = "";
        // Token priority: the phone-login token if IS_PHONE_LOGIN is set, else the WeChat token if
        // IS_WE_CHAT_LOGIN is set, else the QQ token. Each defaults to an empty string.
        boolean isPhoneLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PHONE_LOGIN, false);

        if (isPhoneLogin) {//手机登录
            token = SharedPreferencesMgr.getString(ConstanceValue.USER_TOKEN, "");
        } else {//第三方登录
            boolean isWeChatLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_WE_CHAT_LOGIN, false);
            if (isWeChatLogin) {//微信登录

                token = SharedPreferencesMgr.getString(ConstanceValue.USER_WE_CHAT_TOKEN, "");
            } else {//qq  登录
                token = SharedPreferencesMgr.getString(ConstanceValue.USER_QQ_TOKEN, "");
            }
        }

        sendCollectionToServer(isCollection, token);

    }

    /**
     * Sends the full local saved list, not just this article, so the server gets the complete set
     * after each toggle.
     */
    private void sendCollectionToServer(boolean isCollection, String token) {

        Log.d(TAG, "sendCollectionToServer: ");
        // Without the channel list no entry can be matched, so it stops with a retry toast.
        if (channelList == null) {// 频道列表未加载，无法同步
            ToastUtils.showToast(ResUtils.getStringRes(R.string.share_fail_retry));
            return;
        }
        List<NewsEntity> myCollectionNewList = DataSupport.findAll(NewsEntity.class);
        JSONObject collectJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        if (myCollectionNewList != null && myCollectionNewList.size() > 0) {
            // Each saved entity adds one {info_tag: key_id} object per channel whose info_tag
            // equals its tag. Example: entities tagged a/k1 and b/k2 with only channel a listed
            // give [{"a":"k1"}].
            for (NewsEntity newsEntity : myCollectionNewList) {
                String titleCode = newsEntity.getTag();
                String key_id = newsEntity.getKey_id();
                //根据标签来判断

                for (Channel channel : channelList) {
                    if (TextUtils.equals(titleCode, channel.info_tag)) {

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put(channel.info_tag, key_id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }
                }


            }
        }
        try {
            collectJson.put("collects", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String collects = collectJson.toString();
        // 只取 "collects" 对应的数组部分
        collects = collects.substring(collects.indexOf(":")+1, collects.length() - 1);
        // A new OkHttpClient is built for every sync.
        OkHttpClient client = new OkHttpClient();

        FormBody formBody =  new FormBody.Builder()
                .add("collects", collects)
                .build();

        // The token goes in a Bearer Authorization header; an empty token sends "Bearer " with
        // nothing after it.
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer "+ token)
                .post(formBody)
                .url("https://api.newsapp.example/api/android/v1/user/modify_collects")
                .build();
        // Callbacks run on an OkHttp thread, so all view and toast work is posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {


            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(ResUtils.getStringRes(R.string.share_fail_retry));
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {

                // Only status 200 counts as success; the star and toast then follow the
                // isCollection value passed in.
                if (response.code() == 200) {
                    //同步成功
                    response.close();
                    runOnUiThread(() -> {
                        TransitionDrawable drawable = (TransitionDrawable) mIvCollection.getDrawable();

                        View contentView = View.inflate(NewsDetailActivity.this, R.layout.toast_collection_layout, null);
                        TextView tvText = contentView.findViewById(R.id.tv_toast_text);
                        if (isCollection) {
                            // Runs the forward transition again for the saved state.
                            drawable.startTransition(300);
                            tvText.setText(ResUtils.getStringRes(R.string.collect_success));

                        } else {
                            // reverseTransition would flip the star the click already reversed
                            drawable.resetTransition();
                            tvText.setText(ResUtils.getStringRes(R.string.collect_cancel));
                        }
                        if (toast == null) {
                            toast = new Toast(NewsDetailActivity.this);
                            toast.setView(contentView);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        } else {
                            toast.setView(contentView);
                        }
                        toast.show();

                    });

                } else {

                    //同步失败
                    try {
                        // Any non-200 body is parsed as JSON. error_code "1002019" calls
                        // BindUtils.refreshToken with COLLECTION_TAG; the RxBus subscription from
                        // onBackClick resends when a matching refresh notice arrives. A non-JSON
                        // body is only printed.
                        JSONObject object = new JSONObject(response.body().string());
                        String errorCode = object.optString("error_code");
                        if (TextUtils.equals("1002019",errorCode)) {// token 失效，则需要刷新 token
                            BindUtils.refreshToken(token, ConstanceValue.COLLECTION_TAG);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so shareListener gets its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onGetNewsDetailSuccess(NewsDetail newsDetail) {

        // Passes the loaded detail and the fragment manager to the header.
        mHeaderView.setDetail(this, newsDetail, getSupportFragmentManager());
    }

    @Override
    public void onGetAdvertisingSuccess(AdvertisingBean ad) {

        mHeaderView.setNativeAdvertising(ad);
    }

    @Override
    public void onGetBannerSuccess(Banner banner) {

        mHeaderView.setBanner(banner);
    }

    @Override
    public void onGetAdvertisingFail() {
        // A failed ad load passes null to the header.
        mHeaderView.setNativeAdvertising(null);
    }

    @Override
    public void onGetBannerFail() {
        // A failed banner load passes null to the header.
        mHeaderView.setBanner(null);
    }

    /**
     * 加载评论话题，成功后获取评论总数
     */
    public void getCommentInfoInterface(String topicSourceId, String topicTitle, String topicUrl) {
        // Does nothing while the SDK instance is null. On success it stores topic_id in mTopicId
        // before fetching the count; a failure leaves mTopicId unchanged.
        CyanSdk sdk = CyUtils.getCySDKInstance();
        if (sdk != null) {

            sdk.loadTopic(topicSourceId, topicUrl, topicTitle, null,
                    0, 0, null, "", 0, 0, new CyanRequestListener<TopicLoadResp>() {
                        @Override
                        public void onRequestSucceeded(TopicLoadResp resp) {
                            mTopicId = resp.topic_id;
                            initCommentCount(topicSourceId, topicUrl, mTopicId);
                        }

                        @Override
                        public void onRequestFailed(CyanException e) {
                            //loadTopic失败
                        }
                    });
        }

    }

    /**
     * 发布底部输入框的评论，成功后刷新评论总数
     */
    private void submitComment(String content) {
        // Assumes getCySDKInstance is non-null once initChangYan calls back. After a successful
        // post the count is refreshed with mTopicSourceId as both source id and url.
        CyUtils.initChangYan(this, () -> CyUtils.getCySDKInstance().submitComment(mTopicId, content, 0, null, 0, 0, null,
                new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        ToastUtils.showToast("发布成功!");
                        initCommentCount(mTopicSourceId, mTopicSourceId, mTopicId);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // 发布失败
                    }
                }));
    }

    /**
     * 获取评论总数
     */
    private void initCommentCount(String topicSourceId, String topicUrl, long topicId) {
        // The count view is shown only for a positive count; a zero count leaves its visibility as
        // it was.
        CyanSdk sdk = CyUtils.getCySDKInstance();
        if (sdk != null) {
            sdk.getCommentCount(topicSourceId, topicUrl, topicId, new CyanRequestListener<TopicCountResp>() {
                @Override
                public void onRequestSucceeded(TopicCountResp resp) {
                    int count = resp.count;
                    if (count > 0) {
                        mTvCommentCount.setVisibility(View.VISIBLE);
                        mTvCommentCount.setText(String.valueOf(count));
                    }
                }

                @Override
                public void onRequestFailed(CyanException e) {
                    // 拉取评论总数失败
                }
            });
        }
    }

    private void initChannel() {
        // Only a 200 response with a non-empty JSON array sets channelList, by converting the
        // array with Gson. An empty array, other codes, parse errors and failures leave it null.
        AppClient.getApiService().getChannelList()
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                        ResponseBody httpResult = response.body();
                        if (response.code() == 200) {
                            try {
                                String result = httpResult.string();
                                JSONArray jsonArray = new JSONArray(result);
                                if (jsonArray.length() > 0) {
                                    channelList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Channel>>() {
                                    }.getType());

                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The publish button is enabled and tinted only while the input is non-empty, so a blank
        // comment cannot be submitted.
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @SuppressWarnings("deprecation")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {

                    mTvPublish.setTextColor(ResUtils.getColorRes(R.color.material_deep_teal_50));
                    mTvPublish.setEnabled(true);
                } else {
                    mTvPublish.setTextColor(ResUtils.getColorRes(R.color.gray));
                    mTvPublish.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 指页面使用时长(用户
     * 进入和离开页面的时间)
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so Umeng measures time spent on this page.
        MobclickAgent.onPageStart("NewsDetailActivity");  //页面名称

        MobclickAgent.onResume(this);

        // Closes the login popup when returning, for example from MyLoginActivity.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }


        // The intent is read on every resume. mNewsEntity comes from the BUNDLE_NEW serializable,
        // and the udid loop needs it to be non-null.
        Intent intent = getIntent();
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            mTitleCode = intent.getStringExtra(ConstanceValue.TITLE_CODE);
            if (bundle != null) {

                mNewsEntity = (NewsEntity) bundle.getSerializable(ConstanceValue.BUNDLE_NEW);
            }
            //初始化收藏

            List<NewsEntity> collectionNews = DataSupport.findAll(NewsEntity.class);
            // Each stored row with a matching udid sets isCollected and runs the star's forward
            // transition.
            for (NewsEntity collectionNew : collectionNews) {
                if (TextUtils.equals(collectionNew.getUdid(), mNewsEntity.getUdid())) {
                    Log.d(TAG, "已收藏: ");
                    isCollected = true;
                    TransitionDrawable drawable = (TransitionDrawable) mIvCollection.getDrawable();
                    drawable.startTransition(300);
                    isCollection = true;

                }
            }

        }


        // Refreshes the login flag; the comment SDK is initialised only for logged-in users.
        isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
        if (isLogin) {
            CyUtils.init(this);
        }
        if (mNewsEntity != null) {
            mTopicTitle = mNewsEntity.getTitle();

            Log.d(TAG, "mTopicTitle: " + mTopicTitle);
            String topicUrl = " ";
            if (!(TextUtils.isEmpty(mTitleCode)) && mNewsEntity != null && !TextUtils.isEmpty(mNewsEntity.getQiniu_url())) {
                //有频道信息，即可以拼接新的地址
                URL url = null;
                try {
                    url = new URL(mNewsEntity.getQiniu_url());
                    // Same host/path rule as share(), with a different page path. mTopicSourceId
                    // gets the same string, so the topic's source id and url match.
                    topicUrl = "http://share.newsapp.example/#/shareqm?type=" + url.getHost() + "&id=" + url.getPath().replace(".json", "");
                    mTopicSourceId = "http://share.newsapp.example/#/shareqm?type=" + url.getHost() + "&id=" + url.getPath().replace(".json", "");
                    Log.d(TAG, "shareUrl: " + topicUrl);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }

            // Reloads the comment topic and count on every resume.
            getCommentInfoInterface(mTopicSourceId, mTopicTitle, topicUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetailActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Dismisses the popup before the normal back handling finishes the activity.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and disposes the RxBus subscription, so later refresh notices no
        // longer call sendCollectionToServer.
        UMShareAPI.get(this).release();
        if (mRefreshDisposable != null) {
            mRefreshDisposable.dispose();
        }

    }

}
