/*
 * Receives results from the WeChat SDK and, when a login succeeds, finishes that login. Each
 * incoming intent goes to the SDK, which calls back onResp, and every result branch closes the
 * activity. An approved SendAuth response starts a chain of asynchronous requests. The
 * authorization code is exchanged for an access token and openid. The openid is then bound to the
 * current account and used to fetch the user profile. WXRecordHelper stores the token data and the
 * profile, shared preferences record the login state, and broadcasts tell other screens to
 * refresh.
 */
package cn.torlato.tbk.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.base.RxHelper;
import cn.torlato.tbk.model.ServiceCode;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.BindUtils;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.ToastUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    /**
     * Created in onCreate and used by each later intent and result callback to pass data to the
     * SDK.
     */
    private IWXAPI mWxApi;
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    /**
     * Process-wide flag that becomes true once a WeChat profile has been fetched and stored; no
     * code in this class resets it.
     */
    public static boolean isWXLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument asks the SDK to check the app signature.
        mWxApi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        // handleIntent returns false when the intent is not an SDK callback, so such a launch
        // closes at once.
        if (!mWxApi.handleIntent(getIntent(), this)) {
            Log.i("jh", "参数不合法，未被SDK处理，退出");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both the WeChat SDK and the Umeng share API, because this activity is the
        // callback target for both.
        mWxApi.handleIntent(data, this);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest delivery before the
        // SDK reads it, and the activity then closes right away.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("onResp");
        Log.d("zy", "onResp: ");
        // Every branch finishes the activity. Only ERR_OK can start network work, and that work
        // keeps running after the activity closes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("jh", "发送被拒绝");
                Toast.makeText(WXEntryActivity.this, "请求拒绝", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.i("jh", "发送成功");
                // Share responses also arrive as ERR_OK, so only a SendAuth response, which
                // carries a login code, starts the token exchange.
                SendAuth.Resp resp = baseResp instanceof SendAuth.Resp ? (SendAuth.Resp) baseResp : null;
                if (resp != null) {
                    getAccess_token(resp.code);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("jh", "发送取消");
                Toast.makeText(WXEntryActivity.this, "请求取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Any other code, for example a failed send, only shows a generic toast.
            default:
                Log.d("zy", "onResp: ");
                Log.d("zy", "onResp: " + baseResp.errCode);

                Toast.makeText(WXEntryActivity.this, "发送返回", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }

    }

    /**
     * Exchanges the one-time authorization code for an access token and openid, then starts
     * account binding and the profile request. The request is asynchronous, so its callbacks run
     * after onResp has already called finish.
     */
    private void getAccess_token(String code) {
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + WEIXIN_APP_ID + "&secret="
                + WEIXIN_APP_SECRET + "&code="
                + code + "&grant_type=authorization_code";
        // the path carries the app secret and the auth code, so it is not logged
        Log.i("jh", "getAccess_token");

        AppClient.getApiService()
                .getAccess_token(path)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            ResponseBody httpResult = response.body();
                            // Only a 200 response is parsed; any other status ends here with no
                            // message.
                            if (200 == response.code()) {
                                String json = httpResult.string();
                                JSONObject jsonObject = new JSONObject(json);

                                // The same JSON is read twice: Gson fills the WXData record that
                                // is stored, and JSONObject pulls out the two fields the next
                                // calls need.
                                WXData data = new Gson().fromJson(json, WXData.class);


                                // getString throws JSONException when a field is absent, for
                                // example on a reply that holds only an error code and message.
                                // That exception lands in the catch below and shows the login
                                // failure toast.
                                final String openid = jsonObject.getString("openid").toString().trim();
                                final String access_token = jsonObject.getString("access_token").toString().trim();

                                // Binding needs a non-empty openid, while the profile request
                                // below runs in either case.
                                if (!TextUtils.isEmpty(openid)) {
                                    bindToWeChat(openid);
                                }

                                // Saved before the profile request, so the token record exists
                                // even if that request fails.
                                WXRecordHelper.saveWXData(data);
                                getUserMesg(access_token, openid);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                    }
                });
    }

    /**
     * Links the WeChat openid to the account identified by the user token stored in preferences.
     * Only success has a handler here, and it shows a confirmation toast.
     */
    private void bindToWeChat(String openId) {
        AppClient.getApiInstance(SharedPreferencesMgr.getString(ConstanceValue.USER_TOKEN, "")).bindWeChat(openId)
                .compose(RxHelper.<ServiceCode>handleResult())
                .subscribe(new RxHelper.MyObserver<ServiceCode>() {
                    @Override
                    public void next(ServiceCode serviceCode) {
                        ToastUtils.showToast("绑定成功!");
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserMesg(final String access_token, final String openid) {
        // Profile request built from the access token and openid just obtained.
        String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + access_token + "&openid="
                + openid;

        AppClient.getApiService()
                .getUserMsg(userInfoUrl)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (200 == response.code()) {
                            try {
                                ResponseBody httpResult = response.body();
                                String json = httpResult.string();
                                JSONObject jsonObject = new JSONObject(json);
                                Log.i("jh", "onResponse: 返回的用户信息：" + json);

                                WXUser wxUser = new Gson().fromJson(json, WXUser.class);

                                // The profile is stored before the broadcasts go out, so receivers
                                // can already read it through WXRecordHelper.getWXUser.
                                WXRecordHelper.saveWXUser(wxUser);

                                Intent intentRefresh = new Intent("android:intent.action.CART_BROADCAST");
                                intentRefresh.putExtra("data", "refresh2");
                                // The refresh intent is sent both through the in-process local
                                // manager and as a system broadcast, so receivers registered
                                // either way get it.
                                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intentRefresh);
                                WXEntryActivity.this.sendBroadcast(intentRefresh);

                                // Login state: the openid is kept and a server token is requested
                                // for it. Three flags then mark the session as logged in through
                                // WeChat rather than by phone.
                                isWXLogin = true;
                                SharedPreferencesMgr.setString(ConstanceValue.USER_WE_CHAT_OPEN_ID, openid);
                                BindUtils.getWeChatTokenFromServerByOpenId(openid);
                                SharedPreferencesMgr.setBoolean(ConstanceValue.IS_LOGIN, true);
                                SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PHONE_LOGIN, false);
                                SharedPreferencesMgr.setBoolean(ConstanceValue.IS_WE_CHAT_LOGIN, true);

                                Intent intentRefresh3 = new Intent("android:intent.action.CART_BROADCAST");
                                intentRefresh3.putExtra("data", "refresh3");
                                LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intentRefresh);
                                WXEntryActivity.this.sendBroadcast(intentRefresh);

                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // As in the token step, a network failure only shows the login failure
                        // toast.
                        ToastUtils.showToast(ResUtils.getStringRes(R.string.login_fail));
                    }
                });

    }
}
