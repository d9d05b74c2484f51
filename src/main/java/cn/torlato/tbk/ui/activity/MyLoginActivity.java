/*
 * Shows a login screen with a single paged login fragment and two third-party login buttons, and
 * records a successful social login. A button tap sets loginType and asks UMShareAPI for that
 * platform's profile. onActivityResult passes the platform's result back to UMShareAPI, which then
 * calls umAuthListener. On success the listener stores QQ profile data when loginType is QQ,
 * broadcasts "refresh", marks the user as logged in in shared preferences and closes the screen.
 * Two local receivers on the same action close this screen or clear the static isQQLogin flag, and
 * onDestroy unregisters both.
 */
package cn.torlato.tbk.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.torlato.tbk.R;
import cn.torlato.tbk.qqapi.QQData;
import cn.torlato.tbk.qqapi.QQRecordHelper;
import cn.torlato.tbk.qqapi.QQUser;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.fragment.LoginFragment;
import cn.torlato.tbk.utils.BindUtils;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ToastUtils;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLoginActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView qq_login_button, wechat_login_button;
    private ViewPager login_vp;
    private Context context;
    private IWXAPI mApi;
    /**
     * Static, so it is shared by every instance. BaseUiListener and updateUserInfo read it, and
     * updateUserInfo sends no request when it is null or its session is not valid.
     */
    private static Tencent mTencent;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * loginType holds one of these two values; getAndSaveUserInfo stores extra profile data only
     * for TYPE_QQ_LOGIN.
     */
    private static final int TYPE_QQ_LOGIN = 0;
    private static final int TYPE_WE_CHAT_LOGIN = 1;

    /**
     * Set by the button handler just before the UMShareAPI request, so the one shared
     * umAuthListener can tell which platform answered.
     */
    private int loginType ;
    /**
     * Both receivers listen on the same local action: broadcastReceiver is registered in onCreate
     * and logoutReceiver in logoutQQ, and onDestroy unregisters them together.
     */
    BroadcastReceiver broadcastReceiver, logoutReceiver;
    LocalBroadcastManager broadcastManager;

    private UserInfo userInfo;

    private String qqOpenId;
    private BaseUiListener baseUiListener;

    /**
     * Static, so other code can read it after this activity is gone. It is set true once a QQ
     * profile is saved, and set back to false by logoutReceiver while an instance of this activity
     * is registered.
     */
    public static boolean isQQLogin = false;
    /**
     * One listener serves both the QQ and the WeChat request. On success it gets the platform
     * profile as a string map and passes it to getAndSaveUserInfo, which finishes the activity. On
     * error or cancel it only shows a toast and leaves the screen open.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("onStart", "友盟 start...");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("zy", "友盟 complete...");
            ToastUtils.showToast("登录成功!");
            getAndSaveUserInfo(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast("登录错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showToast("登录取消");
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // Requests dark status bar icons and a layout drawn under the status bar, before the
        // content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_tablayout);

        context = getBaseContext();
        login_vp = findViewById(R.id.login_vp);
        qq_login_button = findViewById(R.id.qq_login_button);
        wechat_login_button = findViewById(R.id.wechat_login_button);
        qq_login_button.setOnClickListener(this);
        wechat_login_button.setOnClickListener(this);
        // The pager holds exactly one LoginFragment, so FragAdapter reports a count of 1.
        List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();
        fragments.add(new LoginFragment());
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(),fragments);
        login_vp.setAdapter(adapter);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android:intent.action.CART_BROADCAST");
        broadcastReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                // Only "refresh2" and "refresh3" close the screen here. The "refresh" value sent
                // by commonOperation does not match, and commonOperation finishes the activity
                // itself.
                if("refresh3".equals(data) || "refresh2".equals(data)){
                    ToastUtils.showToast("登录成功");
                    MyLoginActivity.this.finish();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // Registers a second receiver on the same action, held in logoutReceiver.
        logoutQQ();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.qq_login_button :
                loginToQQ();
                break;
            case R.id.wechat_login_button :
                loginToWeChat();
                break;
            default:
                break;
        }
    }


    /**
     * loginType must be set before the request, because umAuthListener.onComplete reads it later
     * to decide whether to store QQ data.
     */
    private void loginToQQ(){

        loginType = TYPE_QQ_LOGIN;
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * Called from umAuthListener.onComplete. A WeChat map is not stored. Both platforms then reach
     * commonOperation, which ends the activity.
     */
    private void getAndSaveUserInfo(Map<String, String> map){

        if(loginType == TYPE_QQ_LOGIN){
            qqLoginInfoGetAndSave(map);
        }

        commonOperation();
    }

    /**
     * Marks a finished third-party login: it broadcasts "refresh", sets IS_LOGIN true and
     * IS_PHONE_LOGIN false, then closes the screen.
     */
    private void commonOperation() {

        Intent refreshIntent = new Intent("android:intent.action.CART_BROADCAST");
        refreshIntent.putExtra("data","refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);
        // The same intent also goes out as a normal system broadcast, which reaches receivers that
        // are not registered with LocalBroadcastManager.
        sendBroadcast(refreshIntent);

        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_LOGIN, true);
        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PHONE_LOGIN, false);

        finish();
    }

    /**
     * Reads the map keys uid, name, gender, iconurl, city and province. The openid is stored and
     * used for a token request only when it is non-empty. QQData and QQUser are saved even if
     * values are null: a map without "uid" saves a QQData with a null openid.
     */
    private void qqLoginInfoGetAndSave(Map<String, String> map){
        qqOpenId = map.get("uid");
        if(!TextUtils.isEmpty(qqOpenId)){
            SharedPreferencesMgr.setString(ConstanceValue.USER_QQ_OPEN_ID, qqOpenId);

            BindUtils.getQQTokenFromServerByOpenId(qqOpenId);
        }
        QQData qqData = new QQData();
        qqData.setOpenid(qqOpenId);
        QQRecordHelper.saveQQData(qqData);

        String usrName = map.get("name");
        String gender = map.get("gender");
        String photoUrl = map.get("iconurl");
        String city = map.get("city");
        String province = map.get("province");

        QQUser user = new QQUser();
        user.setNickname(usrName);
        user.setGender(gender);
        user.setFigureurl_2(photoUrl);
        user.setCity(city);
        user.setProvince(province);

        QQRecordHelper.saveQQUser(user);

        isQQLogin = true;
    }

    /**
     * onCreate calls this once. Each call registers a new receiver into logoutReceiver, and
     * onDestroy unregisters only the receiver held there.
     */
    public void logoutQQ(){

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android:intent.action.CART_BROADCAST");
        logoutReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                // Only the value "logoutQQ" clears the flag; any other data on the shared action
                // is ignored.
                if("logoutQQ".equals(data)){
                    isQQLogin = false;
                }
            }
        };
        broadcastManager.registerReceiver(logoutReceiver, intentFilter);
    }

    /**
     * Same flow as loginToQQ but with TYPE_WE_CHAT_LOGIN, so getAndSaveUserInfo skips the QQ-only
     * save.
     */
    private void loginToWeChat(){
        loginType = TYPE_WE_CHAT_LOGIN;
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Handles a Tencent SDK login response, treated as a JSONObject that carries openid,
     * access_token and expires_in.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyLoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();
            //处理QQToken信息

            Gson gson = new Gson();
            // The response is read twice: Gson maps it onto QQData for storage, and the JSONObject
            // cast below reads the raw fields for mTencent.
            QQData qqData = gson.fromJson(response.toString(), QQData.class);
            String openId = qqData.getOpenid();
            if(!TextUtils.isEmpty(openId)){
                BindUtils.getQQTokenFromServerByOpenId(openId);
            }
            QQRecordHelper.saveQQData(qqData);

            //解析出access_token,openid,expires等信息
            final JSONObject jsonObject = (JSONObject) response;
            // All three getString calls run before anything is set on mTencent. A missing key
            // throws JSONException, which is only printed, so no token is set and no user info is
            // requested.
            try {
                String openID = jsonObject.getString("openid");
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(token, expires);
                // updateUserInfo sends its own profile request, answered through mHandler. The
                // request below is a separate one and is the one that completes the login.
                updateUserInfo();
                //登陆成功后，调用QQ用户信息并存储
                QQToken mQQToken = mTencent.getQQToken();
                userInfo = new UserInfo(getApplicationContext(), mQQToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {

                        isQQLogin = true;
                        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_LOGIN, true);
                        Gson gson = new Gson();
                        QQUser qqUser = gson.fromJson(response.toString(), QQUser.class);
                        QQRecordHelper.saveQQUser(qqUser);

                        Intent refreshIntent = new Intent("android:intent.action.CART_BROADCAST");
                        refreshIntent.putExtra("data","refresh");
                        LocalBroadcastManager.getInstance(MyLoginActivity.this).sendBroadcast(refreshIntent);
                        sendBroadcast(refreshIntent);

                        SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PHONE_LOGIN, false);
                        //绑定QQToken
                        String qqToken = SharedPreferencesMgr.getString(ConstanceValue.USER_QQ_TOKEN,"");
                        // Binding needs both values; an empty stored token or openid skips it, and
                        // the screen still closes.
                        if(!TextUtils.isEmpty(qqToken) && !TextUtils.isEmpty(openId)){
                            BindUtils.bindQQWithOpenIdAndToken(openId, qqToken);
                        }
                        finish();
                    }

                    // Errors and cancels of the profile request are ignored, leaving the screen
                    // open.
                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(MyLoginActivity.this, "登陆失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MyLoginActivity.this, "登陆被取消", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QQ登录不能获取用户信息，通过openId获取用户信息
     */
    private void updateUserInfo(){
        // Runs only when mTencent is non-null with a valid session. The profile response is handed
        // to mHandler as a message with what 0 instead of being handled in the listener.
        if (mTencent != null && mTencent.isSessionValid()){
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(final UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {
                }
            };
            userInfo = new UserInfo(this, mTencent.getQQToken());
            userInfo.getUserInfo(listener);
        }
    }

    /**
     * Acts only on what 0, and only on a profile object that has a "nickname" key; anything else
     * is dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                JSONObject object = (JSONObject) msg.obj;
                if(object.has("nickname")){
                    Gson gson = new Gson();
                    QQUser user = gson.fromJson(object.toString(), QQUser.class);
                }
            }
        }
    };

    /**
     * Pages over the list passed in, keeping the reference. getItem indexes it directly, so
     * positions run from 0 to getCount() - 1.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment>  mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            return mFragments.get(i);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI needs this result passed on before umAuthListener is called once the
        // platform's login screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered only when broadcastReceiver exists. onCreate creates
        // both, so they are either both set or both unset.
        if(broadcastManager != null && broadcastReceiver!= null){
            broadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastManager.unregisterReceiver(logoutReceiver);
        }
        if(mHandler != null){
            // Clearing queued messages keeps handleMessage from running after destroy; the field
            // is then nulled.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }
}
