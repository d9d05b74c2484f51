/*
 * Holds shared app-wide constants. These include theme ids, SharedPreferences keys, and integer
 * message types for RxBus Notice events. They also include article genre names, ad type names and
 * ad placement ids, and tracking tags. BindUtils writes user data under the USER_* keys and posts
 * MSG_TYPE_REFRESH_TOKEN and MSG_TYPE_GET_USER_INFO_SUCCESS.
 */
package cn.torlato.tbk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields of an interface are implicitly public static final, so each one is a single constant for
 * the whole app.
 */
public interface ConstanceValue {
    /**
     * THEME_LIGHT and THEME_NIGHT must stay distinct, because a theme is selected by comparing
     * against these values.
     */
    int THEME_LIGHT = 1;
    int THEME_NIGHT = 2;

    /**
     * The list reference is fixed, but its contents can be changed by any code, and it is not
     * synchronized.
     */
    List<Activity> activityList = new ArrayList<>();
    String language = "zh";

    /**
     ***************** 服务器地址 *****************
     */
    String BASE_URL = "https://api.newsapp.example/api/android/v1/";

    /**
     * Keys for reader settings in the preference store.
     */
    String SP_THEME = "theme";
    String IS_SHOW_ABSTRACT = "is_show_abstract";
    String DOWNLOAD_IMG = "download_img";
    String IS_PUSH = "is_push";
    String FONT_SIZE = "font_size";

    /**
     ***************** 消息类型 *****************
     */
    int MSG_TYPE_CHANGE_THEME = 100;
    /**
     * Message types run from 100 to 111 and must stay unique, since subscribers switch on the
     * Notice type.
     */
    int MSG_TYPE_CLEAN_CACHE = 101;
    int MSG_TYPE_GET_TOKEN = 102;
    int MSG_TYPE_MODIFY_USE_NICK_NAME = 103;
    int MSG_TYPE_MODIFY_USER_HEAD_ICON = 104;
    int MSG_TYPE_REFRESH_TOKEN = 105;
    int MSG_TYPE_FONT_SIZE = 106;
    int MSG_TYPE_ABSTRACT = 107;
    int MSG_TYPE_DOWNLOAD_IMG = 108;
    int MSG_TYPE_NET_WORK = 109;
    int MSG_TYPE_LOGOUT = 110;
    int MSG_TYPE_GET_USER_INFO_SUCCESS = 111;

    /**
     *****************用户相关*****************
     */
    String USER_TOKEN = "token";
    /**
     * Keys used with SharedPreferencesMgr; BindUtils writes the token under USER_TOKEN and the
     * profile fields under USER_ID, USER_SEX, USER_NICK_NAME and USER_HEAD_PATH.
     */
    String USER_ID = "user_id";
    String IS_LOGIN = "is_login";
    String IS_PHONE_LOGIN = "is_phone_login";
    String IS_WE_CHAT_LOGIN = "is_we_chat_login";
    String USER_SEX = "user_sex";
    String USER_NICK_NAME = "user_nick_name";
    String USER_HEAD_PATH = "user_pic_path";
    String USER_MOBILE_NUMBER = "user_mobile_number";
    String USER_QQ_OPEN_ID = "qq_open_id";
    /**
     * The QQ and WeChat token keys are written only when a lookup reply carries a non-empty token.
     */
    String USER_QQ_TOKEN = "qq_token";
    String USER_WE_CHAT_OPEN_ID = "we_chat_open_id";
    String USER_WE_CHAT_TOKEN = "we_chat_token";

    /**
     *****************文章 图片 视频类型*****************
     */
    String ARTICLE_GENRE_ARTICLE = "article";
    /**
     * Genre names that distinguish articles, galleries and videos.
     */
    String ARTICLE_GENRE_GALLERY = "gallery";
    String ARTICLE_GENRE_VIDEO = "video";

    String DATA = "data";
    String GROUP_ID = "groupId";
    String ITEM_ID = "itemId";

    /**
     *****************广告类型*****************
     */
    String SPLASH_AD_TYPE = "splash_ad";
    /**
     * Ad type names that identify where an ad is shown.
     */
    String BANNER_AD_TYPE = "banner_ad";
    String BOTTOM_BANNER_AD_TYPE = "bottom_banner_ad_type";
    String NATIVE_LIST_AD_TYPE = "native_list_ad";
    String NATIVE_DETAIL_AD_TYPE = "native_detail_ad";
    String AD_URL = "ad_url";

    /**
     *****************埋点tag*****************
     */
    //用户点击埋点
    String click_tag = "user_click_aiwanyue_ad";
    //用户收藏埋点
    String collection_tag = "user_collection_countc";
    //用户评论埋点
    String comment_tag = "user_comment_countc";
    //用户分享埋点
    String share_tag = "user_share_countc";
    //用户频道埋点
    String channel_tag = "user_click_channel";
    //用户详情页埋点
    String detail_tag = "user_click_dateil";

    /**
     *****************gdt_ad*****************
     */
    String GDT_APPID = "YOUR_GDT_APP_ID";

    String GDT_NativePosID = "YOUR_GDT_NATIVE_POS_ID"; // 原生广告位id

    String GDT_NativeExpressPosID = "YOUR_GDT_NATIVE_EXPRESS_POS_ID"; // 原生模版广告位id

    String GDT_BannerPosID = "YOUR_GDT_BANNER_POS_ID"; // Banner广告位id

    String GDT_SplashPosID = "YOUR_GDT_SPLASH_POS_ID"; // 开屏广告位id

    /**
     *****************mobaiAds*****************
     */
    String Mobads_SplashID = "YOUR_MOBADS_SPLASH_ID";
    String Mobads_NativeID = "YOUR_MOBADS_NATIVE_ID";
    String Mobads_BottomBannerID = "YOUR_MOBADS_BOTTOM_BANNER_ID";

    String BUNDLE_NEW = "bundle_new";
    String URL = "url";
    String TITLE_UNSELECTED = "explore_title_unselected";
    String TITLE_SELECTED = "explore_title_selected";
    String DATA_SELECTED = "dataSelected";
    String DATA_UNSELECTED = "dataUnselected";
    String TITLE_CODE = "title_code";
    String COLLECTION_TAG = "collection";
    String HEAD_TAG = "head";
    String NICK_NAME_TAG = "nickname";
    String SEX_TAG = "sex";
}
