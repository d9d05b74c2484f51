/*
 * Static helpers that each start one asynchronous Retrofit call through AppClient and handle the
 * reply in a callback, so every method returns before any result is stored. Successful replies are
 * written to SharedPreferencesMgr under ConstanceValue keys, and some outcomes are announced as a
 * Notice on RxBus. getUserInfo and refreshToken work together: when getUserInfo gets error code
 * 1002019, it calls refreshToken with the same token. refreshToken then saves the new token and
 * posts MSG_TYPE_REFRESH_TOKEN. Every JSON field is read through parseJson, which gives an empty
 * string instead of throwing.
 */
package cn.torlato.tbk.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.model.Token;
import cn.torlato.tbk.model.UserInfo;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance state; the only state these methods share is the preference store and the event
 * bus.
 */
public class BindUtils {
    /**
     * 刷新token
     */
    public static void refreshToken(String userToken, final String from){
        Log.i("jh", "refreshToken: 刷新token");
        // The client is built with the current token, and the reply arrives later on the callback.
        AppClient.getApiInstance(userToken).refreshUserToken().enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                // Only HTTP 200 produces a stored token; any other code just reads the error body.
                if(response.code() == 200){
                    Token newToken = response.body();
                    Logger.json(response.body().toString());
                    if(null != newToken){
                        String token = newToken.getNewToken();
                        // The token is saved before the notice is posted, so subscribers that read
                        // preferences on the notice already see the new value.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_TOKEN,token);
                        // The payload is positional: index 0 is the caller's tag and index 1 the
                        // new token, so getUserInfo's call gives ["", token].
                        List<String> newData = new ArrayList<>();
                        newData.add(from);
                        newData.add(token);
                        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_REFRESH_TOKEN,newData));
                    }
                }else{
                    ResponseBody errorBody = response.errorBody();
                    if(null != errorBody){
                        try {
                            errorBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {

            }
        });
    }

    /**
     * 将手机号绑定的服务器
     */
    public static void bindToMobile(String phoneNumber, String code){
        // Success is judged only by a non-empty "captcha" field in the body; the HTTP code is
        // never checked, and Retrofit gives a null body for non-2xx replies, so those end
        // silently.
        AppClient.getApiInstance("").bindMobilPhone(phoneNumber,code).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if(body != null){
                    try {
                        String responseString = body.string();
                        // optString yields an empty string for a missing key, so no toast appears;
                        // a non-JSON body throws and is caught below.
                        String captcha = new JSONObject(responseString).optString("captcha");
                        if(!TextUtils.isEmpty(captcha)){
                            ToastUtils.showToast("绑定成功!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public static void bindQQWithOpenIdAndToken(String openId , String token){
        AppClient.getApiInstance(token).bindQQ(openId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                System.out.println("call = " + response.code());
                // The error body is printed for any code before the 200 check, so a failed bind is
                // visible only in the console.
                ResponseBody errorBody = response.errorBody();
                if(errorBody != null){
                    try {
                        System.out.println("call = " + errorBody.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A bind counts as successful only when the code is 200 and success_code equals
                // "1000000", and that outcome is only printed.
                if(response.code() == 200){
                    ResponseBody body = response.body();
                    if(body != null){
                        try {
                            String bodyString = body.string();
                            if(!TextUtils.isEmpty(bodyString)){
                                String successCode = parseJson(bodyString, "success_code");
                                System.out.println("successCode = " + successCode);
                                if(TextUtils.equals("1000000",successCode)){
                                    System.out.println("绑定成功!!!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("t = " + t.toString());
            }
        });
    }

    public static void getQQTokenFromServerByOpenId(String openId){
        // This request is made without a user token, and the QQ openId is the only input.
        AppClient.getApiInstance().getQQTokenFromServer(openId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.code() == 200){
                    ResponseBody body = response.body();
                    if(body != null){
                        try {
                            String bodyString = body.string();
                            if(!TextUtils.isEmpty(bodyString)){
                                String token = parseJson(bodyString, "token");
                                if(!TextUtils.isEmpty(token)){
                                    // An empty token is not written, so an earlier stored QQ token
                                    // survives a reply without one.
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_QQ_TOKEN, token);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if(response.code() == 500){
                    ResponseBody errorBody = response.errorBody();
                    if(errorBody != null){
                        try {
                            String errorString = errorBody.string();
                            // Starting from an empty string keeps the comparison false when the
                            // error body is empty or not JSON.
                            String errorCode = "";
                            if(!TextUtils.isEmpty(errorString)){
                                errorCode = parseJson(errorString,"error_code");
                            }
                            if(TextUtils.equals("1002014",errorCode)){
                                Log.e("can not create token",errorCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as the QQ lookup, but the value passed in is sent as the WeChat id and the token
     * is stored under USER_WE_CHAT_TOKEN.
     */
    public static void getWeChatTokenFromServerByOpenId(String unionId){
        AppClient.getApiInstance().getWeChatTokenFromServer(unionId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.code() == 200){
                    ResponseBody body = response.body();
                    if(body != null){
                        try {
                            String bodyString = body.string();
                            if(!TextUtils.isEmpty(bodyString)){
                                String token = parseJson(bodyString, "token");
                                if(!TextUtils.isEmpty(token)){
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_WE_CHAT_TOKEN, token);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if(response.code() == 500){
                    ResponseBody errorBody = response.errorBody();
                    if(errorBody != null){
                        try {
                            String errorString = errorBody.string();
                            String errorCode = "";
                            if(!TextUtils.isEmpty(errorString)){
                                errorCode = parseJson(errorString,"error_code");
                            }
                            if(TextUtils.equals("1002014",errorCode)){
                                Log.e("can not create token",errorCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * 获取用户信息
     */
    public static void getUserInfo(final String userToken){
        // userToken is final so the error branch can pass it on to refreshToken.
        AppClient.getApiInstance(userToken).getUserInfo().enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if(response.code() == 200){
                    UserInfo userInfo = response.body();
                    if(userInfo != null){
                        System.out.println("userInfo = " + userInfo.toString());
                        String id = userInfo.getId();
                        // The id is stored even when empty, while the fields below are written
                        // only when non-empty, so their earlier values are kept.
                        SharedPreferencesMgr.setString(ConstanceValue.USER_ID,id);
                        String headPath = userInfo.getImg();
                        if(!TextUtils.isEmpty(headPath)){
                            SharedPreferencesMgr.setString(ConstanceValue.USER_HEAD_PATH,headPath);
                        }
                        String nickName = userInfo.getNickname();
                        if(!TextUtils.isEmpty(nickName)){
                            SharedPreferencesMgr.setString(ConstanceValue.USER_NICK_NAME,nickName);
                        }
                        String sex = userInfo.getSex();
                        if(!TextUtils.isEmpty(sex)){
                            SharedPreferencesMgr.setString(ConstanceValue.USER_SEX,sex);
                        }
                        List<UserInfo.CollectsBean> collects = userInfo.getCollects();
                        String infoTag = "";
                        String infoId = "";
                        // a reply with no collects list (nothing saved) has nothing to store
                        for (UserInfo.CollectsBean collect : collects == null ? Collections.<UserInfo.CollectsBean>emptyList() : collects) {
                            String news_entertainment = collect.getNews_entertainment();
                            String news_tech = collect.getNews_tech();
                            String news_car = collect.getNews_car();
                            String news_sports = collect.getNews_sports();
                            String news_world = collect.getNews_world();
                            String funny = collect.getFunny();
                            String news_game = collect.getNews_game();
                            // Later checks overwrite earlier ones, and the values carry across
                            // items; with news_tech "7" and news_game "9" the result is infoTag
                            // news_game and infoId 9. The result is only printed.
                            if(!TextUtils.isEmpty(news_entertainment)){
                                infoTag = "news_entertainment";
                                infoId = news_entertainment;
                            }
                            if(!TextUtils.isEmpty(news_tech)){
                                infoTag = "news_tech";
                                infoId = news_tech;
                            }
                            if(!TextUtils.isEmpty(news_car)){
                                infoTag = "news_car";
                                infoId = news_car;
                            }
                            if(!TextUtils.isEmpty(news_sports)){
                                infoTag = "news_sports";
                                infoId = news_sports;
                            }
                            if(!TextUtils.isEmpty(news_world)){
                                infoTag = "news_world";
                                infoId = news_world;
                            }
                            if(!TextUtils.isEmpty(funny)){
                                infoTag = "funny";
                                infoId = funny;
                            }
                            if(!TextUtils.isEmpty(news_game)){
                                infoTag = "news_game";
                                infoId = news_game;
                            }
                            System.out.println("infoTag = " + infoTag + " key = " + infoId);
                        }
                        // Posted after all preference writes, whether or not collects were
                        // present.
                        RxBus.getDefault().post(new Notice(ConstanceValue.MSG_TYPE_GET_USER_INFO_SUCCESS));
                    }
                }else{
                    ResponseBody errorBody = response.errorBody();
                    if(null != errorBody){
                        try {
                            String errorString = errorBody.string();
                            System.out.println("errorString = " + errorString);
                            if(!TextUtils.isEmpty(errorString)){
                                String errorCode = parseJson(errorString,"error_code");
                                // parseJson never returns null, so equals is safe here; the
                                // refresh does not retry getUserInfo, and it passes an empty tag
                                // as "from".
                                if(errorCode.equals("1002019")){
                                    refreshToken(userToken,"");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                System.out.println("t = " + t.toString());
            }
        });
    }

    /**
     * Returns the key's value as a string, or "" when the key is missing or the text is not a JSON
     * object; for example, {"token":"ab"} with key "token" gives "ab".
     */
    private static String parseJson(String json,String key){
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
