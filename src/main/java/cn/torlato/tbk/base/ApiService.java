/*
 * Retrofit interface that declares the app's HTTP endpoints: phone captcha and login, profile
 * edits, third-party account binding and login, token refresh and logout, user data, news
 * channels, lists and details, launch ads, version checks, and free-form GETs whose URL is
 * supplied by the caller. It uses three return shapes. Call<ResponseBody> hands back the raw body
 * for the caller to parse, Call<Token> and Call<UserInfo> are converted into model types, and
 * Observable<Response<ServiceCode>> is shaped for RxHelper.handleResult. Relative paths resolve
 * against the Retrofit base URL, absolute annotation URLs bypass it, and @Url parameters replace
 * it per call.
 */
package cn.torlato.tbk.base;

import cn.torlato.tbk.model.ServiceCode;
import cn.torlato.tbk.model.Token;
import cn.torlato.tbk.model.UserInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Fields declared in an interface are implicitly public static final, so these strings are
 * compile-time constants and can be concatenated inside annotations.
 */
public interface ApiService {
    /**
     * Root of the production host; API_SERVER_URL below is this root followed by "api/".
     */
    String HOST = "https://api.app.example/";
    /**
     * Host for local testing; no endpoint below refers to it.
     */
    String TEST_HOST="http://192.168.31.202/laravel5-rbac/public/api/";
    /**
     * API root including the trailing slash, which Retrofit requires of a base URL for relative
     * paths to append after "api/" rather than replace its last segment.
     */
    String API_SERVER_URL = "https://api.app.example/api/";
    /**
     * Prefix for phone-number endpoints. getCaptcha concatenates it with
     * "{mobile_number}/captcha", so the number "123" requests
     * .../api/android/v1/user/phone/123/captcha no matter which base URL is configured.
     */
    String URL_BASE_LOGIN = "https://api.app.example/api/android/v1/user/phone/";

    //获取验证码
    @GET(URL_BASE_LOGIN + "{mobile_number}/captcha")
    Call<ResponseBody>
    getCaptcha(@Path("mobile_number") String mobileNum);

    //手机号登录或注册
    @POST("{mobile_number}/captcha/login")
    Call<ResponseBody>
    loginByMobileNum(@Path("mobile_number") String mobileNum, @QueryMap Map<String, String> params);

    //修改个人信息
    //修改昵称
    @PUT("user/modify_nickname")
    Observable<Response<ServiceCode>>
    modifyNickName(@Query("nickname") String nickName);
    //修改性别
    @PUT("user/modify_sex")
    Observable<Response<ServiceCode>>
    modifySex(@Query("sex") Integer sex);
    //修改头像
    @Multipart
    @POST("user/modify_img")
    Observable<Response<ServiceCode>>
    modifyPhoto(@Part MultipartBody.Part file);

    //绑定第三方
    //绑定手机号
    @PUT("user/phone/{mobile_number}/bind_phone")
    Call<ResponseBody>
    bindMobilPhone(@Path("mobile_number") String mobileNum, @Query("captcha") String captcha);
    //绑定微信
    @PUT("user/bind_wechat")
    Observable<Response<ServiceCode>>
    bindWeChat(@Query("openid") String openid);
    //微信登录
    @FormUrlEncoded
    @POST("user/wechat_login")
    Call<ResponseBody>
    getWeChatTokenFromServer(@Field("openid") String openid);
    //绑定QQ
    @PUT("user/bind_qq")
    Call<ResponseBody>
    bindQQ(@Query("openid") String openid);
    //QQ登录
    @FormUrlEncoded
    @POST("user/qq_login")
    Call<ResponseBody>
    getQQTokenFromServer(@Field("openid") String openid);


    //刷新token
    @PATCH("user/token/refresh")
    Call<Token>
    refreshUserToken();
    //清除token
    @DELETE("user/logout")
    Call<ResponseBody>
    logoutCleanToken();

    //获取用户数据
    @GET("user/me")
    Call<UserInfo>
    getUserInfo();
    //获取资讯类型列表
    @GET("http://api.app.example/api/android/v2/info_type")
    Call<ResponseBody>
    getChannelList();
    //获取资讯列表
    @POST("http://api.app.example/api/android/v2/{info_tag}/content_list")
    Call<ResponseBody>
    getNews(@Path("info_tag")String type, @Body HashMap<String,String> map);
    //获取热点资讯
    @GET("http://api.app.example/api/android/v2/{info_tag}/get_hot")
    Call<ResponseBody>
    getHotNews(@Path("info_tag")String type);
    //获取历史资讯列表
    @POST("http://api.app.example/api/android/v2/{info_tag}/history_content_list/{current}")
    Call<ResponseBody>
    getOldNewsList(@Path("info_tag")String type, @Path("current")String current, @Body HashMap<String,String> map);
    //获取最新资讯列表
    @POST("http://api.app.example/api/android/v2/{info_tag}/new_content_list/{current}")
    Call<ResponseBody>
    getNewNewsList(@Path("info_tag")String type, @Path("current")String current, @Body HashMap<String,String> map);
    //获取资讯详情
    @POST
    Call<ResponseBody>getNewsDetail(@Url String url, @Body HashMap<String,String> map);
    //获取启动页广告
    @GET("http://api.app.example/api/android/homepage_ads")
    Call<ResponseBody> getHomepageAds();
    //获取APP版本
    @GET("http://api.app.example/api/android/version")
    Call<ResponseBody> getNewVersion();
    //获取access_token
    @GET
    Call<ResponseBody> getAccess_token(@Url String url);
    //获取用户信息
    @GET
    Call<ResponseBody> getUserMsg(@Url String url);


}
