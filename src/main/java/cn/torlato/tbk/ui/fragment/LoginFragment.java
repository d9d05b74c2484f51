/*
 * Phone-number login screen: the user enters a phone number, requests an SMS captcha, then submits
 * a six-character captcha to log in. The getCaptcha click validates the number and calls the
 * shared API client; on HTTP 200 it moves focus to the captcha field and starts a countdown whose
 * Disposable is kept in mDisposable and disposed in onDestroyView. login() validates both fields,
 * builds its own Retrofit client, and on success writes the profile, token and login flags through
 * SharedPreferencesMgr and saves the user's collected items through the models' save() calls. It
 * then broadcasts a refresh and finishes the activity. Every network callback returns early once
 * the fragment has no activity.
 */
package cn.torlato.tbk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.ApiService;
import cn.torlato.tbk.base.AppClient;
import cn.torlato.tbk.model.ImageUrl;
import cn.torlato.tbk.model.Media;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.RxCountDown;
import cn.torlato.tbk.utils.StringUtils;
import cn.torlato.tbk.utils.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Handles its own clicks through onClick, and pairs Umeng page tracking with onResume and onPause.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are bound in onCreateView before initListener runs, so the listeners never
     * see null views.
     */
    private EditText phone_login,captcha_login;
    /**
     * Trimmed captcha text that login() reads only after the phone number has passed validation.
     */
    private String captcha;
    private Button loginBtn,getCaptchaBtn;
    /**
     * Number used for the captcha request. login() rereads the field itself, so an edit made after
     * requesting a code is what gets submitted.
     */
    private String phoneNums;
    /**
     * Subscription of the latest resend countdown, kept so onDestroyView can stop it.
     */
    private Disposable mDisposable;
    private ImageView ivPhoneClean,ivCodeClean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.login_layout, container, false);
        phone_login =  view.findViewById(R.id.et_phone);
        captcha_login = view.findViewById(R.id.captcha_login_edittext);
        getCaptchaBtn = view.findViewById(R.id.getCaptcha);
        loginBtn = view.findViewById(R.id.login_button);
        ivPhoneClean = view.findViewById(R.id.iv_phone_clean);
        ivCodeClean = view.findViewById(R.id.iv_code_clean);
        // The 600 ms delay gives the view time to be attached before the keyboard is requested.
        // When showSoftInput reports that it did not show the keyboard, toggleSoftInput forces it
        // open instead.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null && !imm.showSoftInput(phone_login,InputMethodManager.SHOW_FORCED)) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 600);
        // Runs after every findViewById above, because each listener touches these fields.
        initListener();
        return view;
    }


    private void initListener() {
        getCaptchaBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        ivPhoneClean.setOnClickListener(this);
        ivCodeClean.setOnClickListener(this);
        phone_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides and disables the clear icon, so a hidden icon cannot
                // receive a click. Any text shows and enables it again.
                if (s.length() == 0){
                    ivPhoneClean.setVisibility(View.GONE);
                    ivPhoneClean.setEnabled(false);
                }else {
                    ivPhoneClean.setVisibility(View.VISIBLE);
                    ivPhoneClean.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        captcha_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The same show or hide rule as the phone field, applied to the captcha clear
                // icon.
                if (s.length() == 0){
                    ivCodeClean.setVisibility(View.GONE);
                    ivCodeClean.setEnabled(false);
                }else {
                    ivCodeClean.setVisibility(View.VISIBLE);
                    ivCodeClean.setEnabled(true);
                }
                // 输入满6位验证码后，键盘"完成"键直接登录
                if (s.length() == 6){
                    // The Done action and its listener are installed only once the text first
                    // reaches six characters. They stay installed if the text is shortened later,
                    // and login() then rejects the length: "12345" shows code_length_incorrect.
                    captcha_login.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    captcha_login.setOnEditorActionListener((v, actionId, event) -> {
                        login();
                        return true;
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Clearing a field through setText("") fires its watcher with length
        // 0, which hides the clear icon again.
        switch (v.getId()) {
            case R.id.iv_phone_clean:
                phone_login.setText("");
                break;
            case R.id.iv_code_clean:
                captcha_login.setText("");
                break;
            case R.id.getCaptcha:
                Log.d("zy", "获取验证码: ");
                // Checks run in order. An empty number shows no_phone_number, a number failing
                // checkCellphone shows phone_format_incorrect, and only a valid number reaches the
                // network.
                phoneNums = phone_login.getText().toString().trim();
                if (phoneNums.length() == 0) {
                    ToastUtils.showToast(ResUtils.getStringRes(R.string.no_phone_number));
                    return;
                }  else if (!StringUtils.checkCellphone(phoneNums)) {
                    Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.phone_format_incorrect), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The call runs asynchronously through the shared AppClient service. Results
                    // come back in the callbacks below.
                    Call<ResponseBody> call = AppClient.getApiService(getActivity()).getCaptcha(phoneNums);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // The response can arrive after the fragment has left its activity.
                            // Without an activity the callback skips every UI update.
                            if (getActivity() == null) {
                                return;
                            }
                            ResponseBody httpResult = response.body();
                            com.umeng.socialize.utils.Log.d("zy", "验证码为：" + "code" + response.code());
                            // Only 200 and 400 are handled. Any other status code produces no
                            // message.
                            if (200 == response.code()) {
                                if (httpResult != null) {
                                    try {
                                        // The body is parsed only as a JSON object. If it is not
                                        // valid JSON, the JSONException skips the toast, the focus
                                        // change and the countdown.
                                        String body = httpResult.string();
                                        JSONObject jsonObject = new JSONObject(body);
                                        com.umeng.socialize.utils.Log.d("zy", "验证码已获取");
                                        Toast toast = Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.code_send), Toast.LENGTH_SHORT);
                                        captcha_login.setFocusable(true);
                                        captcha_login.setFocusableInTouchMode(true);
                                        captcha_login.requestFocus();
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        // The gray background and the initial 60 s label are set
                                        // before the countdown emits its first value.
                                        getCaptchaBtn.setBackground(ResUtils.getDrawableRes(R.drawable.gray_bg));
                                        getCaptchaBtn.setText("重新发送(60s)");
                                        // doOnSubscribe disables clicks as soon as the countdown
                                        // starts. Each emitted value rewrites the label as
                                        // code_resend plus the seconds in parentheses.
                                        mDisposable = RxCountDown.countDown(60)
                                                .doOnSubscribe(disposable -> getCaptchaBtn.setClickable(false))
                                                .subscribe(integer -> getCaptchaBtn.setText(TextUtils.concat(ResUtils.getStringRes(R.string.code_resend), "(" + integer + "s)")),
                                                        throwable -> {

                                                        },
                                                        () -> {
                                                            // On completion the normal background, the get_code
                                                            // label and clickability are restored, so a new code
                                                            // can be requested.
                                                            getCaptchaBtn.setBackground(ResUtils.getDrawableRes(R.drawable.btn));
                                                            getCaptchaBtn.setText(ResUtils.getStringRes(R.string.get_code));
                                                            getCaptchaBtn.setClickable(true);
                                                        }
                                                );
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (400 == response.code()){
                                // For a 400 status the JSON arrives in errorBody(), not body().
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    String error_code = null;
                                    try {
                                        String errorBody = responseBody.string();
                                        JSONObject jsonObject = new JSONObject(errorBody);
                                        error_code = jsonObject.getString("error_code");
                                        com.umeng.socialize.utils.Log.i("zy", "验证码error_code：" + error_code);

                                        // Each recognised error_code shows its own string
                                        // resource. Any other code shows nothing, and a body
                                        // without error_code throws into the catch below.
                                        if ("1002007".equals(error_code)) {
                                            Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.too_many_request), Toast.LENGTH_SHORT).show();
                                        } else if ("1002008".equals(error_code)) {
                                            Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.send_fail), Toast.LENGTH_SHORT).show();
                                        } else if ("1002031".equals(error_code)) {
                                            Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.time_interval), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // The same detached-fragment guard as in onResponse.
                            if (getActivity() == null) {
                                return;
                            }
                            com.umeng.socialize.utils.Log.i("zy", "验证码为：" + "code" + t.toString());
                            System.out.println("验证码获取失败报错为 ========= " + t.toString());
                            Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.netword_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.login_button:
                login();
            default:
                break;
        }
    }

    /**
     * Reached from the login button and from the keyboard Done action once the captcha field has
     * held six characters.
     */
    private void login() {
        // The first failing check shows its toast and returns: empty phone, bad phone format,
        // empty captcha, then a captcha length other than 6.
        String phoneNumber = phone_login.getText().toString().trim();
        if (phoneNumber.length() == 0) {
            ToastUtils.showToast(ResUtils.getStringRes(R.string.no_phone_number));
            return;
        } else if (!StringUtils.checkCellphone(phoneNumber)) {
            ToastUtils.showToast(ResUtils.getStringRes(R.string.phone_format_incorrect));
            return;
        } else {
            captcha = captcha_login.getText().toString().trim();
            if (captcha.length() == 0) {
                ToastUtils.showToast(ResUtils.getStringRes(R.string.no_code));
                return;
            } else if (captcha.length() != 6) {
                Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.code_length_incorrect), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The number is stored before the request is sent, so it stays stored even if the
                // login fails.
                SharedPreferencesMgr.setString(ConstanceValue.USER_MOBILE_NUMBER, phoneNumber);
                String Login_URL = "https://api.service.example/api/android/v1/user/phone/";
                // answers on the main thread, as Retrofit does by itself on a phone (it knows Android by the VM name)
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Login_URL).addConverterFactory(GsonConverterFactory.create())
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
                // The phone number goes to loginByMobileNum as its own argument, and the captcha
                // goes in the query map under "captcha".
                ApiService apiService = retrofit.create(ApiService.class);
                Map<String, String> queryMap = new HashMap<String, String>();
                queryMap.put("captcha", captcha);

                Call<ResponseBody> call = apiService.loginByMobileNum(phoneNumber, queryMap);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The same detached-fragment guard as the captcha callbacks.
                        if (getActivity() == null) {
                            return;
                        }
                        ResponseBody httpResult = response.body();
                        if (200 == response.code()) {
                            if (httpResult != null) {
                                try {
                                    String body = httpResult.string();
                                    JSONObject jsonObject = new JSONObject(body);
                                    // optString yields "" for a missing key, but
                                    // getJSONObject("user") throws when "user" is absent. That
                                    // jumps to the catch, which shows login_fail before any
                                    // profile field is written.
                                    String token = jsonObject.optString("token");
                                    JSONObject user = jsonObject.getJSONObject("user");
                                    String userId = user.optString("id");
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_ID, userId);
                                    String userName = user.optString("nickname");
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_NICK_NAME,userName);
                                    String sex = user.optString("sex");
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_SEX,sex);
                                    String img = user.optString("img");
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_HEAD_PATH,img);

                                    // A missing "collects" array fails the null check, so the loop
                                    // runs zero times. Each element becomes a NewsEntity carrying
                                    // a Media object and an optional list of ImageUrl.
                                    JSONArray collects = user.optJSONArray("collects");
                                    for (int i = 0; collects != null && i < collects.length(); i++) {
                                        NewsEntity news = new NewsEntity();
                                        Media media = new Media();
                                        List<ImageUrl> imageUrlList = new ArrayList<ImageUrl>();
                                        JSONObject collect = (JSONObject) collects.get(i);
                                        String title = collect.optString("title");
                                        news.setTitle(title);
                                        String tag = collect.optString("tag");
                                        news.setTag(tag);
                                        String key_id = collect.optString("key_id");
                                        news.setKey_id(key_id);
                                        news.setUdid(collect.optString("udid"));
                                        news.setQiniu_url(collect.optString("qiniu_url"));

                                        // The Media object and each ImageUrl are saved before
                                        // news.save(), so the news entry is saved after the
                                        // objects it references.
                                        JSONObject media_info = collect.optJSONObject("media_info");
                                        String medianame = media_info.optString("name");
                                        media.setName(medianame);
                                        media.save();
                                        news.setMedia(media);


                                        long createTime = collect.optLong("create_time");
                                        news.setCreate_time(createTime);
                                        // The image list is attached only when the array exists
                                        // and is non-empty. Otherwise setImage is never called.
                                        JSONArray imageList = collect.optJSONArray("image_list");
                                        if (imageList != null && imageList.length() > 0) {
                                            for (int m = 0; m < imageList.length(); m++) {
                                                ImageUrl imageUrl = new ImageUrl();
                                                JSONObject image = (JSONObject) imageList.get(m);
                                                String imageUrlStr = image.optString("url");
                                                imageUrl.setUrl(imageUrlStr);
                                                imageUrl.save();
                                                imageUrlList.add(imageUrl);
                                            }
                                            news.setImage(imageUrlList);
                                        }
                                        news.save();
                                    }
                                    // The token and login flags are written only after every
                                    // collect has been processed. An exception inside the loop
                                    // leaves them unset and shows login_fail.
                                    SharedPreferencesMgr.setString(ConstanceValue.USER_TOKEN, token);
                                    // The static flag is set alongside the persisted IS_LOGIN and
                                    // IS_PHONE_LOGIN flags.
                                    isMiWenLogin = true;
                                    SharedPreferencesMgr.setBoolean(ConstanceValue.IS_LOGIN,true);
                                    SharedPreferencesMgr.setBoolean(ConstanceValue.IS_PHONE_LOGIN, true);
                                    // The keyboard is hidden before the activity finishes.
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    if (imm != null) {
                                        //隐藏键盘
                                        imm.hideSoftInputFromWindow(phone_login.getWindowToken(), 0);
                                    }
                                    // The same intent goes out through LocalBroadcastManager and
                                    // as a system broadcast. Receivers registered either way get
                                    // "refresh3" before the activity finishes.
                                    Intent intent = new Intent("android:intent.action.CART_BROADCAST");
                                    intent.putExtra("data", "refresh3");
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.login_fail), Toast.LENGTH_SHORT).show();
                                }


                            }
                        } else {
                            // For any non-200 status the error body's error_code picks the
                            // message: "1002004" shows code_incorrect, and any other or missing
                            // code shows login_fail. A body that is not JSON shows no toast.
                            int code = response.code();
                            System.out.println("code = " + code);
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                String errorBody = null;
                                try {
                                    errorBody = responseBody.string();
                                    System.out.println("string = " + errorBody);
                                    //登录失败
                                    Log.d("zy", "string: " + errorBody);
                                    String error_code = new JSONObject(errorBody).optString("error_code");
                                    Toast.makeText(getActivity(), ResUtils.getStringRes("1002004".equals(error_code) ? R.string.code_incorrect : R.string.login_fail), Toast.LENGTH_SHORT).show();
                                } catch (IOException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A transport failure, such as no connection, always shows login_fail.
                        Toast.makeText(getActivity(), ResUtils.getStringRes(R.string.login_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

    /**
     * Static, so the value is shared by every instance and lasts for the process lifetime, unlike
     * the persisted IS_LOGIN preference.
     */
    public static boolean isMiWenLogin = false;
    //手机号是否已登录标识 默认未登录

    @Override
    public void onDestroyView() {
        // Disposing stops countdown updates to the button of a destroyed view. Without it the
        // countdown would keep writing to the old view.
        super.onDestroyView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same page name so the analytics
        // page session is paired.
        MobclickAgent.onPageStart("LoginFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginFragment");
    }
}
