/*
 * Builds the "me" tab, which shows the login state and profile, starts third-party logins through
 * the Umeng share API, and edits app-wide settings: theme, font size, image loading, article
 * summaries, push and cache. Settings are saved through SharedPreferencesMgr and announced to
 * other screens as Notice events on RxBus. Login state reaches the header three ways: initUserInfo
 * reads the stored flags when the view is built, a local broadcast receiver updates it after a
 * login completes, and RxBus notices for head icon, nickname and logout update it while the view
 * lives. processLogic registers the receiver and one subscription, onResume adds a second
 * subscription for cache-cleaning results, and onDestroyView releases all of them.
 */
package cn.torlato.tbk.ui.fragment;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.BaseApplication;
import cn.torlato.tbk.base.BaseFragment;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.model.Version;
import cn.torlato.tbk.qqapi.QQData;
import cn.torlato.tbk.qqapi.QQRecordHelper;
import cn.torlato.tbk.qqapi.QQUser;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.activity.MyCollectionActivity;
import cn.torlato.tbk.ui.activity.MyLoginActivity;
import cn.torlato.tbk.ui.activity.PersonalActivity;
import cn.torlato.tbk.ui.activity.UserProtocolActivity;
import cn.torlato.tbk.ui.settings.SwitchButton;
import cn.torlato.tbk.ui.view.HeaderZoomLayout;
import cn.torlato.tbk.utils.BindUtils;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.CyUtils;
import cn.torlato.tbk.utils.DataCleanManager;
import cn.torlato.tbk.utils.DownloadAPK;
import cn.torlato.tbk.utils.GetVersionUtils;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.RxBus;
import cn.torlato.tbk.utils.ToastUtils;
import cn.torlato.tbk.utils.UIUtils;
import cn.torlato.tbk.wxapi.WXRecordHelper;
import cn.torlato.tbk.wxapi.WXUser;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.sohu.cyan.android.sdk.activity.RepliesActivity;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mixes ButterKnife-bound views with views looked up by hand in bindViews. The static flags below
 * are shared by every instance and are reloaded from preferences each time processLogic runs.
 */
public class MeFragment extends BaseFragment {

    /**
     * Looked up with get() in bindViews rather than bound by annotation, so it stays null until
     * bindViews has run; setListener attaches the theme toggle to it and needs it set first.
     */
    private LinearLayout ll_night_mode;
    private TextView night_mode_text;
    @BindView(R.id.layout_user_info)
    LinearLayout ll_user_info;
    @BindView(R.id.layout_user_lgoin)
    LinearLayout ll_user_login;
    @BindView(R.id.wechat_login)
    CircleImageView wechat_login;
    @BindView(R.id.qq_login)
    CircleImageView qq_login;

    /**
     * Filled by the login broadcast receiver when it reads the saved QQ or WeChat record;
     * initUserInfo reads its own local copies instead.
     */
    public QQUser qqUser;
    public WXUser wxUser;

    @BindView(R.id.circle_imageview)
    CircleImageView circleImageView;
    @BindView(R.id.circle_textview)
    TextView circleTextview;
    @BindView(R.id.fonts_type)
    TextView fonts_type;
    @BindView(R.id.noWiFi_Type)
    TextView noWiFi_Type;
    @BindView(R.id.check_version_textview)
    TextView check_version_textview;

    /**
     * Stored in loginType just before each platform auth request, so the shared umAuthListener can
     * tell which platform answered. Only TYPE_QQ_LOGIN causes profile data to be saved in
     * getAndSaveUserInfo.
     */
    private static final int TYPE_QQ_LOGIN = 0;
    private static final int TYPE_WE_CHAT_LOGIN = 1;
    private static final int TYPE_Fb_CHAT_LOGIN = 2;
    private static final int TYPE_Tw_CHAT_LOGIN = 3;
    /**
     * Written by each loginTo method and read in getAndSaveUserInfo once the auth callback
     * completes.
     */
    private int loginType;
    /**
     * Index into the four font-size choices, 0 small through 3 super large. It is reloaded from
     * FONT_SIZE in initFontSize and preselects the matching item in showSetFontsDialog.
     */
    private static int fonts_flag = 1; //默认字体
    /**
     * Index into the three image-loading choices, 0 to 2. It is reloaded from DOWNLOAD_IMG in
     * initDownLoadImgText and preselects the matching item in showNoWiFi.
     */
    private static int noWiFi_flag = 0; //默认WiFi
    private static int language_flag = 0; //默认语言


    private LinearLayout ll_setting;


    @BindView(R.id.avi_setting_loading)
    AVLoadingIndicatorView mAviLoading;
    @BindView(R.id.sb_setting_push)
    SwitchButton mSbSettingPush;
    @BindView(R.id.sb_setting_abstract)
    SwitchButton mSbSettingAbstract;

    @BindView(R.id.tv_setting_cache)
    TextView mTvCacheSize;
    /**
     * Sum of the external and internal cache directory sizes computed in initCacheSize. A value of
     * zero makes showClearCacheDialog show a no-cache toast instead of the dialog. It keeps its
     * previous value when storage is unavailable or the size lookup throws.
     */
    private long mTotalCacheSize = 0;
    /**
     * mNoticeDisposable is created in processLogic and disposed in onDestroyView without a null
     * check. mDisposable is created lazily in onResume and reset to null on destroy, so the next
     * onResume subscribes again.
     */
    private Disposable mDisposable, mNoticeDisposable;
    /**
     * Receives login results over the local broadcast manager; it is registered in processLogic
     * and unregistered in onDestroyView.
     */
    private BroadcastReceiver broadcastReceiver;
    @BindView(R.id.logout)
    LinearLayout logout;

    /**
     * Set from the "uid" entry of the QQ profile map in qqLoginInfoGetAndSave.
     */
    private String qqOpenId;
    /**
     * Mirrors the stored IS_PUSH flag when initPush runs.
     */
    private boolean isPush;
    private String nickname;
    private String gender;
    private String figureurl_2;
    private String province;
    private String city;


    @BindView(R.id.phone_login)
    CircleImageView phone_login;
    private CircleImageView img_avatar;
    private ImageView ivBg;
    private TextView txt_my_page_message;
    private TextView text_user_name;
    private HeaderZoomLayout zommLayout;

    @BindView(R.id.btn_login)
    Button btn_login;

    Unbinder unbinder;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container. ButterKnife.bind fills every @BindView
        // field from this view, so those fields can be used from bindViews onward.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // These two views are found by id through BaseFragment's get helper rather than by
        // annotation.
        ll_night_mode = get(R.id.ll_night_mode);
        night_mode_text = get(R.id.night_mode_text);

        //显示当前版本号
        check_version_textview.setText(GetVersionUtils.getVerName(getContext()));
    }

    @Override
    protected void processLogic() {
        // Listens for profile and logout notices posted by other screens. Results are observed on
        // the main thread because the handlers touch views, and the subscription lasts until
        // onDestroyView disposes it.
        mNoticeDisposable = RxBus.getDefault().toObservable(Notice.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> {
                    // For a new head icon, the content is cast to a String path and loaded with
                    // Glide; an empty path keeps the current image.
                    if (notice.type == ConstanceValue.MSG_TYPE_MODIFY_USER_HEAD_ICON) {
                        String headPath = (String) notice.content;
                        if (!TextUtils.isEmpty(headPath)) {
                            Glide.with(this).load(headPath).into(circleImageView);
                        }
                    }else if(notice.type == ConstanceValue.MSG_TYPE_MODIFY_USE_NICK_NAME){
                        // The content is cast to String; an empty nickname keeps the one already
                        // shown.
                        String nickName = (String)notice.content;

                        if(!TextUtils.isEmpty(nickName)){
                            circleTextview.setText(nickName);

                        }
                        }else if(notice.type == ConstanceValue.MSG_TYPE_NET_WORK){
                        boolean b = (boolean) (notice.content);
                        }else if(notice.type == ConstanceValue.MSG_TYPE_LOGOUT){
                        // Logout switches back to the login entry layout and hides the logout row,
                        // matching the logged-out branch of initUserInfo.
                        ll_user_login.setVisibility(View.VISIBLE);
                        ll_user_info.setVisibility(View.GONE);
                        logout.setVisibility(View.GONE);
                    }
                });
        // Initial view state comes from stored preferences and the cache directories, so the
        // settings rows show what the user last chose.
        initUserInfo();//初始化用户信息
        initCacheSize();
        initFontSize();
        initDownLoadImgText();
        initPush();
        // Summary display defaults to on when the key was never written; toggleAbstract writes the
        // same key.
        mSbSettingAbstract.setChecked(SharedPreferencesMgr.getBoolean(ConstanceValue.IS_SHOW_ABSTRACT, true));
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        // Only this custom action is handled. commonOperation sends it with data "refresh" after a
        // third-party login, and the receiver also accepts "refresh2" and "refresh3".
        intentFilter.addAction("android:intent.action.CART_BROADCAST");


        // Switches the header to the logged-in layout and fills the nickname and avatar from
        // whichever store matches the data value carried by the intent.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 登录成功后更新UI
                String msg = intent.getStringExtra("data");
                Log.d("zy", "接受到广播: ");
                // Any of three data values means a login succeeded. "refresh" reads the saved QQ
                // user, "refresh2" the saved WeChat user, and "refresh3" the nickname and head
                // path kept in preferences. Any other value, or no data, is ignored.
                if ("refresh".equals(msg) || "refresh2".equals(msg) || "refresh3".equals(msg)) {
                    System.out.println("广播接收成功");
                    ToastUtils.showToast("登录成功");
                    logout.setVisibility(View.VISIBLE);
                    ll_user_login.setVisibility(View.GONE);
                    ll_user_info.setVisibility(View.VISIBLE);
                    if ("refresh".equals(msg)) {
                        // On a QQ login, getAndSaveUserInfo saves the QQ user before
                        // commonOperation sends "refresh", so the record read here is the one just
                        // stored.
                        qqUser = QQRecordHelper.getQQUser();
                        //昵称
                        circleTextview.setText(qqUser.getNickname());
                        //头像
                        if (!TextUtils.isEmpty(qqUser.getFigureurl_2())) {
                            // The avatar is loaded only for a non-empty URL; otherwise the image
                            // already shown stays in place.
                            Picasso.with(context)
                                    .load(qqUser.getFigureurl_2())
                                    .into(circleImageView);
                        }
                    } else if ("refresh2".equals(msg)) {
                        // The nickname is set only when it is non-empty, unlike the QQ branch
                        // above, which sets it unconditionally.
                        wxUser = WXRecordHelper.getWXUser();
                        //昵称
                        if (!TextUtils.isEmpty(wxUser.getNickname())) {
                            circleTextview.setText(wxUser.getNickname());
                        }
                        //头像
                        if (!TextUtils.isEmpty(wxUser.getHeadimgurl())) {
                            // An empty WeChat head image URL falls back to the bundled default
                            // portrait.
                            Picasso.with(context)
                                    .load(wxUser.getHeadimgurl())
                                    .into(circleImageView);
                        } else {
                            //默认头像
                            Picasso.with(context).load(R.drawable.portrait1).into(circleImageView);
                        }
                    } else if ("refresh3".equals(msg)) {
                        // For a phone login, the values come from preferences. An empty head path
                        // shows the default portrait, and an empty nickname shows the not-set
                        // text.
                        String nickName = SharedPreferencesMgr.getString(ConstanceValue.USER_NICK_NAME, "");
                        String img = SharedPreferencesMgr.getString(ConstanceValue.USER_HEAD_PATH, "");
                        if (!TextUtils.isEmpty(img)) {
                            Log.d("zy", "onReceive: ");
                            Glide.with(MeFragment.this).load(img).into(circleImageView);
                        } else {
                            circleImageView.setImageResource(R.drawable.portrait1);
                        }
                        if (!TextUtils.isEmpty(nickName)) {
                            circleTextview.setText(nickName);
                        } else {
                            circleTextview.setText(ResUtils.getStringRes(R.string.not_set_nickname));
                        }
                    }
                }
            }
        };
        // Registered with the local manager only, so this receiver hears the local copy of the
        // broadcast sent by commonOperation and not the global sendBroadcast copy.
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void setListener() {

        // Toggles between the light and night themes and fades the old screen out over the new
        // one.
        ll_night_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Theme flips between light and night, defaulting to light when unset. The
                    // label then names the mode the next tap will switch to.
                    if (SharedPreferencesMgr.getInt(ConstanceValue.SP_THEME, ConstanceValue.THEME_LIGHT) == ConstanceValue.THEME_LIGHT) {
                        SharedPreferencesMgr.setInt(ConstanceValue.SP_THEME, ConstanceValue.THEME_NIGHT);
                        // Activity.setTheme only affects views inflated afterwards, so screens
                        // already shown are told of the change through the MSG_TYPE_CHANGE_THEME
                        // notice posted below.
                        getActivity().setTheme(R.style.Theme_Night);//切换为夜间模式
                        night_mode_text.setText("日间");
                    } else {
                        SharedPreferencesMgr.setInt(ConstanceValue.SP_THEME, ConstanceValue.THEME_LIGHT);
                        getActivity().setTheme(R.style.Theme_Light);//切换为日间模式
                        night_mode_text.setText("夜间");
                    }
                    // For a smooth switch, the current screen is captured into a bitmap, laid over
                    // the decor view, and faded out over 400 ms while the theme change is
                    // announced underneath.
                    View rootView = getActivity().getWindow().getDecorView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // 读取当前屏幕显示图片状态
                        rootView.setDrawingCacheEnabled(true);
                        rootView.buildDrawingCache(true);
                        // The capture is taken while the drawing cache is still enabled, because
                        // the next line disables it again.
                        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
                        rootView.setDrawingCacheEnabled(false);
                        // The overlay can only be added when a capture exists and the decor view
                        // is a ViewGroup; otherwise no animation runs and no notice is posted.
                        if (screenshot != null && rootView instanceof ViewGroup) {
                            //在rootView上遮盖一层上面读取的半透明的屏幕图片
                            final View coverView = new View(getActivity());
                            // setBackgroundDrawable is used here rather than setBackground, which
                            // needs a newer API level than this branch checks for.
                            coverView.setBackgroundDrawable(new BitmapDrawable(getResources(), screenshot));
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                            );
                            ((ViewGroup) rootView).addView(coverView, params);

                            coverView.animate().alpha(0f).setDuration(400)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            // The notice is posted when the fade starts, so
                                            // screens restyle beneath the still-opaque screenshot.
                                            post(new Notice(ConstanceValue.MSG_TYPE_CHANGE_THEME));
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            ((ViewGroup) rootView).removeView(coverView);
                                            // The overlay is removed and its bitmap recycled only
                                            // after the fade ends, when the bitmap is no longer
                                            // drawn.
                                            screenshot.recycle();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .start();
                        }
                    } else {
                        // Platforms below the checked version skip the cover animation and only
                        // post the theme notice.
                        post(new Notice(ConstanceValue.MSG_TYPE_CHANGE_THEME));
                    }
                }
            }
        });
    }

    /**
     * Single ButterKnife click handler for every row listed here. The login flag is read once per
     * click, and only the favorites and comments rows consult it.
     */
    @OnClick({R.id.btn_login, R.id.wechat_login, R.id.qq_login, R.id.layout_user_info, R.id.layout_user_protocol
            , R.id.layout_user_secret, R.id.layout_user_right, R.id.clear_cache, R.id.set_fonts, R.id.ll_setting_abstract, R.id.noWiFi, R.id.rl_setting_push
            , R.id.phone_login, R.id.ll_favorite, R.id.ll_comment, R.id.ll_language, R.id.logout, R.id.check_new_version})
    public void onBackClick(View v) {
        boolean isLogin;
        // Defaults to false when the key is absent, for example after logout removes it.
        isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
        switch (v.getId()) {
            case R.id.logout:
                logout();
                break;
            case R.id.ll_favorite:
                if(isLogin) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }else {
                    ToastUtils.showToast(ResUtils.getStringRes(R.string.login_and_view));
                }
                break;
            case R.id.ll_comment:
                if(isLogin) {
                    // The comments screen opens only from the callback that CyUtils.initChangYan
                    // invokes, so the comment SDK is set up first.
                    CyUtils.initChangYan(getActivity(),()->{
                        startActivity(new Intent(getActivity(),  RepliesActivity.class));
                    });
                }else {
                    ToastUtils.showToast(ResUtils.getStringRes(R.string.login_and_view));
                }
                break;
            case R.id.ll_language:
                setLanguage();
                break;
            // Both the phone icon and the login button open the phone login screen.
            case R.id.phone_login:
            case R.id.btn_login:
                startActivity(new Intent(getContext(), MyLoginActivity.class));
                break;
            case R.id.wechat_login:
                loginToWeChat();
                break;
            case R.id.qq_login:
                loginToQQ();
                break;
            case R.id.layout_user_info:
                loginOrPersonal();
                break;
            case R.id.layout_user_protocol:
                // The three document rows open the same activity, passing an asset page in the
                // "url" extra and the row title in the "title" extra.
                Intent in = new Intent(getContext(), UserProtocolActivity.class);
                in.putExtra("url", " file:///android_asset/user_service_protocol.html");
                in.putExtra("title", ResUtils.getStringRes(R.string.user_protocol));
                getActivity().startActivity(in);
                break;
            case R.id.layout_user_secret:
                Intent intent1 = new Intent(getContext(), UserProtocolActivity.class);
                intent1.putExtra("url", " file:///android_asset/secret_policy.html");
                intent1.putExtra("title", ResUtils.getStringRes(R.string.user_secret));
                getActivity().startActivity(intent1);
                break;
            case R.id.layout_user_right:
                Intent intent2 = new Intent(getContext(), UserProtocolActivity.class);
                intent2.putExtra("url", " file:///android_asset/knowledge_protect_right.html");
                intent2.putExtra("title", ResUtils.getStringRes(R.string.user_right));
                getActivity().startActivity(intent2);
                break;
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.set_fonts:
                showSetFontsDialog();
                break;
            case R.id.ll_setting_abstract:
                toggleAbstract();
                break;
            case R.id.noWiFi:
                showNoWiFi();
                break;
            case R.id.rl_setting_push:
                togglePush();
                break;
            case R.id.check_new_version:
                showCheckNewVersion();
                break;
        }
    }




    /**
     * Shared by every platform login. onComplete receives the platform's profile map and passes it
     * to getAndSaveUserInfo, which reads loginType to tell which platform it came from. Errors and
     * cancellations only show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("zy", "友盟 start...");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("zy", "登录友盟成功");
            ToastUtils.showToast("登录成功!");
            getAndSaveUserInfo(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("zy", "友盟 error..." + throwable.toString());
            ToastUtils.showToast("登录错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e("zy", "友盟 cancel...");
            ToastUtils.showToast("登录取消");
        }
    };

    private void loginToFacebook() {
        Log.e("zy", "loginToFacebook: ");
        // The type is set before the request so the shared callback can tell which platform
        // answered.
        loginType = TYPE_Fb_CHAT_LOGIN;
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.FACEBOOK, umAuthListener);
    }

    private void loginTotwitter() {
        Log.e("zy", "loginTotwitter: ");
        loginType = TYPE_Tw_CHAT_LOGIN;
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.TWITTER, umAuthListener);
    }

    private void loginToWeChat() {
        // getPlatformInfo asks the platform for authorization and profile data; results arrive
        // through umAuthListener.
        loginType = TYPE_WE_CHAT_LOGIN;
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    private void loginToQQ() {
        Log.e("zy", "loginToQQ: ");
        loginType = TYPE_QQ_LOGIN;
        UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * Only a QQ login stores profile data here. Every completed login then goes through
     * commonOperation, which marks the user as logged in and broadcasts "refresh".
     */
    private void getAndSaveUserInfo(Map<String, String> map) {
        Log.d("zy", "getAndSaveUserInfo: ");
        if (loginType == TYPE_QQ_LOGIN) {
            Log.d("zy", "getAndSaveUserInfo: ");
            qqLoginInfoGetAndSave(map);
        }

        commonOperation();
    }

    /**
     * 复用的操作
     */
    private void commonOperation() {
        // Sends "refresh" both locally, where this fragment's receiver hears it, and as a global
        // broadcast for receivers registered with a Context.
        Intent intent = new Intent("android:intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        getActivity().sendBroadcast(intent);
        // IS_LOGIN true with IS_PHONE_LOGIN false sends initUserInfo and logout into their
        // third-party branches.
        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_LOGIN, true);
        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PHONE_LOGIN, false);
        Log.d("zy", "发送广播: ");
    }

    private void qqLoginInfoGetAndSave(Map<String, String> map) {
        Log.d("zy", "qq登陆: ");
        // The "uid" entry of the profile map is used as the QQ openId. When it is empty or
        // missing, storing it and the token request are skipped, but the QQData record is still
        // saved with that value.
        qqOpenId = map.get("uid");
        if (!TextUtils.isEmpty(qqOpenId)) {
            //把qqOpenId保存好
            SharedPreferencesMgr.setString(ConstanceValue.USER_QQ_OPEN_ID, qqOpenId);
            //服务器通过openId来读token,并保存
            BindUtils.getQQTokenFromServerByOpenId(qqOpenId);
        }
        //保存qq数据
        QQData data = new QQData();
        data.setOpenid(qqOpenId);
        QQRecordHelper.saveQQData(data);

        // The name, gender, iconurl, city and province entries become the QQUser fields that
        // initUserInfo and the receiver later display; missing keys give null fields.
        String name = map.get("name");
        String gender = map.get("gender");
        String iconUrl = map.get("iconurl");
        String city = map.get("city");

        String province = map.get("province");

        QQUser user = new QQUser();
        user.setNickname(name);
        user.setGender(gender);
        user.setFigureurl_2(iconUrl);
        user.setCity(city);
        user.setProvince(province);

        QQRecordHelper.saveQQUser(user);
    }


    /**
     * Sets the header from stored state: the logged-out layout, the phone-login profile from
     * preferences, or a saved QQ or WeChat record.
     */
    private void initUserInfo() {
        boolean isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
        if (isLogin) {
            logout.setVisibility(View.VISIBLE);
            ll_user_login.setVisibility(View.GONE);
            ll_user_info.setVisibility(View.VISIBLE);

            boolean isPhoneLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PHONE_LOGIN, false);
            if (isPhoneLogin) {
                String headPicPath = SharedPreferencesMgr.getString(ConstanceValue.USER_HEAD_PATH, "");
                String nickName = SharedPreferencesMgr.getString(ConstanceValue.USER_NICK_NAME, "");
                // The default portrait is used only when the stored path is the text "null"; any
                // other value, including the empty default, is passed to Glide.
                if (!TextUtils.equals("null", headPicPath)) {
                    Glide.with(UIUtils.getContext()).load(headPicPath).into(circleImageView);
                } else {
                    circleImageView.setImageResource(R.drawable.portrait1);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    circleTextview.setText(nickName);
                } else {
                    circleTextview.setText(ResUtils.getStringRes(R.string.not_set_nickname));
                }
            } else {
                // When both records exist, the QQ record wins. When neither exists, the nickname
                // and avatar keep whatever the layout shows.
                QQUser qqUser = QQRecordHelper.getQQUser();
                WXUser wxUser = WXRecordHelper.getWXUser();
                if (qqUser != null) {
                    //有数据获取到
                    //昵称
                    if (!qqUser.getNickname().isEmpty()) {
                        circleTextview.setText(qqUser.getNickname());
                    } else {
                        circleTextview.setText(ResUtils.getStringRes(R.string.not_set_nickname));
                    }
                    if (!qqUser.getFigureurl_2().isEmpty()) {
                        Picasso.with(getActivity()).load(qqUser.getFigureurl_2()).into(circleImageView);
                    } else {
                        circleImageView.setImageResource(R.drawable.portrait1);
                    }
                } else if (wxUser != null) {
                    if (!wxUser.getNickname().isEmpty()) {
                        circleTextview.setText(wxUser.getNickname());
                    } else {
                        circleTextview.setText(ResUtils.getStringRes(R.string.not_set_nickname));
                    }

                    if (!wxUser.getHeadimgurl().isEmpty()) {
                        Picasso.with(getActivity()).load(wxUser.getHeadimgurl()).into(circleImageView);
                    } else {
                        circleImageView.setImageResource(R.drawable.portrait1);
                    }
                }
            }
        } else {
            logout.setVisibility(View.GONE);
            ll_user_login.setVisibility(View.VISIBLE);
            ll_user_info.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when logged out; initUserInfo only shows the user-info row when the user is
     * logged in.
     */
    private void loginOrPersonal() {
        boolean isLogin;
        isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
        if (isLogin) {
            startActivity(new Intent(getActivity(), PersonalActivity.class));
        }
    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // The receiver and both subscriptions are released so that no callback touches a destroyed
        // layout. mDisposable is reset to null so that onResume subscribes again if the view is
        // rebuilt.
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        mNoticeDisposable.dispose();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MeFragment"); //统计页面
        Log.d("zy", "onResume3: " + getContext());
        Log.d("zy", "onResume mDisposable: " + (mDisposable == null));
        // Subscribes only while mDisposable is null, so repeated resumes do not stack handlers.
        if (mDisposable == null) {
            mDisposable = RxBus.getDefault().toObservable(Notice.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(notice -> {
                        // The cleaning result arrives as boolean content, with the Context for the
                        // dialog carried in notice.context. Either way, the shown cache size is
                        // recomputed afterwards.
                        if (notice.type == ConstanceValue.MSG_TYPE_CLEAN_CACHE) {
                            boolean isSuccess = (boolean) notice.content;
                            Log.d("zy", "onResume: 收到 " + isSuccess);
                            if (isSuccess) {
                                Log.d("zy", "onResume: 缓存清理成功" + notice.context);
                                new SweetAlertDialog(notice.context, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText(ResUtils.getStringRes(R.string.clean_cache_success))
                                        .setConfirmText(ResUtils.getStringRes(R.string.ok))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                            } else {
                                new SweetAlertDialog(notice.context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(ResUtils.getStringRes(R.string.clean_cache_fail))
                                        .setContentText(ResUtils.getStringRes(R.string.clean_later))
                                        .setConfirmText(ResUtils.getStringRes(R.string.ok))
                                        .showCancelButton(false)
                                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                        .show();
                            }
                            initCacheSize();
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");// onPageEnd 在onPause 中调用
    }


    /**
     * 初始化缓存大小
     */
    private void initCacheSize() {
        // Sizes are summed only when external storage is mounted and not removable. Otherwise, or
        // if a lookup throws (for example when getExternalCacheDir returns null), the previous
        // total is shown.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {
            //存储设备可用
            try {
                long externSize = DataCleanManager.getCacheSize(new File(getContext().getExternalCacheDir().getAbsolutePath()));
                long internSize = DataCleanManager.getCacheSize(new File(getContext().getCacheDir().getAbsolutePath()));
                // For example, 3 MB in the external cache plus 1 MB in the internal cache shows a
                // 4 MB total after formatting.
                mTotalCacheSize = externSize + internSize;// 计算总的缓存大小
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs in every case, so the row always shows the latest known total, starting from 0.
        mTvCacheSize.setText(DataCleanManager.getFormatSize(mTotalCacheSize));
    }

    private void initFontSize() {
        String fontSizeText;
        // Stored index 0 to 3 maps to small, medium, large and super large. The default of 1 and
        // any out-of-range value, such as 7, show medium, though fonts_flag keeps the stored
        // number.
        fonts_flag = SharedPreferencesMgr.getInt(ConstanceValue.FONT_SIZE, 1);
        if (fonts_flag == 0) {
            fontSizeText = ResUtils.getStringRes(R.string.font_small);
        } else if (fonts_flag == 1) {
            fontSizeText = ResUtils.getStringRes(R.string.font_medium);
        } else if (fonts_flag == 2) {
            fontSizeText = ResUtils.getStringRes(R.string.font_large);
        } else if (fonts_flag == 3) {
            fontSizeText = ResUtils.getStringRes(R.string.font_super_large);
        } else {
            fontSizeText = ResUtils.getStringRes(R.string.font_medium);
        }
        fonts_type.setText(fontSizeText);
    }

    private void initDownLoadImgText() {
        // 0, 1 and 2 map to the large, medium and small image choices; the default 0 and unknown
        // values show the first.
        noWiFi_flag = SharedPreferencesMgr.getInt(ConstanceValue.DOWNLOAD_IMG, 0);
        if (noWiFi_flag == 0) {
            noWiFi_Type.setText(ResUtils.getStringRes(R.string.noWiFi_type_large));
        } else if (noWiFi_flag == 1) {
            noWiFi_Type.setText(ResUtils.getStringRes(R.string.noWiFi_type_medium));

        } else if (noWiFi_flag == 2) {
            noWiFi_Type.setText(ResUtils.getStringRes(R.string.noWiFi_type_small));
        } else {
            noWiFi_Type.setText(ResUtils.getStringRes(R.string.noWiFi_type_large));
        }
    }

    private void initPush() {
        // Push defaults to off; the switch only reflects the stored flag and does not call the
        // push agent.
        isPush = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PUSH, false);
        if (isPush) {
            mSbSettingPush.setChecked(true);
        } else {
            mSbSettingPush.setChecked(false);
        }
    }

    /**
     * 清除缓存
     */
    private void showClearCacheDialog() {
        // A total of zero, including when the size could not be computed, shows a toast and no
        // dialog.
        if (mTotalCacheSize == 0) {
            ToastUtils.showToast(ResUtils.getStringRes(R.string.no_cache));
        } else {
            Log.d("zy", "onResume: " + getContext());
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(ResUtils.getStringRes(R.string.ok_to_clean_cache))
                    .setContentText(ResUtils.getStringRes(R.string.current_cache) +DataCleanManager.getFormatSize(mTotalCacheSize))
                    .setCancelText(ResUtils.getStringRes(R.string.give_up))
                    .setConfirmText(ResUtils.getStringRes(R.string.insist_to))
                    .showCancelButton(true)
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // Cleaning is started and the dialog closed. The success or failure dialog
                        // and the size refresh come from the MSG_TYPE_CLEAN_CACHE handler
                        // subscribed in onResume.
                        DataCleanManager.cleanAllCache(getContext());
                        sweetAlertDialog.dismissWithAnimation();
                    })
                    .show();
        }
    }

    /**
     * 设置字体
     */
    private void showSetFontsDialog() {
        // Item order must match the fonts_flag indices 0 to 3, because fonts_flag preselects an
        // item and the chosen index is stored as it is.
        final String[] fontType = {ResUtils.getStringRes(R.string.font_small), ResUtils.getStringRes(R.string.font_medium), ResUtils.getStringRes(R.string.font_large), ResUtils.getStringRes(R.string.font_super_large)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResUtils.getStringRes(R.string.setting_font_size))
                .setSingleChoiceItems(fontType, fonts_flag, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            fonts_type.setText(fontType[0]);
                            fonts_flag = 0;
                            break;
                        case 1:
                            fonts_type.setText(fontType[1]);
                            fonts_flag = 1;
                            break;
                        case 2:
                            fonts_type.setText(fontType[2]);
                            fonts_flag = 2;
                            break;
                        case 3:
                            fonts_type.setText(fontType[3]);
                            fonts_flag = 3;
                            break;
                        default:
                            fonts_type.setText(fontType[2]);
                            fonts_flag = 2;
                            break;
                    }
                    // The new index is announced to open screens and then saved for initFontSize
                    // to read next time.
                    RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_FONT_SIZE, fonts_flag));
                    SharedPreferencesMgr.setInt(ConstanceValue.FONT_SIZE, fonts_flag);
                    dialog.cancel();
                });
        // The lone button only closes the dialog; picking an item is what applies a size.
        builder.setPositiveButton(ResUtils.getStringRes(R.string.cancel), null);
        builder.create();
        builder.show();
    }


    /**
     * 文章摘要
     */
    private void toggleAbstract() {
        // Flips the switch, then saves and announces its new state, so the stored value matches
        // what the switch shows.
        if (mSbSettingAbstract.isChecked()) {
            mSbSettingAbstract.setChecked(false);
        } else {
            mSbSettingAbstract.setChecked(true);
        }
        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_SHOW_ABSTRACT, mSbSettingAbstract.isChecked());
        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_ABSTRACT, mSbSettingAbstract.isChecked()));
    }

    /**
     * 没有WiFi加载文章图片
     */
    private void showNoWiFi() {
        // Item order must match the noWiFi_flag indices 0 to 2 that initDownLoadImgText reads
        // back.
        final String[] noWiFiType = {ResUtils.getStringRes(R.string.noWiFi_type_large), ResUtils.getStringRes(R.string.noWiFi_type_medium), ResUtils.getStringRes(R.string.noWiFi_type_small)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(ResUtils.getStringRes(R.string.setting_load_image))
                .setSingleChoiceItems(noWiFiType, noWiFi_flag, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            noWiFi_Type.setText(noWiFiType[0]);
                            noWiFi_flag = 0;
                            break;
                        case 1:
                            noWiFi_Type.setText(noWiFiType[1]);
                            noWiFi_flag = 1;
                            break;
                        case 2:
                            noWiFi_Type.setText(noWiFiType[2]);
                            noWiFi_flag = 2;
                            break;
                        default:
                            noWiFi_Type.setText(noWiFiType[0]);
                            noWiFi_flag = 0;
                            break;
                    }
                    // Saved before the notice is posted, so a listener that rereads the preference
                    // sees the new value.
                    SharedPreferencesMgr.setInt(ConstanceValue.DOWNLOAD_IMG, noWiFi_flag);
                    RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_DOWNLOAD_IMG, noWiFi_flag));
                    dialog.cancel();
                });
        builder.setPositiveButton(ResUtils.getStringRes(R.string.cancel), null);
        builder.create();
        builder.show();
    }

    /**
     * 消息推送
     */
    private void togglePush() {
        // The switch, the Umeng push agent and the stored IS_PUSH flag are changed together. The
        // flag follows the switch whatever result the agent's callback reports.
        if (mSbSettingPush.isChecked()) {
            // 关闭push推送
            mSbSettingPush.setChecked(false);
            BaseApplication.getInstance().getPushAgent().disable(new IUmengCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String code, String message) {

                }
            });
        } else {
            mSbSettingPush.setChecked(true);
            BaseApplication.getInstance().getPushAgent().enable(new IUmengCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String code, String message) {

                }
            });
        }
        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PUSH, mSbSettingPush.isChecked());
    }


    /**
     * 检查新版本
     */
    private void showCheckNewVersion() {
        // The spinner shows at once, but the request starts 1.5 s later on a Timer thread.
        // Retrofit on Android delivers the callback on the main thread, where the spinner is
        // hidden again.
        mAviLoading.setVisibility(View.VISIBLE);
        mAviLoading.show();
        Timer timer = new Timer();
        TimerTask versionCheckTask = new TimerTask() {
            @Override
            public void run() {
                AppClient.getApiService().getNewVersion().enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        mAviLoading.hide();
                        mAviLoading.setVisibility(View.GONE);
                        ResponseBody httpResult = response.body();
                        int code = response.code();
                        try {
                            // Only an HTTP 200 response with a body is parsed; any other response
                            // just hides the spinner.
                            if (code == 200 && httpResult != null) {
                                String result = httpResult.string();
                                JSONObject jsonObject = new JSONObject(result);
                                Version version = new Version();
                                // "upgrade" is required, because getString throws JSONException
                                // when it is missing, while the other fields fall back to empty
                                // strings.
                                version.upgrade = jsonObject.getString("upgrade");
                                version.version_name = jsonObject.optString("version_name");
                                version.version_code = jsonObject.optString("version_code");
                                version.download_url = jsonObject.optString("download_url");
                                version.prompt = jsonObject.optString("prompt");
                                // prompt is read as a JSON array written as text: the first and
                                // last characters are dropped, the quotes removed, and the rest
                                // split on commas. For example, ["Fix A","Add B"] becomes the two
                                // rows Fix A and Add B.
                                String subStr = version.prompt.substring(1, version.prompt.length() - 1);
                                String replaceStr = subStr.replaceAll("\"", "");
                                String[] list = replaceStr.split(",");
                                int ClientVerCode = GetVersionUtils.getVerCode(getContext());
                                // The update dialog appears only when the server's version_code is
                                // greater than the installed one. For example, installed 12
                                // against server 13 prompts, while 13 against 13 shows the
                                // latest-version toast.
                                if (ClientVerCode < Integer.parseInt(version.version_code)) {
                                    //提示更新
                                    View commentView = View.inflate(getContext(), R.layout.update_app_dialog, null);
                                    TextView tv_versionName = commentView.findViewById(R.id.tv_versionName);
                                    Button btn_download = commentView.findViewById(R.id.btn_download);
                                    TextView tv_ignore = commentView.findViewById(R.id.tv_ignore);
                                    ListView tv_update_info = commentView.findViewById(R.id.tv_update_info);
                                    tv_versionName.setText(ResUtils.getStringRes(R.string.discover_new_version)+ version.version_name);
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_1, list);
                                    tv_update_info.setAdapter(adapter);
                                    // Download shows a horizontal progress dialog with a range of
                                    // 0 to 100 that cannot be cancelled, and hands it to
                                    // DownloadAPK along with the URL.
                                    btn_download.setOnClickListener(v -> {
                                        final ProgressDialog progressDialog = new ProgressDialog(getContext());
                                        progressDialog.setTitle(ResUtils.getStringRes(R.string.hint));
                                        progressDialog.setMessage(ResUtils.getStringRes(R.string.downloading));
                                        progressDialog.setIndeterminate(false);
                                        progressDialog.setMax(100);
                                        progressDialog.setCancelable(false);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.show();
                                        String url = version.download_url;
                                        DownloadAPK task = new DownloadAPK(getActivity(), url, progressDialog);
                                        task.execute(url);
                                    });
                                    final BuildBean buildBean = DialogUIUtils.showCustomAlert(getContext(), commentView);
                                    // An upgrade value of 0 marks the update as optional, so the
                                    // ignore link is shown and the dialog can be dismissed. Any
                                    // other value makes it non-cancelable, leaving download as the
                                    // only way forward.
                                    if (Integer.parseInt(version.upgrade) == 0) {
                                        tv_ignore.setVisibility(View.VISIBLE);
                                        buildBean.setCancelable(true, true);
                                        tv_ignore.setOnClickListener(v -> DialogUIUtils.dismiss(buildBean));
                                    } else {
                                        buildBean.setCancelable(false, false);
                                    }
                                    buildBean.show();

                                } else {
                                    ToastUtils.showToast(ResUtils.getStringRes(R.string.is_latest_version));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(ResUtils.getStringRes(R.string.netword_error));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(ResUtils.getStringRes(R.string.netword_error));
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        mAviLoading.hide();
                        mAviLoading.setVisibility(View.GONE);
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.netword_error));
                    }
                });
            }
        };
        // Runs the task once after 1500 ms.
        timer.schedule(versionCheckTask, 1500);
    }


    /**
     * 退出
     */
    private void logout() {
        // Asks for confirmation, then clears the session for the login method used, notifies other
        // screens, logs out of the comment SDK and asks the server to drop the token.
        boolean isLogin;
        isLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_LOGIN, false);
        if (isLogin) {
            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(ResUtils.getStringRes(R.string.confirm_exit))
                    .setContentText(ResUtils.getStringRes(R.string.exit_hint))
                    .setCancelText(ResUtils.getStringRes(R.string.give_up))
                    .setConfirmText(ResUtils.getStringRes(R.string.insist_to_exit))
                    .showCancelButton(true)
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .setConfirmClickListener(sweetAlertDialog -> {
                        String token;
                        boolean isPhoneLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_PHONE_LOGIN, false);
                        // The token for the server call and the data to clear depend on the login
                        // method, checked in this order: phone, then WeChat, otherwise QQ.
                        if (isPhoneLogin) {
                            token = SharedPreferencesMgr.getString(ConstanceValue.USER_TOKEN, "");
                            cleanPhoneLogin();
                        } else {
                            boolean wechatLogin = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_WE_CHAT_LOGIN, false);
                            if (wechatLogin) {
                                token = SharedPreferencesMgr.getString(ConstanceValue.USER_WE_CHAT_TOKEN, "");
                                UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, null);
                                SharedPreferencesMgr.remove(ConstanceValue.IS_WE_CHAT_LOGIN);
                                SharedPreferencesMgr.remove(ConstanceValue.USER_WE_CHAT_TOKEN);
                                SharedPreferencesMgr.remove(ConstanceValue.USER_WE_CHAT_OPEN_ID);
                                WXRecordHelper.delete();
                            } else {
                                token = SharedPreferencesMgr.getString(ConstanceValue.USER_QQ_TOKEN, "");
                                UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.QQ, null);
                                SharedPreferencesMgr.remove(ConstanceValue.USER_QQ_TOKEN);
                                SharedPreferencesMgr.remove(ConstanceValue.USER_QQ_OPEN_ID);
                                QQRecordHelper.delete();
                            }
                        }
                        sweetAlertDialog.dismissWithAnimation();
                        new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(ResUtils.getStringRes(R.string.exit_success))
                                .setConfirmText(ResUtils.getStringRes(R.string.ok))
                                .showCancelButton(false)
                                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show();
                        // The logout notice lets the processLogic subscription switch the header
                        // back to the login layout. IS_LOGIN is removed afterwards, so later reads
                        // default to false.
                        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_LOGOUT));
                        SharedPreferencesMgr.remove(ConstanceValue.IS_LOGIN);
                        // The comment SDK is logged out only if an instance exists; a failure is
                        // only printed.
                        CyanSdk instance = CyUtils.getCySDKInstance();
                        if (instance != null) {
                            try {
                                instance.logOut();
                            } catch (CyanException e) {
                                e.printStackTrace();
                            }
                        }
                        // The server token cleanup runs without waiting; its result is ignored
                        // because local state is already cleared.
                        AppClient.getApiInstance(token).logoutCleanToken().enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                            }
                        });
                        // Deletes every stored NewsEntity row through LitePal.
                        DataSupport.deleteAll(NewsEntity.class);
                    })
                    .show();
        } else {
            ToastUtils.showToast(ResUtils.getStringRes(R.string.not_login));
        }
    }

    /**
     * Removes only the phone-login flag and profile keys; USER_TOKEN is read before this call and
     * is not among the keys removed.
     */
    private void cleanPhoneLogin() {
        //清空手机登陆的数据
        SharedPreferencesMgr.remove(ConstanceValue.IS_PHONE_LOGIN);
        SharedPreferencesMgr.remove(ConstanceValue.USER_HEAD_PATH);
        SharedPreferencesMgr.remove(ConstanceValue.USER_SEX);
        SharedPreferencesMgr.remove(ConstanceValue.USER_MOBILE_NUMBER);
        SharedPreferencesMgr.remove(ConstanceValue.USER_NICK_NAME);
    }

    private void setLanguage() {
    }
}
